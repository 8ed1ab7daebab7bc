/*
 * Models a type named "numeric" with a total length and a decimal count, both used only by the
 * debug print. For example, length 10 and decimals 2 print as Numeric(10,2). Every structural
 * check treats it as a leaf.
 */
package com.solrilio.bantotal.types;

import com.solrilio.bantotal.btarq.utils.Log;

import java.util.Stack;

public class GXNumericType extends GXType{
    int length, decimals;
    
    public GXNumericType(int length, int decimals){
        super("numeric");
        this.length = length;
        this.decimals = decimals;
    }
    
    public boolean isDynamic() { return false; }
    
    public boolean isCollection() { return false; }
    
    public boolean isValid(GXTypes t) { return true; }
    
    public boolean isRecursive(Stack<GXType> stack){ return false; }
    
    public int getDimension() { return 0; }
    
    public void print(int l){ 
        Log.logDebug(this.getClass(),"                   ".substring(1, l * 2) + "Numeric(" + length + "," + decimals + ")" );
    }
    
}
