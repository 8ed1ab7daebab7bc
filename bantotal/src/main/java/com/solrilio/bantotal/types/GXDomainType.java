/*
 * Wraps a named domain over a base GXType, forwarding the dynamic, collection, validity and
 * dimension queries to that base.
 */
package com.solrilio.bantotal.types;

import com.solrilio.bantotal.btarq.utils.Log;

import java.util.Stack;

public class GXDomainType extends GXType{
    
    GXType type;
    
    public GXDomainType(String name, GXType type){
        super(name);
        this.type = type;
    }
    
    public boolean isDynamic() { return type.isDynamic(); }
    
    public boolean isCollection() { return type.isCollection(); }
    
    public boolean isValid(GXTypes t) { return type.isValid(t); }
    
    public boolean isRecursive(Stack<GXType> stack){
        // Pushes itself before asking the base type, so the stack records the chain of domains
        // visited. Nothing pops it, so the entries stay on the caller's stack afterward.
        stack.push(this);
        return type.isRecursive(stack);
    }
    
    public int getDimension() { return type.getDimension(); }
    
    public void print(int l){ 
        Log.logDebug(this.getClass(),"                   ".substring(1, l * 2) + name + " Domain(" + type.getName() + ")" );
        type.print(l + 1); 
    }
}
