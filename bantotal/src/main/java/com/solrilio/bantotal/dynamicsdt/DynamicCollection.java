/*
 * Holds collection items that are either plain element objects or generic SdtDynamicSDT instances
 * built from a GXType description, and converts them to and from XML and JSON. The item type in
 * gxItemType chooses the path at each step: null uses elementsType objects that read themselves, a
 * GXBasicType builds elementsType from a String, and an SDT type creates SdtDynamicSDT items.
 * dynamicElementsName gives the tag of each item and the JSON key, and the value "internal"
 * switches to a simple list of "item" elements. Conversion to a plain GxObjectCollection and back
 * is an XML round trip: toxml on one side, fromxml on the other.
 */
package com.solrilio.bantotal.dynamicsdt;

import com.solrilio.bantotal.GxObjectCollection;
import com.solrilio.bantotal.btarq.BTSOAException;
import com.solrilio.bantotal.btarq.utils.Log;
import com.solrilio.bantotal.types.GXBasicType;
import com.solrilio.bantotal.types.GXSDTType;
import com.solrilio.bantotal.types.GXType;
import com.solrilio.bantotal.types.Utils;
import com.genexus.GXutil;
import com.genexus.internet.IGxJSONAble;
import com.genexus.xml.GXXMLSerializable;
import com.genexus.xml.XMLReader;
import com.genexus.xml.XMLWriter;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import json.org.json.IJsonFormattable;
import json.org.json.JSONArray;
import json.org.json.JSONException;
import json.org.json.JSONObject;

public class DynamicCollection extends GxObjectCollection {
	/**
	 * Local name every item element must have when reading, the tag written for each item, and the
	 * key of the JSON object. Compared case-insensitively with "internal" to decide whether the
	 * collection is simple. setValueAsObject replaces it for the duration of one read.
	 */
	private String dynamicElementsName;
	private String serviceName;
	/**
	 * Static, so one map is shared by every instance of the class; getJsonMap looks keys up in it.
	 */
	private static HashMap mapper = new HashMap();

	private String mockupValue;
	/**
	 * Stays null until setGxItemType is called, and in that state every read path treats items as
	 * plain elementsType objects. It must be set before reading for dynamic items to be built.
	 */
	private GXType gxItemType = null;
	/**
	 * Compared with the namespace passed to writexml to decide whether an xmlns attribute and a
	 * prefixed wrapper are written. It is also the namespace passed to each item when it is
	 * written.
	 */
	private String containedXmlNamespace = "";

	/**
	 * Leaves dynamicElementsName null and containedXmlNamespace empty; Clone uses this constructor
	 * and assigns the fields afterwards.
	 */
	public DynamicCollection() {
	}

	/**
	 * The superclass keeps its own copies of these arguments; private copies are kept here because
	 * this class reads them directly.
	 */
	public DynamicCollection(Class cls, String sElementsName, String sContainedNamespace) {
		super(cls, sElementsName, sContainedNamespace);
		this.dynamicElementsName = sElementsName;
		this.containedXmlNamespace = sContainedNamespace;
	}

	/**
	 * Clears the items, then the first read enters the wrapper element and the second moves to its
	 * first child. Each child whose local name matches dynamicElementsName becomes a new
	 * elementsType object that reads itself and is added. The loop then advances, and it stops at
	 * the first other tag or at a non-positive code. For example, <L><Item/><Item/></L> with
	 * dynamicElementsName "item" yields two items. Any exception prints the message and gives -1.
	 */
	private short gxReadCollectionFromXML(XMLReader oReader) {
		short currError;
		removeAllItems();
		try {
			oReader.read();
			currError = oReader.read();
			while (oReader.getLocalName().equalsIgnoreCase(this.dynamicElementsName) && currError > 0) {
				GXXMLSerializable obj = (GXXMLSerializable) this.elementsType.newInstance();
				currError = obj.readxml(oReader);
				add(obj);
				oReader.read();
			}
		} catch (Exception exception) {
			System.err.println("GXObjectCollection[" + this.elementsType.getName() + "] (readxml): "
					+ exception.toString());
			currError = -1;
		}
		return (byte) currError;
	}

	/*
	 * Lee desde el XML los elementos de la colección y los agrega. Si el tipo
	 * de item es dinámico crea instancias de SdtDynamicSDT; en otro caso usa
	 * la lectura nativa. Devuelve el último código de lectura (-1 si hubo
	 * error).
	 */

