package com.solrilio.bantotal.btarq;

import com.solrilio.bantotal.DummyClass;
import com.solrilio.bantotal.GxObjectCollection;
import com.solrilio.bantotal.SdtsBTInReq;
import com.solrilio.bantotal.SdtsBTOutReq;
import com.solrilio.bantotal.btarq.utils.Log;
import com.solrilio.bantotal.dynamic.SampleDataSetCollection;
import com.solrilio.bantotal.dynamic.WSMetadata;
import com.solrilio.bantotal.dynamicsdt.SdtDynamicSDT;
import com.solrilio.bantotal.filter.CopyServletOutputStream;
import com.solrilio.bantotal.tools.inspector.JavaClass;
import com.solrilio.bantotal.tools.inspector.JavaInspector;
import com.solrilio.bantotal.types.GXBasicType;
import com.solrilio.bantotal.types.GXSDTType;
import com.solrilio.bantotal.types.GXType;
import com.solrilio.bantotal.types.Utils;
import com.genexus.GXObjectCollectionBase;
import com.genexus.GXProcedure;
import com.genexus.LocalUtil;
import com.genexus.ModelContext;
import com.genexus.db.DataStoreHelperBase;
import com.genexus.internet.HttpRequest;
import com.genexus.internet.HttpResponse;
import com.genexus.reports.GXReport;
import com.genexus.reports.GXReportText;
import com.genexus.ui.GXMenuBar;
import com.genexus.ui.GXSubfileElement;
import com.genexus.webpanels.GXWebObjectStub;
import com.genexus.webpanels.GXWebPanel;
import com.genexus.webpanels.GXWebReport;
import com.genexus.xml.GXXMLSerializable;
import com.genexus.xml.XMLReader;
import com.genexus.xml.XMLWriter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServlet;

import json.org.json.JSONException;
import json.org.json.JSONObject;

/**
 * Static entry points for the service layer: listing classes that can be exposed, reading
 * requests, building WSDL and sample payloads, and passing results to a BTServiceExecution. Holds
 * no state.
 */
public class BTSOA
{
	/**
	 * Este metodo permite consultar la version de GXBTS
	 * @return String con el numero de version
	 */
	public static String getBTSVersion() 
	{
		return "[BTS v2_3_4 24/06/2019]";
	}
	
	/**
	 * Este metodo permite obtener las clases de Bantotal que pueden exponerse como servicios
	 * @param filter: texto que debe contener el nombre de la clase
	 * @param count: cantidad maxima de clases a devolver
	 * @return Collection<BTClass>: coleccion con las clases consultadas
	 * @throws BTSOAException: BTSServicioException
	 */	
	public static Collection<BTClass> getBTClassesForServices(String filter, int count) throws BTSOAException
	{
		
		return getBTClassesForServices(filter, count, false);
	
	
	}	

