/*
 * Holds a structured data record whose fields are built at runtime, either from a GXSDTType
 * description or added later. Values are kept in three maps: simple values, nested instances of
 * this class, and collections. orderedFields keeps the field order for output. XML is written by
 * walking orderedFields and recursing into nested records and collections, and read by matching
 * each child element's local name against the three maps, again recursing. JSON input maps service
 * names back to internal keys, while JSON output uses service names. Conversion to a generated
 * class goes through an XML round trip: toxml here, then fromxml on the new instance.
 */
package com.solrilio.bantotal.dynamicsdt;

import com.solrilio.bantotal.DummyClass;
import com.solrilio.bantotal.btarq.BTSOAException;
import com.solrilio.bantotal.btarq.utils.Log;
import com.solrilio.bantotal.types.GXBasicType;
import com.solrilio.bantotal.types.GXCollectionType;
import com.solrilio.bantotal.types.GXSDTField;
import com.solrilio.bantotal.types.GXSDTType;
import com.solrilio.bantotal.types.GXType;
import com.solrilio.bantotal.types.Utils;
import com.genexus.Application;
import com.genexus.GXutil;
import com.genexus.ModelContext;
import com.genexus.xml.GXXMLSerializable;
import com.genexus.xml.XMLReader;
import com.genexus.xml.XMLWriter;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import json.org.json.IJsonFormattable;
import json.org.json.JSONException;
import json.org.json.JSONObject;

/**
 * SDT dinamico cuyos campos (simples, sdts y colecciones) se cargan en tiempo de ejecucion.
 */
public final  class SdtDynamicSDT extends GXXMLSerializable implements Cloneable, Serializable	{

	//Nodo sobre el cual se paro para leerlo con este sdt
	private String sTagName;
	/**
	 * Counts the child elements consumed at this level during readxml; its negative becomes the
	 * error code returned when a read fails.
	 */
	private short nOutParmCount ;
	/**
	 * Per-element flag in readxml; it is reset to 0 for each child and set to 1 by a match or by a
	 * successful next read.
	 */
	private short readOk;

	
	/**
	 * Element name written when writexml receives a blank tag. A parent also uses it to match and
	 * emit this instance as a nested field.
	 */
	private String dynamicTagName;
	/**
	 * Namespace written as the default xmlns and compared with the namespace a caller passes to
	 * writexml.
	 */
	private String nameSpace;
	
	/**
	 * Simple fields; the constructor keys each one by its service name.
	 */
	private LinkedHashMap<String, DynamicSDTField> simpleFields = new LinkedHashMap<String, DynamicSDTField>();
	private LinkedHashMap<String, DynamicCollection> collectionFields = new LinkedHashMap<String, DynamicCollection>();
	private LinkedHashMap<String, SdtDynamicSDT> sdtFields = new LinkedHashMap<String, SdtDynamicSDT>();
	
	/**
	 * Holds each field key in declaration or first-insertion order, and drives writexml, tojson,
	 * generateSampleValue and getFieldInternalName. The set* methods append only new keys, so
	 * replacing a field keeps its position.
	 */
	private Collection<String> orderedFields = new ArrayList<String>();
	
	// Tipo de dato usado para construir el sdt.
	private GXSDTType gxSdtType;
	
	
	//Campo que almacena un valor mockup para realizar los casos de prueba
	private String mockupValue;

	
	/**
	 * Fills only fields that already exist: each JSON key is turned into an internal key by
	 * getFieldInternalName, and keys with no field are skipped silently. A JSONException on one
	 * key is logged and the loop goes on with the next key, so a bad value never stops the rest
	 * from loading.
	 */
	@SuppressWarnings("unchecked")
	public void FromJSONObject(final IJsonFormattable obj)
	{
		// Keys ending in "_N" are moved to the end, so they are applied after every other field.
		Iterator keys = getFromJSONObjectOrderIterator((((JSONObject)obj).keys()));
		while (keys.hasNext())
		{
			String name = (String)keys.next();
			String tempName = getFieldInternalName(name);
			Object currentField = getField(tempName);
			
			try 
			{
				Object gxJSONObj = null;

				gxJSONObj = ((JSONObject)obj).get(name);
				
				if(currentField != null)
				{
					// A simple field gets the value's toString text. Nested records and
					// collections recurse with the JSON value cast to the type each expects.
					if(currentField instanceof DynamicSDTField)
					{
						((DynamicSDTField)currentField).setValue(gxJSONObj.toString());
					}
					else if(currentField instanceof SdtDynamicSDT)
					{
						((SdtDynamicSDT)currentField).FromJSONObject((JSONObject)gxJSONObj);
					}
					else if(currentField instanceof DynamicCollection)
					{
						((DynamicCollection)currentField).FromJSONObject((IJsonFormattable)gxJSONObj);
					}
				}
			} 
			catch (JSONException e) 
			{
				Log.logError(this.getClass(), "-----------SdtDynamicSDT FromJSONObject --- Ocurrio un error al procesar el json del SDT");
				Log.logError(this.getClass(), "-----------SdtDynamicSDT name = " + name + " currentField = " + currentField +" this = " + this.toString());
				Log.logError(this.getClass(), "-----------SdtDynamicSDT FromJSONObject----------- obj = " + obj);
			}
				
		}
	}

	
	/**
	 * Los campos que terminan en "_N" se procesan luego del resto de los campos.
	 */
	private Iterator getFromJSONObjectOrderIterator(Iterator keys)
	{
		// Both Vectors keep arrival order. For example, keys A, B_N, C come out as A, C, B_N.
		Vector vectorOrdenado = new Vector();
		Vector vectorComodin = new Vector();
		while (keys.hasNext())
		{
			String name = (String)keys.next();
			if(!name.endsWith("_N"))
			{
				vectorOrdenado.add(name);
			}
			else
				vectorComodin.add(name);
				
		}
		if(vectorComodin.size() > 0)
			vectorOrdenado.addAll(vectorComodin);
		
		return vectorOrdenado.iterator();
	}
	
