package com.genexus.xml;

import com.genexus.ModelContext;
import com.genexus.internet.IGxJSONAble;

import json.org.json.IJsonFormattable;
import json.org.json.JSONException;
import json.org.json.JSONObject;

/**
 * Stand-in for the com.genexus runtime's base of serializable structures (not the real runtime).
 * readxml starts on the structure's own start tag; the JSON form is filled by the structure's own
 * tojson through AddObjectProperty and read back by its own FromJSONObject.
 */
public abstract class GXXMLSerializable implements IGxJSONAble {

	protected ModelContext context;
	private JSONObject jsonObj = new JSONObject();

	public GXXMLSerializable(ModelContext context, String type) {
		this.context = context;
	}

	public abstract short readxml(XMLReader reader);

	public abstract void writexml(XMLWriter writer, String name, String namespace);

	public short fromxml(String xml) {
		XMLReader reader = new XMLReader();
		reader.openFromString(xml);
		reader.read();
		short result = readxml(reader);
		reader.close();
		return result;
	}

	public String toxml(String name, String namespace) {
		XMLWriter writer = new XMLWriter();
		writer.openToString();
		writexml(writer, name, namespace);
		writer.close();
		return writer.getResultingString();
	}

	public void tojson(boolean includeState) {
	}

	/** A value that has a JSON form of its own is nested through it. */
	public void AddObjectProperty(String name, Object value, boolean includeState) {
		try {
			jsonObj.put(name, value instanceof IGxJSONAble ? ((IGxJSONAble) value).GetJSONObject() : value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public Object GetJSONObject() {
		jsonObj = new JSONObject();
		tojson(true);
		return jsonObj;
	}

	public String toJSonString() {
		return GetJSONObject().toString();
	}

	public void FromJSONObject(IJsonFormattable obj) {
	}

	/** False when the text is not a JSON object. */
	public boolean fromJSonString(String json) {
		try {
			FromJSONObject(new JSONObject(json));
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
