/*
 * Base of the type model: each type holds a name, an optional canonical Java class name and a
 * GeneXus kind string ("Basic", "Sdt" or "Collection"). Its defaults are a dimension of -1, not
 * valid and not recursive, with empty print, loadTypes, WSDL and sample output; subclasses
 * override these. JSON round-trips only the name and gxtype. Static helpers classify Java classes
 * and type names and log a type tree. convertToXSDType turns a type into an XSD type reference for
 * WSDL generation. Equality is decided by canonical class name.
 */
package com.solrilio.bantotal.types;

import com.solrilio.bantotal.GxObjectCollection;
import com.solrilio.bantotal.btarq.BTSOAException;
import com.solrilio.bantotal.btarq.utils.Log;
import com.genexus.GXProcedure;
import com.genexus.xml.XMLWriter;

import java.util.LinkedHashMap;
import java.util.Stack;

import json.org.json.JSONException;
import json.org.json.JSONObject;

public class GXType
{
	/**
	 * GXSDTField.FromJSonObject matches these kind names, ignoring case, to choose which subclass
	 * to build.
	 */
	public static final String TYPE_NAME_UNDEFINED = "Undefined";
	public static final String TYPE_NAME_BASIC = "Basic";
	public static final String TYPE_NAME_SDT = "Sdt";
	public static final String TYPE_NAME_COLLECTION = "Collection";

	public static final String TYPE_NAME_STRING = "String";
	public static final String TYPE_NAME_DATE = "Date";
	public static final String TYPE_NAME_DATE_TIME = "Datetime";

	public static final String TYPE_NAME_BYTE = "Byte";
	public static final String TYPE_NAME_SHORT = "Short";
	public static final String TYPE_NAME_INT = "Int";
	public static final String TYPE_NAME_LONG = "Long";
	public static final String TYPE_NAME_DOUBLE = "Double";
	
	protected String name; //Nombre del tipo
	private String canonicalClassName; //La clase que representa este objeto
	private String gxType; //El tipo de objeto GX (basico, Sdt, coleccion)

	/***************************************************************************
	 * Constructores
	 **************************************************************************/
	public GXType() {
	}

	public GXType(String s) {
		name = s;
	}

	/**
	 * The name is the simple part after the last dot, so com.x.SdtFoo gives "SdtFoo".
	 */
	public GXType(Class objectClass) {
		this.canonicalClassName = objectClass.getCanonicalName();
		this.name = canonicalClassName.substring(canonicalClassName.lastIndexOf(".") + 1);
	}

	/***************************************************************************
	 * print
	 **************************************************************************/
	public void print(int nivel) {
	}

	public int getDimension() {
		return -1;
	}

	public boolean isDynamic() {
		return false;
	}

	public boolean isCollection() {
		return false;
	}

	/**
	 * Because of this default, a plain GXType, such as one loaded from an unknown gxtype, fails
	 * GXSDTType.isValid and GXTypes.allValid.
	 */
	public boolean isValid(GXTypes gxtypes) {
		return false;
	}

	public boolean isRecursive(Stack<GXType> stack) {
		return false;
	}

	/***************************************************************************
	 * Setters y Getters
	 **************************************************************************/
	public void setGxType(String gxtype) {
		this.gxType = gxtype;
	}

	public String getGxType() {
		return gxType;
	}