	 /**
	  * Transforma el SDT en un json
	  */
	public void tojson(boolean includeState)
	{
		// Emits fields in declaration order under their service names. A nested record or
		// collection is passed as the object itself for AddObjectProperty to serialize.
		Iterator keys = orderedFields.iterator();
		while (keys.hasNext())
		{
			String name = (String)keys.next();
			Object currentField = getField(name);
			
			// Cuando sea un DynamicSDTField usamos su valor como objeto
			if(currentField instanceof DynamicSDTField)
			{
				// Simple fields are unwrapped so the JSON value is the plain value rather than the
				// field wrapper.
				currentField = ((DynamicSDTField)currentField).getValueAsObject();
			}
			
			AddObjectProperty(getFieldServiceName(name), currentField , false);
		}
	}
	
	
	/**
	 * Creates a record with no fields; they must be added through the set* methods, which also
	 * record their order. gxSdtType stays null here.
	 */
	public SdtDynamicSDT(String nameSpace, String sdtName, ModelContext context) 
	{
		super(context, "SdtDynamicSDT");	
		this.nameSpace = nameSpace;
		this.dynamicTagName = sdtName;
	}
	
	public SdtDynamicSDT(GXSDTType gxSdt, String nameSpace) throws BTSOAException
	{
		// Builds a fresh ModelContext on DummyClass for callers that have none.
		this(gxSdt, nameSpace, new ModelContext(DummyClass.class));
	}

	/**
	 * 
	 * @param gxSdt  El tipo del SDT que se va a mapear en un SdtDynamicSDT
	 * @param nameSpace El namespace que se va a usar al generar el xml
	 * @param context
	 * @throws BTSOAException
	 */
	public SdtDynamicSDT(GXSDTType gxSdt, String nameSpace, ModelContext context) throws BTSOAException
	{
		super(context, "SdtDynamicSDT");
		this.nameSpace = nameSpace;
		this.dynamicTagName = gxSdt.getTagName();
		this.gxSdtType = gxSdt;

		// Each declared field adds one entry to orderedFields and one entry to exactly one map: a
		// nested type becomes a recursive instance, a collection becomes a DynamicCollection, and
		// anything else becomes a simple field.
		for(GXSDTField gxSdtField : gxSdt.getFields())
		{
			orderedFields.add(gxSdtField.getName());
			
			if(gxSdtField.getType() instanceof GXSDTType)
			{
				GXSDTType tempGxType = (GXSDTType)gxSdtField.getType();
				SdtDynamicSDT s = new SdtDynamicSDT(tempGxType, nameSpace, context);
				// The nested instance's tag is replaced by the field name, so readxml, writexml
				// and JSON match and emit it under the field name rather than its type's tag.
				s.setDynamicTagName(gxSdtField.getName());
				sdtFields.put(gxSdtField.getName(), s);
			}
			// Coleccion
			else if(gxSdtField.getType().isCollection())
			{
				GXCollectionType colType = (GXCollectionType)gxSdtField.getType();
				GXType gxItemType = colType.getItemType();
				String typeString = gxItemType.getName();
				String itemName = colType.getItemName();
				
				// Defaults used when the item type is dynamic, that is, neither basic nor a fixed
				// generated class: items are instances of this class in the same namespace.
				Class itemClass = this.getClass();
				String itemNS = nameSpace;
				
				if(gxItemType instanceof GXBasicType)
				{
					itemClass = Utils.convertGXTypeNameToClass(typeString);
					// Basic item types map to a Java class derived from the type name, and each
					// item is named "internal".
					itemName = "internal";
				}
				else if(!gxSdtField.getType().isDynamic())
				{
					// No es Dynamic: es un SDT comun y corriente.
					
					Log.logDebug(SdtDynamicSDT.class,"SdtDynamicSDT.Constructor - #### - gxSdtField.getType() = " + gxSdtField.getType() );
					
					if(gxItemType.getCanonicalClassName() == null)
						Log.logError(SdtDynamicSDT.class,"SdtDynamicSDT.Constructor - #### - dio null gxItemType = " + gxItemType  );
					
					// Non-dynamic record items are resolved by their canonical class name. A null
					// name is logged and still passed on.
					itemClass = Utils.getClass(gxItemType.getCanonicalClassName());
				}
				
				DynamicCollection collection = new DynamicCollection(itemClass, itemName, itemNS);
				collection.setServiceName(gxSdtField.getName());
				
				collection.setMockupValue("CASO 111");
				collection.setGxItemType(gxItemType);
				collectionFields.put(gxSdtField.getName(),collection);
				
			}
			else
			{
				// The field is built from its native name, name and type, then stored under its
				// service name.
				DynamicSDTField sdtField = new DynamicSDTField(gxSdtField.getNativeName(), gxSdtField.getName(), gxSdtField.getType());
				simpleFields.put(sdtField.getServiceName(), sdtField);
			}
		}
	}
	
	
	public short readxml(XMLReader oReader, String sTagName)
	{
		// Matches child elements by service name, because useAlias is true.
		return readxml(oReader, sTagName, true);
	}
	