	private short readCollectionFromXML(XMLReader oReader, boolean useDynamicTags) {
		Log.logDebug(this.getClass(),
				"------------------------------------------------------------");
		Log.logDebug(this.getClass(),
				"QQQ - DynamicCollection - readCollectionFromXML - BEGIN useDynamicTags = " + useDynamicTags);
		Log.logDebug(this.getClass(),
				"QQQ - DynamicCollection - readCollectionFromXML - this.getGxItemType() = " + this.getGxItemType());
		Log.logDebug(this.getClass(), "readCollectionFromXML - SSSS - BEGIN");
		Log.logDebug(this.getClass(), "readCollectionFromXML - SSSS - this.getGxItemType() = " + this.getGxItemType());
		// Both a missing item type and a basic item type fall back to the generic reader, so in
		// both cases items are elementsType instances.
		if (this.getGxItemType() == null) {
			return gxReadCollectionFromXML(oReader);
		}

		if (this.getGxItemType() instanceof GXBasicType) {
			return gxReadCollectionFromXML(oReader);
		}

		// Any item type that is neither null nor a GXBasicType is assumed to be a GXSDTType;
		// another subtype would throw ClassCastException here.
		GXSDTType sdtType = (GXSDTType) this.getGxItemType();
		// Usa clase generica
		Log.logDebug(this.getClass(), "readCollectionFromXML - SSSS - sdtType = " + sdtType.isDynamic());
		if (sdtType.isDynamic()) {
			Log.logDebug(this.getClass(), "readCollectionFromXML - SSSS - EN EL IF");
			short currError;
			removeAllItems();
			// Same positioning as gxReadCollectionFromXML: step into the wrapper, then onto the
			// first item, keeping the code of the second read.
			oReader.read();
			currError = oReader.read();
			Log.logDebug(this.getClass(), "readCollectionFromXML - SSSS antes del while - this.GetContainedName() = "
					+ this.GetContainedName() + " oReader.getLocalName() = " + oReader.getLocalName()
					+ " this.dynamicElementsName = " + this.dynamicElementsName + " currError = " + currError);
			while (oReader.getLocalName().equalsIgnoreCase(this.dynamicElementsName) && currError > 0) {

				SdtDynamicSDT dynamicSdtField = null;

				try {
					// Every item is created with this fixed namespace; it does not come from
					// containedXmlNamespace or from the type.
					dynamicSdtField = new SdtDynamicSDT(sdtType, "http://soa.example/ns/");
				} catch (BTSOAException e) {
					Log.logError(
							this.getClass(),
							"Dynamicol --- readCollectionFromXML - error executing dynamicSdtField = new SdtDynamicSDT(...)",
							e);
				}
				// The tag name must be set before readxml so that the item recognises its own
				// element.
				dynamicSdtField.setDynamicTagName(this.dynamicElementsName);
				currError = dynamicSdtField.readxml(oReader, useDynamicTags);
				add(dynamicSdtField);
				// Moves past the item just read, so the loop test sees the next sibling or the
				// closing wrapper.
				oReader.read();
				Log.logDebug(this.getClass(),
						"readCollectionFromXML - SSSS - dentro del while antes de salir - oReader.getLocalName() = "
								+ oReader.getLocalName() + " this.dynamicElementsName = "
								+ this.dynamicElementsName + " currError = " + currError);
			}
			return (byte) currError;
		} else {
			Log.logDebug(this.getClass(),
					"readCollectionFromXML - SSSS - EN EL ELSE this.dynamicElementsName = " + this.dynamicElementsName);
			// Non-dynamic SDT types use the native reader. The name passed in only appears in its
			// debug log.
			return readCollectionNative(oReader, this.dynamicElementsName);
		}
	}

	/**
	 * Unlike the other readers, the item tag is not supplied: it is taken from whatever element
	 * follows the wrapper. Every sibling with that same qualified name (getName, so any prefix
	 * counts) is then read. The loop also requires node type 1, an element, so the closing wrapper
	 * tag ends it. Any exception prints the message and gives -1.
	 */
	public short readCollectionNative(XMLReader oReader, String sContainedName) {
		Log.logDebug(this.getClass(), "readCollectionNative - 222333 - BEGIN"
				+ " - oReader.getName() = " + oReader.getName()
				+ " GetContainedName() = " + GetContainedName()
				+ " sName = " + sContainedName
		);
		removeAllItems();
		short currError;

		try {
			oReader.read();
			currError = oReader.read();

			String sTagName = oReader.getName();
			Log.logDebug(this.getClass(), "readCollectionNative - 222333 - antes del while" + " - oReader.getName() = "
					+ oReader.getName() + " sTagName = " + sTagName + " oReader.getNodeType() = "
					+ oReader.getNodeType() + " currError = " + currError);
			while (GXutil.strcmp(oReader.getName(), sTagName) == 0 && // match
																		// tag
					oReader.getNodeType() == 1 && // ND_ELEMENT
					currError > 0) {
				Log.logDebug(this.getClass(), "readCollectionNative - 222333 - dentro del while");

				// For a collection that is not simple, an element the reader flags as simple is
				// skipped, but the read below still advances past it. In that case currError keeps
				// its previous value.
				if (IsSimpleCollection() || // Es una simple Collection, no un
											// nested simple type
						oReader.getIsSimple() == 0) {
					currError = AddObjectInstance(oReader);
				}

				oReader.read();
				Log.logDebug(this.getClass(),
						"readCollectionNative - 222333 - dentro del while despues del read" + " - oReader.getName() = "
								+ oReader.getName() + " sTagName = " + sTagName + " oReader.getNodeType() = "
								+ oReader.getNodeType() + " currError = " + currError);
			}
			Log.logDebug(this.getClass(), "readCollectionNative - 222333 - despues del while");

		} catch (Exception e) {
			System.err.println("GXObjectCollection[" + this.elementsType.getName() + "] (readxml): " + e.toString());
			currError = -1;
		}

		return (byte) currError;
	}

