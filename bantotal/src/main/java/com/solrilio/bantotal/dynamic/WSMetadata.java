/*
 * WSMetadata wraps a BTServiceMetadata to describe and serve a dynamic SOAP/JSON service. The
 * constructor loads each method's metadata and gives it the service namespaces.
 * applyTransformation then stores the metadata and lets every method add its record types to the
 * shared complexTypes map. toWSDL writes a full WSDL document from that map and the methods, and
 * readRequest and readRequestJSON find the method named by an incoming SOAP or JSON request and
 * load its parameters into it. toWSDL and readRequest read the serviceMetadata field, which only
 * applyTransformation or setServiceMetadata set, so one of those must run first.
 */
package com.solrilio.bantotal.dynamic;

import com.solrilio.bantotal.SdtsBTInReq;
import com.solrilio.bantotal.btarq.BTSOAException;
import com.solrilio.bantotal.btarq.BTServiceMetadata;
import com.solrilio.bantotal.btarq.BTServiceMethod;
import com.solrilio.bantotal.btarq.utils.Log;
import com.solrilio.bantotal.dynamicsdt.SdtDynamicSDT;
import com.solrilio.bantotal.types.GXArrayType;
import com.solrilio.bantotal.types.GXCollectionType;
import com.solrilio.bantotal.types.GXSDTType;
import com.solrilio.bantotal.types.GXType;
import com.solrilio.bantotal.types.Utils;
import com.genexus.Application;
import com.genexus.GXutil;
import com.genexus.LocalUtil;
import com.genexus.internet.HttpRequest;
import com.genexus.xml.XMLReader;
import com.genexus.xml.XMLWriter;

import java.util.LinkedHashMap;

public class WSMetadata {

	public WSMetadata(BTServiceMetadata pServiceMetadata) throws BTSOAException {
		// Sets the context class only when none is set yet, so an existing one is kept; if this
		// runtime has no getContextClassName, the NoSuchMethodError is logged and construction
		// goes on.
		try{if (Application.getContextClassName() == null) Application.setContextClassName(WSMetadata.class);}	
		catch(java.lang.NoSuchMethodError e){Log.logDebug(WSMetadata.class,"No existe el metodo Application.getContextClassName() - debo estar en gx8");}	
		
		namespace = pServiceMetadata.getNamespace();
		targetNamespace = pServiceMetadata.getTargetNamespace();
		Log.logDebug(this.getClass(), "====================== WSMetadata serviceMetadata.getServiceMethods().size() = " + pServiceMetadata.getServiceMethods().size());
		// loadMethodMetadata runs before the namespaces are copied onto the method, and the logs
		// before and after show the method as it was and as it ends up.
		for (BTServiceMethod serviceMethod : pServiceMetadata.getServiceMethods()) {
			Log.logDebug(this.getClass(), "===================$$$ WSMetadata-begin-serviceMethod ANTES $$$==================");
			Log.logDebug(this.getClass(), serviceMethod.toString());
			Log.logDebug(this.getClass(), "===================$$$ WSMetadata-end-serviceMethod DESPUES $$$==================");
			serviceMethod.loadMethodMetadata();
			serviceMethod.setNamespace(pServiceMetadata.getNamespace());
			serviceMethod.setTargetNamespace(pServiceMetadata.getTargetNamespace());
			Log.logDebug(this.getClass(), "======================WSMetadata-begin-serviceMethod==================");
			Log.logDebug(this.getClass(), serviceMethod.toString());
			Log.logDebug(this.getClass(), "======================WSMetadata-end-serviceMethod==================");
		}		
	}
	
	
	/**
	 * Schema namespace: the WSDL schema imports it and binds it to the tns2 prefix.
	 */
	private String namespace;
	public String getNamespace() {
		return namespace;
	}
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
	
	
	/**
	 * Bound to the tns, wsdlns and tns1 prefixes and used as the schema targetNamespace in toWSDL;
	 * readRequest also uses it to serialize the Btinreq record.
	 */
	private String targetNamespace;

