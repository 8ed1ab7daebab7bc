/*
 * Runs two command-line programs, wsdlinspector and Utils.main, and checks what they log through
 * log4j. logOf attaches a temporary WriterAppender to the named logger for the length of the run
 * and returns the captured text. The wsdlinspector test starts its own server on a free port and
 * stops it in finally.
 */
package com.solrilio.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrilio.bantotal.tools.wsdlinspector.wsdlinspector;
import com.solrilio.bantotal.types.Utils;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.Test;

class ProgramsTest {

	/**
	 * Lets lambdas that throw checked exceptions be passed to logOf.
	 */
	interface Program {
		void run() throws Exception;
	}

	/** What the program logged under the logger, without the version prefix. */
	static String logOf(String logger, Program program) throws Exception {
		StringWriter log = new StringWriter();
		// "%m%n" writes only each message and a newline.
		WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);
		Logger.getLogger(logger).addAppender(appender);
		try {
			program.run();
		} finally {
			// Removed in finally, so a throwing program leaves no appender behind for later tests.
			Logger.getLogger(logger).removeAppender(appender);
		}
		// Strips the version prefix wherever it appears in the text.
		return log.toString().replace("[BTS v2_3_4 24/06/2019] ", "");
	}

	@Test
	void wsdlinspectorReadsTheExampleWsdlAndCallsItsMethod() throws Exception {
		Server server = ExampleServer.start(0);
		try {
			String wsdl = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
					+ "/servlet/com.solrilio.bantotal.odwsbt_Saludos?wsdl";
			String log = logOf("com.solrilio.bantotal.tools.wsdlinspector", () -> wsdlinspector.main(new String[] { wsdl }));
			assertTrue(log.startsWith("Service Saludos\n"), log);
			assertTrue(log.contains(" + Execute Method\n     Description\n    Saludos.ExecuteResponse Results\n"), log);
			// the fields of an SDT follow in no fixed order
			assertTrue(log.contains("  - Btinreq (sBTInReq) Parameter \n  - 1 MaxOccurs\n  - 1 MinOccurs\n") && log.contains("  - Device (string) Parameter \n"), log);
			assertTrue(log.contains("  - resumen (sBTResumen) Parameter \n  - 1 MaxOccurs\n  - 1 MinOccurs\n") && log.contains("  - Nombre (string) Parameter \n"), log);

			HashMap<String, String> vars = new HashMap<String, String>();
			vars.put("nombre", "Ana");
			vars.put("cantidad", "3");
			vars.put("importe", "2.5");
			vars.put("Requerimiento", "9");
			// Variables are given by element name. 3 × 2.5 = 7.5 is expected, with Total as
			// "7.50", and Requerimiento 9 is expected to be echoed.
			Map<String, String> result = wsdlinspector.callMethod(wsdl, "Execute", vars);
			assertEquals("Hola Ana", result.get("saludo"));
			assertEquals("7.5", result.get("total"));
			assertEquals("7.50", result.get("Total"));
			assertEquals("OK", result.get("Estado"));
			assertEquals("9", result.get("Requerimiento"));
		} finally {
			server.stop();
		}
	}

	@Test
	void utilsMainPrintsTheProcedureTypeTree() throws Exception {
		String log = logOf("com.solrilio.bantotal.types", () -> Utils.main(new String[0]));
		// Expects rrg0093's six parameter types in order. Each output array prints as Array with
		// its element type nested beneath.
		assertTrue(log.startsWith(" rrg0093 Procedure\n   String\n   int\n   double\n   Array\n     String\n   Array\n     double\n"
				+ "   Array\n     SdtsBTResumen SDT\n"), log);
		assertTrue(log.contains("       field Cantidad\n         int\n"), log);
	}
}