	public short readxml(XMLReader oReader, String sTagName, boolean useAlias)
	{
		// The tag name recorded during the read comes from the reader's current node in
		// readxml(oReader, useAlias).
		return readxml(oReader, useAlias);
	}

	
	
	@Override
	public short readxml(XMLReader oReader)
	{
		return readxml(oReader, true);
	}
	
	/**
	 * Expects the reader to be positioned on this record's opening element. Each child element is
	 * tried against simple fields, then nested records, then collections; all three loops run, and
	 * each stops at its first match. It returns the last read result when positive, or a negative
	 * count when a read fails.
	 */
	public short readxml(XMLReader oReader, boolean useAlias)
	{
		this.sTagName = oReader.getName();
		// The first read moves from the opening tag to the first child.
		short GXSoapError = oReader.read();
		nOutParmCount = 0;

		

		// Node type 1 is an element start. Reaching this record's end element stops the loop,
		// leaving the reader there for the caller.
		while ((oReader.getNodeType() == 1) && (GXSoapError > 0))
		{
			readOk = 0;
			
			for(String key : simpleFields.keySet())
			{
				DynamicSDTField dynamicField = simpleFields.get(key);
				String fieldName = dynamicField.getName();
				// With useAlias, simple fields match on the service name, otherwise on getName().
				// Nested SDTs and collections match on their tag or service name, and nested SDTs
				// read their own fields the same way.
				if(useAlias) {
					fieldName = dynamicField.getServiceName();
				}
				
				if(Utils.strcmpIgnoreCase(oReader.getLocalName(), fieldName) == 0)
				{
					// Takes the element's text. The read at the bottom of the loop then moves past
					// the element.
					dynamicField.setValue(oReader.getValue());
					
					
					if(GXSoapError > 0)
					{
						readOk = 1;
					}
					break;
				}
			}
			
			for(String key : sdtFields.keySet())
			{
				SdtDynamicSDT sdtDynamicField = sdtFields.get(key);
				
				if(Utils.strcmpIgnoreCase(oReader.getLocalName(), sdtDynamicField.getDynamicTagName()) == 0)
				{
					// A value of 0 means the element has content. An empty element leaves the
					// nested record unchanged, but it still counts as a match if no earlier error
					// occurred.
					if ( oReader.getIsSimple() == 0 )
					{
						GXSoapError = sdtDynamicField.readxml(oReader, useAlias);
					}
					
					if(GXSoapError > 0)
					{
						readOk = 1;
					}
					break;
				}
			}
			
			for(String key : collectionFields.keySet())
			{
				DynamicCollection dynamicColField = collectionFields.get(key);
				
				if(Utils.strcmpIgnoreCase(oReader.getLocalName(), dynamicColField.getServiceName()) == 0)
				{
					if ( oReader.getIsSimple() == 0 )
					{
						GXSoapError = dynamicColField.readxml(oReader);
					}
					
					if(GXSoapError > 0)
					{
						readOk = 1;
					}
					break;
				}
			}
			
			
			// Moves to the next sibling. When the handled child was a nested record or collection,
			// this moves past that child's closing tag.
			GXSoapError = oReader.read();
			if(GXSoapError > 0)
			{
				// A successful read marks the element as handled even when no field matched, so
				// unknown elements are skipped without error.
				readOk = 1;
			}
			nOutParmCount = (short)(nOutParmCount + 1);
			
			if ( readOk == 0 )
			{
				context.globals.sSOAPErrMsg = context.globals.sSOAPErrMsg + "Error reading " + sTagName + GXutil.newLine();
				// For example, a failed read after the third child yields -3. The message is
				// appended to the context's SOAP error text, and the negative value ends the loop.
				GXSoapError = (short)(nOutParmCount*-1);
			}

		}
	
		return GXSoapError;
	}
	
