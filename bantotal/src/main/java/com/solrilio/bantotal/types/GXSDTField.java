/*
 * Describes one named member of an SDT: its type, native name, mandatory and display-flat flags,
 * description and position. The owning GXSDTType keys these fields by name and uses the position
 * to order WSDL output. toJSonObject and FromJSonObject round-trip the same seven keys. The type
 * is nested as its own JSON object and is rebuilt as the subclass chosen by its "gxtype" value.
 */
package com.solrilio.bantotal.types;

import com.solrilio.bantotal.btarq.utils.Log;

import json.org.json.JSONException;
import json.org.json.JSONObject;

public class GXSDTField
{

	/***************************************************************************
	 * Properties
	 **************************************************************************/
	private String name = "";
	/**
	 * The type has no default and stays null until a constructor, setType or FromJSonObject sets
	 * it; toJSonObject and print both dereference it.
	 */
	private GXType type;
	private String nativeName = "";
	private boolean mandatory;
	private boolean displayFlat;
	private String description = "";
	/**
	 * Position stays 0 unless set. GXSDTType.toWSDL only writes fields whose position lies in
	 * 1..field count, so a field left at 0 is not in the WSDL.
	 */
	private int position = 0;

	/***************************************************************************
	 * Constructores
	 **************************************************************************/
	public GXSDTField() {
	}

	/**
	 * Delegates with position 0.
	 */
	public GXSDTField(String name, GXType type) {
		this(name, type, 0);
	}

	public GXSDTField(String name, GXType type, int position) {
		this.name = name;
		this.type = type;
		this.position = position;
	}

	/***************************************************************************
	 * toJSonObject
	 **************************************************************************/
	public JSONObject toJSonObject() {
		// A JSONException from put is logged, and the partly filled object is still returned, so
		// callers never see the exception.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", getName());
			jsonObject.put("type", getType().toJSonObject());
			jsonObject.put("nativeName", getNativeName());
			jsonObject.put("mandatory", isMandatory());
			jsonObject.put("displayFlat", isDisplayFlat());
			jsonObject.put("description", getDescription());
			jsonObject.put("position", getPosition());
		} catch (JSONException e) {
			Log.logError(getClass(), "GXSDTField --- toJSonObject - error 1 - JSONException - ", e);
		}
		return jsonObject;
	}

	/***************************************************************************
	 * FromJSonObject
	 **************************************************************************/
	public void FromJSonObject(JSONObject jsonObject) {
		// Scalar keys are read first and the type last. A missing or mistyped key throws at that
		// key, and the exception is logged. Setters that already ran keep their values, while
		// later ones, including the type, are left untouched.
		try {
			setName(jsonObject.getString("name"));
			setNativeName(jsonObject.getString("nativeName"));
			setMandatory(jsonObject.getBoolean("mandatory"));
			setDisplayFlat(jsonObject.getBoolean("displayFlat"));
			setDescription(jsonObject.getString("description"));
			setPosition(jsonObject.getInt("position"));

			JSONObject typeJSONObject = jsonObject.getJSONObject("type");
			String typeName = typeJSONObject.getString("gxtype");
			// Dispatch ignores case, so "SDT" and "sdt" both build a GXSDTType. Any unlisted
			// value, such as "Undefined", falls back to a plain GXType that holds only the name
			// and gxtype.
			if (typeName.equalsIgnoreCase("Sdt")) {
				GXSDTType sdtType = new GXSDTType();
				sdtType.FromJSonObject(typeJSONObject);
				setType(sdtType);
			} else if (typeName.equalsIgnoreCase("Basic")) {
				GXBasicType basicType = new GXBasicType();
				basicType.FromJSonObject(typeJSONObject);
				setType(basicType);
			} else if (typeName.equalsIgnoreCase("Collection")) {
				GXCollectionType collectionType = new GXCollectionType();
				collectionType.FromJSonObject(typeJSONObject);
				setType(collectionType);
			} else {
				GXType type1 = new GXType();
				type1.FromJSonObject(typeJSONObject);
				setType(type1);
			}

		} catch (JSONException e) {
			Log.logError(getClass(), "GXSDTField --- FromJSonObject - error 1 - JSONException - ", e);
		}
	}

	/***************************************************************************
	 * Setters y Getters
	 **************************************************************************/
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

	public String getNativeName() {
		return nativeName;
	}

	public void setNativeName(String nativeName) {
		this.nativeName = nativeName;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isDisplayFlat() {
		return displayFlat;
	}

	public void setDisplayFlat(boolean displayFlat) {
		this.displayFlat = displayFlat;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/***************************************************************************
	 * print
	 **************************************************************************/
	public void print(int nivel) {
		// The indent is 2*nivel - 1 spaces cut from the literal, so nivel 3 gives 5 spaces. The
		// type then prints itself one level deeper.
		Log.logDebug(
				getClass(),
				"                   ".substring(1,
						2 * nivel)
						+ "field "
						+ name);
		type.print(nivel + 1);
	}

	public String toString() {
		String valor = "";
		valor += "     ";
		// The JSON form is indented five spaces and ends with CRLF. GXSDTType.toString prints its
		// field table, whose values use this form, so each field appears on its own line.
		valor += this.toJSonObject();
		valor += "\r\n";

		return valor;
	}

}
