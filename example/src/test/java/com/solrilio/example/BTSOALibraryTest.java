/*
 * Tests the BTSOA library without a server, using the sample procedure rrg0093: finding classes
 * that can be exposed, inspecting its signature and SDT, making and checking samples, and running
 * requests. The helpers build the service metadata (saludos, withMockup) and fake servlet requests
 * and responses as dynamic proxies. read() combines these into BTSOA.readRequest, which each
 * execution test calls first. It then runs executeService or executeMockupService, and reads the
 * results back with getParameterValue or getResponse.
 */
package com.solrilio.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrilio.bantotal.DummyClass;
import com.solrilio.bantotal.SdtsBTResumen;
import com.solrilio.bantotal.btarq.BTClass;
import com.solrilio.bantotal.btarq.BTSOA;
import com.solrilio.bantotal.btarq.BTSOAException;
import com.solrilio.bantotal.btarq.BTServiceExecution;
import com.solrilio.bantotal.btarq.BTServiceMetadata;
import com.solrilio.bantotal.btarq.BTServiceMethod;
import com.solrilio.bantotal.btarq.BTServiceParameter;
import com.solrilio.bantotal.dynamic.SampleDataSet;
import com.solrilio.bantotal.dynamic.SampleDataSetCollection;
import com.solrilio.bantotal.filter.CopyServletOutputStream;
import com.solrilio.bantotal.tools.inspector.JavaClassMethod;
import com.solrilio.bantotal.tools.inspector.JavaClassParameter;
import com.solrilio.bantotal.types.GXSDTType;
import com.solrilio.bantotal.types.GXTypes;
import com.genexus.LocalUtil;
import com.genexus.ModelContext;
import com.genexus.internet.HttpRequest;
import com.genexus.internet.HttpResponse;
import com.genexus.xml.XMLReader;
import com.genexus.xml.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import json.org.json.JSONObject;

import org.junit.jupiter.api.Test;

class BTSOALibraryTest {

	/**
	 * Full class name of the sample procedure. Both the discovery and the inspection assertions
	 * compare against it.
	 */
	static final String PROCEDURE = "com.solrilio.bantotal.rrg0093";
	/**
	 * One LocalUtil per test instance, passed to every BTSOA call that takes one.
	 */
	final LocalUtil localUtil = new LocalUtil();

	/** The sample service as the host builds it. */
	static BTServiceMetadata saludos() throws BTSOAException {
		// Builds the service "Saludos" with one method, rrg0093.execute, whose parameters come
		// from BTSOA.getMethodMetadata.
		BTServiceMetadata metadata = new BTServiceMetadata();
		metadata.setServiceName("Saludos");
		BTServiceMethod method = BTSOA.getMethodMetadata(PROCEDURE, "execute");
		// The method's name in the service. The SOAP body element Saludos.Execute, the JSON query
		// and the sample calls use "Execute", not the Java name "execute".
		method.setMethodNameInService("Execute");
		List<BTServiceMethod> methods = new ArrayList<BTServiceMethod>();
		methods.add(method);
		metadata.setServiceMethods(methods);
		return metadata;
	}

	/**
	 * Sets the Java name and the service name to the same text. Direction is "In" or "Out"; the
	 * type is a service type name such as "String" or an SDT tag name such as "sBTResumen".
	 */
	static BTServiceParameter parameter(String name, String direction, String type) {
		BTServiceParameter parameter = new BTServiceParameter();
		parameter.setJavaName(name);
		parameter.setName(name);
		parameter.setDirection(direction);
		parameter.setType(type);
		return parameter;
	}

	/** The sample service with a mock-up method added the way BTSOA.prepareTestData2 adds one. */
	static BTServiceMetadata withMockup() throws BTSOAException {
		BTServiceMetadata metadata = saludos();
		// The mock-up gets a package prefix in place of a class and the status "MockupDefined".
		// Its three parameters are declared by hand, not read from a class.
		BTServiceMethod mockup = new BTServiceMethod("com.solrilio.bantotal.", "execute", new ModelContext(DummyClass.class));
		mockup.setMethodNameInService("ServicioMOCK");
		mockup.setStatus("MockupDefined");
		List<BTServiceParameter> parameters = new ArrayList<BTServiceParameter>();
		parameters.add(parameter("nombre", "In", "String"));
		parameters.add(parameter("saludo", "Out", "String"));
		parameters.add(parameter("resumen", "Out", "sBTResumen"));
		mockup.setServiceParameters(parameters);
		metadata.getServiceMethods().add(mockup);
		return metadata;
	}

