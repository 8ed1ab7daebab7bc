/*
 * A servlet that answers requests for a single service. It splits the query on commas into a
 * service name and an action, and builds the service metadata anew on every request. It then
 * either writes the WSDL, or reads the request through BTSOA, runs the procedure and writes a
 * response carrying an output header and a list of business errors. Errors raised by the procedure
 * go into that list; any other failure ends in fault, which answers with HTTP 500.
 */
package com.solrilio.bantotal;

import com.solrilio.bantotal.btarq.BTSOA;
import com.solrilio.bantotal.btarq.BTSOAException;
import com.solrilio.bantotal.btarq.BTServiceExecution;
import com.solrilio.bantotal.btarq.BTServiceMetadata;
import com.solrilio.bantotal.btarq.BTServiceMethod;
import com.solrilio.bantotal.btarq.utils.Log;
import com.solrilio.example.ForwardedRequest;
import com.genexus.LocalUtil;
import com.genexus.ModelContext;
import com.genexus.internet.HttpRequest;
import com.genexus.internet.HttpResponse;
import com.genexus.xml.XMLReader;
import com.genexus.xml.XMLWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import json.org.json.JSONException;
import json.org.json.JSONObject;

/**
 * The host's example of the generated service object that BTSOAFilter forwards to, as
 * /servlet/com.solrilio.bantotal.odwsbt?Service,wsdl or ?Service,method. It serves one sample
 * service, Saludos, mapped to procedure rrg0093: GET answers the service's WSDL, POST runs the
 * method named in the SOAP body, or, for a JSON request, in the query.
 */
public class odwsbt extends HttpServlet {

	/**
	 * Both the only service name accepted and the prefix of Servicio in the output header.
	 */
	public static final String SERVICE = "Saludos";
	/**
	 * Namespace given to the business error collection.
	 */
	private static final String NAMESPACE = "http://uy.com.dlya.bantotal/BTSOA/";