	public String getTargetNamespace() {
		return targetNamespace;
	}
	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}
	

	/**
	 * Writes the sections in a fixed order (definitions, types, messages, portType, binding,
	 * service) and closes the writer at the end, so one writer serves one document only;
	 * serviceMetadata must already be set, since it is read in the first lines.
	 */
	public void toWSDL(XMLWriter xmlWriter, String wsPath) throws BTSOAException {
		// Here the context class is set to Utils rather than to WSMetadata as in the constructor.
		try{if (Application.getContextClassName() == null) Application.setContextClassName(Utils.class);}	
		catch(java.lang.NoSuchMethodError e){Log.logDebug(WSMetadata.class,"toWSDL - No existe el metodo Application.getContextClassName() - debo estar en gx8");}	
		Log.logDebug(this.getClass(), "toWSDL BEGIN");
		Log.logDebug(this.getClass(), "===================$$$ toWSDL-begin-serviceMethod ANTES $$$==================");
		Log.logDebug(this.getClass(), serviceMetadata.toString());
		Log.logDebug(this.getClass(), "===================$$$ toWSDL-end-serviceMethod ANTES $$$==================");
		
		
		/*
		 * wsdl:definition
		 */
		xmlWriter.writeStartDocument("utf-8", 0);
		// tns, wsdlns and tns1 all name the target namespace, so a reference written with any of
		// these prefixes resolves to the same definitions.
		xmlWriter.writeStartElement("definitions");
		xmlWriter.writeAttribute("name", serviceMetadata.getServiceNameWithoutVersion());
		xmlWriter.writeAttribute("targetNamespace", getTargetNamespace());
		xmlWriter.writeAttribute("xmlns:tns", getTargetNamespace());
		xmlWriter.writeAttribute("xmlns:wsdlns", getTargetNamespace());
		xmlWriter.writeAttribute("xmlns:soap", "http://schemas.xmlsoap.org/wsdl/soap/");
		xmlWriter.writeAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
		xmlWriter.writeAttribute("xmlns", "http://schemas.xmlsoap.org/wsdl/");
		xmlWriter.writeAttribute("xmlns:tns1", getTargetNamespace());
		xmlWriter.writeAttribute("xmlns:tns2", getNamespace());
 
		/*
		 * wsdl:types
		 */
		xmlWriter.writeStartElement("types");
		xmlWriter.writeStartElement("schema");
		xmlWriter.writeAttribute("targetNamespace", getTargetNamespace());
		xmlWriter.writeAttribute("xmlns", "http://www.w3.org/2001/XMLSchema");
		xmlWriter.writeAttribute("xmlns:SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
		xmlWriter.writeAttribute("elementFormDefault", "qualified");
		// writeElement writes the element, and the writeAttribute calls that follow land on that
		// element; the same pairing is used for part, input, output and the soap elements below.
		xmlWriter.writeElement("import", "");
		xmlWriter.writeAttribute("namespace", getNamespace());

		
		// wsdl complexTypes (DEFINICIONES DE RECORD)
		addBTSOAParameterToComplexTypesDefinition(xmlWriter, "sBTInReq");
		String erroresNegocioName = "sBTErroresNegocio";
		String errorNegocioName = "BTErrorNegocio";
		// Resolves com.solrilio.bantotal.SdtsBTErrorNegocio and converts it. erroresNegocio wraps it
		// as collection "sBTErroresNegocio" with items named "BTErrorNegocio".
		GXType errorNegocio = Utils.convertClassToGXType(Utils.getClass("com.solrilio.bantotal." + "SdtsBTErrorNegocio"));
		GXCollectionType erroresNegocio = new GXCollectionType(erroresNegocioName, errorNegocio, errorNegocioName);
		
		// LinkedHashMap keeps insertion order, so types come out in the order applyTransformation
		// added them; the map is empty if applyTransformation has not run, and entries of any
		// other kind are only logged.
		for(String keyName : complexTypes.keySet()){
			GXType gxType = complexTypes.get(keyName);
			if (gxType instanceof GXArrayType) {
				GXArrayType arrayType = (GXArrayType)gxType;
				arrayType.toWSDL(xmlWriter, "tns1");
			}
			else if(gxType instanceof GXCollectionType){
				GXCollectionType colletion = (GXCollectionType)gxType;
				
				// An entry equal to the error collection is not written here; it only takes
				// erroresNegocio's name. The collection is then written once, after the loop.
				if (colletion.equals(erroresNegocio)) {
					colletion.setName(erroresNegocio.getName());
				} else {
					colletion.toWSDL(xmlWriter, "tns1");
				}
				
			}
			else if (gxType instanceof GXSDTType) {
				GXSDTType sdtType = (GXSDTType)gxType;
				
				// Chequeo si el nombre del sdt es co el que defini de BTError 
				if (sdtType.equals(errorNegocio)) {
					sdtType.setName(errorNegocio.getName());
				}
				else {
					Log.logDebug(this.getClass(), "toWSDL **** ANTES DEL sdtType.toWSDL *** sdtType = " + sdtType.toString());
					sdtType.toWSDL(xmlWriter, "tns1");
				}
				
			}
			else {
				Log.logDebug(this.getClass(), "3232 else");
			}
		}
		
		// Both error types are written whether or not any map entry matched them.
		erroresNegocio.toWSDL(xmlWriter, "tns1");
		errorNegocio.toWSDL(xmlWriter, "tns1");
		
		// The response header record type sBTOutReq follows the error types.
		addBTSOAParameterToComplexTypesDefinition(xmlWriter, "sBTOutReq");
		
		// Each method gets erroresNegocio so its response elements can refer to the shared error
		// collection.
		for (BTServiceMethod serviceMethod : serviceMetadata.getServiceMethods()) {
			// The methods' elements are written inside the same schema, so this must run before
			// the two closing calls below.
			serviceMethod.toWSDL(serviceMetadata, xmlWriter, erroresNegocio);
        }
		
		// Closes schema, then types.
		xmlWriter.writeEndElement();
		xmlWriter.writeEndElement();

		
		
		
		/*
		 * wsdl:message
		 */
		// Define the request/response
		String name = serviceMetadata.getServiceNameWithoutVersion();
		// Two messages per method, both with a part named parameters; for service Clientes and
		// method Obtener: Clientes.ObtenerSoapIn pointing at element tns:Clientes.Obtener and
		// Clientes.ObtenerSoapOut pointing at tns:Clientes.ObtenerResponse.
		for (BTServiceMethod serviceMethod : serviceMetadata.getServiceMethods()) {
			
			String methodName = serviceMethod.getMethodNameInService();
			
			xmlWriter.writeStartElement("message");
			xmlWriter.writeAttribute("name", name  + "." + methodName + "SoapIn");
			xmlWriter.writeElement("part", "");
			xmlWriter.writeAttribute("name", "parameters");
			xmlWriter.writeAttribute("element", "tns:" + name  + "." + methodName);
			xmlWriter.writeEndElement();

			
			xmlWriter.writeStartElement("message");
			xmlWriter.writeAttribute("name", name  + "." + methodName + "SoapOut");
			xmlWriter.writeElement("part", "");
			xmlWriter.writeAttribute("name", "parameters");
			xmlWriter.writeAttribute("element", "tns:" + name  + "." + methodName + "Response");
			xmlWriter.writeEndElement();
		}
		
		/*
		 * wsdl:portType
		 */
		xmlWriter.writeStartElement("portType");
		// Each operation refers to its messages through the wsdlns prefix, which is bound to the
		// target namespace.
		xmlWriter.writeAttribute("name", name + "SoapPort");
		for (BTServiceMethod serviceMethod : serviceMetadata.getServiceMethods()) {
			
			String methodName = serviceMethod.getMethodNameInService();
			
			xmlWriter.writeStartElement("operation");
			xmlWriter.writeAttribute("name", methodName);
			xmlWriter.writeElement("input", "");
			xmlWriter.writeAttribute("message", "wsdlns:" + name  + "." + methodName + "SoapIn");
			xmlWriter.writeElement("output", "");
			xmlWriter.writeAttribute("message", "wsdlns:" + name  + "." + methodName + "SoapOut");
			xmlWriter.writeEndElement();
		}
		xmlWriter.writeEndElement();

		/*
		 * wsdl:binding
		 */
		xmlWriter.writeStartElement("binding");
		xmlWriter.writeAttribute("name", name + "SoapBinding");
		xmlWriter.writeAttribute("type", "wsdlns:" + name + "SoapPort");
		// Document style with literal bodies, sent over SOAP HTTP transport.
		xmlWriter.writeElement("soap:binding", "");
		xmlWriter.writeAttribute("style", "document");
		xmlWriter.writeAttribute("transport", "http://schemas.xmlsoap.org/soap/http");
		
		for (BTServiceMethod serviceMethod : serviceMetadata.getServiceMethods()) {
			
			String methodName = serviceMethod.getMethodNameInService();
			
			xmlWriter.writeStartElement("operation");
			xmlWriter.writeAttribute("name", methodName);
			xmlWriter.writeElement("soap:operation", "");
			// The action is a fixed prefix followed by "A", the upper-cased service name, a dot
			// and the method; Clientes with Obtener ends in "ACLIENTES.Obtener".
			xmlWriter.writeAttribute("soapAction", "http://uy.com.dlya.bantotal/BTSOA/action/A" + name.toUpperCase() + "." + methodName);
			
			xmlWriter.writeStartElement("input");
			xmlWriter.writeElement("soap:body", "");
			xmlWriter.writeAttribute("use", "literal");
			xmlWriter.writeEndElement();
			
			xmlWriter.writeStartElement("output");
			xmlWriter.writeElement("soap:body", "");
			xmlWriter.writeAttribute("use", "literal");
			xmlWriter.writeEndElement();
			xmlWriter.writeEndElement();
			
		}
		xmlWriter.writeEndElement();

		/*
		 * wsdl:service
		 */
		xmlWriter.writeStartElement("service");
		xmlWriter.writeAttribute("name", name);
		xmlWriter.writeStartElement("port");
		xmlWriter.writeAttribute("name", name + "SoapPort");
		xmlWriter.writeAttribute("binding", "wsdlns:" + name + "SoapBinding");
		xmlWriter.writeElement("soap:address", "");
		// The endpoint is wsPath plus a fixed class prefix plus getServiceName, the full service
		// name, whereas every other name here uses the name without version.
		xmlWriter.writeAttribute("location", wsPath + "com.solrilio.bantotal.odwsbt_" + serviceMetadata.getServiceName());
		xmlWriter.writeEndElement();
		xmlWriter.writeEndElement();
		
		/*
		 * wsdl:definition
		 */
		xmlWriter.writeEndElement();
		// Closing the writer ends the output; calling toWSDL again needs a new writer.
		xmlWriter.close();
	}

	
	/**
	 * Used for both sBTInReq and sBTOutReq: it loads the class "Sdt" + sdtName from the
	 * com.solrilio.bantotal package, converts it to a GXType and writes its schema type under
	 * tns1.
	 */
	private void addBTSOAParameterToComplexTypesDefinition(
			XMLWriter xmlWriter, String sdtName) throws BTSOAException {
		// For "sBTInReq" this loads class com.solrilio.bantotal.SdtsBTInReq.
		String sdtBtInReq = "Sdt" + sdtName;
		GXType gxBtInReq = Utils.convertClassToGXType(Utils.getClass("com.solrilio.bantotal." + sdtBtInReq));
		gxBtInReq.toWSDL(xmlWriter, "tns1");

	}
	
	
	/**
	 * Not set by the constructor; applyTransformation or setServiceMetadata assign it, and toWSDL
	 * and readRequest read it.
	 */
	private BTServiceMetadata serviceMetadata;
	
	/**
	 * Record types keyed by name, filled by the methods during applyTransformation and written by
	 * toWSDL; the setter replaces the whole map.
	 */
	private LinkedHashMap<String, GXType> complexTypes = new LinkedHashMap<String, GXType>(); // GXCollectionType, GXArrayType, GXSDTType

	public LinkedHashMap<String, GXType> getComplexTypes() {
		return complexTypes;
	}
	public void setComplexTypes(LinkedHashMap<String, GXType> complexTypes) {
		this.complexTypes = complexTypes;
	}
	
	
	/**
	 * Stores the metadata first, then hands the same map to every method, so types from all
	 * methods gather in one map and a name used by two methods maps to a single entry.
	 */
	public void applyTransformation(BTServiceMetadata pServiceMetadata) throws BTSOAException {
		Log.logDebug(this.getClass(), "applyTransformation BEGIN");
		Log.logDebug(this.getClass(), "===================$$$ applyTransformation-begin-serviceMethod ANTES $$$==================");
		Log.logDebug(this.getClass(), pServiceMetadata.toString());
		Log.logDebug(this.getClass(), "===================$$$ applyTransformation-end-serviceMethod ANTES $$$==================");
		this.serviceMetadata = pServiceMetadata;
		for (BTServiceMethod serviceMethod : pServiceMetadata.getServiceMethods()) {
			serviceMethod.applyTransformation(pServiceMetadata, getComplexTypes());
		
		}
		Log.logDebug(this.getClass(), "===================$$$ applyTransformation-begin-serviceMethod DESPUES $$$==================");
		Log.logDebug(this.getClass(), pServiceMetadata.toString());
		Log.logDebug(this.getClass(), "===================$$$ applyTransformation-end-serviceMethod DESPUES $$$==================");
		Log.logDebug(this.getClass(), "applyTransformation END");
	}
	

/**
 * Returns the method named by the first child of the SOAP Body with its parameters read in; it
 * returns null when no Body is found, when the Body has no child or when no method matches. The
 * error codes worked out below stay local, so the returned method is the only result.
 */
public BTServiceMethod readRequest(BTServiceMetadata pServiceMetadata, String serviceNamespace, XMLReader xmlReader, HttpRequest connection, LocalUtil localUtil) {
	
	if (Log.isDebugEnabled(this.getClass())) {
		Log.logDebug(this.getClass(), "---------------readRequest-serviceMetadata-begin-----------------");
		Log.logDebug(this.getClass(), pServiceMetadata.toString());
		Log.logDebug(this.getClass(), "---------------readRequest-serviceMetadata-end-----------------");
	}
	int retError = 0;
	short xmlError = 0;
	int errCode = 0;
	String errMessage = "";
	String extendedErrMessage = "";
	BTServiceMethod serviceMethod = null;
	
	if (retError == 0) {
		// The reader is opened on the request body of the connection before any read.
		xmlReader.openRequest(connection);
		
		// The reader is closed however the reading ends.
		try {
		// Reads forward until a node whose name contains "Body" (strSearch gives a 1-based
		// position, so a value above 0 means found), so a prefixed soapenv:Body also matches; a
		// read at or below 0 stops the scan.
		xmlError = xmlReader.read();
		while ((xmlError > 0) && (GXutil.strSearch(xmlReader.getName(), "Body", 1) <= 0)) {
			xmlError = xmlReader.read();
		}

		// SOAPBody
		if (xmlError > 0) {
			xmlError = xmlReader.read(); 	// me muevo a un elemento hijo del elemento SOAP Body que seria el mismo elemento del request WebMethod.Dominio

			if (xmlError > 0) {
				// Le saco al name el namespace
				// Busco en la colección de operaciones a ver cual es
				String currMethod = xmlReader.getName();
				Log.logDebug(this.getClass(), "---------------readRequest- currMethod = " + currMethod);
				
				// Keeps the text after the first dot: "tns:Clientes.Obtener" gives "Obtener"; with
				// no dot, indexOf returns -1, the substring starts at 0 and the whole name is
				// kept.
				String executingMethod = currMethod.substring(currMethod.indexOf(".") + 1);

				if (Log.isDebugEnabled(this.getClass())) {
					Log.logDebug(this.getClass(), "---------------readRequest- executingMethod = " + executingMethod);
				}
				
				// Looks the method up in the serviceMetadata field, not in the pServiceMetadata
				// argument, which is only logged.
				serviceMethod = serviceMetadata.getServiceMethod(executingMethod);

				if (serviceMethod != null) {
					if (Log.isDebugEnabled(this.getClass())) {
						Log.logDebug(this.getClass(), "---------------readRequest- serviceMethod = " + serviceMethod.toString());
					}
				    // Procesar wrapper y leer parámetros
					if (retError == 0)
					{
						// Load Input Data
						xmlError = serviceMethod.getExecuteParameters().readxml(xmlReader);
						
						if (Log.isDebugEnabled(this.getClass())) {
							Log.logDebug(this.getClass(), "--------------- 1111 readRequest- serviceMethod.toString() = " + serviceMethod.toString());
							Log.logDebug(this.getClass(), "--------------- 2222 readRequest- serviceMethod.getExecuteParameters().toString() = " + serviceMethod.getExecuteParameters().toString());
							Log.logDebug(this.getClass(), "--------------- 3333 readRequest- serviceMethod.getExecuteParameters().toxml() = " + serviceMethod.getExecuteParameters().toxml("ExecutePar", "Namespace"));
						}
						
						// The Btinreq field is read as a dynamic SDT, given the method's target
						// namespace, then passed through XML into a typed SdtsBTInReq using this
						// object's target namespace; the typed copy is kept only in this block.
						SdtDynamicSDT btinreq = serviceMethod.getExecuteParameters().getSdtField("Btinreq");
						
						btinreq.setNameSpace(serviceMethod.getTargetNamespace());
						
						SdtsBTInReq sdtsBTInReq = new SdtsBTInReq();
						sdtsBTInReq.fromxml(btinreq.toxml("Btinreq", getTargetNamespace()));

						if (xmlError > 0)
							retError = 0;
					}
					if (Log.isDebugEnabled(this.getClass())) {
						Log.logDebug(this.getClass(), "---------------readRequest- serviceMethod DESPUES DE LEER PARAMETROS = " + serviceMethod.toString());
					}
				}
				else {
					Log.logDebug(this.getClass(), "---------------readRequest- serviceMethod ES NULL ");
		            // An unknown method gives code -20002 and a null return.
		            retError = -20002;
		            errMessage = "Wrong method called. Expected method: Execute";
				}
				
				
				
			}
		}

		} finally {
		// Runs whether the reading ends normally or by an exception.
		xmlReader.close();
		}
	}
	
	// Error Handling
	if (retError == 0) {
		// A negative read result becomes a positive code (-3 gives errCode 3); otherwise a reader
		// error code is stored negated with its description, a read result of 0 means a malformed
		// message (-20001), and a positive result means no error.
		if (xmlError < 0) {
			errCode = xmlError * -1;
		} else {
			if (xmlReader.getErrCode() > 0) {
				errCode = xmlReader.getErrCode() * -1;
				extendedErrMessage = xmlReader.getErrDescription();
			} else {
				if (xmlError == 0) {
					retError = -20001;
					errMessage = "Malformed SOAP message.";
				} else {
					retError = 0;
					errMessage = "No error.";
				}
			}
		}
	}
	
	return serviceMethod;
}

	
	
/**
 * Unlike readRequest, the method is looked up in the pServiceMetadata argument, with requestURI as
 * the key, and the body is passed to fromJSonString as one string; an unknown method is logged and
 * raised as BTSOAException instead of returning null.
 */
public BTServiceMethod readRequestJSON(BTServiceMetadata pServiceMetadata, String requestURI, String serviceNamespace, XMLReader xmlReader, HttpRequest connection, LocalUtil localUtil) throws BTSOAException {
	
	Log.logDebug(this.getClass(), "---------------readRequestJSON-serviceMetadata-begin-----------------");
	Log.logDebug(this.getClass(), pServiceMetadata.toString());
	Log.logDebug(this.getClass(), "---------------readRequestJSON-serviceMetadata-end-----------------");

	// connection.getString is called here for the log and again at the parse below.
	Log.logDebug(this.getClass(), "---------------readRequestJSON-GXSoapHTTPRequest.getString() = " + connection.getString());
	// Busco en la colección de operaciones a ver cual es
	BTServiceMethod serviceMethod = pServiceMetadata.getServiceMethod(requestURI);
	
	Log.logDebug(this.getClass(), "---------------readRequestJSON - methodRequested = " + requestURI);
	


	Log.logDebug(this.getClass(), "---------------readRequestJSON - serviceName = " + pServiceMetadata.getServiceNameWithoutVersion());
	
	if (serviceMethod != null) {

		serviceMethod.fromJSonString(connection.getString());
	}
	else {
		Log.logError(this.getClass(), "Error in readRequestJSON. The method requested is " + requestURI + " and that method does not exist in service " + pServiceMetadata.getServiceNameWithoutVersion());
		throw new BTSOAException("Error in readRequestJSON. The method requested is " + requestURI + " and that method does not exist in service " + pServiceMetadata.getServiceNameWithoutVersion());
	}
	
	return serviceMethod;
}

	
	/**
	 * Null until applyTransformation or setServiceMetadata has run.
	 */
	public BTServiceMetadata getServiceMetadata() {
		return serviceMetadata;
	}
	public void setServiceMetadata(BTServiceMetadata serviceMetadata) {
		this.serviceMetadata = serviceMetadata;
	}

}
