/*
 * Models a named procedure as a list of parameter types, appended in call order by addParameter.
 * The structural checks treat it as a plain leaf without looking at those parameters.
 */
package com.solrilio.bantotal.types;

import com.solrilio.bantotal.btarq.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class GXProcedureType extends GXType{
    
    ArrayList<GXType> parameters;
    
    public GXProcedureType(String name){
        super(name);
        parameters = new ArrayList<GXType>();
    }
    
    public int getDimension() { return 0; }
    
    public boolean isDynamic() { return false; }
    
    public boolean isCollection() { return false; }
    
    public boolean isValid(GXTypes t) { return true; }
    
    public boolean isRecursive(Stack<GXType> stack){ return false; }

    /**
     * Prints the procedure name, then each parameter one level deeper, in insertion order.
     */
    public void print(int l){ 
        Log.logDebug(this.getClass(),"                   ".substring(1, l * 2) + name + " Procedure" );
        Iterator<GXType> it = parameters.iterator();
        while (it.hasNext())
            it.next().print(l + 1);
    }
    
    public void addParameter(GXType type){
        // Duplicates and nulls are kept as given. A null entry later makes print throw.
        parameters.add(type);
    }
    
}
