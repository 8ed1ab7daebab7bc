package com.genexus;

import com.genexus.internet.IGxJSONAble;
import com.genexus.xml.GXXMLSerializable;
import com.genexus.xml.XMLReader;
import com.genexus.xml.XMLWriter;

import java.util.ArrayList;
import java.util.List;

import json.org.json.JSONArray;

/**
 * Stand-in for the com.genexus runtime's collection base (not the real runtime): items of one
 * class, written as elements of the contained name. Items of a serializable class read and write
 * themselves; other items are kept from, and written as, an element's text.
 */
public class GXObjectCollectionBase implements IGxJSONAble {

	protected Class elementsType;
	protected String containedName;
	protected String containedNamespace;
	protected JSONArray jsonArr = new JSONArray();
	private final List<Object> items = new ArrayList<Object>();

	public GXObjectCollectionBase() {
	}

	public GXObjectCollectionBase(Class elementsType, String containedName, String containedNamespace) {
		this.elementsType = elementsType;
		this.containedName = containedName;
		this.containedNamespace = containedNamespace;
	}

	public void add(Object item) {
		items.add(item);
	}

	public int size() {
		return items.size();
	}

	/** 0-based. */
	public Object elementAt(int index) {
		return items.get(index);
	}

	/** 1-based. */
	public Object item(int index) {
		return items.get(index - 1);
	}

	public void clear() {
		items.clear();
	}

	public void removeAllItems() {
		items.clear();
	}

	public Class getElementsType() {
		return elementsType;
	}

	public String GetContainedName() {
		return containedName;
	}

	public boolean IsSimpleCollection() {
		return !GXXMLSerializable.class.isAssignableFrom(elementsType);
	}

	/** Reads the item the reader is on and adds it. */
	public short AddObjectInstance(XMLReader reader) {
		try {
			if (IsSimpleCollection()) {
				add(elementsType.getConstructor(String.class).newInstance(reader.getValue()));
				return 1;
			}
			GXXMLSerializable item = (GXXMLSerializable) elementsType.getConstructor().newInstance();
			short result = item.readxml(reader);
			add(item);
			return result;
		} catch (ReflectiveOperationException e) {
			return -1;
		}
	}

	/** Starts on the collection's own start tag and ends on its end tag. */
	public short readxml(XMLReader reader) {
		removeAllItems();
		short result = reader.read();
		String itemTag = reader.getName();
		while (GXutil.strcmp(reader.getName(), itemTag) == 0 && reader.getNodeType() == 1 && result > 0) {
			if (IsSimpleCollection() || reader.getIsSimple() == 0) {
				result = AddObjectInstance(reader);
			}
			reader.read();
		}
		return result;
	}

	public short fromxml(String xml) {
		XMLReader reader = new XMLReader();
		reader.openFromString(xml);
		reader.read();
		short result = readxml(reader);
		reader.close();
		return result;
	}

	public void writexml(XMLWriter writer, String name, String namespace) {
		writer.writeStartElement(name);
		if (!GXutil.rtrim(namespace).isEmpty()) {
			writer.writeAttribute("xmlns", namespace);
		}
		for (Object item : items) {
			if (item instanceof GXXMLSerializable) {
				((GXXMLSerializable) item).writexml(writer, containedName, containedNamespace);
			} else {
				writer.writeElement(containedName, String.valueOf(item));
			}
		}
		writer.writeEndElement();
	}

	public String toxml(String name, String namespace) {
		XMLWriter writer = new XMLWriter();
		writer.openToString();
		writexml(writer, name, namespace);
		writer.close();
		return writer.getResultingString();
	}

	public Object GetJSONObject() {
		return GetJSONObject(true);
	}

	public Object GetJSONObject(boolean includeState) {
		tojson(includeState);
		return jsonArr;
	}

	public String toJSonString() {
		return GetJSONObject().toString();
	}

	public void tojson(boolean includeState) {
		jsonArr = new JSONArray();
		for (Object item : items) {
			AddObjectProperty(item, includeState);
		}
	}

	public void AddObjectProperty(Object prop, boolean includeState) {
		jsonArr.put(prop instanceof IGxJSONAble ? ((IGxJSONAble) prop).GetJSONObject() : prop);
	}
}