	 @Override
	public void writexml(XMLWriter writer, String tagName, String namespace)
	{
		 this.writexml(writer, tagName, namespace, true);
	}
	
	public void writexml(XMLWriter writer, String tagName, String namespace, boolean useAlias)  
	{
		
		// A blank or whitespace-only tag falls back to this record's dynamicTagName.
		if ( GXutil.strcmp("", GXutil.rtrim(tagName)) == 0 )
		{
			tagName = this.dynamicTagName;
		}
		
		// When the caller's namespace is non-blank and differs from this record's, the element is
		// written with a prefix of the tag plus "ns", declared on that namespace. For example, tag
		// Cliente with caller namespace A and own namespace B becomes Clientens:Cliente with
		// xmlns:Clientens="A".
		if ((GXutil.strcmp("", GXutil.rtrim(namespace)) != 0) && (GXutil.strcmp(namespace, nameSpace) != 0))
		{
			writer.writeStartElement(tagName + "ns:" +tagName );
			writer.writeAttribute("xmlns" + ":" + tagName + "ns" , namespace);
		}
		else
		{
			writer.writeStartElement(tagName);
		}
	
	
		// The default xmlns is written when the caller's namespace is blank or differs. When the
		// namespaces are equal, neither attribute is written.
		if ((GXutil.strcmp("", GXutil.rtrim(namespace)) == 0) || (GXutil.strcmp(namespace, nameSpace) != 0))
		{
			writer.writeAttribute("xmlns", nameSpace);
		}
		
			
		Iterator keys = orderedFields.iterator();
		while (keys.hasNext())
		{
			String name = (String)keys.next();
			
			// SIMPLE
			if(simpleFields.containsKey(name))
			{
				DynamicSDTField dynamicField = simpleFields.get(name);
				
				String fieldName = dynamicField.getName();
				if(useAlias) {
					fieldName = dynamicField.getServiceName();
				}
				
				// Application.useFixedVersion selects the formatted string from getValueAsString
				// instead of the raw getValue concatenated into text.
				if(Application.useFixedVersion())
				{
					String value = simpleFields.get(name).getValueAsString();
					writer.writeElement( fieldName, ""  +  value);
				}
				else
				{
					writer.writeElement( fieldName, ""  + simpleFields.get(name).getValue());
				}
			}
			else if(collectionFields.containsKey(name))
			{
				DynamicCollection aux = collectionFields.get(name);
				// Children receive the caller's namespace rather than this record's, so the prefix
				// decision is made again at each level.
				aux.writexml(writer, aux.getServiceName(), namespace, useAlias);
			}
			else if(sdtFields.containsKey(name))
			{
				SdtDynamicSDT aux = sdtFields.get(name);
				aux.writexml(writer, aux.getDynamicTagName() , namespace, useAlias);
			}
		}
			
        	// Closes the one element opened above, after all children.
        	writer.writeEndElement();  
	}
	
	
	 @Override
	 public short fromxml(String xml)
	    {
	    	return fromxml(xml, true);
	    }
	 
	
	 public short fromxml(String xml, boolean useAlias)
	    {
		 short SoapError = -1;
		 XMLReader reader = new XMLReader();
		 // The first read positions the reader on the root element, which readxml treats as this
		 // record's opening tag.
		 reader.openFromString(xml);
		 reader.read();
		 SoapError = this.readxml(reader, useAlias);	
		 reader.close();
		 
		 return SoapError;
	    }
	    
	 @Override
	  public String toxml(String tagName, String namespace)
	  {
		return toxml(tagName, namespace, true);
	  }
	  
	 public String toxml(String tagName, String namespace, boolean useAlias)
	  {
		  String resultString = "";
		  
		  // Writes into an in-memory string. A blank tagName uses dynamicTagName, as in writexml.
		  XMLWriter writer = new XMLWriter();
		  writer.openToString();
		  this.writexml(writer, tagName, namespace, useAlias);
		  writer.close();
		  resultString = writer.getResultingString();
		  
		  return resultString;
	  }

