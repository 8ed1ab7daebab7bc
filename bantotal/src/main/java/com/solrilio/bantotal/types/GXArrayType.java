/*
 * Describes an array whose elements are another GXType, and forwards the dynamic, collection,
 * validity and recursion checks to that element type. The dimension counts nesting: wrapping a
 * type of dimension 0 gives 1, and wrapping that array gives 2. toWSDL writes a named complexType
 * whose sequence holds one element, named after the element type's canonical class name.
 */
package com.solrilio.bantotal.types;

import com.solrilio.bantotal.btarq.utils.Log;
import com.genexus.xml.XMLWriter;

import java.util.LinkedHashMap;
import java.util.Stack;

public class GXArrayType extends GXType{
    int dimension;
    GXType type;

    public GXArrayType(GXType type){
        super("array");
        this.dimension = type.getDimension() + 1;
        this.type = type;
    }
    
    /**
     * This constructor takes the dimension as given instead of deriving it from the wrapped type.
     */
    public GXArrayType(GXType type, int dimension){
        super("array");
        this.dimension = dimension;
        this.type = type;
    }
    
    public boolean isDynamic() { return type.isDynamic(); }
    
    public boolean isCollection() { return type.isCollection(); }
    
    public boolean isValid(GXTypes t) { return type.isValid(t); }
    
    public boolean isRecursive(Stack<GXType> stack){ return type.isRecursive(stack); }
    
    public int getDimension() { return dimension; }
    
    public GXType getType(){ return type; }
    
    public void loadTypes(LinkedHashMap<String, GXType> hash){
		getType().loadTypes(hash);
    }
    
	public void toWSDL(XMLWriter writer, String namespace){
		writer.writeStartElement("complexType");
		writer.writeAttribute("name", getName());
		writer.writeStartElement("sequence");
		writer.writeStartElement("element");
		// Both bounds are 1, so the wrapper holds exactly one element. GXCollectionType instead
		// writes an unbounded sequence.
		writer.writeAttribute("minOccurs", "1");
		writer.writeAttribute("maxOccurs", "1");
		writer.writeAttribute("name", getType().getCanonicalClassName());
		writer.writeAttribute("type", namespace + ":" + getType().getCanonicalClassName());
		writer.writeEndElement(); //</element>
		writer.writeEndElement(); //</sequence>
		writer.writeEndElement(); //</complexType>
		
	}
    
    public void print(int l){ 
        // substring(1, l*2) yields l*2-1 spaces. An l of 0 makes the end index smaller than the
        // start and throws, and a large l runs past the literal's length.
        Log.logDebug(this.getClass(),"                   ".substring(1, l * 2) + "Array" );
        type.print(l + 1); 
    }

}
