/*
 * Represents a named primitive type tagged with gxtype "Basic". It is never dynamic, recursive or
 * a collection, and it accepts every type set. It maps its name, ignoring case, to a display type
 * name, and round-trips its name and gxtype through a JSON object.
 */
package com.solrilio.bantotal.types;

import com.solrilio.bantotal.btarq.utils.Log;

import java.util.Stack;

import json.org.json.JSONException;
import json.org.json.JSONObject;

public class GXBasicType extends GXType{
    
    /**
     * Leaves name and gxtype unset. GXCollectionType.FromJSonObject creates instances this way and
     * then fills both from JSON.
     */
    public GXBasicType(){
        
    }
    
    public GXBasicType(String name){
        super(name);
        setGxType("Basic");
    }
    
    public String getTagName(){
		// A GXCollectionType built from a basic item without an explicit item name uses this as
		// its item element name.
		return "item";
	}
    
    public String getTypeName(){
		// Matching ignores case, so "STRING" and "string" both give "String". Any unlisted name,
		// such as "character" or "numeric", gives "Undefined".
		if (name.equalsIgnoreCase("string")) return "String";
		else if (name.equalsIgnoreCase("date")) return "Date";
		else if (name.equalsIgnoreCase("datetime")) return "Datetime";
		else if (name.equalsIgnoreCase("byte")) return "Byte";
		else if (name.equalsIgnoreCase("short")) return "Short";
		else if (name.equalsIgnoreCase("int")) return "Int";
		else if (name.equalsIgnoreCase("long")) return "Long";
		else if (name.equalsIgnoreCase("double")) return "Double";
		else return "Undefined";
	}
    
    public JSONObject toJSonObject(){
        JSONObject objreturn = new JSONObject();
        // A JSONException is logged, and the partly filled object is returned instead of thrown.
        try {
            objreturn.put("name", this.getName());
            objreturn.put("gxtype", this.getGxType());
            } catch (JSONException e) {
                Log.logError(this.getClass(), "GxBasicType --- toJSonObject - error 1 - JSONException - ",e);
            }
            return objreturn;
    }

    public void FromJSonObject(JSONObject json) {
        // If "name" is missing, the exception also skips setGxType, leaving the earlier gxtype in
        // place.
        try {
            setName(json.getString("name"));
            setGxType(json.getString("gxtype"));
        } catch (JSONException e) {
            Log.logError(this.getClass(), "GxBasicType --- FromJSonObject - error 1 - JSONException - ",e);
        }
    }
    
    public int getDimension() { return 0; }
    
    public boolean isDynamic() { return false; }
    
    public boolean isCollection() { return false; }
    
    public boolean isValid(GXTypes t) { return true; }
    
    public boolean isRecursive(Stack<GXType> stack){ return false; }
    
    public void print(int l){ 
        Log.logDebug(this.getClass(),"                   ".substring(1, l * 2) + name );
    }
    public @Override String toString(){
            return "--- GXBasicType.name = " + name;
    }

}
