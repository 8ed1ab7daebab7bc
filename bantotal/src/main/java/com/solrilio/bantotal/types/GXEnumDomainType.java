/*
 * Wraps a named enumerated domain over a base GXType and keeps its allowed values in a table keyed
 * by id. addElement fills the table, and isValidElement checks membership.
 */
package com.solrilio.bantotal.types;

import com.solrilio.bantotal.btarq.utils.Log;

import java.util.Hashtable;
import java.util.Stack;

public class GXEnumDomainType extends GXType {
    
    Hashtable<String,GXEnumDomainElement> elements;
    GXType type;
    
    public GXEnumDomainType(String name, GXType type){
        super(name);
        this.type = type;
        elements = new Hashtable<String,GXEnumDomainElement>();
    }
    
    public boolean isDynamic() { return type.isDynamic(); }
    
    /**
     * Reports false whatever the base type is, whereas GXDomainType forwards this check.
     */
    public boolean isCollection() { return false; }
    
    public boolean isValid(GXTypes t) { return type.isValid(t); }
    
    public void addElement(String id, String description, Object value){
        // Adding an existing id replaces the earlier element, and Hashtable throws
        // NullPointerException for a null id or value.
        elements.put(id, new GXEnumDomainElement(id, description, value));
    }
    
    public boolean isValidElement(String id){
        return elements.get(id) != null;
    }
    
    public boolean isRecursive(Stack<GXType> stack){
        // As in GXDomainType, this pushes itself and then delegates, and the stack is not popped.
        stack.push(this);
        return type.isRecursive(stack);
    }
    
    public int getDimension() { return type.getDimension(); }
    
    public void print(int l){ 
        Log.logDebug(this.getClass(),"                   ".substring(1, l * 2) + name + " EnumDomain(" + type.getName() + ")" );
        type.print(l + 1);
    }
}
