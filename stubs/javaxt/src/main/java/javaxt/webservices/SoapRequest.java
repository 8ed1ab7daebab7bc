package javaxt.webservices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Stand-in for the javaxt.webservices library (not the real library): posts a document/literal
 * SOAP 1.1 envelope, whose body holds the method's request element with the parameters that have
 * a value, to the service's address.
 */
public class SoapRequest {

    private final Service service;
    private final Method method;
    private final Parameters parameters;

    public SoapRequest(Service service, Method method, Parameters parameters) {
        this.service = service;
        this.method = method;
        this.parameters = parameters;
    }

    /** The response envelope; a failed call throws with the answer that came back. */
    public Document getResponse() throws Exception {
        StringBuilder body = new StringBuilder();
        if (parameters != null) {
            for (Parameter parameter : parameters.getArray()) {
                write(body, parameter);
            }
        }
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + method.requestNodeName + " xmlns=\"" + escape(service.nameSpace) + "\">" + body
                + "</" + method.requestNodeName + "></soap:Body></soap:Envelope>";
        HttpURLConnection connection = (HttpURLConnection) new URL(service.url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + method.soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(envelope.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(answer);
            in.close();
        }
        if (status >= 400) {
            throw new IOException("HTTP " + status + ": " + answer.toString(StandardCharsets.UTF_8));
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(answer.toByteArray()));
    }

    /** Writes a parameter that has a value, or whose children have one. */
    private static boolean write(StringBuilder out, Parameter parameter) {
        StringBuilder content = new StringBuilder();
        boolean hasValue = parameter.value != null;
        if (hasValue) {
            content.append(escape(parameter.value.toString()));
        } else if (parameter.children != null) {
            for (Parameter child : parameter.children) {
                hasValue |= write(content, child);
            }
        }
        if (hasValue) {
            out.append('<').append(parameter.name).append('>').append(content).append("</").append(parameter.name).append('>');
        }
        return hasValue;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