	 /**
	  * Genera valores de ejemplo para los campos del sdt
	 */
	public void generateSampleValue() throws BTSOAException {
		// Delegates to each field in declaration order; nested records recurse into their own
		// fields.
		for (String key : orderedFields)
		{
			if(simpleFields.containsKey(key))
			{
				simpleFields.get(key).generateSampleValue();
			}
			else if(collectionFields.containsKey(key))
			{
				collectionFields.get(key).generateSampleValue();
			}
			else if(sdtFields.containsKey(key))
			{
				sdtFields.get(key).generateSampleValue();
			}
		}
	}
	
	/**
	 * 
	 * @param name
	 * @return Retorna un DynamicSDTField, una DynamicCollection o un SdtDynamicSDT; null si no existe
	 */
	public Object getField(String name)
	{
		// When a key exists in more than one map, simple fields take precedence, then collections,
		// then nested records.
		if(simpleFields.containsKey(name))
		{
			return simpleFields.get(name);
		}
		else if (collectionFields.containsKey(name))
		{
			return collectionFields.get(name);
		}
		else if(sdtFields.containsKey(name))
		{
			return sdtFields.get(name);
		}
		else
		{
			return null;
		}
	}
	
	
	/**
	 * Maps an internal key to its external name: the service name for simple fields and
	 * collections, and the tag name for nested records. An unknown key is returned unchanged.
	 */
	public String getFieldServiceName(String name)
	{
		if(simpleFields.containsKey(name))
		{
			return simpleFields.get(name).getServiceName();
		}
		else if (collectionFields.containsKey(name))
		{
			return collectionFields.get(name).getServiceName();
		}
		else if(sdtFields.containsKey(name))
		{
			return sdtFields.get(name).getDynamicTagName();
		}
		else
		{
			return name;
		}
	}
	
	
	/**
	 * Reverse of getFieldServiceName. The comparison ignores case, and the first match in
	 * orderedFields order wins. When nothing matches, the input is returned so getField can still
	 * try it as a key.
	 */
	public String getFieldInternalName(String serviceName)
	{
		for (String key : orderedFields)
		{
			if(simpleFields.containsKey(key))
			{
				if(simpleFields.get(key).getServiceName().equalsIgnoreCase(serviceName)) 
					return key;
			}
			else if(collectionFields.containsKey(key))
			{
				if(collectionFields.get(key).getServiceName().equalsIgnoreCase(serviceName)) 
					return key;
			}
			else if(sdtFields.containsKey(key))
			{
				SdtDynamicSDT s = sdtFields.get(key);
				if(s != null && s.getDynamicTagName().equalsIgnoreCase(serviceName)) 
					return key;
			}
		}
		
		return serviceName;
		
	}

	
	public void setField(String fieldName, Object value)
	{
		// Dispatches on the value's runtime type. Any other type, and null, is ignored.
		if(value instanceof DynamicSDTField)
		{
			this.setSimpleField(fieldName,(DynamicSDTField)value);
		}
		else if(value instanceof SdtDynamicSDT)
		{
			this.setSdtField(fieldName, (SdtDynamicSDT)value);
		}
		else
		{
			if(value instanceof DynamicCollection)
			{
				DynamicCollection col = (DynamicCollection)value;
				// Overwrites the collection's mockup value before storing it.
				col.setMockupValue("CASO 888");
				this.setCollectionField(fieldName,col);
				
			}
			
		}
	}
	
	public DynamicSDTField getSimpleField(String linkedFieldServiceName)
	{
		// Looks up by the map key; an unknown key returns null.
		return simpleFields.get(linkedFieldServiceName);
	}
	
	/* Additional Sets */
	public void setSimpleField(String linkedFieldServiceName, DynamicSDTField value)
	{
		 // put returns null only for a new key, so only new keys are appended to orderedFields and
		 // a replaced field keeps its position.
		 if(simpleFields.put(linkedFieldServiceName, value) == null)
		 {
			 this.orderedFields.add(linkedFieldServiceName);
		 }
	}
	

	
	public void setSimpleField_SetNull()
	{
	}
	
	public DynamicCollection getCollectionField(String linkedFieldServiceName)
	{
		return collectionFields.get(linkedFieldServiceName);
	}
	
	/* Additional Sets */
	public void setCollectionField(String linkedFieldServiceName, DynamicCollection value)
	{
		if(collectionFields.put(linkedFieldServiceName, value) == null)
		 {
			 this.orderedFields.add(linkedFieldServiceName);
		 }
	}
	