	/*
	 * oWriter: destino de la escritura. sName: nombre a
	 * utilizar para el tag principal de la colección. sNameSpace: namespace
	 * para el tag principal de la colección. Emite la información en el writer
	 * con el formato XML.
	 */
	public void writexml(XMLWriter oWriter, String sName, String sNameSpace) {
		writexml(oWriter, sName, sNameSpace, true);
	}

	/**
	 * When sName is blank, no wrapper element is written and the items are emitted bare.
	 * Exceptions are only printed, so a failed write returns normally.
	 */
	public void writexml(XMLWriter oWriter, String sName, String sNameSpace, boolean useDynamicTags) {
		try {
			if (!sName.trim().equals("")) {
				// Example with containedXmlNamespace "urn:b". Passing sName "L" and namespace
				// "urn:a" writes <Lcolns:L xmlns:Lcolns="urn:a" xmlns="urn:b">. Passing "urn:b"
				// writes a bare <L>. Passing "" writes <L xmlns="urn:b">.
				if ((!sNameSpace.trim().equals("")) && (!sNameSpace.trim().equals(this.containedXmlNamespace))) {
					oWriter.writeStartElement(sName + "colns:" + sName);
					oWriter.writeAttribute("xmlns:" + sName + "colns", sNameSpace);
				} else {
					oWriter.writeStartElement(sName);
				}
				if ((sNameSpace.trim().equals("")) || (!sNameSpace.trim().equals(this.containedXmlNamespace)))
					oWriter.writeAttribute("xmlns", this.containedXmlNamespace);
			}
			// Simple collections write each item's toString inside an "item" element, which is the
			// shape readIntegralCollectionFromXML reads back.
			if (IsSimpleCollection()) {
				for (int i = 0; i < size(); i++)
					oWriter.writeElement("item", elementAt(i).toString());
			} else {
				for (int i = 0; i < size(); i++) {
					GXXMLSerializable sdt = (GXXMLSerializable) elementAt(i);
					// Only SdtDynamicSDT items receive the useDynamicTags flag. Other items are
					// written with the same element name and namespace but keep their own tag
					// handling.
					if (sdt instanceof SdtDynamicSDT) {
						((SdtDynamicSDT) sdt).writexml(oWriter, this.dynamicElementsName,
								this.containedXmlNamespace, useDynamicTags);
					} else {
						sdt.writexml(oWriter, this.dynamicElementsName, this.containedXmlNamespace);
					}
				}
			}
			if (!sName.trim().equals(""))
				oWriter.writeEndElement();
		} catch (Exception e) {
			System.err.println("GXObjectCollection[" + this.elementsType.getName() + "] (writexml): "
					+ e.toString());
		}
	}