	/**
	 * onlySdts true limits the search to file names starting with "Sdt" and keeps XML-serializable
	 * types. The filter is lowercased here only when onlySdts is false.
	 */
	public static Collection<BTClass> getBTClassesForServices(String filter, int count, boolean onlySdts) throws BTSOAException
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getBTClassesForServices TEST 01 begin - filter = " + filter
				+ " count = " + count
				+ " onlySdts = " + onlySdts);
		}
		
		long executionTimeStart = System.currentTimeMillis();	
			
		ArrayList<BTClass> classes = new ArrayList<BTClass>();
		BTClass btClass = new BTClass();
		
		Class[] btServicesClasses;
		
		try {
			if(!onlySdts)
			{
				// Needed because the non-SDT filter in findClasses lowercases only the file name
				// and compares it with the filter as given. The SDT mode lowercases both itself. A
				// null filter fails here with a NullPointerException.
				filter = filter.toLowerCase();
	
			}
			
			// A class that fails to load ends the listing with a BTSOAException. Only an
			// IOException from listing resources reaches the catch below.
			btServicesClasses = getClasses("com.solrilio.bantotal",filter,count,onlySdts);
		
		} 
		catch (IOException e) 
		{
			Log.logError(BTSOA.class,"getBTClassesForServices - Ocurrio un error al intentar obtener las clases de Bantotal. La excepcion es (IOException e) ", e);
			throw new BTSOAException("Ocurrio un error al intentar obtener las clases de Bantotal (codigo 1)", e);
		}

		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getBTClassesForServices - ANTES DEL FOR ");
		}
		
		for (int i=0;i<btServicesClasses.length;i++)
		{
			// One BTClass per class found. GxName and the description take the simple name;
			// JavaName takes the binary name, so nested classes keep '$'.
			btClass = new BTClass();
			btClass.setGxName(btServicesClasses[i].getSimpleName());
			btClass.setJavaName(btServicesClasses[i].getName());
			btClass.setDescription(btServicesClasses[i].getSimpleName());
			
			if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"getBTClassesForServices setJavaName = " + btServicesClasses[i].getName()
					+ " setGxName = " + btServicesClasses[i].getSimpleName());
			}
			
			classes.add(btClass);
		}
		
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getBTClassesForServices - DESPUES DEL FOR ");
		}
		
		long executionTime  = System.currentTimeMillis() - executionTimeStart;

		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getBTClassesForServices execution time = " + executionTime + " classes.size = " + classes.size());
		}
		
		return classes;
		
	}	

	/**
	 * Este metodo permite obtener los datos de la clase java del método 
	 * @param className: nombre de la clase
	 * @return JavaClass: clase java del metodo a consultar
	 * @throws BTSOAException: BTSServicioException
	 */
	public static JavaClass getJavaClass(String className) throws BTSOAException 
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getJavaClass - className = " + className);
		}
		
		JavaClass javaClass = JavaInspector.processClass(Utils.getClass(className));
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getJavaClass - programClass = " + javaClass);
		}
		
		return javaClass;
	
	}

	/**
	 * Este metodo permite obtener los datos del metodo de una clase java de implementacion
	 * @param className: nombre de la clase
	 * @param methodName: nombre del metodo
	 * @return BTServiceMethod: metadata de un metodo de una clase de implementacion
	 * @throws BTSOAException: BTSServicioException
	 */
	public static BTServiceMethod getMethodMetadata(String className,String methodName) throws BTSOAException
	{
		ModelContext modelContext;
		// A new ModelContext is built from DummyClass on each call, for callers that have no
		// context of their own.
		modelContext = new ModelContext(DummyClass.class);
		
		return getMethodMetadata(className,methodName,modelContext);
	}

	/**
	 * Este metodo permite obtener los datos del metodo de una clase java de implementacion
	 * @param className: nombre de la clase
	 * @param methodName: nombre del metodo
	 * @param modelContext: metadata asociado al objeto en el modelo de GeneXus
	 * @return BTServiceMethod: metadata de un metodo de una clase de implementacion
	 * @throws BTSOAException: BTSServicioException
	 */
	public static BTServiceMethod getMethodMetadata(String className,String methodName, ModelContext modelContext) throws BTSOAException
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getMethodMetadata - BEGIN - gxProgramName = " + className + " methodNameInClass = " + methodName);
		}
		
		BTServiceMethod serviceMethod = new BTServiceMethod(className,methodName, modelContext);
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getMethodMetadata - serviceMethod = " + serviceMethod.toString());
		}
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getMethodMetadata - END - gxProgramName = " + className + " methodNameInClass = " + methodName);
		}
		
		
		return serviceMethod;
		
	}

	/**
	 * Este metodo permite validar que el metodo de implementacion api es correcto 
	 * @param serviceMethod: datos del metodo de implementacion
	 * @return boolean: correcto = true, incorrecto = false
	 * @throws BTSOAException: BTSServicioException
	 */
	public static boolean validateServiceMethod(BTServiceMethod serviceMethod) throws BTSOAException
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"validateServiceMethod - BEGIN - serviceMethod = " + serviceMethod.toString());
		}
		
		boolean resultado = false;
		
		// Both mockup statuses are accepted in any case without calling validate(). getStatus()
		// must not return null.
		if (serviceMethod.getStatus().equalsIgnoreCase("MockupUndefined") || serviceMethod.getStatus().equalsIgnoreCase("MockupDefined"))
		{
			resultado = true;
		}
		else
		{
			resultado =	serviceMethod.validate();
		}
		
		return resultado;
		
	}

	/**
	 * Este metodo permite obtener la URl del WSDL de implementacion
	 * @param location prefijo de la ubicacion
	 * @param targetNamespace nombre del servicio
	 * @return String con la URL del WSDL
	 */
	public static String getWSDLURL(String location, String targetNamespace) 
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getWSDLURL - BEGIN - locationPrefix = " + location + " serviceName = " + targetNamespace);
		}
		
		// location is joined as is, so it must end with its own separator. "base/" and "Svc" give
		// "base/com.solrilio.bantotal.odwsbt_Svc?wsdl".
		String wsdllocation = location + "com.solrilio.bantotal.odwsbt_" + targetNamespace + "?wsdl";
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getWSDLURL - wsdlURL = " + wsdllocation);
		}
		
		return wsdllocation;

	
	}

	/**
	 * Este metodo permite devolver el WSDL generado
	 * @param serviceMetadata: 
	 * @param locationPrefix
	 * @param writer
	 * @param reader
	 * @param response
	 * @param request
	 * @throws ClassNotFoundException: 
	 * @throws BTSOAException: BTSServicioException
	 */
	public static void getWSDL(BTServiceMetadata serviceMetadata, String locationPrefix, XMLWriter writer, XMLReader reader, HttpResponse response, HttpRequest request) throws ClassNotFoundException, BTSOAException
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getWSDL - locationPrefix = " + locationPrefix + " serviceMetadata = " + serviceMetadata.toString());
		}
		
		// Only a null or empty value is replaced. The defaults are written into the caller's
		// serviceMetadata, so they remain after the call. They are filled in before WSMetadata is
		// built from it.
		if(serviceMetadata.getTargetNamespace() == null || serviceMetadata.getTargetNamespace().isEmpty())
		{
			serviceMetadata.setTargetNamespace("http://uy.com.dlya.bantotal/BTSOA/");
		}
		if(serviceMetadata.getNamespace() == null || serviceMetadata.getNamespace().isEmpty())
		{
			serviceMetadata.setNamespace("BTWorkFlow_Gx80");
		}
		WSMetadata dynamicWS = new WSMetadata(serviceMetadata);
		
		// The transformation is applied to the same serviceMetadata the WSMetadata was built from.
		// Every method here that looks up a service method repeats these steps first.
		dynamicWS.applyTransformation(serviceMetadata);
		dynamicWS.toWSDL(writer, locationPrefix);
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getWSDL - END");
		}
		
		
	}

	/**
	 * Este metodo permite ejecutar el método de implementación Api y sus validaciones 
	 * @param serviceExecution: datos de implementacion Api
	 * @param localUtil
	 * @param remoteHandle
	 * @param modelContext: metadata asociado al objeto en el modelo de GeneXus
	 * @throws ClassNotFoundException
	 * @throws BTSOAException: BTSServicioException
	 */
	public static void executeService(BTServiceExecution serviceExecution, LocalUtil localUtil, int remoteHandle, ModelContext modelContext) throws ClassNotFoundException, BTSOAException
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"executeService BEGIN - serviceExecution = " + serviceExecution.toString());
		}
		
		serviceExecution.executeService(localUtil, remoteHandle, modelContext);
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"executeService END");
		}
		
		
	}

	/**
	 * Este metodo permite ejecutar el MockedService para un método de implementacion
	 * @param serviceExecution: estructura de datos con el servicio y metodo a simular
	 * @param localUtil: 
	 * @param sampleDataSetCollection: estructura de datos contenedora del SampleDataSet con el contrato a usar en la simulacion de un metodo de implementacion
	 * @throws ClassNotFoundException: 
	 * @throws BTSOAException: BTSServicioException
	 */
	public static void executeMockupService(BTServiceExecution serviceExecution, LocalUtil localUtil, SampleDataSetCollection sampleDataSetCollection) throws ClassNotFoundException, BTSOAException
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"executeMockupService BEGIN - serviceExecution = " + serviceExecution.toString());
		}
		
		serviceExecution.executeMockupService(localUtil, sampleDataSetCollection);
		
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"executeMockupService END");
		}
	
	}

	/**
	 * Este metodo permite obtener el XMLIN del request que esta recibiendo el Servicio
	 * @param httpRequest HTTPRequest con el XML de entrada
	 * @return String con el XMLIN
	 */
	public static String getXMLIn(HttpRequest httpRequest) 
	{
		String xmlIn = null;
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getXMLIn BEGIN - GXSoapHTTPRequest = " + httpRequest);
		}
		
		xmlIn = httpRequest.getString();

		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getXMLIn END - xmlIn = " + xmlIn);
		}

		
		return xmlIn;
		
	}

	/**
	 * Este metodo permite validar un json request
	 * @param jsonString String que se quiere validar 
	 * @return boolean: correcto = true, incorrecto = false
	 * @throws BTSOAException: BTSServicioException
	 */
	public static boolean validateJSonString(String jsonString) throws BTSOAException 
	{
		boolean resultado = false;
		
		try
		{
			// Returns true or throws BTSOAException, so a malformed string never yields false. The
			// text must be a JSON object; a top-level array is rejected.
			new JSONObject(jsonString);
			
			resultado = true;
			
		}
		catch (JSONException jsonException)
		{
			Log.logError(BTSOA.class,jsonException);

			throw new BTSOAException("Error en el formato del json",jsonException);
		}
	
		
		
		return resultado;
	}

	/**
	 * Este metodo permite validar un xml request
	 * @param serviceMetadata
	 * @param serviceMethodName nombre del metodo que se quiere validar
	 * @param localUtil
	 * @param xmlString String que se quiere validar 
	 * @return correcto = true, incorrecto = false 
	 * @throws BTSOAException: BTSServicioException
	 */
	public static boolean validateXMLSampleRequest(BTServiceMetadata serviceMetadata, String serviceMethodName, LocalUtil localUtil, String xmlString) throws BTSOAException 
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"validateXMLSampleRequest BEGIN - xmlString = ---" + xmlString + " --- serviceMetadata = " + serviceMetadata.toString());
		}
		

		if(serviceMetadata.getTargetNamespace() == null || serviceMetadata.getTargetNamespace().isEmpty())
		{
			serviceMetadata.setTargetNamespace("http://uy.com.dlya.bantotal/BTSOA/");
		}
		if(serviceMetadata.getNamespace() == null || serviceMetadata.getNamespace().isEmpty())
		{
			serviceMetadata.setNamespace("BTWorkFlow_Gx80");
		}
		
		WSMetadata dynamicWS = new WSMetadata(serviceMetadata);
		dynamicWS.applyTransformation(serviceMetadata);
		
		int status = serviceMetadata.getServiceMethod(serviceMethodName).getExecuteParameters().fromxml(xmlString);
		
		// Only a positive status from fromxml counts as valid. Zero or a negative value gives
		// false.
		boolean resultado = status > 0;
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"validateXMLSampleRequest END - resultado = " + resultado);
		}
		
	
		return resultado;
		
	}

	/**
	 * Este metodo permite validar un xml response
	 * @param serviceMetadata
	 * @param serviceMethodName nombre del metodo que se quiere validar
	 * @param localUtil
	 * @param xmlString String que se quiere validar 
	 * @return boolean: correcto = true, incorrecto = false
	 * @throws BTSOAException : BTSServicioException
	 */
	public static boolean validateXMLSampleResponse(BTServiceMetadata serviceMetadata, String serviceMethodName, LocalUtil localUtil,	String xmlString) throws BTSOAException 
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"validateXMLSampleResponse BEGIN - xmlString = ---" + xmlString + " --- serviceMetadata = " + serviceMetadata.toString());
		}
		
		
		if(serviceMetadata.getTargetNamespace() == null || serviceMetadata.getTargetNamespace().isEmpty())
		{
			serviceMetadata.setTargetNamespace("http://uy.com.dlya.bantotal/BTSOA/");
		}
		
		if(serviceMetadata.getNamespace() == null || serviceMetadata.getNamespace().isEmpty())
		{
			serviceMetadata.setNamespace("BTWorkFlow_Gx80");
		}
		
		WSMetadata dynamicWS = new WSMetadata(serviceMetadata);
		dynamicWS.applyTransformation(serviceMetadata);
		
		int status = serviceMetadata.getServiceMethod(serviceMethodName).getExecuteResponseParameters().fromxml(xmlString);
		
		// Same rule as the request check, applied to the response parameters.
		boolean resultado = status > 0;
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"validateXMLSampleResponse END - resultado = " + resultado);
		}
		
	
		return resultado;
		
		
	}	
	
		
	/**
	 * Este metodo permite generar un json request
	 * @param serviceMetadata
	 * @param serviceMethodName nombre del metodo que se quiere generar el json request
	 * @param localUtil
	 * @return String json
	 * @throws BTSOAException: BTSServicioException
	 */
	public static String generateJSONSampleRequest(BTServiceMetadata serviceMetadata, String serviceMethodName, LocalUtil localUtil) throws BTSOAException 
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"generateJSONSampleRequest BEGIN - serviceMetadata = " + serviceMetadata.toString());
		}		

		String sampleData = null;

		if(serviceMetadata.getTargetNamespace() == null || serviceMetadata.getTargetNamespace().isEmpty())
		{
			serviceMetadata.setTargetNamespace("http://uy.com.dlya.bantotal/BTSOA/");
		}
		
		if(serviceMetadata.getNamespace() == null || serviceMetadata.getNamespace().isEmpty())
		{
			serviceMetadata.setNamespace("BTWorkFlow_Gx80");
		}
		
		
		WSMetadata dynamicWS = new WSMetadata(serviceMetadata);
		dynamicWS.applyTransformation(serviceMetadata);
		
		
		
		// The sample value is generated into the parameters held by serviceMetadata itself, so
		// later reads of that method see the generated data.
		SdtDynamicSDT serviceRequest = serviceMetadata.getServiceMethod(serviceMethodName).getExecuteParameters();
		serviceRequest.generateSampleValue();
		
		sampleData = serviceRequest.toJSonString();
		
		

		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"generateJSONSampleRequest END - serviceRequest.toJSonString() = " + serviceRequest.toJSonString());
		}
		
		return sampleData;
		
	}

	/**
	 * Este metodo permite generar un xml request
	 * @param serviceMetadata
	 * @param serviceMethodName nombre del metodo que se quiere generar el xml request
	 * @param localUtil
	 * @return String con el xml
	 * @throws BTSOAException: BTSServicioException
	 */
	public static String generateXMLSampleRequest(BTServiceMetadata serviceMetadata, String serviceMethodName, LocalUtil localUtil) throws BTSOAException 
	{

		
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"generateXMLSampleRequest BEGIN - serviceMetadata = " + serviceMetadata.toString());
		}
		
		String sampleData = null;
		
		if(serviceMetadata.getTargetNamespace() == null || serviceMetadata.getTargetNamespace().isEmpty())
		{
			serviceMetadata.setTargetNamespace("http://uy.com.dlya.bantotal/BTSOA/");
		}
		
		if(serviceMetadata.getNamespace() == null || serviceMetadata.getNamespace().isEmpty())
		{
			serviceMetadata.setNamespace("BTWorkFlow_Gx80");
		}
		
		WSMetadata dynamicWS = new WSMetadata(serviceMetadata);
		dynamicWS.applyTransformation(serviceMetadata);
		
		SdtDynamicSDT serviceRequest = serviceMetadata.getServiceMethod(serviceMethodName).getExecuteParameters();
		serviceRequest.generateSampleValue();
		
		// The root element joins the service name and method with a dot. Service "Svc" and method
		// "Get" give "Svc.Get".
		sampleData = serviceRequest.toxml(serviceMetadata.getServiceName() + "." + serviceMethodName, serviceRequest.getNameSpace(), true);

		
		return sampleData; 

		
	}

	/**
	 * Este metodo permite generar un json response
	 * @param serviceMetadata
	 * @param serviceMethodName nombre del metodo que se quiere generar el json response
	 * @param localUtil
	 * @return String json con el response para el método de implementación
	 * @throws BTSOAException: BTSServicioException
	 */
	public static String generateJSONSampleResponse(BTServiceMetadata serviceMetadata, String serviceMethodName, LocalUtil localUtil) throws BTSOAException 
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"generateJSONSampleResponse BEGIN - serviceMetadata = " + serviceMetadata.toString());
		}		
		
		String sampleData = null;
		
		if(serviceMetadata.getTargetNamespace() == null || serviceMetadata.getTargetNamespace().isEmpty())
		{
			serviceMetadata.setTargetNamespace("http://uy.com.dlya.bantotal/BTSOA/");
		}
		
		if(serviceMetadata.getNamespace() == null || serviceMetadata.getNamespace().isEmpty())
		{
			serviceMetadata.setNamespace("BTWorkFlow_Gx80");
		}
		

		WSMetadata dynamicWS = new WSMetadata(serviceMetadata);
		dynamicWS.applyTransformation(serviceMetadata);
		
		// Generated into the response parameters held by serviceMetadata, which keep the sample
		// values after this call.
		SdtDynamicSDT serviceResponse = serviceMetadata.getServiceMethod(serviceMethodName).getExecuteResponseParameters();
		serviceResponse.generateSampleValue();
		
		sampleData = serviceResponse.toJSonString();

		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"generateJSONSampleResponse BEGIN - serviceResponse.toJSonString() = " + serviceResponse.toJSonString());
		}
		
		return sampleData;
		
	}

	/**
	 * Este metodo permite generar un xml response
	 * @param serviceMetadata
	 * @param serviceMethodName nombre del metodo que se quiere generar el xml response
	 * @param localUtil
	 * @return String con xml response para el método de implementación
	 * @throws BTSOAException: BTSServicioException
	 */
	public static String generateXMLSampleResponse(BTServiceMetadata serviceMetadata, String serviceMethodName, LocalUtil localUtil) throws BTSOAException 
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"generateXMLSampleResponse BEGIN - serviceMetadata = " + serviceMetadata.toString());
			Log.logDebug(BTSOA.class,"generateXMLSampleResponse **********************************************");
			Log.logDebug(BTSOA.class,"generateXMLSampleResponse BEGIN DESPUES DE IMPRIMIR serviceMetadata");
		}		
		
		String sampleData = null;
		
		if(serviceMetadata.getTargetNamespace() == null || serviceMetadata.getTargetNamespace().isEmpty())
		{
			serviceMetadata.setTargetNamespace("http://uy.com.dlya.bantotal/BTSOA/");
		}
		
		if(serviceMetadata.getNamespace() == null || serviceMetadata.getNamespace().isEmpty())
		{
			serviceMetadata.setNamespace("BTWorkFlow_Gx80");
		}
		
		WSMetadata dynamicWS = new WSMetadata(serviceMetadata);
		dynamicWS.applyTransformation(serviceMetadata);
		
		SdtDynamicSDT serviceResponse = serviceMetadata.getServiceMethod(serviceMethodName).getExecuteResponseParameters();

		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"generateXMLSampleResponse **********************************************");
			Log.logDebug(BTSOA.class,"generateXMLSampleResponse serviceResponse ANTES de generateSampleValue = " + serviceResponse);
			Log.logDebug(BTSOA.class,"generateXMLSampleResponse **********************************************");
		}		
		
		serviceResponse.generateSampleValue();
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"generateXMLSampleResponse **********************************************");
			Log.logDebug(BTSOA.class,"generateXMLSampleResponse serviceResponse despues de generateSampleValue = " + serviceResponse);
			Log.logDebug(BTSOA.class,"generateXMLSampleResponse **********************************************");
		}	
		
		// The response root adds "Response": service "Svc" and method "Get" give
		// "Svc.GetResponse".
		sampleData = serviceResponse.toxml(serviceMetadata.getServiceName() + "." + serviceMethodName + "Response", serviceResponse.getNameSpace(), true);
	
		
		return sampleData; 
	}

	/**
	 * Este metodo permite leer el request recibido y obtener los datos del metodo de implementacion a ejecutar
	 * @param serviceMetadata
	 * @param methodNameInClass nombre del metodo que se quiere obtener información para su ejecución
	 * @param writer
	 * @param reader
	 * @param response
	 * @param request
	 * @param localUtil
	 * @return BTServiceExecution con información del servicio y método a ejecutar
	 * @throws BTSOAException: BTSServicioException
	 */
	public static BTServiceExecution readRequest(BTServiceMetadata serviceMetadata, String methodNameInClass, XMLWriter writer, XMLReader reader, HttpResponse response, HttpRequest request, LocalUtil localUtil) throws BTSOAException 
	{
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"readRequest BEGIN - serviceMetadata = " + serviceMetadata.toString());
		}
		
		String dataRequest = request.getString();
		
	
		String contenType = request.getHeader("Content-Type");
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"readRequest contentType = " + contenType + " dataRequest = " + dataRequest);
		}
		
		
		BTServiceMethod executingMethod = null;
		
		boolean xmlExecution = true;
		
		if(serviceMetadata.getTargetNamespace() == null || serviceMetadata.getTargetNamespace().isEmpty())
		{
			serviceMetadata.setTargetNamespace("http://uy.com.dlya.bantotal/BTSOA/");
		}
		
		if(serviceMetadata.getNamespace() == null || serviceMetadata.getNamespace().isEmpty())
		{
			serviceMetadata.setNamespace("BTWorkFlow_Gx80");
		}
		
		WSMetadata dynamicWS = new WSMetadata(serviceMetadata);
		
		dynamicWS.applyTransformation(serviceMetadata);
		
		// Any Content-Type containing "json" in any case, such as "application/json;
		// charset=utf-8", takes the JSON path. Every other value, or none, is read as XML.
		if(contenType != null && contenType.toLowerCase().contains("json"))
		{
			
			if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"readRequest - CASO JSON");
			}
		
			String queryStringParameters = request.getQuerystring();
			
			if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"readRequest - CASO JSON queryStringParameters = " + queryStringParameters);
			}
			
			// el metodo pedido es el segundo valor del query string separado por comas
			String methodRequested = "";
			
			if(queryStringParameters != null )
			{
				// For the query string "svc,Get" the method is "Get". With no comma, or no query
				// string, methodRequested stays empty.
				String[] gxParameters = queryStringParameters.split(",");
				
				if (gxParameters.length > 1) 
				{
					methodRequested = gxParameters[1];
				}
			}
			
			if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"readRequest - CASO JSON methodRequested = " + methodRequested);
			}
			
			xmlExecution = false;
					
			executingMethod = dynamicWS.readRequestJSON(serviceMetadata, methodRequested, methodNameInClass, reader, request, localUtil);
			
			
			
		}
		else
		{
			if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"readRequest - CASO NO JSON - XML");
			}

			xmlExecution = true;
			
			executingMethod = dynamicWS.readRequest(serviceMetadata, methodNameInClass, reader, request, localUtil);
		}
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"readRequest executingMethod = " + executingMethod.getExecuteParameters().toString());
		}
		
		
		BTServiceExecution btServiceExecution = new BTServiceExecution(dynamicWS, executingMethod);
		// Records on the execution whether the request was read as XML (true) or JSON (false).
		btServiceExecution.setXMLExecution(xmlExecution);
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"readRequest END - serviceExecution = " + btServiceExecution.toString());
		}
		
		return btServiceExecution;
		
		
	}

	/**
	 * Este metodo permite crear un SdtBTInReq con datos obtenidos del request del servicio especificado en serviceExecution
	 * @param serviceExecution Contenedor de metadata del servicio
	 * @return SdtsBTInReq con parametros del request del servicio
	 * @throws BTSOAException: BTSServicioException
	 */
	public static SdtsBTInReq getBTInReq(BTServiceExecution serviceExecution) throws BTSOAException 
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getBTInReq - BEGIN");
		}
		
		SdtsBTInReq sdtsBTInReq;

		// A null serviceExecution is an error here. setBTErroresNegocio and getResponse ignore it
		// instead.
		if (serviceExecution == null)
		{
			Log.logError(BTSOA.class,"Error in getBTInReq: serviceExecution is null. This may be probably because the method requested does not exist in service.");
			
			throw new BTSOAException("Error in getBTInReq: serviceExecution is null. This may be probably because the method requested does not exist in service.");
		}
		else
		{
		
			if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"getBTInReq - serviceExecution = " + serviceExecution.toString());
			}
			
			sdtsBTInReq = serviceExecution.getBTInReq();
		}
		
		return sdtsBTInReq;
		
	}
		
	/**
	 * Este metodo permite obtener el nombre del método
	 * @param serviceExecution
	 * @return String el nombre del metodo implementado
	 */
	public static String getMethodNameInService(BTServiceExecution serviceExecution) 
	{
		String methodName = "";
		

		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getMethodNameInService - serviceExecution = " + serviceExecution.toString());
		}

		
		// serviceExecution must not be null; it is dereferenced here and in the debug log above.
		methodName = serviceExecution.getMethodNameInService();
		
		
		return methodName;
		
		
	}

	/**
	 * Este metodo permite pasar el sdtBTOutReq al serviceExecution para que este último guarde la respuesta del servicio
	 * @param serviceExecution
	 * @param sdsBTOutReq
	 */
	public static void setBTOutReq(BTServiceExecution serviceExecution,	SdtsBTOutReq sdsBTOutReq) 
	{
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"setBTOutReq - serviceExecution = " + serviceExecution.toString());
		}
		
		// serviceExecution must not be null.
		serviceExecution.setBTOutReq(sdsBTOutReq);

	}

	/**
	 * Este metodo permite pasar una colección de errores de negocio al servicio encapsulado por el serviceExecutin
	 * @param serviceExecution
	 * @param sdsBTErroresNegocio Colección de errores de negocio
	 */
	public static void setBTErroresNegocio(BTServiceExecution serviceExecution, GxObjectCollection sdsBTErroresNegocio) 
	{
		// A null serviceExecution is ignored and only logged at debug level.
		if (serviceExecution == null)
		{
			if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"setBTErroresNegocio - serviceExecution es NULL");
			}
		}
		else
		{
			if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"setBTErroresNegocio - serviceExecution = " + serviceExecution.toString());
			}
			
			serviceExecution.setBTErroresNegocio(sdsBTErroresNegocio);
		}
		
	}	


	/**
	 * Este metodo permite devolver la respuesta del servicio
	 * @param serviceExecution 
	 * @param xmlWriter
	 * @param httpResponse
	 */
	public static void getResponse(BTServiceExecution serviceExecution, XMLWriter xmlWriter, HttpResponse httpResponse) 
	{
		ModelContext context;
		// A new ModelContext is built from DummyClass on each call, the same way as
		// getMethodMetadata does.
		context = new ModelContext(DummyClass.class);
		
		getResponse(serviceExecution,xmlWriter,httpResponse,context);
		
	
	}

	/**
	 * Este metodo permite devolver la respuesta del servicio
	 * @param serviceExecution 
	 * @param xmlWriter
	 * @param httpResponse
	 * @param context
	 */
	public static void getResponse(BTServiceExecution serviceExecution, XMLWriter xmlWriter, HttpResponse httpResponse, ModelContext context) 
	{
		// A null serviceExecution writes nothing to the response and is only logged at debug
		// level.
		if (serviceExecution == null)
		{
			if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"getResponse - serviceExecution es NULL");
			}
		}
		else
		{
			if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"getResponse BEGIN - serviceExecution = " + serviceExecution.toString());
			}
			
			serviceExecution.getResponse(xmlWriter, httpResponse, context);
			
			if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"getResponse END - serviceExecution = " + serviceExecution.toString());
			}
			
		}
	
	}

	/**
	 * Este metodo permite obtener el xmlout devuelto como respuesta del servicio
	 * @param gxResponse: HTTPResponse con el XMLOut de salida
	 * @return String con el XMLOut
	 * @throws BTSOAException: BTSServicioException
	 */
	public static String getXmlOut(HttpResponse gxResponse) throws BTSOAException 
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getXmlOut BEGIN - GXSoapHTTPResponse = " + gxResponse);
		}
		
		String xmlOut = "";
		
		try 
		{
			OutputStream outputStream = gxResponse.getOutputStream() ;
			
			if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"getXmlOut - outputstream.class = " + outputStream.getClass());
			}
			
			// Only a CopyServletOutputStream keeps a copy of what was written. For any other
			// stream, including a GZIPOutputStream, the result is the empty string.
			if(outputStream instanceof CopyServletOutputStream )
			{
				if(Log.isDebugEnabled(BTSOA.class))
				{
					Log.logDebug(BTSOA.class,"getXmlOut - dentro del if instanceof CopyServletOutputStream");
				}
				xmlOut = ((CopyServletOutputStream)outputStream).getCopy();
				
				if(Log.isDebugEnabled(BTSOA.class))
				{
					Log.logDebug(BTSOA.class,"getXmlOut - despues del if instanceof CopyServletOutputStream -  xmlOut = " + xmlOut);
				}
				
			}
			else
			{
				
				if(Log.isDebugEnabled(BTSOA.class))
				{
					Log.logDebug(BTSOA.class,"getXmlOut - entro del else - instanceof CopyServletOutputStream");
				}
				
				
				if(outputStream instanceof GZIPOutputStream)
				{
					if(Log.isDebugEnabled(BTSOA.class))
					{
						Log.logDebug(BTSOA.class,"getXmlOut - dentro del if instanceof GZIPOutputStream");
					}
										
				}
				
			}
			
		} catch (IOException e) 
		{
			Log.logError(BTSOA.class,"getXmlOut - ocurrió un error al obtener el output stream con GXSoapHTTPResponse.getOutputStream(). La excepcion es (IOException e) ", e);
			
			throw new BTSOAException("getXmlOut - ocurrió un error al obtener el output stream con GXSoapHTTPResponse.getOutputStream(). La excepcion es (IOException e) ", e);
			
		}
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"----------------------------- getXmlOut ------------------------------");
			Log.logDebug(BTSOA.class,"getXmlOut END 111 - xmlOut = " + xmlOut);
			Log.logDebug(BTSOA.class,"----------------------------------------------------------------------");
		}
		
		return xmlOut;
		
	}

	/**
	 * Este metodo permite obtener un valor de parametro del serviceExecution
	 * @param serviceExecution
	 * @param parameterName Nombre del parametro
	 * @param isOutputParameter true = es un parametro de salida; false = es un parametro de entrada
	 * @return String con el valor del parametro
	 */
	public static String getParameterValue(BTServiceExecution serviceExecution,	String parameterName, boolean isOutputParameter) 
	{
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getParameterValue BEGIN - parameterName = " + parameterName + " serviceExecution = " + serviceExecution.toString());
		}
		
		// serviceExecution must not be null. isOutputParameter selects between output and input
		// parameters with the same name.
		String parameterValue = serviceExecution.getParameterValue(parameterName, isOutputParameter);
	
		return parameterValue;
		
	}

	/**
	 * Este metodo permite obtener un valor de parametro de la ejecucion del serviceExecution
	 * @param serviceExecution
	 * @param parameterName Nombre del parametro
	 * @param isOutputParameter true = es un parametro de salida; false = es un parametro de entrada
	 * @return Objeto (GXBasicType o SdtFramework) con el valor del parametro
	 * @throws BTSOAException: BTSServicioException
	 */
	public static Object getParameterValueAsObject(BTServiceExecution serviceExecution, String parameterName, boolean isOutputParameter, LocalUtil localUtil) throws BTSOAException 
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getParameterValueAsObject BEGIN - parameterName = " + parameterName + " serviceExecution = " + serviceExecution.toString());
		}
		
		Object object = serviceExecution.getParameterValueAsObject(parameterName, isOutputParameter, localUtil);
	
		return object;

		
	}

	/**
	 * Este metodo permite generar un json a partir de un tipo de dato GX
	 * @param gxType Tipo de dato Gx con el cual se generara el json
	 * @return String con el json generado
	 * @throws BTSOAException: BTSServicioException
	 */
	public static String generateJSONSampleValue(GXType gxType) throws BTSOAException 
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"generateJSONSampleValue - BEGIN - type = " + gxType);
		}
		
		String sampleValue = gxType.generateJSONSampleValue();
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"generateJSONSampleValue - END - type = " + gxType + " sampleValue = " + sampleValue);
		}
		
		return sampleValue;
		
	}

	/**
	 * Este metodo permite generar un xml a partir de un tipo de dato GX
	 * @param gxType Tipo de dato Gx con el cual se generara el xml
	 * @return String con el xml generado
	 * @throws BTSOAException: BTSServicioException
	 */
	public static String generateXMLSampleValue(GXType gxType) throws BTSOAException 
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"generateJSONSampleValue - BEGIN - type = " + gxType);
		}
		
		String sampleValue = gxType.generateXMLSampleValue();
		
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"generateJSONSampleValue - END - type = " + gxType + " sampleValue = " + sampleValue);
		}
		
		return sampleValue;
		
	}

	/**
	 * Este metodo permite obtener la metadata de un SDT
	 * @param sdtNativeName: nombre del SDT
	 * @return GXSDTType: metadata del SDT
	 * @throws BTSOAException: BTSServicioException
	 */
	public static GXSDTType getSDTMetadata(String sdtNativeName) throws BTSOAException
	{

		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getSDTMetadata - BEGIN - sdtNativeName = " + sdtNativeName);
		}
		
		GXType gxType = null;
		
		gxType = Utils.convertGXTypeNameToGXType(sdtNativeName);
		
		// The type name is compared with "Sdt" in any case. The cast below depends on this check,
		// and any other kind of type throws BTSOAException.
		if (gxType.getGxType().equalsIgnoreCase("Sdt"))
		{
			GXSDTType gxSDTType = (GXSDTType) gxType;
			
			if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"getSDTMetadata - serviceMethod = " + gxSDTType.toString());
			}
	
			if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"getSDTMetadata - END - sdtNativeName = " + sdtNativeName);
			}
			
			
			return gxSDTType;
		}
		else
		{
				
			Log.logError(BTSOA.class,"getSDTMetadata - Ocurrio un error al intentar obtener la metadata del SDT " + sdtNativeName);
			
			throw new BTSOAException("Ocurrio un error al intentar obtener la metadata del SDT " + sdtNativeName);
		}
			
	}
	
	/**
	 * Este metodo permite obtener las clases
	 * @param packageName Nombre del paquete donde se buscan las clases
	 * @param prefijoClases Texto que debe contener el nombre de la clase
	 * @param cantClases cantidad maxima de clases
	 * @param isFrontEndObject true = solo se buscan SDTs
	 * @return Class[] array de Class
	 * @throws IOException 
	 */
	private static Class[] getClasses(String packageName, String prefijoClases, int cantClases, boolean isFrontEndObject) throws IOException, BTSOAException
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getClasses - BEGIN - packageName = " + packageName 
					+ " - filter = " + prefijoClases + " - count = " + cantClases);
		}
		
	    ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
	    
	    if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getClasses - classLoader.getClass() = " + classLoader.getClass() + " - classLoader = " + classLoader);
		}
	    
	    
	    // Only checked when assertions are enabled. Otherwise a missing context loader fails at
	    // getResources with a NullPointerException.
	    assert classLoader != null;
	    
	    // Resource names use '/', so "com.solrilio.bantotal" is looked up as "com/solrilio/bantotal".
	    String path = packageName.replace('.', '/');
	    Enumeration<URL> resources = classLoader.getResources(path);
	    List<File> dirs = new ArrayList<File>();
		
	    while (resources.hasMoreElements()) {
	        URL resource = resources.nextElement();
	        
	        String fullFileNameEncoded = resource.getFile();
	        // Resource URLs are percent-encoded, so a directory whose path has a space shows %20
	        // and must be decoded before File can find it. A resource inside a jar gives a path
	        // that is not an existing directory and contributes no classes.
	        String fullFileName = URLDecoder.decode(fullFileNameEncoded, "UTF-8");
	        
	        
	        if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"getClasses - dentro del while directoryDecoded = " + fullFileName + " --- directoryOriginal = " + fullFileNameEncoded);
			}
	        
	        dirs.add(new File(fullFileName));
	    }
	    ArrayList<Class> classes = new ArrayList<Class>();
	    // Each directory is searched with the full cantClases, so the cap applies per directory
	    // and not to the total. Two matching directories with count 10 can return up to 20
	    // classes.
	    for (File directory : dirs) {
	        classes.addAll(findClasses(directory, packageName, prefijoClases, cantClases, isFrontEndObject));
	    }
	    
	    if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"getClasses - END - classes.size() = " + classes.size()
					+ " - packageName = " + packageName 
					+ " - filter = " + prefijoClases + " - count = " + cantClases);

		}
	    
	    return classes.toArray(new Class[classes.size()]);
	
	}

	/**
	 * Este metodo permite obtener las clases
	 * @param directoryClasses Directorio raiz de clases generadas
	 * @param packageName Nombre del paquete donde se buscan las clases
	 * @param prefijoClases Texto que debe contener el nombre de la clase
	 * @param cantClases cantidad maxima de clases
	 * @param isFrontEndObject true = solo se buscan SDTs
	 * @return List<Class> list de las clases en el directorio
	 */
	private static List<Class> findClasses(File directoryClasses, String packageName, String prefijoClases, int cantClases, boolean isFrontEndObject) throws BTSOAException
	{
		if (Log.isDebugEnabled(BTSOA.class))
		{
			Log.logDebug(BTSOA.class,"findClasses - BEGIN - directory = " + directoryClasses 
					+ " - packageName = " + packageName 
					+ " - filter = " + prefijoClases + " - count = count");
		}
		
		List<Class> classes = new ArrayList<Class>();
		long executionTimeStart = System.currentTimeMillis();
		
		try
		{
			// A missing directory gives an empty list, not an error.
			if (!directoryClasses.exists()) 
			{
				if (Log.isDebugEnabled(BTSOA.class))
				{
					Log.logDebug(BTSOA.class,"findClasses - entro en if (!directory.exists()) y retorna)");
				}
				
				return classes;
		    }
			
		    // Only the top level of the directory is listed, so subpackages are not scanned.
		    // listFiles gives no guaranteed order, so which classes survive the cap can differ
		    // between file systems.
		    File[] files = directoryClasses.listFiles(new FilenameFilter() 
		    {
		        public boolean accept(File dir, String name) 
		        {
		        	boolean resultDebug = false;
		        	
		        	if(isFrontEndObject)
		        	{
		        		// SDT mode: the file name must start with "Sdt" (case-sensitive), contain
		        		// the filter in any case, and end in ".class".
		        		resultDebug = name.startsWith("Sdt") && name.toLowerCase().lastIndexOf(prefijoClases.toLowerCase()) >= 0 && name.endsWith(".class");
		        	}
		        	else
		        	{
		        		// prefijoClases is used as received, so it only matches mixed-case names
		        		// if the caller has already lowercased it. An empty filter matches every
		        		// .class file.
		        		resultDebug = name.toLowerCase().lastIndexOf(prefijoClases) >= 0 && name.endsWith(".class");
		        	}
		        	
		            return resultDebug;
		        }
		    }); 
		    		    
		    int cantidadClasesAgregadas = 0;
		    StringBuilder sbCompleteClassName = new StringBuilder();
		    sbCompleteClassName.append(packageName).append('.');
		    boolean classToBeAdded = false;
		    
		    for (File file : files) 
		    {
		    	if (Log.isTraceEnabled(BTSOA.class))
	    		{
		    		Log.logTrace(BTSOA.class,"findClasses - dentro del for (File file : files) file = " + file );
	    		}

	        
		        String className = file.getName();
		        try 
		        {
		            // Rebuilt for each file so no earlier name stays in the builder. Dropping the
		            // six characters of ".class" turns "Foo.class" into "com.solrilio.bantotal.Foo".
		            sbCompleteClassName = new StringBuilder(packageName + '.');
		            
		            // se quita la extension ".class"
		            sbCompleteClassName.append(className.substring(0, className.length() - 6));
		        	
		            
			    	if (Log.isTraceEnabled(BTSOA.class))
		    		{
			    		Log.logTrace(BTSOA.class,"findClasses - dentro del for (File file : files) sbCompleteClassName = " + sbCompleteClassName );
		    		}

		            // Class.forName(String) loads through the loader of BTSOA and runs the class's
		            // static initializers. It does not use the context loader that listed the
		            // directories.
		            Class aClass = Class.forName(sbCompleteClassName.toString());
			    	if (Log.isDebugEnabled(BTSOA.class))
		    		{
			    		Log.logDebug(BTSOA.class,"findClasses - dentro del for (File file : files) aClass = " + aClass );
		    		}
		           	
					classToBeAdded = false;
					
					// The first matching check decides, so order matters. Serializable types are
					// kept only in SDT mode, and the types listed next are always dropped.
					// Anything else reaches the final else and is kept, so in SDT mode a
					// non-serializable class whose file name passed the filter is kept too.
					if(GXXMLSerializable.class.isAssignableFrom(aClass))
					{
						if(!isFrontEndObject)
						{
							classToBeAdded = false;
						}
						else
						{
							classToBeAdded = true;
						}
					}
					else if(GXObjectCollectionBase.class.isAssignableFrom(aClass))
					{
						classToBeAdded = false;
					}
					else if	(HttpServlet.class.isAssignableFrom(aClass))
					{
						classToBeAdded = false;
					}
					else if	(Thread.class.isAssignableFrom(aClass))
					{
						classToBeAdded = false;
					}
					else if	(DataStoreHelperBase.class.isAssignableFrom(aClass))
					{
						classToBeAdded = false;
					}
					else if	(GXReportText.class.isAssignableFrom(aClass))
					{
						classToBeAdded = false;
					}
					else if	(GXMenuBar.class.isAssignableFrom(aClass))
					{
						classToBeAdded = false;
					}
					else if	(GXWebObjectStub.class.isAssignableFrom(aClass))
					{
						classToBeAdded = false;
					}
					else if	(GXWebPanel.class.isAssignableFrom(aClass))
					{
						classToBeAdded = false;
					}
					else if	(GXWebReport.class.isAssignableFrom(aClass))
					{
						classToBeAdded = false;
					}
					else if	(GXWebObjectStub.class.isAssignableFrom(aClass))
					{
						classToBeAdded = false;
					}
					else if	(GXSubfileElement.class.isAssignableFrom(aClass))
					{
						classToBeAdded = false;
					}
					else if	(aClass.getSimpleName().startsWith("StructSdt"))
					{
						classToBeAdded = false;
					}
					else if (GXProcedure.class.isAssignableFrom(aClass))
					{
						classToBeAdded = true;
					}
					else if (GXReport.class.isAssignableFrom(aClass))
					{
						classToBeAdded = true;
					}
					else
					{
						classToBeAdded = true;
					}
					
			    	if (Log.isTraceEnabled(BTSOA.class))
		    		{
			    		Log.logTrace(BTSOA.class,"findClasses - evaluo classToBeAdded aClass = " + aClass 
			    				+ " classToBeAdded = " 	+ classToBeAdded);
		    		}

		             
					if(classToBeAdded)
					{
						classes.add(aClass);
						
						cantidadClasesAgregadas++;
					}
					
					// The cap is checked after every file, whether or not it was added. With
					// cantClases of 0 or less, the loop stops after the first listed file, so at
					// most one class comes back.
					if(cantidadClasesAgregadas >= cantClases)
					{
						break;
					}
					
		            
		        } catch (ClassNotFoundException e) 
		        {
		
					Log.logError(BTSOA.class,"findClasses - Ocurrio un error al intentar obtener las clases de Bantotal. La excepcion es (ClassNotFoundException e) ", e);
					throw new BTSOAException("Ocurrio un error al intentar obtener las clases de Bantotal (codigo 2)", e);
		        }
		         catch (NoClassDefFoundError e) 
		        {
		
					Log.logError(BTSOA.class,"findClasses - Ocurrio un error al intentar obtener las clases de Bantotal. La excepcion es (NoClassDefFoundError e) ", e);
					throw new BTSOAException("Ocurrio un error al intentar obtener las clases de Bantotal (codigo 3)", e);
		        	
		        }
		    }
		} catch (Exception e) 
		{
			
			Log.logError(BTSOA.class,"findClasses - Ocurrio un error al intentar obtener las clases de Bantotal. La excepcion es (Exception e) ", e);
			throw new BTSOAException("Ocurrio un error al intentar obtener las clases de Bantotal (codigo 4)", e);

		} finally
		{
			
			long executionTime  = System.currentTimeMillis() - executionTimeStart;
			
			if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"findClasses for execution time = " + executionTime + " classes.size = " + classes.size());
			}		
			
			if (Log.isDebugEnabled(BTSOA.class))
			{
				Log.logDebug(BTSOA.class,"findClasses - END");
			}
		}
		
		return classes;
	}

	/**
	 * Agrega a la metadata del servicio un metodo simulado con parametros de prueba
	 * @param serviceMetadata: metadata de un servicio
	 * @return BTServiceMetadata con metodos simulados
	 * @throws BTSOAException: BTSServicioException
	 */
	private static BTServiceMetadata prepareTestData2(BTServiceMetadata serviceMetadata) throws BTSOAException 
	{
		String targetNamespace;
		
		targetNamespace = "http://uy.com.dlya.bantotal/BTSOA/"; 
		
		BTServiceMethod serviceMethod = new BTServiceMethod("com.solrilio.bantotal.", "execute", new ModelContext(DummyClass.class));
		
		serviceMethod.setMethodNameInService("ServicioMOCK");
		// "MockupDefined" makes validateServiceMethod accept this method without calling
		// validate().
		serviceMethod.setStatus("MockupDefined");

		
		Collection<BTServiceParameter> serviceParameters = new ArrayList<BTServiceParameter>();
		
		int posicion = 0;

		BTServiceParameter serviceParameter1 = new BTServiceParameter();
		serviceParameter1.setJavaName("JavaServiceParameter1");
		serviceParameter1.setName("serviceParameter1TEST");
		serviceParameter1.setDirection("Out");
		serviceParameter1.setType("Int");
		serviceParameter1.setValue("101");
		// posicion++ gives positions 0 and 1 to the first two parameters. The later ones get no
		// position set here.
		serviceParameter1.setPosition((short)posicion++);
		serviceParameters.add(serviceParameter1);
		
		BTServiceParameter serviceParameter2 = new BTServiceParameter();
		serviceParameter2.setJavaName("JavaServiceParameterString");
		serviceParameter2.setName("serviceParameterString3");
		serviceParameter2.setDirection("Out");
		serviceParameter2.setType("String");
		serviceParameter2.setValue("testmock202");
		serviceParameter2.setPosition((short)posicion++);
		serviceParameters.add(serviceParameter2);
		
		
		BTServiceParameter serviceParameter3 = new BTServiceParameter();
		serviceParameter3.setJavaName("JavaServiceParameterByte");
		serviceParameter3.setName("serviceParameterByte4");
		serviceParameter3.setDirection("Out");
		serviceParameter3.setGxType(new GXBasicType("Byte"));
		serviceParameter3.setValue("5");
		
		serviceParameters.add(serviceParameter3);

	
		
	//SDT Pais
		
		GXSDTType sdtPais = new GXSDTType("SdtsBTPaisNuevo", targetNamespace);
		
		sdtPais.setIsdynamic(true);
		
		sdtPais.addField("codigoPais", new GXBasicType("Int"), 0);
		sdtPais.addField("descripcionPais", new GXBasicType("String"), 1);
		
		
	//SDT persona Complejo	
		
		GXSDTType sdtPersona = new GXSDTType("sBTPersonaNueva", targetNamespace);
		sdtPersona.addField("nombre", new GXBasicType("String"), 0);
		sdtPersona.addField("apellido", new GXBasicType("String"), 1);
		sdtPersona.addField("edad", new GXBasicType("Int"), 2);
		// A field can hold another SDT, so sdtPais must be fully defined before it is nested here.
		sdtPersona.addField("residencia", sdtPais, 3);
		
		
	//parametro pais
		
		BTServiceParameter serviceParameterPais = new BTServiceParameter();
		serviceParameterPais.setJavaName("JavaServiceParameterPais");
		serviceParameterPais.setName("serviceParameterPais");
		serviceParameterPais.setDirection("Out");
		serviceParameterPais.setGxType(sdtPais);
		
		// The value is XML whose root is the parameter name and whose children are the SDT fields
		// codigoPais and descripcionPais.
		serviceParameterPais.setValue("<serviceParameterPais><codigoPais>234</codigoPais><descripcionPais>PERU</descripcionPais></serviceParameterPais>");
		
		serviceParameters.add(serviceParameterPais);
		
	//parametro persona

		BTServiceParameter serviceParameterPersona = new BTServiceParameter();
		serviceParameterPersona.setJavaName("JavaServiceParameterPersona");
		serviceParameterPersona.setName("serviceParameterPersona");
		serviceParameterPersona.setDirection("Out");
		serviceParameterPersona.setGxType(sdtPersona);
		
		serviceParameters.add(serviceParameterPersona);
		
	//parametro numerico 2

		BTServiceParameter serviceParameter77 = new BTServiceParameter();
		serviceParameter77.setJavaName("JavaServiceParameter77");
		serviceParameter77.setName("serviceParameter7");
		serviceParameter77.setDirection("Out");
		serviceParameter77.setGxType(new GXBasicType("Int"));
		serviceParameter77.setValue("707");
		
		serviceParameters.add(serviceParameter77);
		
		
		serviceMethod.setServiceParameters(serviceParameters);
		
		
		// Removing by the name in the service first keeps a single "ServicioMOCK" entry when this
		// runs more than once on the same metadata.
		serviceMetadata.removeServiceMethod(serviceMethod.getMethodNameInService());
		
		serviceMetadata.getServiceMethods().add(serviceMethod);
		

		return serviceMetadata;

	}
	
}
