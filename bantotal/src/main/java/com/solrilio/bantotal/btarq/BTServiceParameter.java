/*
 * Describes one service parameter: name, Java name, direction, position, type name, the GXType
 * derived from that type, and a string value. setType derives gxType from the type names through
 * Utils, and the direction helpers classify the parameter. getParameterValue turns the type and
 * value into the runtime object used for the call.
 */
package com.solrilio.bantotal.btarq;

import com.solrilio.bantotal.btarq.utils.Log;
import com.solrilio.bantotal.dynamicsdt.DynamicSDTField;
import com.solrilio.bantotal.dynamicsdt.SdtDynamicSDT;
import com.solrilio.bantotal.types.GXCollectionType;
import com.solrilio.bantotal.types.GXSDTType;
import com.solrilio.bantotal.types.GXType;
import com.solrilio.bantotal.types.Utils;
import com.genexus.ModelContext;

public class BTServiceParameter {

	// DIRECTION
	public final static String DIRECTION_IN = "In";
	public final static String DIRECTION_OUT = "Out";
	public final static String DIRECTION_INOUT = "InOut";
	public final static String DIRECTION_HIDDEN = "Hidden";

	private String name;
	private String javaName;
	private String direction;
	private short position;
	private String type;	
	private String itemType;
	private GXType gxType;
	private String value = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJavaName() {
		return javaName;
	}

	public void setJavaName(String javaName) {
		this.javaName = javaName;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public short getPosition() {
		return position;
	}

	public void setPosition(short position) {
		this.position = position;
	}


	/**
	 * Derives gxType only while it is still null, so a type set earlier by setGxType is kept. A
	 * "Collection" type needs itemType and name set first: with item type "Client" it builds a
	 * GXCollectionType named after the parameter. With no item type, gxType stays null until a
	 * later setType call.
	 */
	public void setType(String type) {
				
		this.type = type;
		
		if (gxType == null) {
		
			if (type.equalsIgnoreCase("Collection")) {

				if (itemType != null) {

					GXType itemGXType = Utils.convertGXTypeNameToGXType(itemType);
					gxType = new GXCollectionType(name, itemGXType);
				}
				

			} else {
				gxType = Utils.convertGXTypeNameToGXType(type);
			}
		
		}
	}

	public String getType() {
		return type;
	}


	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItemType() {
		return itemType;
	}

	public GXType getGxType() {
		return gxType;
	}

	public void setGxType(GXType gxType) {
		this.gxType = gxType;
	}

	/**
	 * InOut counts as input here and as output in isOutput, while a null or unknown direction
	 * counts as neither.
	 */
	public boolean isInput() {

		if (DIRECTION_IN.equalsIgnoreCase(this.direction) || DIRECTION_INOUT.equalsIgnoreCase(this.direction)){
			return true;
		} else {
			return false;
		}

	}

	public boolean isOutput() {

		if (DIRECTION_OUT.equalsIgnoreCase(this.direction) || DIRECTION_INOUT.equalsIgnoreCase(this.direction)){
			return true;
		} else {
			return false;
		}

	}

	public boolean isHidden() {

		if (DIRECTION_HIDDEN.equalsIgnoreCase(this.direction)){
			return true;
		} else {
			return false;
		}

	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Object getParameterValue(ModelContext context) throws BTSOAException {

		// A null value is treated as empty.
		if(value == null) {
			value = "";				
		}

		Object result = null;
		
		
		Log.logDebug(getClass(), "BTServiceParameter.getParameterValue() this.gxType = " + this.gxType);		
		
		// SDT types get a new, empty dynamic SDT, and the stored string value is not applied to
		// it.
		if (this.gxType instanceof GXSDTType) {						

			
			GXSDTType gxSDTType = (GXSDTType) this.gxType;

			SdtDynamicSDT dynamicSdtField = new SdtDynamicSDT(gxSDTType, "", context);			
			result = dynamicSdtField;

			if (Log.isDebugEnabled(this.getClass())) 
				Log.logDebug(this.getClass(), "dynamicSdtField = " + dynamicSdtField.toxml("",""));
		
		} else if (this.gxType instanceof GXCollectionType) {
			
			// Collection types only log here, so the method returns null for them.
			Log.logDebug(getClass(), "getParameterValue - ESTA ENTRANDO EN ESTE IF GXCollectionType !!!");			

		}else{

			// Every other type, including a null gxType, becomes a field named by javaName that
			// holds the string value.
			DynamicSDTField dynamicSdtField = new DynamicSDTField(this.getJavaName(), this.gxType);
			dynamicSdtField.setValue(this.value);			
			result = dynamicSdtField;

		}	

		return result;
	}

	/**
	 * Builds a single-line dump of all fields separated by " --- " for logging.
	 */
	public String toString() {

		String info = "";

		info += "name = " + this.name;
		info += " --- ";

		info += "javaName = " + this.javaName;
		info += " --- ";

		info += "direction = " + this.direction;
		info += " --- ";

		info += "position = " + this.position;
		info += " --- ";

		info += "type = " + this.type;
		info += " --- ";

		info += "gxType = " + this.gxType;
		info += " --- ";

		info += "itemType = " + this.itemType;
		info += " --- ";

		info += "value = " + this.value;
		info += " ";

		return info;		

	}

}