	/***************************************************************************
	 * toJSonObject
	 **************************************************************************/
	public JSONObject toJSonObject() {	
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", getName());
			jsonObject.put("gxtype", getGxType());
		} catch (JSONException e) {
			Log.logError(getClass(), "GXType --- toJSonObject - error 1 - JSONException - ", e);
		}
		return jsonObject;
	}

	/***************************************************************************
	 * FromJSonObject
	 **************************************************************************/
	public void FromJSonObject(JSONObject jsonObject) throws JSONException {
		// Unlike the overrides shown, this version throws instead of logging. fromJSonString and
		// GXSDTField.FromJSonObject catch the exception.
		setName(jsonObject.getString("name"));
		setGxType(jsonObject.getString("gxtype"));
	}

	/***************************************************************************
	 * FromJSonString
	 **************************************************************************/
	
	public void fromJSonString(String jsonString) {
		// Calls the overriding FromJSonObject, so a subclass loads all of its own keys.
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			FromJSonObject(jsonObject);
		} catch (JSONException e) {
			Log.logError(getClass(), "GXType --- fromJSonString - error 1 - JSONException - ", e);
		}
	}
	
	/***************************************************************************
	 * toJSonString
	 **************************************************************************/
	public String toJSonString() {
		JSONObject jsonObject = this.toJSonObject();
		return jsonObject.toString();
	}
	

	/***************************************************************************
	 * loadTypes - Los siguientes metodos son usados para cargar todos
	 * los tipos complejos que contiene el SDT
	 **************************************************************************/
	public void loadTypes(LinkedHashMap<String, GXType> types) {
		
	}

	/***************************************************************************
	 * toWSDL
	 **************************************************************************/
	public void toWSDL(XMLWriter xmlWriter, String prefix) {
		
	}

	/***************************************************************************
	 * generateXMLSampleValue
	 **************************************************************************/
	public String generateXMLSampleValue() throws BTSOAException {
		return "";
	}

	/***************************************************************************
	 * generateJSONSampleValue
	 **************************************************************************/
	public String generateJSONSampleValue() throws BTSOAException{
		return "";
	}

	/***************************************************************************
	 * Setters y Getters
	 **************************************************************************/
	public String getTypeName() {
		return TYPE_NAME_UNDEFINED;
	}

	public String getItemTypeName() {
		return TYPE_NAME_UNDEFINED;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getTagName() {
		return name;
	}

	public static boolean isNativeSDT(String tipoNombre) {
		// The prefix check is case-sensitive: "SdtFoo" is true, and "sdtFoo" is false.
		return tipoNombre.startsWith(TYPE_NAME_SDT);
	}

	public static boolean isProcedure(Class objectClass) {
		// Only strict subclasses count, because extendsClass rejects GXProcedure itself.
		return extendsClass(objectClass, GXProcedure.class);
	}

	public static boolean isObjectCollection(Class objectClass) {
		return objectClass.isAssignableFrom(GxObjectCollection.class);
	}

	public static void printString(GXType tipo, int nivel) {
		// The checks are independent ifs, so an object that is an instance of several listed
		// classes is logged once for each match.
		if (tipo instanceof GXUndefinedType) {
			Log.logDebug(GXType.class, "                   ".substring(1,
					2 * nivel)
					+ tipo.getName());
		}

		if (tipo instanceof GXBasicType) {
			Log.logDebug(GXType.class, "                   ".substring(1,
					2 * nivel)
					+ tipo.getName());
		}

		if (tipo instanceof GXNumericType) {
			Log.logDebug(GXType.class, "                   ".substring(1,
					2 * nivel)
					+ tipo.getName());
		}

		if (tipo instanceof GXCharacterType) {
			Log.logDebug(GXType.class, "                   ".substring(1,
					2 * nivel)
					+ tipo.getName());
		}

		if (tipo instanceof GXDateType) {
			Log.logDebug(GXType.class, "                   ".substring(1,
					2 * nivel)
					+ tipo.getName());
		}

		if (tipo instanceof GXVarCharType) {
			Log.logDebug(GXType.class, "                   ".substring(1,
					2 * nivel)
					+ tipo.getName());
		}

		if (tipo instanceof GXDomainType) {
			Log.logDebug(GXType.class, "                   ".substring(1,
					2 * nivel)
					+ tipo.getName());
		}

		if (tipo instanceof GXArrayType) {
			Log.logDebug(GXType.class, "                   ".substring(1,
					2 * nivel)
					+ " array");
			// The element type is printed one level deeper.
			printString(((GXArrayType) tipo).getType(), nivel + 1);
		}

		if (tipo instanceof GXSDTCollectionType) {
			Log.logDebug(GXType.class, "                   ".substring(1,
					2 * nivel)
					+ "SDT collection "
					+ tipo.getName()
					+ " "
					+ ((GXCollectionType) tipo).getItemType().getName());
			printString(((GXCollectionType) tipo).getItemType(), nivel + 1);
		}

		if (tipo instanceof GXCollectionType) {
			Log.logDebug(GXType.class, "                   ".substring(1,
					2 * nivel)
					+ " collection "
					+ tipo.getName()
					+ " "
					+ ((GXCollectionType) tipo).getItemType().getName());
			printString(((GXCollectionType) tipo).getItemType(), nivel + 1);
		}

		if (tipo instanceof GXSDTType) {
			Log.logDebug(GXType.class, "                   ".substring(1,
					2 * nivel)
					+ " SDT " + tipo.getName());
			// Each field name and its type are indented two levels below the SDT line.
			for (GXSDTField field : ((GXSDTType) tipo).getFields()) {
				Log.logDebug(GXType.class, "                   ".substring(1,
						2 * nivel + 2)
						+ field.getName());
				printString(field.getType(), nivel + 2);
			}
		}

		if (tipo instanceof GXSDTCollectionType) {
			Log.logDebug(GXType.class, "                   ".substring(1,
					2 * nivel)
					+ " collection " + tipo.getName());
			printString(((GXSDTCollectionType) tipo).getItemType(), nivel + 1);
		}
	}

	public static boolean extendsClass(Class objectClass, Class claseBase) {
		// A class is not counted as extending itself, so extendsClass(GXProcedure.class,
		// GXProcedure.class) is false.
		if (claseBase == objectClass) {
			return false;
		}

		return claseBase.isAssignableFrom(objectClass);
	}

	public static boolean isInmutable(String s) {
		// The match ignores case, so "INT" is true and "date" is false.
		return s.equalsIgnoreCase("bool") || s.equalsIgnoreCase("int")
				|| s.equalsIgnoreCase("character")
				|| s.equalsIgnoreCase("string") || s.equalsIgnoreCase("byte")
				|| s.equalsIgnoreCase("short")
				|| s.equalsIgnoreCase("double") || s.equalsIgnoreCase("long")
				|| s.equalsIgnoreCase("float");
	}
	
	/**
	 * Indica si la clase es un wrapper de un tipo primitivo.
	 */
	public static boolean isWrapperType(Class<?> clase) {
		// The class must match exactly: primitive classes such as int.class and String.class
		// return false.
		return (clase.equals(Boolean.class) || clase.equals(Integer.class)
				|| clase.equals(Character.class) || clase.equals(Byte.class)
				|| clase.equals(Short.class) || clase.equals(Double.class)
				|| clase.equals(Long.class) || clase.equals(Float.class));
	}

	public void setCanonicalClassName(String canonicalClassName) {
		this.canonicalClassName = canonicalClassName;
	}

	public String getCanonicalClassName() {
		return canonicalClassName;
	}

	public String convertToXSDType(String prefix) {
		String tipoValor = "";
		// The first matching branch wins. A basic type named "String" gives "xsd:string", an SDT
		// with prefix "tns" and tag "Foo" gives "tns:Foo", an array uses its element's mapping,
		// and any other type gives "".
		if (this instanceof GXBasicType) {
			tipoValor = "xsd:" + this.name.toLowerCase();
		} else if (this instanceof GXArrayType) {
			tipoValor = ((GXArrayType) this).getType()
					.convertToXSDType(prefix);
		} else if (this instanceof GXSDTType) {
			GXSDTType sdtType = (GXSDTType) this;
			tipoValor = prefix + ":" + sdtType.getTagName();
		} else if (this instanceof GXCollectionType) {
			GXCollectionType collectionType = (GXCollectionType) this;
			tipoValor = prefix + ":" + collectionType.getName();
		}
		return tipoValor;
	}
	
	public boolean equals(Object obj)
	{
		// Equality compares canonical class names only. An argument whose canonical class name is
		// null is never equal, not even to the same instance.
		if (obj instanceof GXType) {
			GXType tipoObj = (GXType) obj;
			if (tipoObj.getCanonicalClassName() != null && tipoObj.getCanonicalClassName().equals(this.getCanonicalClassName())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}	
}