	/*
	 * oReader: datos a procesar. Crea una instancia de la clase del
	 * elemento de la colección, lee los datos desde el XML para inicializar la
	 * instancia creada e intenta agregar el nuevo elemento en la colección.
	 * Devuelve un short que indica si se completó el procesamiento
	 * correctamente o no.
	 */
	public short AddObjectInstance(XMLReader oReader) {
		try {
			if (getGxItemType() == null) {
				GXXMLSerializable obj = (GXXMLSerializable) this.elementsType.newInstance();

				// In this path the object is added whatever code readxml returns.
				short currError = obj.readxml(oReader);
				add(obj);
				return currError;
			}

			if (getGxItemType() instanceof GXBasicType) {
				String typeName = getGxItemType().getTypeName();
				Class cls = Utils.convertGXTypeNameToClass(typeName);

				Class[] paramsClasses = { String.class };

				// The text of the current node goes to elementsType's String constructor; for
				// elementsType Integer, a node holding "7" becomes Integer 7. This path always
				// returns 1 when no exception occurs.
				Object obj = this.elementsType.getConstructor(paramsClasses).newInstance(oReader.getValue());

				add(obj);
				return 1;
			}

			GXSDTType sdtType = (GXSDTType) getGxItemType();

			SdtDynamicSDT dynamicSdtField = null;
			try {
				dynamicSdtField = new SdtDynamicSDT(sdtType, "http://soa.example/ns/");
			} catch (BTSOAException e) {
				Log.logError(
						this.getClass(),
						"Dynamicol --- AddObjectInstance - error 1 - executing dynamicSdtField = new SdtDynamicSDT(...)",
						e);
			}
			dynamicSdtField.setDynamicTagName(this.dynamicElementsName);
			short currError = dynamicSdtField.readxml(oReader);

			// Dynamic items are added only when their read succeeded, unlike the null-type path
			// above.
			if (currError > 0) {
				add(dynamicSdtField);
			}

			return currError;

		}
		catch (IllegalArgumentException e) {
			Log.logError(
					this.getClass(),
					"Dynamicol --- AddObjectInstance - error 2 - IllegalArgumentException - ",
					e);
		} catch (SecurityException e) {
			Log.logError(
					this.getClass(),
					"Dynamicol --- AddObjectInstance - error 3 - SecurityException - ",
					e);
		} catch (InstantiationException e) { // Class Instantiation Error
			Log.logError(
					this.getClass(),
					"Dynamicol --- AddObjectInstance - error 4 - InstantiationException - ",
					e);
		} catch (IllegalAccessException e) { // Class IllegalAccess
			Log.logError(
					this.getClass(),
					"Dynamicol --- AddObjectInstance - error 5 - IllegalAccessException - ",
					e);
		} catch (InvocationTargetException e) { // Constructor exception thrown
			Log.logError(
					this.getClass(),
					"Dynamicol --- AddObjectInstance - error 6 - InvocationTargetException - ",
					e);
		} catch (NoSuchMethodException e) { // Constructor NoSuchMethodException
			Log.logError(
					this.getClass(),
					"Dynamicol --- AddObjectInstance - error 7 - NoSuchMethodException - ",
					e);
		}
		return -1;
	}

	public String toxml(String sName, String sNameSpace) {
		// Dynamic tags are on by default.
		return toxml(sName, sNameSpace, true);
	}

	/**
	 * Serialises into an in-memory UTF8 string; with a blank sName the result has no wrapper
	 * element.
	 */
	public String toxml(String sName, String sNameSpace, boolean useDynamicTags) {
		XMLWriter oWriter = new XMLWriter();
		oWriter.setEncoding("UTF8");
		oWriter.openToString();
		writexml(oWriter, sName, sNameSpace, useDynamicTags);
		oWriter.close();
		return oWriter.getResultingString();
	}

	public boolean IsSimpleCollection() {
		// Case-insensitive, so "Internal" and "INTERNAL" also mark a simple collection.
		return this.dynamicElementsName.equalsIgnoreCase("internal");
	}

	public short fromxml(String xml) {
		return fromxml(xml, true);
	}

	/**
	 * The reader is built over the given string and closed before the code is returned. Simple
	 * collections are read as "item" elements, matching what writexml emits for them.
	 */
	public short fromxml(String xml, boolean useDynamicTags) {
		Log.logDebug(this.getClass(), "-----------------------------------------------");
		Log.logDebug(this.getClass(), "EEE - DynamicCollection - fromxml useDynamicTags = " + useDynamicTags + " xml = " + xml);
		Log.logDebug(this.getClass(), "-----------------------------------------------");
		Log.logDebug(this.getClass(), "fromxml - RRRR - xml = " + xml);
		XMLReader oReader = new XMLReader();
		oReader.openFromString(xml);
		short currError;
		Log.logDebug(this.getClass(), "fromxml - RRRR - IsSimpleCollection = " + IsSimpleCollection());

		if (IsSimpleCollection()) {
			Log.logDebug(this.getClass(), "fromxml - RRRR - readIntegralCollectionFromXML");
			currError = readIntegralCollectionFromXML(oReader, "item");
		} else {
			Log.logDebug(this.getClass(), "fromxml - RRRR - readCollectionFromXML");
			currError = readCollectionFromXML(oReader, useDynamicTags);
		}
		oReader.close();
		return currError;
	}

	/**
	 * The two reads come before the items are cleared, so a failure in reading leaves the old
	 * items untouched. Each "item" value goes to the String constructor of elementsType; for
	 * Double, <item>2.5</item> becomes 2.5. The int code is narrowed to a byte on return.
	 */
	private short readIntegralCollectionFromXML(XMLReader oReader, String itemName) {
		int currError;
		Class[] paramsClasses = { String.class };

		oReader.read();
		currError = oReader.read();
		removeAllItems();
		try {
			while (oReader.getLocalName().equalsIgnoreCase(itemName) && currError > 0) {
				add(this.elementsType.getConstructor(paramsClasses).newInstance(oReader.getValue()));
				oReader.read();
			}
		} catch (Exception exception) {
			System.err.println("GXObjectCollection[" + this.elementsType.getName() + "] (readxml): "
					+ exception.toString());
			// Reflection wraps a constructor's own exception, so the cause is printed as well.
			if (exception instanceof InvocationTargetException) {
				System.err.println(((InvocationTargetException) exception).getTargetException().toString());
			}
			currError = -1;
		}
		return (byte) currError;
	}

