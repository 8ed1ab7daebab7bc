/*
 * Tests XslTransformer. process applies an XSL stylesheet to an XML input and writes the result to
 * a Writer. main downloads service WSDLs from a base URL into a directory and renders each one as
 * HTML; here a local HTTP server answers every WSDL request with the same document. The last test
 * checks what Testv21.main prints to the console.
 */
package com.solrilio.bantotal.xlst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrilio.bantotal.btarq.Testv21;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XslTransformerTest {

	/**
	 * A minimal WSDL with one service and one operation, enough for the stylesheet to produce the
	 * headings checked below.
	 */
	static final String WSDL = "<definitions name=\"Hello\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\" "
			+ "xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\"><portType name=\"P\"><operation name=\"Greet\"/></portType>"
			+ "<service name=\"Hello\"><port name=\"P\"><soap:address location=\"http://127.0.0.1/hello\"/></port></service></definitions>";

	@Test
	void processAppliesTheXslToTheXml() throws Exception {
		StringWriter out = new StringWriter();
		new XslTransformer().process(new StringReader("<a><b>uno</b><b>dos</b></a>"),
				new StringReader("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
						+ "<xsl:output method=\"text\"/><xsl:template match=\"/a\"><xsl:for-each select=\"b\">"
						+ "<xsl:value-of select=\".\"/>;</xsl:for-each></xsl:template></xsl:stylesheet>"), out);
		// The text output joins the text of each b element with a semicolon, in document order.
		assertEquals("uno;dos;", out.toString());
	}

	@Test
	void mainDownloadsTheWsdlsAndRendersThem(@TempDir Path dir) throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the base URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/bank/servlet/", exchange -> {
			byte[] body = WSDL.getBytes(StandardCharsets.UTF_8);
			// Only the query wsdl gets status 200; any other query gets 404, though the same body
			// is sent either way.
			exchange.sendResponseHeaders(exchange.getRequestURI().getQuery().equals("wsdl") ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			// The stylesheet is copied from the classpath into the directory given to main, so the
			// directory then holds it along with the downloads.
			Files.copy(XslTransformer.class.getResourceAsStream("/wsdl-viewer.xsl"), dir.resolve("wsdl-viewer.xsl"));
			XslTransformer.main(new String[] { dir.toString(), "http://127.0.0.1:" + server.getAddress().getPort() + "/bank/servlet/" });
		} finally {
			// Stopped in finally, so that a failing main does not leave the server bound.
			server.stop(0);
		}
		// The downloaded WSDL is saved unchanged apart from surrounding whitespace.
		assertEquals(WSDL, Files.readString(dir.resolve("awsbtdatahello.wsdl")).trim());
		String html = Files.readString(dir.resolve("awsbtobtenerpaises.wsdl.html"));
		assertTrue(html.contains("<h2>Service Hello</h2>") && html.contains("<h3>Operation Greet</h3>"), html);
		// 35 services (one is listed twice), each downloaded and rendered, and the stylesheet
		assertEquals(35 * 2 + 1, Files.list(dir).count());
	}

	@Test
	void testv21PrintsItsValues() {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is redirected to a buffer and restored in finally, so that later tests still
		// print to the console.
		System.setOut(new PrintStream(out, true));
		try {
			Testv21.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		String printed = out.toString();
		// Only the start and end of the output are fixed; the lines between them are not checked.
		assertTrue(printed.startsWith("BEGIN\nvalue = 3.25\nfractionalPart = 0.25\nintegralPart = 3.0\na = 1.31 scale = 2\n"), printed);
		assertTrue(printed.endsWith("doubleValue = 1.1234567890123457 scale = 16\ndoubleString = 1.1234567890123457\nEND\n"), printed);
	}
}
