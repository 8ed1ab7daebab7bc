/*
 * Describes a collection of items of one GXType, tagged gxtype "Collection". It registers itself
 * by name in a shared type map, serializes to and from JSON, writes an unbounded XSD sequence and
 * builds sample values. loadTypes sets the item element name, then either adopts the name of an
 * equal collection already in the map or adds itself, and then recurses into the item type.
 * Equality compares only item types, so collections with different names but equal item types
 * count as the same.
 */
package com.solrilio.bantotal.types;

import com.solrilio.bantotal.btarq.BTSOAException;
import com.solrilio.bantotal.btarq.utils.Log;
import com.solrilio.bantotal.dynamicsdt.DynamicCollection;
import com.solrilio.bantotal.dynamicsdt.SdtDynamicSDT;
import com.genexus.xml.XMLWriter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Stack;

import json.org.json.JSONException;
import json.org.json.JSONObject;

public class GXCollectionType extends GXType {
    
    String itemName;
    GXType itemType;
    
    
    public GXCollectionType(){
        // Name, item type and item name stay unset until FromJSonObject fills them. Methods that
        // read itemType throw NullPointerException before then.
        setGxType("Collection");
    }

    public GXCollectionType(String name, GXType itemType, String itemName){
        super(name);
        setGxType("Collection");
        this.itemType = itemType;
        this.itemName = itemName;
    }
    
    public GXCollectionType(String name, GXType itemType){
        super(name);
        setGxType("Collection");
        this.itemType = itemType;
        // The item element name comes from the item type, so a GXBasicType item gives "item".
        this.itemName = itemType.getTagName();
    }
    
    public boolean isDynamic() { return itemType.isDynamic(); }
    
    public boolean isCollection() { return true; }
    
    public boolean isValid(GXTypes t) { return itemType.isValid(t); }
    
    public boolean isRecursive(Stack<GXType> stack){ return itemType.isRecursive(stack); }
    
    public int getDimension() { return 0; }
    
    
    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
    
    public GXType getItemType() {
        return itemType;
    }
    
    public void setItemType(GXType itemType) {
        this.itemType = itemType;
    }
    
    public void loadTypes(LinkedHashMap<String, GXType> hash){
        GXType _itemT = getItemType();
        String _itemName = _itemT.getTagName();
        // The comparison ignores case, so any casing of sBTErrorNegocio becomes BTErrorNegocio.
        if(_itemName.equalsIgnoreCase("sBTErrorNegocio")){
            _itemName = "BTErrorNegocio";
        }
        setItemName(_itemName);

        // an equal collection is already registered: reuse its name
        if (hash.containsValue(this)){
            Iterator<GXType> it = hash.values().iterator();
            while (it.hasNext()){
                GXType possible = it.next();
                if (possible.equals(this)){
                    this.setName(((GXCollectionType)possible).getName());
                }
            }
        }else{
                    hash.put(name, this);
        }
        // The item type is loaded whether or not this collection was new, so its nested types are
        // registered either way.
        _itemT.loadTypes(hash);
		
    }
    
    public JSONObject toJSonObject(){
        JSONObject objreturn = new JSONObject();
        try {
                objreturn.put("name", this.getName());
                objreturn.put("gxtype", this.getGxType());
                objreturn.put("itemName", itemName);
                objreturn.put("itemType",itemType.toJSonObject());
        } catch (JSONException e) {
                Log.logError(this.getClass(), "GxCollectionType --- toJSonObject - error 1 - JSONException - ",e);
        }
        return objreturn;
    }
    
    /**
     * Unlike toJSonObject, errors here propagate as JSONException. The item becomes GXSDTType only
     * when its gxtype is "Sdt", ignoring case. Any other gxtype value is read back as a
     * GXBasicType.
     */
    public void FromJSonObject(JSONObject json) throws JSONException{
		setName(json.getString("name"));
		setGxType(json.getString("gxtype"));
		setItemName(json.getString("itemName"));
        JSONObject jsonitemType = json.getJSONObject("itemType");
        GXType item = null;
        if (jsonitemType.getString("gxtype").equalsIgnoreCase("Sdt")){
			item = new GXSDTType();
			
        }else{
            item = new GXBasicType();
        }
        item.FromJSonObject(jsonitemType);
        setItemType(item);
    }
    
    
    
    public void toWSDL(XMLWriter writer, String namespace){
		
		writer.writeStartElement("complexType");
		writer.writeAttribute("name", getName());
		writer.writeStartElement("sequence");
		writer.writeStartElement("element");
		// These bounds allow an empty list or any number of items named by itemName.
		writer.writeAttribute("minOccurs", "0");
		writer.writeAttribute("maxOccurs", "unbounded");
		writer.writeAttribute("name", getItemName());
		writer.writeAttribute("type", getItemType().convertToXSDType(namespace));
		writer.writeEndElement(); //</element>
		writer.writeEndElement(); //</sequence>
		writer.writeEndElement(); //</complexType>
	}
	
	public String getTypeName() { 
        return "Collection";
    }
	
	public String getItemTypeName(){
		return itemType.getItemTypeName();
	}
	
	
    public DynamicCollection generateSampleValue() throws BTSOAException{
		// This is the same namespace literal that generateXMLSampleValue passes to toxml.
		String namespace = "http://uy.com.dlya.bantotal/BTSOA/";
		DynamicCollection result = null;
		if(getItemType().getGxType().equalsIgnoreCase("Sdt")){
			// The cast assumes that an item with gxtype "Sdt" is a GXSDTType. Dynamic SDT items
			// use SdtDynamicSDT as the element class. All other items get a class resolved from
			// the item type name.
			if(((GXSDTType)getItemType()).isIsdynamic()){
				result = new DynamicCollection(SdtDynamicSDT.class, getItemName(), namespace);
			}else{
				result = new DynamicCollection(Utils.convertGXTypeNameToClass(getItemTypeName()), getItemName(), namespace);
			}
		}else{
			result = new DynamicCollection(Utils.convertGXTypeNameToClass(getItemTypeName()), getItemName(), namespace);
		}
		// The item's GXType is handed to the collection before sample generation is started on it.
		result.setGxItemType(getItemType());
		result.generateSampleValue();
		return result;
	}
	
    public String generateXMLSampleValue() throws BTSOAException { 
        // Each call builds a fresh sample, with this type's tag name as the root element.
        return generateSampleValue().toxml(getTagName(), "http://uy.com.dlya.bantotal/BTSOA/");
    }
    
    public String generateJSONSampleValue() throws BTSOAException { 
        return generateSampleValue().toJSonString();
    }
    
    
    
    /**
     * Name and itemName are ignored. A null item type on the argument throws NullPointerException
     * here.
     */
    public boolean equals(Object o){
        if (o instanceof GXCollectionType){
	    if(((GXCollectionType)o).getItemType().equals(this.getItemType())){
		return true;
	    }else{
		return false;
	    }
        }else{
            return false;
        }
    }
    
    public void print(int l){ 
        // The indent follows the same rule as the other print methods: l must be at least 1 and
        // small enough for the space literal.
        Log.logDebug(this.getClass(),"                   ".substring(1, l * 2) + name + " Collection(" + itemType.getName() + ")");
        itemType.print(l + 1);
    }
    
    
    public String toString(){
        return "GXCollectionType -------- name = " + name + " --- " +
        "itemName = " + itemName + " --- " +
        "itemType = " + itemType + " --- " +
        "----------------------------- " ;
    }

}