	/**
	 * For an SDT item type the target class is resolved from the type's native name; otherwise
	 * elementsType is used. A new GxObjectCollection of that class is filled by parsing this
	 * collection's XML, written with the given tag, namespace and dynamic tag flag. With debug
	 * logging on, the debug lines serialise this collection once more.
	 */
	public Object getValueAsObject(String tagName, String nameSpace, boolean useDynamicTags) throws BTSOAException {
		GxObjectCollection collection = null;

		Class cls = getElementsType();
		if (getGxItemType() != null
				&& getGxItemType() instanceof GXSDTType) {
			cls = Utils.getClass(((GXSDTType) getGxItemType())
					.getNativeName());
		}
		
		Log.logDebug(
				this.getClass(),
				"getValueAsObject - AAA111 - ANTES"
						+ " - tagName = " + tagName
						+ " nameSpace = " + nameSpace
						+ " dynamicElementsName = "
						+ this.dynamicElementsName
						+ " itemType.getClass() = " + cls.getClass());

		collection = new GxObjectCollection(cls,
				this.dynamicElementsName, nameSpace);

		Log.logDebug(this.getClass(), "getValueAsObject - AAA111 - ANTES - col = "
				+ collection.toxml(tagName, nameSpace));

		Log.logDebug(this.getClass(), "getValueAsObject - AAA111 - ANTES - this = " + this.toxml(tagName, nameSpace, useDynamicTags));

		collection.fromxml(this.toxml(tagName, nameSpace, useDynamicTags));

		Log.logDebug(this.getClass(),
				"getValueAsObject - AAA111 - DESPUES - col = "
						+ collection.toxml(tagName, nameSpace));
		return collection;
	}

	/**
	 * Returns a one-element array holding a GxObjectCollection of elementsType, filled from this
	 * collection's XML with dynamic tags on. This is the array shape setValueAsObject accepts.
	 */
	public Object getValueAsObjectArray(String tagName, String nameSpace) {
		GxObjectCollection[] arrayOfObject = new GxObjectCollection[1];

		arrayOfObject[0] = new GxObjectCollection(this.elementsType,
				dynamicElementsName, nameSpace);
		arrayOfObject[0].fromxml(this.toxml(tagName, nameSpace));
		return arrayOfObject;
	}

	public String getMockupValue() {
		return this.mockupValue;
	}

	public void setMockupValue(String mockupValue) {
		this.mockupValue = mockupValue;
	}

	public void setMockupValueAsObject() {

	}

	/**
	 * Only a GxObjectCollection array is accepted, and only its first element is read; the array
	 * must hold at least one element. Any other value leaves this collection unchanged.
	 */
	public void setValueAsObject(String tagName, String nameSpace, Object value) {
		Log.logDebug(this.getClass(), "setValueAsObject - EEEE - BEGIN" + " tagName = "
				+ tagName + " nameSpace = " + nameSpace);
		GxObjectCollection col = null;
		if (value instanceof GxObjectCollection[]) {
			Log.logDebug(
					this.getClass(),
					"setValueAsObject - EEEE - dentro del if (value instanceof GxObjectCollection[]){");

			GxObjectCollection[] colArray = (GxObjectCollection[]) value;
			col = colArray[0];
			Log.logDebug(this.getClass(), "setValueAsObject - EEEE - col.GetContainedName = "
					+ col.GetContainedName() + " col.getElementsType() = "
					+ col.getElementsType());

			Log.logDebug(this.getClass(), "setValueAsObject - EEEE - col.toxml = "
					+ col.toxml(tagName, nameSpace));

			// The source collection names its items by its own contained name. That name is
			// swapped in so the local-name checks match, the read runs with dynamic tags off, and
			// the original name is restored afterwards.
			String aux = this.dynamicElementsName;

			this.dynamicElementsName = col.GetContainedName();
			this.fromxml(col.toxml(tagName, nameSpace), false);

			this.dynamicElementsName = aux;
		}
		Log.logDebug(this.getClass(), "setValueAsObject - EEEE - END");
	}