	protected void service(HttpServletRequest forwarded, HttpServletResponse resp) throws IOException {
		HttpServletRequest req = new ForwardedRequest(forwarded);
		// For example, Saludos,wsdl gives Saludos and wsdl. With no query, the single empty entry
		// still lets query[0] be read, and it then fails the service check.
		String[] query = req.getQueryString() == null ? new String[] { "" } : req.getQueryString().split(",");
		// The content type is matched ignoring case, so application/json;charset=utf-8 counts. The
		// flag only decides the validation step and the format of a fault.
		boolean json = req.getContentType() != null && req.getContentType().toLowerCase().contains("json");
		ModelContext context = new ModelContext(odwsbt.class);
		HttpRequest request = new HttpRequest(req);
		HttpResponse response = new HttpResponse(resp);
		XMLWriter writer = new XMLWriter();
		XMLReader reader = new XMLReader();
		try {
			// An unknown service throws into the outer catch and gets a fault, not a response.
			if (!SERVICE.equals(query[0])) {
				throw new BTSOAException("No service named " + query[0]);
			}
			BTServiceMetadata metadata = new BTServiceMetadata();
			metadata.setServiceName(SERVICE);
			// The procedure's execute method is exposed under the name Execute.
			BTServiceMethod method = BTSOA.getMethodMetadata("com.solrilio.bantotal.rrg0093", "execute", context);
			method.setMethodNameInService("Execute");
			List<BTServiceMethod> methods = new ArrayList<BTServiceMethod>();
			methods.add(method);
			metadata.setServiceMethods(methods);

			// Matched ignoring case, so Saludos,WSDL also works; this branch returns before the
			// request body is read.
			if (query.length > 1 && query[1].equalsIgnoreCase("wsdl")) {
				resp.setContentType("text/xml;charset=utf-8");
				writer.openResponse(response);
				// The base location is built from the request's scheme, host, port and context
				// path, followed by /servlet/.
				BTSOA.getWSDL(metadata, req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort()
						+ req.getContextPath() + "/servlet/", writer, reader, response, request);
				return;
			}
			if (json) {
				// A JSON body is validated before readRequest parses it.
				BTSOA.validateJSonString(request.getString());
			}
			LocalUtil localUtil = new LocalUtil();
			BTServiceExecution execution = BTSOA.readRequest(metadata, "execute", writer, reader, response, request, localUtil);
			// Reader errors are checked only after readRequest has returned.
			if (reader.getErrCode() != 0) {
				throw new BTSOAException("Malformed request: " + reader.getErrDescription());
			}
			if (BTSOA.getMethodNameInService(execution).isEmpty()) {
				throw new BTSOAException("The request names no method of service " + SERVICE);
			}
			SdtsBTInReq btInReq = BTSOA.getBTInReq(execution);
			SdtsBTOutReq btOutReq = new SdtsBTOutReq();
			// For example Saludos.Execute.
			btOutReq.setgxTv_SdtsBTOutReq_Servicio(SERVICE + "." + BTSOA.getMethodNameInService(execution));
			// The output header echoes the request header's Requerimiento.
			btOutReq.setgxTv_SdtsBTOutReq_Requerimiento(btInReq.getgxTv_SdtsBTInReq_Requerimiento());
			btOutReq.setgxTv_SdtsBTOutReq_Estado("OK");
			GxObjectCollection errors = new GxObjectCollection(SdtsBTErrorNegocio.class, "BTErrorNegocio", NAMESPACE);
			// Only a BTSOAException from the procedure becomes a business error, with code 1,
			// severity E and Estado ERROR; any other exception reaches the outer catch and a
			// fault.
			try {
				BTSOA.executeService(execution, localUtil, 0, context);
			} catch (BTSOAException e) {
				SdtsBTErrorNegocio error = new SdtsBTErrorNegocio();
				error.setgxTv_SdtsBTErrorNegocio_Codigo(1);
				// The cause's message is preferred; String.valueOf turns a missing message into
				// the text null.
				error.setgxTv_SdtsBTErrorNegocio_Descripcion(String.valueOf(e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
				error.setgxTv_SdtsBTErrorNegocio_Severidad("E");
				errors.add(error);
				btOutReq.setgxTv_SdtsBTOutReq_Estado("ERROR");
			}
			// The header and the errors must be set before getResponse writes the response from
			// the execution.
			BTSOA.setBTOutReq(execution, btOutReq);
			BTSOA.setBTErroresNegocio(execution, errors);
			BTSOA.getResponse(execution, writer, response, context);
			Log.logInfo(odwsbt.class, "Respuesta: " + BTSOA.getXmlOut(response));
		} catch (Exception e) {
			Log.logError(odwsbt.class, "The request failed", e);
			// Some exceptions carry no message, so their toString is used instead.
			fault(resp, json, e.getMessage() == null ? e.toString() : e.getMessage());
		}
	}

	/** Answers a failed request with a SOAP fault, or a JSON error. */
	private static void fault(HttpServletResponse resp, boolean json, String message) throws IOException {
		// The status is 500 in both formats.
		resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		String body;
		if (json) {
			resp.setContentType("application/json;charset=utf-8");
			try {
				body = new JSONObject().put("error", message).toString();
			} catch (JSONException e) {
				// Falls back to an empty JSON object if building the error object fails.
				body = "{}";
			}
		} else {
			resp.setContentType("text/xml;charset=utf-8");
			XMLWriter writer = new XMLWriter();
			writer.openToString();
			writer.writeStartElement("SOAP-ENV:Envelope");
			writer.writeAttribute("xmlns:SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");
			writer.writeStartElement("SOAP-ENV:Body");
			writer.writeStartElement("SOAP-ENV:Fault");
			// Every failure is reported with the fault code Client.
			writer.writeElement("faultcode", "SOAP-ENV:Client");
			writer.writeElement("faultstring", message);
			writer.writeEndElement();
			writer.writeEndElement();
			writer.writeEndElement();
			// The writer is closed before its string is taken.
			writer.close();
			body = writer.getResultingString();
		}
		// Written through the output stream as UTF-8 bytes.
		resp.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
	}
}
