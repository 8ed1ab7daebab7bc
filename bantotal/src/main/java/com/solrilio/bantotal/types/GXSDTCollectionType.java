/*
 * Describes a collection of structured items with its own namespace and item element name. It
 * forwards the dynamic, validity, recursion and dimension queries to the item type and always
 * reports itself a collection.
 */
package com.solrilio.bantotal.types;

import com.solrilio.bantotal.btarq.utils.Log;

import java.util.Stack;

public class GXSDTCollectionType extends GXType {
    
    String namespace, itemname;
    GXType itemtype;

    public GXSDTCollectionType(String name, String namespace, GXType itemType, String itemname){
        super(name);
        this.namespace = namespace;
        this.itemtype = itemType;
        this.itemname = itemname;
    }
    
    public boolean isDynamic() { return itemtype.isDynamic(); }
    
    public boolean isCollection() { return true; }
    
    public boolean isValid(GXTypes t) { return itemtype.isValid(t); }
    
    public boolean isRecursive(Stack<GXType> stack){ return itemtype.isRecursive(stack); }
    
    /**
     * GXCollectionType reports 0 here, but this class takes the dimension from the item type.
     */
    public int getDimension() { return itemtype.getDimension(); }
    /**
     * Returns the same field as getItemtype below.
     */
    public GXType getItemType() {
		return itemtype; 
	}
    
    public String getNamespace() {
        return namespace;
    }
    
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public GXType getItemtype() {
        return itemtype;
    }
    
    public void setItemtype(GXType itemtype) {
        this.itemtype = itemtype;
    }

    public String getItemname() {
        return itemname;
    }
    
    public void setItemname(String itemname) {
        this.itemname = itemname;
    }
    
    public void print(int l){ 
        // The indent rule is the same as in the other print methods, and the name is followed
        // directly by "SDTCollection".
        Log.logDebug(this.getClass(),"                   ".substring(1, l * 2) + name + "SDTCollection(" + itemtype.getName() + ")" );
        itemtype.print(l + 1);
    }
}