	public void setCollectionField_SetNull()
	{
	}
	
	public LinkedHashMap<String, SdtDynamicSDT> getSdtFields() {
		// Returns the live map. Entries added through it are not recorded in orderedFields, so
		// writexml, tojson and generateSampleValue skip them.
		return sdtFields;
	}

	public void setSdtField(String linkedFieldServiceName, SdtDynamicSDT value)
	{
		if(sdtFields.put(linkedFieldServiceName, value) == null)
		 {
			 this.orderedFields.add(linkedFieldServiceName);
		 }
	}
	
	public SdtDynamicSDT getSdtField(String linkedFieldServiceName)
	{
		return sdtFields.get(linkedFieldServiceName);
	}
	

	public void initialize(int i) {
		// Delegates to initialize() without using the argument.
		initialize();
	}

	public void initialize() {
		// Drops every field and resets the read state. nameSpace, dynamicTagName and gxSdtType are
		// kept.
		orderedFields = new ArrayList<String>();
		simpleFields = new LinkedHashMap<String, DynamicSDTField>();
		collectionFields = new LinkedHashMap<String, DynamicCollection>();
		sdtFields = new LinkedHashMap<String, SdtDynamicSDT>();
		
		sTagName = "";
		nOutParmCount = 0 ;
		readOk = 0;
	}
	
	
	
	/**
	 * The clone keeps the original order of the fields. gxSdtType and mockupValue are not copied.
	 */
	public SdtDynamicSDT Clone() {
		// Uses getNameSpace, so a blank namespace in the source becomes the default in the clone.
		// Each child is cloned through its own Clone.
		SdtDynamicSDT clone = new SdtDynamicSDT(this.getNameSpace(), this.getDynamicTagName(), this.context);
		
		// clonar los campos simples
		if(simpleFields != null)
		for(String key : simpleFields.keySet())
		{
			clone.setSimpleField(key, simpleFields.get(key).Clone());
		}
		
		// clonar los sdt
		if(sdtFields != null)
		for(String key : sdtFields.keySet())
		{
			clone.setSdtField(key, sdtFields.get(key).Clone());
		}
		
		//Clonar las colecciones
		if(collectionFields != null)
		for(String key : collectionFields.keySet())
		{
			clone.setCollectionField(key, collectionFields.get(key).Clone());
		}
		// The set* calls above append keys grouped by kind. For example, an original order a
		// (simple), b (collection), c (simple) would become a, c, b, so the list is replaced with
		// a copy of the original.
		clone.orderedFields = new ArrayList<String>(orderedFields);
		
		return clone;
	}
	
	
	
	/***************** Getters and Setters */
	public LinkedHashMap<String, DynamicSDTField> getSimpleFields() {
		return simpleFields;
	}

	public void setSimpleFields(LinkedHashMap<String, DynamicSDTField> simpleFields) {
		// Replaces the map without updating orderedFields; fields in the new map are emitted only
		// when their keys are already listed there.
		this.simpleFields = simpleFields;
	}

	public LinkedHashMap<String, DynamicCollection> getCollectionFields() {
		return collectionFields;
	}

	public void setCollectionFields(LinkedHashMap<String, DynamicCollection> collectionFields) {
		this.collectionFields = collectionFields;
	}
	
	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	
	public String getNameSpace() {
		// A null or empty namespace is replaced with a fixed default and stored, so both later
		// calls and the field see the default.
		if(nameSpace == null || nameSpace.isEmpty())
			nameSpace = "http://uy.com.dlya.bantotal/BTSOA/";
				return nameSpace;
	}

	public String getDynamicTagName() {
		return dynamicTagName;
	}

	public void setDynamicTagName(String dynamicTagName) {
		this.dynamicTagName = dynamicTagName;
	}
	
	public String getMockupValue() {
		return mockupValue;
	}

	public void setMockupValue(String mockupValue) {
		this.mockupValue = mockupValue;
	}
	
	
	/**
	 * Carga el sdt a partir del xml guardado en el campo mockupValue; el parametro no se usa.
	 * 
	 * @param mockupValue
	 */
	public void setMockupValueAsObject(String mockupValue)
	{
		fromxml(this.mockupValue);
	}

	/**
	 * IMPORTANTE!!!!hay que llamarlo despues de haber actualizado los nuevos fields que tiene que tener este sdt
	 * @param tagName
	 * @param obj
	 */
	public void setValueAsObject(String tagName, Object obj)
	{

		// Si viene como colleccion 
		if(obj instanceof GXXMLSerializable[])
		{
			GXXMLSerializable dynamicValue[] = (GXXMLSerializable[])obj;
			// Only an array of GXXMLSerializable is handled, and only its first element is read.
			// It is serialized with tagName and this record's namespace, then parsed here; readxml
			// fills only existing fields, and an empty array throws
			// ArrayIndexOutOfBoundsException.
			fromxml(dynamicValue[0].toxml( tagName, nameSpace));
		}
	}
	
