/*
 * Models a fixed-length type named "character", whose length is used only in the indented debug
 * print. It reports no dynamism, nesting or recursion and accepts any type set.
 */
package com.solrilio.bantotal.types;

import com.solrilio.bantotal.btarq.utils.Log;

import java.util.Stack;

public class GXCharacterType extends GXType{
    int length;
    
    public GXCharacterType(int length){
        super("character");
        this.length = length;
    }
    
    public boolean isDynamic() { return false; }
    
    public boolean isCollection() { return false; }
    
    public boolean isValid(GXTypes t) { return true; }
    
    public boolean isRecursive(Stack<GXType> stack){ return false; }
    
    public int getDimension() { return 0; }
    
    public void print(int l){ 
        Log.logDebug(this.getClass(),"                   ".substring(1, l * 2) + "Character(" + length + ")" );
    }
    
}