	/**
	 * Only getHeader, getQueryString and getInputStream get an answer. getHeader returns the
	 * content type whichever header is asked for, and every other method returns null.
	 */
	static HttpServletRequest servletRequest(String contentType, String query, String body) {
		return (HttpServletRequest) Proxy.newProxyInstance(BTSOALibraryTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getHeader":
						return contentType;
					case "getQueryString":
						return query;
					case "getInputStream":
						// Each getInputStream call wraps a new stream over the body's UTF-8 bytes,
						// so each call reads from the start.
						ByteArrayInputStream in = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
						return new ServletInputStream() {
							public int read() {
								return in.read();
							}

							public boolean isFinished() {
								// Finished once every byte of the body has been read.
								return in.available() == 0;
							}

							public boolean isReady() {
								return true;
							}

							// The listener is ignored; reads here always complete at once.
							public void setReadListener(ReadListener listener) {
							}
						};
					default:
						return null;
					}
				});
	}

	static HttpResponse response() {
		// The buffer written through this stream is read back with getCopy in mockup().
		CopyServletOutputStream out = new CopyServletOutputStream(new ByteArrayOutputStream());
		// getOutputStream returns the same stream on every call, so all writes collect in one
		// buffer; every other response method returns null.
		return new HttpResponse((HttpServletResponse) Proxy.newProxyInstance(BTSOALibraryTest.class.getClassLoader(),
				new Class[] { HttpServletResponse.class }, (proxy, method, args) -> method.getName().equals("getOutputStream") ? out : null));
	}

	/** Reads a request for the service the way the host does. */
	BTServiceExecution read(BTServiceMetadata metadata, String contentType, String query, String body) throws BTSOAException {
		// Each call builds a new writer, reader, response and request, so executions share only
		// localUtil.
		return BTSOA.readRequest(metadata, "execute", new XMLWriter(), new XMLReader(), response(),
				new HttpRequest(servletRequest(contentType, query, body)), localUtil);
	}

	/**
	 * Wraps content in a SOAP envelope whose body element is Saludos.<method> and always carries
	 * Btinreq with Device PC01. For example, soap("ServicioMOCK", "<nombre>Ana</nombre>") yields
	 * <Saludos.ServicioMOCK><Btinreq>…</Btinreq><nombre>Ana</nombre></Saludos.ServicioMOCK>.
	 */
	static String soap(String method, String content) {
		return "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><Saludos." + method + ">"
				+ "<Btinreq><Device>PC01</Device></Btinreq>" + content + "</Saludos." + method + "></s:Body></s:Envelope>";
	}

	@Test
	void discoversTheClassesThatCanBeExposed() throws Exception {
		List<String> classes = new ArrayList<String>();
		// An empty filter is expected to list the procedure. It must not list the SDT class or the
		// servlet odwsbt.
		for (BTClass btClass : BTSOA.getBTClassesForServices("", 50)) {
			classes.add(btClass.getJavaName());
		}
		assertTrue(classes.contains(PROCEDURE), classes.toString());
		assertFalse(classes.contains("com.solrilio.bantotal.SdtsBTResumen") || classes.contains("com.solrilio.bantotal.odwsbt"), classes.toString());

		List<String> sdts = new ArrayList<String>();
		// With true as the third argument, the listing is expected to hold SDTs and not
		// procedures.
		for (BTClass btClass : BTSOA.getBTClassesForServices("", 50, true)) {
			sdts.add(btClass.getGxName());
		}
		assertTrue(sdts.contains("SdtsBTResumen") && !sdts.contains("rrg0093"), sdts.toString());

		// The filter "RRG" is expected to find rrg0093, so the match ignores case.
		assertEquals("rrg0093", BTSOA.getBTClassesForServices("RRG", 50).iterator().next().getGxName());
		assertTrue(BTSOA.getBTClassesForServices("nothing", 50).isEmpty());
		assertTrue(BTSOA.getBTClassesForServices("resumen", 50, true).iterator().next().getJavaName().endsWith("SdtsBTResumen"));
	}

	@Test
	void inspectsTheProcedureAndItsTypes() throws Exception {
		// Java parameters are expected in declaration order. Output arrays are reported as type
		// "array" with direction InOut.
		JavaClassMethod execute = BTSOA.getJavaClass(PROCEDURE).getMethods().get(0);
		assertEquals("execute", execute.getName());
		String parameters = "";
		for (JavaClassParameter parameter : execute.getParameters()) {
			parameters += parameter.getName() + ":" + parameter.getType().getName() + ":" + parameter.getInOut() + " ";
		}
		assertEquals("nombre:String:In cantidad:int:In importe:double:In saludo:array:InOut total:array:InOut resumen:array:InOut ", parameters);
		// Index 4 is the fifth parameter, total, declared as double[].
		assertEquals(double[].class, execute.getParametersTypes()[4]);

		BTServiceMethod method = BTSOA.getMethodMetadata(PROCEDURE, "execute");
		String serviceParameters = "";
		for (BTServiceParameter parameter : method.getServiceParameters()) {
			serviceParameters += parameter.getPosition() + ":" + parameter.getName() + ":" + parameter.getType() + ":" + parameter.getDirection() + " ";
		}
		// Service parameters are numbered from 1 and use service type names. int becomes Int, and
		// SdtsBTResumen becomes its tag name sBTResumen.
		assertEquals("1:nombre:String:In 2:cantidad:Int:In 3:importe:Double:In 4:saludo:String:InOut 5:total:Double:InOut 6:resumen:sBTResumen:InOut ", serviceParameters);
		assertTrue(BTSOA.validateServiceMethod(method));

		List<BTServiceParameter> undefined = new ArrayList<BTServiceParameter>();
		undefined.add(parameter("flag", "In", "Undefined"));
		// A single parameter of type "Undefined" is enough to make validateServiceMethod return
		// false.
		assertFalse(BTSOA.validateServiceMethod(new BTServiceMethod(PROCEDURE, "execute", "Execute", "Defined", undefined, new ModelContext(DummyClass.class))));

		GXSDTType resumen = BTSOA.getSDTMetadata("sBTResumen");
		assertEquals("sBTResumen", resumen.getTagName());
		List<String> fields = new ArrayList<String>(resumen.getOrderedFields());
		// Sorted, because getOrderedFields is not relied on for order here.
		fields.sort(null);
		assertEquals("[Cantidad, Nombre, Total]", fields.toString());
		// "int" is not an SDT, so getSDTMetadata is expected to throw.
		assertThrows(BTSOAException.class, () -> BTSOA.getSDTMetadata("int"));

		GXTypes types = new GXTypes();
		types.addType(resumen);
		assertTrue(types.allNonRecursive());
		GXSDTType nodo = new GXSDTType("Nodo", "");
		// Nodo has a field of its own type. allNonRecursive turns false once Nodo is added, while
		// resumen alone passed.
		nodo.addField("Siguiente", nodo, 1);
		types.addType(nodo);
		assertFalse(types.allNonRecursive());

		BTServiceMetadata metadata = new BTServiceMetadata();
		BTServiceParameter collection = new BTServiceParameter();
		collection.setName("lista");
		collection.setJavaName("lista");
		// A collection whose item type is "Undefined" is expected to make metadata.validate throw.
		collection.setItemType("Undefined");
		collection.setType("Collection");
		List<BTServiceParameter> parameters2 = new ArrayList<BTServiceParameter>();
		parameters2.add(collection);
		metadata.setServiceParameters(parameters2);
		assertThrows(BTSOAException.class, metadata::validate);
	}

	@Test
	void generatesSamplesOfTheServiceAndOfATypeThatValidate() throws Exception {
		String request = BTSOA.generateXMLSampleRequest(saludos(), "Execute", localUtil);
		// The samples use "text" and "0" as placeholders. The request lists every parameter after
		// Btinreq, in order.
		assertTrue(request.matches("<Saludos\\.Execute><Btinreq>.*<Device>text</Device>.*</Btinreq><nombre>text</nombre><cantidad>0</cantidad>"
				+ "<importe>0</importe><saludo>0</saludo><total>0</total><resumen>.*<Nombre>text</Nombre>.*</resumen></Saludos\\.Execute>"), request);
		String response = BTSOA.generateXMLSampleResponse(saludos(), "Execute", localUtil);
		// The response repeats only the InOut parameters, saludo, total and resumen. It then adds
		// Erroresnegocio and Btoutreq.
		assertTrue(response.matches("<Saludos\\.ExecuteResponse><Btinreq>.*</Btinreq><saludo>0</saludo><total>0</total><resumen>.*</resumen>"
				+ "<Erroresnegocio><BTErrorNegocions:BTErrorNegocio .*<Descripcion>text</Descripcion>.*</Erroresnegocio>"
				+ "<Btoutreq>.*<Estado>text</Estado>.*</Btoutreq></Saludos\\.ExecuteResponse>"), response);

		JSONObject jsonRequest = new JSONObject(BTSOA.generateJSONSampleRequest(saludos(), "Execute", localUtil));
		// Keys are compared in iteration order, so the JSON samples must keep the parameters'
		// order.
		assertEquals("[Btinreq, nombre, cantidad, importe, saludo, total, resumen]", keys(jsonRequest));
		assertEquals("text", jsonRequest.getJSONObject("resumen").getString("Nombre"));
		JSONObject jsonResponse = new JSONObject(BTSOA.generateJSONSampleResponse(saludos(), "Execute", localUtil));
		assertEquals("[Btinreq, saludo, total, resumen, Erroresnegocio, Btoutreq]", keys(jsonResponse));
		assertEquals("text", jsonResponse.getJSONObject("Btoutreq").getString("Estado"));

		GXSDTType resumen = BTSOA.getSDTMetadata("sBTResumen");
		assertTrue(BTSOA.generateXMLSampleValue(resumen).matches("<sBTResumen>.*<Cantidad>0</Cantidad>.*</sBTResumen>"));
		assertEquals("text", new JSONObject(BTSOA.generateJSONSampleValue(resumen)).getString("Nombre"));

		assertTrue(BTSOA.validateXMLSampleRequest(saludos(), "Execute", localUtil, request));
		assertTrue(BTSOA.validateXMLSampleResponse(saludos(), "Execute", localUtil, response));
		// Dropping the last 10 characters leaves the closing element incomplete. Validation is
		// expected to return false rather than throw.
		assertFalse(BTSOA.validateXMLSampleRequest(saludos(), "Execute", localUtil, request.substring(0, request.length() - 10)));
		assertFalse(BTSOA.validateXMLSampleResponse(saludos(), "Execute", localUtil, "<a><b></a>"));
		assertTrue(BTSOA.validateJSonString("{\"nombre\":\"Ana\"}"));
		// Unlike the XML validators, validateJSonString is expected to throw on truncated JSON.
		assertThrows(BTSOAException.class, () -> BTSOA.validateJSonString("{\"nombre\":"));
	}

	static String keys(JSONObject object) {
		List<Object> keys = new ArrayList<Object>();
		object.keys().forEachRemaining(keys::add);
		return keys.toString();
	}

	@Test
	void runsTheProcedureAndGivesItsParameterValues() throws Exception {
		// cantidad 3 and importe 2.5 go through rrg0093.execute, which gives saludo "Hola Ana" and
		// total 3 × 2.5 = 7.5.
		BTServiceExecution execution = read(saludos(), "text/xml", null,
				soap("Execute", "<nombre>Ana</nombre><cantidad>3</cantidad><importe>2.5</importe>"));
		assertEquals("Execute", BTSOA.getMethodNameInService(execution));
		assertEquals("PC01", BTSOA.getBTInReq(execution).getgxTv_SdtsBTInReq_Device());
		BTSOA.executeService(execution, localUtil, 0, new ModelContext(DummyClass.class));

		// true reads the value as it arrived in the request; false reads the value after
		// execution.
		assertEquals("Ana", BTSOA.getParameterValue(execution, "nombre", true));
		assertEquals(3, BTSOA.getParameterValueAsObject(execution, "cantidad", true, localUtil));
		assertEquals("Hola Ana", BTSOA.getParameterValue(execution, "saludo", false));
		// Output values come back as text, so 7.5 is "7.5" and the SDT comes back as its XML.
		assertEquals("7.5", BTSOA.getParameterValue(execution, "total", false));
		assertTrue(BTSOA.getParameterValue(execution, "resumen", false).matches("<resumen.*<Nombre>Ana</Nombre>.*</resumen>"));
		// getParameterValueAsObject gives typed values instead: an Integer 3 and an SdtsBTResumen
		// with Total 7.5.
		SdtsBTResumen resumen = (SdtsBTResumen) BTSOA.getParameterValueAsObject(execution, "resumen", false, localUtil);
		assertEquals(7.5, resumen.getgxTv_SdtsBTResumen_Total());
		assertEquals(3, resumen.getgxTv_SdtsBTResumen_Cantidad());
	}

	/**
	 * Input and output may each be XML or JSON text.
	 */
	static SampleDataSet sample(int id, String input, String output) {
		SampleDataSet sample = new SampleDataSet();
		sample.setId(id);
		sample.setInput(input);
		sample.setOutput(output);
		return sample;
	}

	/** Answers a JSON request for the mock-up method from the samples; gives the response's saludo. */
	String mockup(String nombre, int defaultId, SampleDataSet... samples) throws Exception {
		// A JSON request whose query string "Saludos,ServicioMOCK" names the service and the
		// method. The samples keep the order they are given in.
		BTServiceExecution execution = read(withMockup(), "application/json", "Saludos,ServicioMOCK", "{\"nombre\":\"" + nombre + "\"}");
		SampleDataSetCollection collection = new SampleDataSetCollection();
		List<SampleDataSet> list = new ArrayList<SampleDataSet>();
		for (SampleDataSet sample : samples) {
			list.add(sample);
		}
		collection.setDataSets(list);
		collection.setDefaultDataSet(defaultId);
		BTSOA.executeMockupService(execution, localUtil, collection);
		HttpResponse response = response();
		BTSOA.getResponse(execution, new XMLWriter(), response);
		// The request was JSON, so the written answer is parsed as JSON to get saludo.
		return new JSONObject(((CopyServletOutputStream) response.getOutputStream()).getCopy()).getString("saludo");
	}

	@Test
	void answersMockupsFromTheirSamples() throws Exception {
		SampleDataSet xml = sample(1, "<in><nombre>Ana</nombre></in>", "<out><saludo>Hola Ana</saludo></out>");
		SampleDataSet json = sample(2, "{\"nombre\":\"Luis\"}", "{\"saludo\":\"Hola Luis\"}");
		SampleDataSet other = sample(3, "{\"nombre\":\"Eva\"}", "{\"saludo\":\"Hola Eva\"}");
		// Sample 1 has XML input, yet it is expected to match the JSON request for Ana.
		assertEquals("Hola Ana", mockup("Ana", -1, xml, json, other));
		assertEquals("Hola Luis", mockup("Luis", -1, xml, json, other));
		// No sample matches "Nadie", so the default, sample id 2, is expected to answer.
		assertEquals("Hola Luis", mockup("Nadie", 2, xml, json, other));
		// With no default (-1) and no match, sample 3's output is expected.
		assertEquals("Hola Eva", mockup("Nadie", -1, xml, json, other));
		// With no samples at all, the placeholder "text" is expected.
		assertEquals("text", mockup("Nadie", -1));
	}

	@Test
	void writesTheMockupAnswerAsSoap() throws Exception {
		BTServiceExecution execution = read(withMockup(), "text/xml", null, soap("ServicioMOCK", "<nombre>Ana</nombre>"));
		SampleDataSetCollection collection = new SampleDataSetCollection();
		List<SampleDataSet> list = new ArrayList<SampleDataSet>();
		list.add(sample(1, "<in><nombre>Ana</nombre></in>", "<out><saludo>Hola Ana</saludo><resumen><Nombre>Ana</Nombre></resumen></out>"));
		collection.setDataSets(list);
		BTSOA.executeMockupService(execution, localUtil, collection);
		HttpResponse response = response();
		BTSOA.getResponse(execution, new XMLWriter(), response);
		// getXmlOut reads back the SOAP text written to the response. It is expected to echo
		// Device PC01 from the request and carry the sample's values plus an Erroresnegocio
		// element.
		String soap = BTSOA.getXmlOut(response);
		assertTrue(soap.matches(".*<SOAP-ENV:Body><Saludos\\.ServicioMOCKResponse .*<Device>PC01</Device>.*<saludo>Hola Ana</saludo>"
				+ "<resumen .*<Nombre>Ana</Nombre>.*</resumen><Erroresnegocio.*</SOAP-ENV:Body></SOAP-ENV:Envelope>"), soap);
	}
}
