/*
 * Describes one parameter by name, type and a direction string compared against the In, Out and
 * InOut constants. isInput and isOutput turn that string into flags. print and toString render the
 * parameter for logs.
 */
package com.solrilio.bantotal.tools.inspector;

import com.solrilio.bantotal.types.GXType;

public class JavaClassParameter {
    public static final String IN = "In";
    public static final String OUT = "Out";
    public static final String INOUT = "InOut";
    
    String   name;
    GXType   type;
    String   inOut;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GXType getType() {
        return type;
    }

    public void setType(GXType type) {
        this.type = type;
    }

    public String getInOut() {
        return inOut;
    }

    public void setInOut(String inOut) {
        this.inOut = inOut;
    }

    /**
     * Matches ignoring case, so "inout" counts as both input and output. A null or unrecognised
     * inOut makes both this and isOutput return false, because equalsIgnoreCase on a constant
     * returns false for null.
     */
    public boolean isInput() {
        return IN.equalsIgnoreCase(inOut) || INOUT.equalsIgnoreCase(inOut);
    }
    
    public boolean isOutput() {
        return OUT.equalsIgnoreCase(inOut) || INOUT.equalsIgnoreCase(inOut);
    }
    
    /**
     * Unlike the other print methods, the type prints at the same level as Name rather than under
     * its own header, and it must be non-null.
     */
    public void print(int indent) {
        Utils.printIndent(indent, "Parameter");
        Utils.printIndent(indent + 1, "Name", this.name);
        this.type.print(indent + 1);
        Utils.printIndent(indent + 1, "InOut", this.inOut);
    }
    
    /**
     * Builds a framed multi-line CRLF text; a null type shows as "null" through string
     * concatenation.
     */
    public String toString(){
        String ret = "";
        
        ret += "-----------------------------\r\n";
        ret += "BEGIN JavaClassParameter \r\n";
        ret += "-----------------------------\r\n";
        ret += "name = " + name + "\r\n";
        ret += "inOut = " + inOut + "\r\n";
        ret += "type = " + type + "\r\n";
        ret += "-----------------------------\r\n";
        ret += "END JavaClassParameter \r\n";
        ret += "-----------------------------\r\n";
        return ret;
    }
}