	public Class getElementsType() {
		return elementsType;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceName() {
		return this.serviceName;
	}

	public GXType getGxItemType() {
		return gxItemType;
	}

	public void setGxItemType(GXType gxItemType) {
		this.gxItemType = gxItemType;
	}

	/**
	 * Appends one entry to jsonArr: an SdtDynamicSDT as its own JSON object, a Date as
	 * REST-formatted text, and anything else as it is. withDataTypes is not read.
	 */
	public void AddObjectPropertyNUEVOMAL(Object prop, boolean withDataTypes) {

		if (prop instanceof IGxJSONAble) {

			if (prop instanceof SdtDynamicSDT) {
				SdtDynamicSDT sdt = (SdtDynamicSDT) prop;
				jsonArr.put(sdt.GetJSONObject());
			} else
				jsonArr.put(prop);

		} else if (prop instanceof Date) {
			String xmlDate = GXutil.timeToCharREST((Date) prop);
			jsonArr.put(xmlDate);
		} else { // Objetos no SDT y primitivos
			jsonArr.put(prop);
		}
	}

	/**
	 * Called by tojson for each item. For a JSON-able item, the type comes from gxItemType when
	 * set, otherwise it is derived from the item's class. That type must be a GXSDTType, or the
	 * casts below throw. The item is copied into a fresh SdtDynamicSDT through its XML, and the
	 * JSON of that copy is appended, so the output follows the dynamic type's layout.
	 */
	public void AddObjectProperty(Object prop, boolean withDataTypes) {

		if (prop instanceof IGxJSONAble) {
			GXType gxTypeItem = null;
			if (gxItemType != null && gxItemType.isDynamic()) {
				gxTypeItem = gxItemType;
			} else if (gxItemType != null) {
				gxTypeItem = gxItemType;
			} else {
				gxTypeItem = Utils.convertClassToGXType(prop.getClass());
			}

			SdtDynamicSDT dynamicSdtField = null;
			try {
				Log.logInfo(this.getClass(),
						"--------- Dynamicol ---- %%%%% prop.namespace = "
								+ ((GXSDTType) gxTypeItem).getNamespace()
								+ " prop = " + prop.toString());

				dynamicSdtField = new SdtDynamicSDT((GXSDTType) gxTypeItem,
						((GXSDTType) gxTypeItem).getNamespace());

			} catch (BTSOAException e) {
				Log.logError(
						this.getClass(),
						"Dynamicol --- AddObjectProperty --- Error al crear SdtDynamicSDT ",
						e);
			}

			if (prop instanceof SdtDynamicSDT) {
				// Guarded because each debug line serialises the item to XML or JSON.
				if (Log.isDebugEnabled(this.getClass())) {
					Log.logDebug(this.getClass(),
							"--------- Dynamicol ---- %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% BEGIN XML %%%%%%%%%%%%%%%%%%%%%%%");
					Log.logDebug(
							this.getClass(),
							"--------- Dynamicol ---- prop instanceof SdtDynamicSDT --- size = "
									+ size() + " --- prop.toxml = "
									+ ((SdtDynamicSDT) prop).toxml(this.dynamicElementsName, dynamicSdtField.getNameSpace()));

					Log.logDebug(this.getClass(),
							"--------- Dynamicol ---- %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% END XML %%%%%%%%%%%%%%%%%%%%%%%");
					Log.logDebug(this.getClass(),
							"--------- Dynamicol ---- %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% BEGIN JSON %%%%%%%%%%%%%%%%%%%%%%%");
					Log.logDebug(
							this.getClass(),
							"--------- Dynamicol ---- prop instanceof SdtDynamicSDT --- size = "
									+ size() + " --- prop.toJSonString = "
									+ ((SdtDynamicSDT) prop).toJSonString());
					Log.logDebug(this.getClass(),
							"--------- Dynamicol ---- %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% END JSON %%%%%%%%%%%%%%%%%%%%%%%");
				}
				
				Log.logInfo(this.getClass(),
						"--------- Dynamicol ---- prop instanceof SdtDynamicSDT --- this.dynamicElementsName = "
								+ this.dynamicElementsName 
								+ " getNameSpace = "
								+ dynamicSdtField.getNameSpace() + " aaa");

				Log.logInfo(this.getClass(),
						"--------- Dynamicol ---- prop instanceof SdtDynamicSDT --- getDynamicTagName = "
								+ dynamicSdtField.getDynamicTagName() 
								+ " getNameSpace = "
								+ dynamicSdtField.getNameSpace() + " aaa");

				// The tag is set before the copy so the element names in the item's XML match what
				// the new instance expects.
				dynamicSdtField.setDynamicTagName(this.dynamicElementsName);
				dynamicSdtField.fromxml(((SdtDynamicSDT) prop).toxml(this.dynamicElementsName, dynamicSdtField.getNameSpace(), true), true);
				Log.logInfo(
						this.getClass(),
						"--------- Dynamicol ---- prop instanceof SdtDynamicSDT prop.toxml DESPUES --- size = "
								+ size());
			} else {
				Log.logDebug(this.getClass(),
						"--------- Dynamicol ---- prop NO instanceof SdtDynamicSDT");
				// Any other item, such as a generated SDT, is copied the same way from its own XML.
				dynamicSdtField.fromxml(((GXXMLSerializable) prop).toxml(this.dynamicElementsName, dynamicSdtField.getNameSpace()));
			}

			jsonArr.put(((IGxJSONAble) dynamicSdtField).GetJSONObject());

		} else if (prop instanceof Date) {
			// Dates become REST-formatted text; other values go into the array as they are.
			String xmlDate = GXutil.timeToCharREST((Date) prop);
			jsonArr.put(xmlDate);
		} else { // Objetos no SDT y primitivos
			jsonArr.put(prop);
		}
	}

	/**
	 * Appends one sample item without clearing existing ones; with no item type it adds nothing. A
	 * basic type builds elementsType from "0", so Integer gives 0. An SDT type fills a new
	 * SdtDynamicSDT from the type's sample rendered as a JSON string. BTSOAException from the SDT
	 * path reaches the caller; reflection errors are only logged.
	 */
	public void generateSampleValue() throws BTSOAException {

		if (getGxItemType() == null) {
			// Sin tipo de item no se genera ningún valor
		} else {
			if (getGxItemType() instanceof GXBasicType) {

				Class[] paramsClasses = { String.class };

				try {
					Object result = this.elementsType.getConstructor(paramsClasses)
							.newInstance("0");
					add(result);
				} catch (IllegalArgumentException e) {
					Log.logError(
							this.getClass(),
							"Dynamicol --- generateSampleValue - error 2 - IllegalArgumentException - ",
							e);
				} catch (SecurityException e) {
					Log.logError(
							this.getClass(),
							"Dynamicol --- generateSampleValue - error 3 - SecurityException - ",
							e);
				} catch (InstantiationException e) { // Class Instantiation
														// Error
					Log.logError(
							this.getClass(),
							"Dynamicol --- generateSampleValue - error 4 - InstantiationException - ",
							e);
				} catch (IllegalAccessException e) { // Class IllegalAccess
					Log.logError(
							this.getClass(),
							"Dynamicol --- generateSampleValue - error 5 - IllegalAccessException - ",
							e);
				} catch (InvocationTargetException e) { // Constructor exception
														// thrown
					Log.logError(
							this.getClass(),
							"Dynamicol --- generateSampleValue - error 6 - InvocationTargetException - ",
							e);
				} catch (NoSuchMethodException e) { // Constructor
													// NoSuchMethodException
					Log.logError(
							this.getClass(),
							"Dynamicol --- generateSampleValue - error 7 - NoSuchMethodException - ",
							e);
				}

			} else {

				GXSDTType sdtType = (GXSDTType) getGxItemType();
				String jsonSample = sdtType.generateSampleValue()
						.toJSonString();

				SdtDynamicSDT dynamicSdtField = new SdtDynamicSDT(sdtType,
						sdtType.getNamespace());
				dynamicSdtField.fromJSonString(jsonSample);
				add(dynamicSdtField);

			}

		}
		
	}
	
	public void tojson(boolean useDynamicTags) {
		// jsonArr is replaced on each call, so repeated calls do not accumulate entries.
		jsonArr = new JSONArray();
		for (int i = 0; i < this.size(); i++) {
			AddObjectProperty(this.elementAt(i), useDynamicTags);
		}
	}
	
	/**
	 * Builds {dynamicElementsName: [items]}; for example, name "Item" with items 1 and 2 gives
	 * {"Item":[1,2]}.
	 */
	public Object GetJSONObject(boolean useDynamicTags) {
		tojson(useDynamicTags);

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(this.dynamicElementsName, jsonArr);
		} catch (JSONException e) {
			Log.logError(this.getClass(),
					"Dynamicol --- GetJSONObject --- Error al hacer jsonObj.put(this.dynamicElementsName, jsonArr);", e);
			Log.logError(
					this.getClass(),
					"Dynamicol --- GetJSONObject --- this.dynamicElementsName = " + this.dynamicElementsName);
		}
		return jsonObj;
	}

