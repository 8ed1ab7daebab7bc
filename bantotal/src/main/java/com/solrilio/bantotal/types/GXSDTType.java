/*
 * Models a structured data type as a name-keyed table of GXSDTField entries plus a list of the
 * names in insertion order. Only addField keeps the two in step; setFields and setOrderedFields
 * each replace one of them alone. The type walks its fields to validate, detect recursion and
 * register nested types, writes itself as an XSD complexType, and round-trips through JSON.
 * Instances built from a Class are native and non-dynamic, while those built from a name are
 * dynamic, which changes the tag name used in WSDL and JSON.
 */
package com.solrilio.bantotal.types;

import com.solrilio.bantotal.btarq.BTSOAException;
import com.solrilio.bantotal.btarq.utils.Log;
import com.solrilio.bantotal.dynamicsdt.SdtDynamicSDT;
import com.genexus.GXutil;
import com.genexus.xml.XMLWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Stack;

import json.org.json.JSONArray;
import json.org.json.JSONException;
import json.org.json.JSONObject;

public class GXSDTType extends GXType
{

	/***************************************************************************
	 * Properties
	 **************************************************************************/
	private boolean isdynamic = true;
	private String namespace = "";
	private String version = "";
	private String nativeName = "";
	private String status = "";
	private int type = 1;
	private Date date = new Date();
	private String description = "";
	private boolean nativeSdt = false;
	/**
	 * The map is keyed by field name. orderedFields holds names in the order they were added and
	 * drives the field order in JSON, while toWSDL orders fields by their position instead.
	 */
	private Hashtable<String, GXSDTField> fields = new Hashtable<String, GXSDTField>();
	private ArrayList<String> orderedFields = new ArrayList<String>();

	/***************************************************************************
	 * Constructores
	 **************************************************************************/
	public GXSDTType() {
		// Name stays null until setName or FromJSonObject sets it.
		setGxType(GXType.TYPE_NAME_SDT);
	}

	/**
	 * Name and canonical class name come from the class, so com.x.SdtFoo gives the name "SdtFoo".
	 * nativeName is then taken from getCanonicalClassName, which already holds the class's
	 * canonical name.
	 */
	public GXSDTType(Class objectClass, String namespace) {
		super(objectClass);
		setGxType(GXType.TYPE_NAME_SDT);
		this.namespace = namespace;
		fields = new Hashtable<String, GXSDTField>();
		orderedFields = new ArrayList<String>();
		isdynamic = false;
		nativeSdt = true;
		this.namespace = "http://soa.example/Services/";
		nativeName = getCanonicalClassName();
	}

	/**
	 * Dynamic and not native; the canonical class name stays null.
	 */
	public GXSDTType(String name, String namespace) {
		super(name);
		setGxType(GXType.TYPE_NAME_SDT);
		this.namespace = namespace;
		fields = new Hashtable<String, GXSDTField>();
		orderedFields = new ArrayList<String>();
		isdynamic = true;
	}

	/***************************************************************************
	 * Setters y Getters
	 **************************************************************************/
	public String getTagName() {
		// A dynamic "SdtFoo" stays "SdtFoo". A non-dynamic "SdtFoo" becomes "Foo", and a
		// non-dynamic "Foo" is returned unchanged.
		if (isdynamic) {
			return name;
		}

		if (name.startsWith("Sdt") && name.length() >= 3) {
			return name.substring(3);
		}
		return name;
	}

	public String getTypeName() {
		return getTagName();
	}

	public String getCanonicalClassName() {
		// A native type with no canonical class name takes nativeName once. Changing nativeName
		// later does not update the class name.
		if (super.getCanonicalClassName() == null && isNativeSdt()) {
			setCanonicalClassName(nativeName);
		}

		return super.getCanonicalClassName();
	}

	/**
	 * With a duplicate name, the map entry is replaced but the name is appended again.
	 * toJSonObject then writes the latest field twice.
	 */
	public void addField(String name, GXType type, int position) {
		fields.put(name, new GXSDTField(name, type, position));
		orderedFields.add(name);
	}

	public void addField(String name, GXSDTField field) {
		fields.put(name, field);
		orderedFields.add(name);
	}

	public boolean isDynamic() {
		return isdynamic;
	}

	public boolean isCollection() {
		return false;
	}

	public boolean isSDT(String serviceName) {
		return true;
	}

	/**
	 * Stops at the first field whose type is invalid, for example a GXUndefinedType. A type with
	 * no fields is valid.
	 */
	public boolean isValid(GXTypes gxtypes) {
		boolean valido = true;
		for (GXSDTField field : fields.values()) {
			valido = field.getType().isValid(gxtypes);
			if (!valido) {
				return valido;
			}
		}

		return true;
	}