	/**
	 * Transforma el sdt en una instancia de una clases = className
	 * @param className
	 * @return
	 * @throws BTSOAException
	 */
	public Object getValueAsObject(String className) throws BTSOAException
	{
		// Obtengo la clase para luego hacerle un get instance y posteriormente cargarle los datos como objeto generexus
		Class sdtClass = Utils.getClass(className);
		// Stays a plain Object when instantiation fails. The reflective exceptions are logged
		// rather than thrown, and the instanceof check below then skips the fromxml step.
		Object instanceClass = new Object();
    	try 
    	{
			// Needs a public no-argument constructor. The new instance is filled from this
			// record's XML under its dynamicTagName.
			instanceClass = sdtClass.getConstructor().newInstance();
		} 
    	catch (IllegalArgumentException e) 
    	{
			Log.logError(this.getClass(), "-----------SdtDynamicSDT - getValueAsObject - IllegalArgumentException - ",e);
		} catch (SecurityException e) 
		{
			Log.logError(this.getClass(), "-----------SdtDynamicSDT - getValueAsObject - SecurityException - ",e);
		} catch (InstantiationException e) 
		{
			Log.logError(this.getClass(), "-----------SdtDynamicSDT - getValueAsObject - InstantiationException - ",e);
		} catch (IllegalAccessException e) 
		{
			Log.logError(this.getClass(), "-----------SdtDynamicSDT - getValueAsObject - IllegalAccessException - ",e);
		} catch (InvocationTargetException e) 
		{
			Log.logError(this.getClass(), "-----------SdtDynamicSDT - getValueAsObject - InvocationTargetException - ",e);
		} catch (NoSuchMethodException e) 
    	{
    		Log.logError(this.getClass(), "-----------SdtDynamicSDT - getValueAsObject - NoSuchMethodException - ",e);
		}

    	// instanceClass es un objeto serializado de generexus, le hago un fromxml
    	
    	if(instanceClass instanceof GXXMLSerializable)
    	{
    		((GXXMLSerializable)instanceClass).fromxml(this.toxml( "", nameSpace));
    	}
    	
    	return instanceClass; 
    	
	}
	
	public Object getValueAsObjectArray(String actualType, String className) throws BTSOAException
	{
		// Obtengo la clase para luego hacerle un get instance y posteriormente cargarle los datos como objeto generexus
		Class sdtClass = Utils.getClass("com.solrilio.bantotal." + className);
		
		Object instanceObj = new Object();
		Object instanceClass = new Object();
    	try 
    	{
			// The record is written with actualType as the root tag, then parsed into the new
			// instance.
			instanceClass = sdtClass.getConstructor().newInstance();
			
			// instanceClass es un objeto serializado de generexus, le hago un fromxml y guardarlo
	    	if(instanceClass instanceof GXXMLSerializable)
	    		((GXXMLSerializable)instanceClass).fromxml(this.toxml(actualType, nameSpace));
			
			// A one-element array whose component type is the loaded class. On any logged failure,
			// the method returns a plain Object instead of an array.
			instanceObj = Array.newInstance(sdtClass, 1);
			Array.set(instanceObj, 0, instanceClass);
			
			
		} 
    	catch (IllegalArgumentException e) 
    	{
			Log.logError(this.getClass(), "-----------SdtDynamicSDT - getValueAsObjectArray - IllegalArgumentException - ",e);
		} catch (SecurityException e) 
		{
			Log.logError(this.getClass(), "-----------SdtDynamicSDT - getValueAsObjectArray - SecurityException - ",e);
		} catch (InstantiationException e) 
		{
			Log.logError(this.getClass(), "-----------SdtDynamicSDT - getValueAsObjectArray - InstantiationException - ",e);
		} catch (IllegalAccessException e) 
		{
			Log.logError(this.getClass(), "-----------SdtDynamicSDT - getValueAsObjectArray - IllegalAccessException - ",e);
		} catch (InvocationTargetException e) 
		{
			Log.logError(this.getClass(), "-----------SdtDynamicSDT - getValueAsObjectArray - InvocationTargetException - ",e);
		} catch (NoSuchMethodException e) 
    	{
    		Log.logError(this.getClass(), "-----------SdtDynamicSDT - getValueAsObjectArray - NoSuchMethodException - ",e);
		}
    	
    	return instanceObj;
	}
	

	  	
	