	@Override
	public String toString() {
		String ret = "";
		ret += "-----------------------------\r\n";
		ret += "BEGIN Dynamicol.toString \r\n";
		ret += "-----------------------------\r\n";
		ret += "serviceName = " + this.serviceName + "\r\n";
		ret += "dynamicElementsName = " + this.dynamicElementsName + "\r\n";
		ret += "gxItemType = " + this.gxItemType + "\r\n";
		ret += "getElementsType = " + this.getElementsType() + "\r\n";
		ret += "containedXmlNamespace = " + this.containedXmlNamespace + "\r\n";
		ret += "-----------------------------\r\n";
		ret += "END Dynamicol.toString \r\n";
		ret += "-----------------------------\r\n";
		return ret;
	}

	public void FromJSONObject(IJsonFormattable Obj) {
		this.clear();

		String name = "";
		Object currObj = null;
		
		// Only the first key of the object is read. Its value must be a JSONArray whose entries
		// become the items, which replace the current contents; without one the collection is
		// left empty.
		Iterator keys = ((JSONObject)Obj).keys();
		if( keys.hasNext() ){
			name = (String)keys.next();
			try {
				currObj = ((JSONObject)Obj).get(name);
			} catch (JSONException e) {
				Log.logError(this.getClass(), "Dynamicol --- FromJSONObject. Error al hacer currObj = ((JSONObject)obj).get(name) ", e);
				Log.logError(this.getClass(), "Dynamicol --- FromJSONObject name = " + name);
			}			
		}
		
		JSONArray currObjvalues = (JSONArray) currObj;

		// The null check covers an object with no keys and a failed get.
		for (int i = 0; currObjvalues != null && i < currObjvalues.length(); i++) {
			try {
				Object currObject = currObjvalues.get(i);

				Object obj = currObject;

				Class[] paramsClasses = new Class[0];
				Object[] params = new Object[0];

				// For dynamic item types each entry is parsed straight into an SdtDynamicSDT with
				// an empty namespace and added; the conversions below are skipped.
				if (gxItemType != null && gxItemType.isDynamic()) {
					SdtDynamicSDT dynamicSdtField = new SdtDynamicSDT(
							(GXSDTType) this.gxItemType, "");

					dynamicSdtField.FromJSONObject((IJsonFormattable) currObject);
					this.add(dynamicSdtField);
					continue;
				}

				// For generated SDT classes, the entry is read into a temporary dynamic SDT of the
				// type derived from the class, then copied into a new no-arg instance through XML.
				// That instance is then added below.
				if (GXXMLSerializable.class.isAssignableFrom(elementsType)) {
					obj = elementsType.getConstructor(paramsClasses)
							.newInstance(params);

					GXType gxItmType = Utils.convertClassToGXType(elementsType);
					
					SdtDynamicSDT dynamicSdtField = null;
					try {
						dynamicSdtField = new SdtDynamicSDT((GXSDTType) gxItmType, "");
					} catch (BTSOAException e) {
						Log.logError(this.getClass(), "Dynamicol --- FromJSONObject --- Error al hacer new SdtDynamicSDT", e);
					}
					
					dynamicSdtField.FromJSONObject((IJsonFormattable) currObject);
					
					((GXXMLSerializable) obj).fromxml( dynamicSdtField.toxml(this.dynamicElementsName , "http://soa.example/ns/") );
				}

				// Boxed types are taken by index with the typed getters; for example, an entry 3
				// with elementsType Long becomes Long 3. Dates are parsed from REST text. Any
				// other type keeps the raw entry.
				if (elementsType == Integer.class) {
					obj = new Integer(currObjvalues.getInt(i));
				} else if (elementsType == Boolean.class) {
					obj = new Boolean(currObjvalues.getBoolean(i));
				} else if (elementsType == Double.class) {
					obj = new Double(currObjvalues.getDouble(i));
				} else if (elementsType == Long.class) {
					obj = new Long(currObjvalues.getLong(i));
				} else if (elementsType == Date.class) {
					obj = com.genexus.GXutil.charToTimeREST(currObjvalues
							.getString(i));
				}

				this.add(obj);
			} catch (Exception e) {
				Log.logError(this.getClass(), "Dynamicol --- FromJSONObject ---", e);
			}
		}

	}

	public String getJsonMap(String key) {
		// Returns null for an absent key; a stored value that is not a String throws
		// ClassCastException.
		return (String) mapper.get(key);
	}

	/**
	 * Only the items are compared, pairwise with equals, walking indices 1 through size() with
	 * item(). Names, namespaces and item types do not take part.
	 */
	public boolean equalsValue(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof DynamicCollection))
			return false;
		DynamicCollection other = (DynamicCollection) obj;

		if (this.size() != other.size())
			return false;

		// Compara los elementos de ambos conjuntos
		for (int i = 1; i <= this.size(); i++)
			if (!this.item(i).equals(other.item(i)))
				return false;

		return true;
	}

	/**
	 * Copies the configuration fields onto a new instance; containedXmlNamespace keeps its empty
	 * initial value, and no items are added here.
	 */
	public DynamicCollection Clone() {
		DynamicCollection clone = new DynamicCollection();
		clone.dynamicElementsName = this.dynamicElementsName;
		clone.mockupValue = this.mockupValue;
		clone.serviceName = this.serviceName;
		clone.gxItemType = this.gxItemType;
		clone.elementsType = this.elementsType;

		return clone;

	}

}