	/**
	 * Recursive when this type is already on the stack of the types that contain it, or when a
	 * field's type is recursive. The stack is left as it was found.
	 */
	public boolean isRecursive(Stack<GXType> stack) {
		// Compares by identity, not equals, so only this exact instance counts.
		for (GXType tipo : stack) {
			if (tipo == this) {
				return true;
			}
		}
		// The stack is cut back to this size on both exits. Without that, this type would stay on
		// the stack while sibling branches are checked, and a type reached again through a sibling
		// field would be reported as recursive.
		int size = stack.size();
		stack.push(this);
		for (GXSDTField field : fields.values()) {
			boolean recursivo = field.getType().isRecursive(stack);
			if (recursivo) {
				stack.setSize(size);
				return true;
			}
		}

		stack.setSize(size);
		return false;
	}

	public int getDimension() {
		return 0;
	}

	public Collection<GXSDTField> getFields() {
		return fields.values();
	}

	public ArrayList<String> getOrderedFields() {
		return orderedFields;
	}

	public void setOrderedFields(ArrayList<String> orderedFields) {
		this.orderedFields = orderedFields;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getNativeName() {
		return nativeName;
	}

	public void setNativeName(String nativeName) {
		// A null nativeName throws NullPointerException. For example, "Foo" becomes
		// "com.solrilio.bantotal.Foo".
		if (nativeName.contains(".")) {
			this.nativeName = nativeName;
		} else {
			// Sin paquete: se agrega el paquete general com.solrilio.bantotal
			this.nativeName = "com.solrilio.bantotal." + nativeName;
		}
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isIsdynamic() {
		return isdynamic;
	}

	public void setIsdynamic(boolean isdynamic) {
		this.isdynamic = isdynamic;
	}

	public void setNativeSdt(boolean nativeSdt) {
		this.nativeSdt = nativeSdt;
	}

	public boolean isNativeSdt() {
		return nativeSdt;
	}

	public void setFields(Hashtable<String, GXSDTField> fields) {
		this.fields = fields;
	}

	// -----------------------------------------------------------------------------------------------
	// Los siguientes metodos son usados para cargar todos los tipos complejos que contiene el SDT
	// -----------------------------------------------------------------------------------------------
	public void loadTypes(LinkedHashMap<String, GXType> types) {
		Log.logDebug(getClass(), "GXSDTType.loadTypes " + "******** this = " + toString());
		// The map is keyed by name, so a later type with the same name replaces this entry.
		// LinkedHashMap keeps the first insertion position, and parents are registered before the
		// types nested in their fields.
		types.put(name, this);
		if (getFields().size() > 0) {
			for (GXSDTField field : getFields()) {
				field.getType().loadTypes(types);
			}
		}
	}

	public GXSDTField getFieldInPosition(int posicion) {
		// Linear scan that returns null when no field has that position. When positions repeat,
		// which field is returned depends on Hashtable iteration order.
		for (GXSDTField field : fields.values()) {
			if (field.getPosition() == posicion) {
				return field;
			}
		}
		return null;
	}

	public void toWSDL(XMLWriter xmlWriter, String prefix) {
		xmlWriter.writeStartElement("complexType");
		xmlWriter.writeAttribute("name", getTagName());
		if (getFields().size() > 0) {
			xmlWriter.writeStartElement("all");
			// Fields are written in position order 1..N, where N is the number of fields. A
			// position that is missing, or a field outside that range, writes nothing.
			for (int i = 1; i <= fields.size(); i++) {
				GXSDTField field = getFieldInPosition(i);
				if (field != null) {
					xmlWriter.writeStartElement("element");
					xmlWriter.writeAttribute("name", field.getName());
					xmlWriter.writeAttribute("type", field.getType().convertToXSDType(prefix));
					xmlWriter.writeEndElement();
				}
			}
			xmlWriter.writeEndElement();
		}
		xmlWriter.writeEndElement();
	}

	/***************************************************************************
	 * toJSonObject
	 **************************************************************************/
	public JSONObject toJSonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The name is written through getTagName, so a non-dynamic "SdtFoo" is written as
			// "Foo" and reads back under that name.
			jsonObject.put("name", getTagName());
			jsonObject.put("gxtype", getGxType());
			jsonObject.put("isdynamic", isDynamic());
			jsonObject.put("namespace", getNamespace());
			jsonObject.put("version", getVersion());
			jsonObject.put("nativeName", getNativeName());
			jsonObject.put("status", getStatus());
			jsonObject.put("type", getType());
			// Uses the GeneXus REST text form, which FromJSonObject parses back with
			// charToTimeREST.
			jsonObject.put("date", GXutil.timeToCharREST(getDate()));
			jsonObject.put("description", getDescription());
			jsonObject.put("native", isNativeSdt());
			JSONArray fieldsObject = new JSONArray();
			if (getFields() != null && getFields().size() > 0) {
				for (String fieldName : getOrderedFields()) {
					fieldsObject.put(fields.get(fieldName).toJSonObject());
				}

			}
			jsonObject.put("fields", fieldsObject);
		} catch (JSONException e) {
			Log.logError(getClass(), "GXSDTType --- toJSonObject - error 1 - JSONException - ", e);
		}
		return jsonObject;
	}