	@Override
	public String toString()
	{

		// Lists field names only, not values. Calling getNameSpace may store the default namespace
		// as a side effect.
		String sLog = "\r\n"+"-----------------------------------------------------------------\r\n";
		sLog = sLog + "---------SdtDynamicSdt.toString - BEGIN ----------\r\n";
		sLog = sLog + "-----------------------------------------------------------------\r\n";
		sLog = sLog + ""+" getDynamicTagName = " + this.getDynamicTagName();
		sLog = sLog + "\r\n";
		sLog = sLog + ""+" this.nameSpace = " + this.nameSpace;
		sLog = sLog + "\r\n";
		sLog = sLog + ""+" this.getNameSpace() = " + this.getNameSpace();
	
		sLog = sLog + "\r\n";
		sLog = sLog + ""+" orderedFields: ";
		Iterator keys = orderedFields.iterator();
		while (keys.hasNext())
		{
			String name = (String)keys.next();
			sLog = sLog + name + " , ";
		}
		
		sLog = sLog + "\r\n";
		sLog = sLog + ""+" simpleFields: ";
		for(String key : simpleFields.keySet())
		{
			sLog = sLog + key + " , ";
		}
				
				
		sLog = sLog + "\r\n";
		sLog = sLog + ""+" sdtFields: ";
		for(String key : sdtFields.keySet())
		{
			sLog = sLog + key + " , ";
		}

		
		sLog = sLog + "\r\n";
		sLog = sLog + ""+" collectionFields: ";
		for(String key : collectionFields.keySet())
		{
			sLog = sLog + key + " , ";
		}
		
		sLog = sLog + "\r\n";
		
		sLog = sLog + "-----------------------------------------------------------------\r\n";
		sLog = sLog + "---------SdtDynamicSdt.toString - END ----------\r\n";
		sLog = sLog + "-----------------------------------------------------------------\r\n";
		sLog = sLog + "\r\n";
		
		return sLog;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Compares with nested records under the key Btinreq included.
		return this.equalsValue(obj);
	}
	
	public boolean equalsValue(Object obj) {
		return this.equalsValue(obj, false);
	}
	 
		/**
		 * Walks this record's keys and looks up the same key in obj. Each field's equalsValue
		 * decides the outcome, and it may receive null when obj lacks that key.
		 */
		public boolean equalsValue(Object obj, boolean ignoreBtinreq) {
			
			Log.logDebug(SdtDynamicSDT.class,"-----------------------------\r\n");
			Log.logDebug(SdtDynamicSDT.class,"equalsValue - BEGIN "+"\r\n");
			Log.logDebug(SdtDynamicSDT.class,"-----------------------------\r\n");
			Log.logDebug(SdtDynamicSDT.class,"this = " + this.toJSonString());
			
			if (this == obj) {
	            return true;
	        }
	        if (obj == null ) {
	            return false;
	        }
	        if (!(obj instanceof SdtDynamicSDT)) {
	            return false;
	        }
	        SdtDynamicSDT that = (SdtDynamicSDT) obj;
	        
	       
	        Log.logDebug(SdtDynamicSDT.class,"-----------------------------\r\n");
			Log.logDebug(SdtDynamicSDT.class,"obj  = " + that.toJSonString());
			Log.logDebug(SdtDynamicSDT.class,"-----------------------------\r\n");
			
	        
	        // Si el actual no tiene simple y el otro si
			if(this.simpleFields == null && that.simpleFields != null)
				return false;

			// Si el actual no tiene sdt fields y el otro si
			if(this.sdtFields == null && that.sdtFields != null)
				return false;
			
			// Si el actual no tiene colectiones y el otro si
			if(this.collectionFields == null && that.collectionFields != null)
				return false;
			
			//comparo los elemntos simples
			for(String key : this.simpleFields.keySet())
			{
				if(!this.simpleFields.get(key).equalsValue(that.getSimpleField(key)))
					return false;
				
			}
			
			// comparo los sdt
			for(String key : this.sdtFields.keySet())
			{
				// The key matches without regard to case. The flag is passed down, so Btinreq is
				// skipped at every nested level too.
				if(ignoreBtinreq && key.equalsIgnoreCase("Btinreq")) continue;
				
				if(!this.sdtFields.get(key).equalsValue(that.getSdtField(key), ignoreBtinreq))
					return false;
				
			}
			
			// comparo las colecciones
			for(String key : this.collectionFields.keySet())
			{
				if(!this.collectionFields.get(key).equalsValue(that.getCollectionField(key) ))
					return false;
				
			}
				
			return true;
		}
		
		public boolean equalsValueIgnoreBtinreq(Object obj) {
			// Same comparison, but nested records named Btinreq are ignored at every level.
			return this.equalsValue(obj, true);
		}
}
