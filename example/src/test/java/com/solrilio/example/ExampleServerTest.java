package com.solrilio.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import json.org.json.JSONObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class ExampleServerTest {

	/**
	 * The format arguments are the method name, then cantidad, then the method name again for the
	 * closing tag. Requerimiento 7 is expected back in Btoutreq.
	 */
	static final String ENVELOPE = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
			+ "xmlns:bts=\"http://uy.com.dlya.bantotal/BTSOA/\"><soapenv:Body><bts:Saludos.%s>"
			+ "<bts:Btinreq><bts:Device>PC01</bts:Device><bts:Usuario>ana</bts:Usuario><bts:Requerimiento>7</bts:Requerimiento></bts:Btinreq>"
			+ "<bts:nombre>Ana</bts:nombre><bts:cantidad>%d</bts:cantidad><bts:importe>2.5</bts:importe>"
			+ "</bts:Saludos.%s></soapenv:Body></soapenv:Envelope>";

	static Server server;
	/**
	 * Base URL ending in the package name and a dot. Paths such as "odwsbt_Saludos" complete it.
	 */
	static String servlets;
	static final HttpClient client = HttpClient.newHttpClient();

	/** Answers with how it was reached and the response's buffer size. */
	public static class EchoServlet extends HttpServlet {
		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			// Prints the dispatcher type and the buffer size, for example "FORWARD 65536".
			resp.getWriter().print(req.getDispatcherType() + " " + resp.getBufferSize());
		}
	}

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the first connector
		// below.
		server = ExampleServer.start(0);
		((ServletContextHandler) server.getHandler()).addServlet(EchoServlet.class, "/servlet/*");
		servlets = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/servlet/com.solrilio.bantotal.";
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	static HttpResponse<String> get(String path) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(servlets + path)).build(), HttpResponse.BodyHandlers.ofString());
	}

	static HttpResponse<String> post(String path, String contentType, String body) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(servlets + path)).header("Content-Type", contentType)
				.POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
	}

	static Document xml(String text) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	static String text(Document doc, String localName, int index) {
		// Matches the local name in any namespace, so the soapenv, bts and SOAP-ENV prefixes don't
		// matter. This needs the namespace-aware factory in xml().
		return doc.getElementsByTagNameNS("*", localName).item(index).getTextContent();
	}

	@Test
	void answersTheServiceWsdl() throws Exception {
		HttpResponse<String> response = get("odwsbt_Saludos?wsdl");
		assertEquals(200, response.statusCode());
		Document wsdl = xml(response.body());
		String elements = "";
		for (int i = 0; i < wsdl.getElementsByTagNameNS("*", "element").getLength(); i++) {
			elements += wsdl.getElementsByTagNameNS("*", "element").item(i).getAttributes().getNamedItem("name").getNodeValue() + " ";
		}
		// Only the tail of the element list is compared.
		assertTrue(elements.endsWith("Saludos.Execute Btinreq nombre cantidad importe saludo total resumen "
				+ "Saludos.ExecuteResponse Btinreq saludo total resumen Erroresnegocio Btoutreq "), elements);
		String types = "";
		for (int i = 0; i < wsdl.getElementsByTagNameNS("*", "complexType").getLength(); i++) {
			org.w3c.dom.Node name = wsdl.getElementsByTagNameNS("*", "complexType").item(i).getAttributes().getNamedItem("name");
			// Anonymous complex types have no name attribute and are skipped.
			types += name == null ? "" : name.getNodeValue() + " ";
		}
		assertEquals("sBTInReq sBTResumen sBTErroresNegocio sBTErrorNegocio sBTOutReq ", types);
		String address = wsdl.getElementsByTagNameNS("*", "address").item(0).getAttributes().getNamedItem("location").getNodeValue();
		assertTrue(address.endsWith("/servlet/com.solrilio.bantotal.odwsbt_Saludos"), address);
	}

	@Test
	void runsTheProcedureOverSoap() throws Exception {
		HttpResponse<String> response = post("odwsbt_Saludos", "text/xml; charset=utf-8", String.format(ENVELOPE, "Execute", 3, "Execute"));
		assertEquals(200, response.statusCode());
		assertTrue(response.headers().firstValue("Content-Type").get().startsWith("text/xml"));
		Document answer = xml(response.body());
		assertEquals("Saludos.ExecuteResponse", answer.getElementsByTagNameNS("*", "Body").item(0).getFirstChild().getLocalName());
		assertEquals("PC01", text(answer, "Device", 0));
		assertEquals("Hola Ana", text(answer, "saludo", 0));
		// The plain total is expected as "7.5", while the Total field inside resumen is expected
		// as "7.50".
		assertEquals("7.5", text(answer, "total", 0));
		assertEquals("7.50", text(answer, "Total", 0));
		assertEquals(0, answer.getElementsByTagNameNS("*", "BTErrorNegocio").getLength());
		assertEquals("OK", text(answer, "Estado", 0));
		// Index 1 is the second Requerimiento, after the one echoed in Btinreq. The request's 7 is
		// expected there too.
		assertEquals("7", text(answer, "Requerimiento", 1));
	}

	@Test
	void runsTheProcedureOverJson() throws Exception {
		// For JSON, the query string "Execute" names the method.
		HttpResponse<String> response = post("odwsbt_Saludos?Execute", "application/json",
				"{\"Btinreq\":{\"Device\":\"PC01\",\"Requerimiento\":\"8\"},\"nombre\":\"Ana\",\"cantidad\":3,\"importe\":2.5}");
		assertEquals(200, response.statusCode());
		assertTrue(response.headers().firstValue("Content-Type").get().startsWith("application/json"));
		JSONObject answer = new JSONObject(response.body());
		assertEquals("PC01", answer.getJSONObject("Btinreq").getString("Device"));
		assertEquals("Hola Ana", answer.getString("saludo"));
		assertEquals("7.5", answer.getString("total"));
		assertEquals(3, answer.getJSONObject("resumen").getInt("Cantidad"));
		// Erroresnegocio is read with getString, so it is expected as a string holding JSON, not a
		// nested object.
		assertEquals("{\"BTErrorNegocio\":[]}", answer.getString("Erroresnegocio"));
		assertEquals("8", answer.getJSONObject("Btoutreq").getString("Requerimiento"));
	}

	@Test
	void answersMistakesAndKeepsServing() throws Exception {
		// cantidad -1 makes rrg0093 throw IllegalArgumentException. Its message is expected as the
		// business error's Descripcion, with Estado ERROR.
		HttpResponse<String> failed = post("odwsbt_Saludos", "text/xml", String.format(ENVELOPE, "Execute", -1, "Execute"));
		Document answer = xml(failed.body());
		assertEquals("La cantidad no puede ser negativa: -1", text(answer, "Descripcion", 0));
		assertEquals("ERROR", text(answer, "Estado", 0));

		HttpResponse<String> unknown = post("odwsbt_Saludos", "text/xml", String.format(ENVELOPE, "Otro", 3, "Otro"));
		assertEquals(500, unknown.statusCode());
		assertEquals("The request names no method of service Saludos", text(xml(unknown.body()), "faultstring", 0));
		// Cutting the envelope to 300 characters leaves malformed XML.
		HttpResponse<String> malformed = post("odwsbt_Saludos", "text/xml", String.format(ENVELOPE, "Execute", 3, "Execute").substring(0, 300));
		assertTrue(text(xml(malformed.body()), "faultstring", 0).startsWith("Malformed request"));
		HttpResponse<String> unknownJson = post("odwsbt_Saludos?Otro", "application/json", "{}");
		assertTrue(new JSONObject(unknownJson.body()).getString("error").contains("The method requested is Otro"));
		HttpResponse<String> brokenJson = post("odwsbt_Saludos?Execute", "application/json", "{\"nombre\":");
		assertEquals("Error en el formato del json", new JSONObject(brokenJson.body()).getString("error"));
		assertEquals(500, get("odwsbt_Otro?wsdl").statusCode());

		// After every failure above, a valid call must still succeed.
		assertEquals(200, post("odwsbt_Saludos", "text/xml", String.format(ENVELOPE, "Execute", 3, "Execute")).statusCode());
	}

	@Test
	void routesByServletAndSetsBufferSizes() throws Exception {
		// awsbt and aib/oib paths are expected to be forwarded. The WSDL request gets a 65536
		// buffer and the others 32768. hinicio is not forwarded but still gets 32768.
		assertEquals("FORWARD 65536", get("awsbtsaludos?wsdl").body());
		assertEquals("FORWARD 32768", get("awsbtotro").body());
		assertEquals("FORWARD 32768", get("aib_cuentas").body());
		assertEquals("FORWARD 32768", get("oib_cuentas").body());
		assertEquals("REQUEST 32768", get("hinicio").body());
	}
}