	/***************************************************************************
	 * FromJSonObject
	 **************************************************************************/
	public void FromJSonObject(JSONObject jsonObject) {
		try {
			// Keys are read in this order, and a missing key stops the load there with a logged
			// error, so no fields are added. setNativeName prefixes a name without dots, so "Foo"
			// reads back as "com.solrilio.bantotal.Foo".
			setName(jsonObject.getString("name"));
			setGxType(jsonObject.getString("gxtype"));
			setIsdynamic(jsonObject.getBoolean("isdynamic"));
			setNamespace(jsonObject.getString("namespace"));
			setVersion(jsonObject.getString("version"));
			setNativeName(jsonObject.getString("nativeName"));
			setStatus(jsonObject.getString("status"));
			setType(jsonObject.getInt("type"));
			setDate(GXutil.charToTimeREST((String) jsonObject.get("date")));
			setDescription(jsonObject.getString("description"));
			setNativeSdt(jsonObject.getBoolean("native"));

			// Each field goes through addField, so fields held from an earlier call remain, and
			// names read again are appended to the order list again.
			JSONArray fields = (JSONArray) jsonObject.get("fields");
			for (int i = 0; i < fields.length(); i++) {
				JSONObject fieldObject = (JSONObject) fields.get(i);
				GXSDTField field = new GXSDTField();
				field.FromJSonObject(fieldObject);
				addField(field.getName(), field);
			}
		} catch (JSONException e) {
			Log.logError(getClass(), "GXSDTType --- FromJSonObject - error 1 - JSONException - ", e);
		}
	}

	public void fromJSonString(String jsonString) {
		try {
			// A parse error is logged, and the object is left unchanged.
			JSONObject jsonObject = new JSONObject(jsonString);
			FromJSonObject(jsonObject);
		} catch (JSONException e) {
			Log.logError(getClass(), "GXSDTType --- fromJSonString - error 1 - JSONException - ", e);
		}
	}

	public String toJSonString() {
		JSONObject jsonObject = this.toJSonObject();
		return jsonObject.toString();
	}

	/***************************************************************************
	 * print
	 **************************************************************************/
	public void print(int nivel) {
		// Fields print in Hashtable order, not by position.
		Log.logDebug(getClass(), "                   ".substring(1, 2 * nivel) + name + " SDT");
		for (GXSDTField field : fields.values()) {
			field.print(nivel + 1);
		}
	}

	public SdtDynamicSDT generateSampleValue() throws BTSOAException {
		// Each call builds a new SdtDynamicSDT from this type and its namespace; both sample
		// generators below use it.
		SdtDynamicSDT sdt = new SdtDynamicSDT(this, getNamespace());
		sdt.generateSampleValue();
		return sdt;

	}

	public String generateXMLSampleValue() throws BTSOAException {
		// The XML root element uses the tag name, so a non-dynamic "SdtFoo" gets the root "Foo".
		return generateSampleValue().toxml(getTagName(), getNamespace());
	}

	public String generateJSONSampleValue() throws BTSOAException {
		return generateSampleValue().toJSonString();
	}

	/***************************************************************************
	 * toString
	 **************************************************************************/
	public String toString() {
		String valor = "";
		valor += "\r\n";
		valor += "-----------------------------\r\n";
		valor += "BEGIN GXSDTType \r\n";
		valor += "-----------------------------\r\n";
		valor += "name = " + name + "\r\n";
		valor += "nativeName = " + this.getNativeName() + "\r\n";
		valor += "namespace = " + this.getNamespace() + "\r\n";
		valor += "isdynamic = " + this.isdynamic + "\r\n";
		valor += "nativeSdt = " + this.nativeSdt + "\r\n";
		valor += "fields = " + "\r\n";
		valor += "" + fields + "\r\n";
		valor += "-----------------------------\r\n";
		valor += "END GXSDTType \r\n";
		valor += "-----------------------------\r\n";
		return valor;
	}
}
