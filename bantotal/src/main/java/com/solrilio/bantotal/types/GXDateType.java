/*
 * Models the built-in type named "date". It is a leaf that reports no dynamism, collection,
 * nesting or recursion, accepts any type set, and prints as "Date" indented by level.
 */
package com.solrilio.bantotal.types;

import com.solrilio.bantotal.btarq.utils.Log;

import java.util.Stack;

public class GXDateType extends GXType{
    
    public GXDateType(){
        super("date");
    }

    public boolean isDynamic() { return false; }
    
    public boolean isCollection() { return false; }
    
    public boolean isValid(GXTypes t) { return true; }
    
    public boolean isRecursive(Stack<GXType> stack){ return false; }
    
    public int getDimension() { return 0; }
    
    public void print(int l){ 
        Log.logDebug(this.getClass(),"                   ".substring(1, l * 2) + "Date" );
    }
    
}
