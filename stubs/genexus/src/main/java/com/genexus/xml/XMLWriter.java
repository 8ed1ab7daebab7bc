package com.genexus.xml;

import com.genexus.internet.HttpResponse;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the com.genexus runtime's XML writer (not the real runtime). A start tag stays open
 * until the next element, so that writeAttribute adds to the element written last, also after
 * writeElement. Text and attribute values are escaped. close() ends the document: the text is then
 * returned by getResultingString, or written to the response opened with openResponse.
 */
public class XMLWriter {

	private StringBuilder out = new StringBuilder();
	private final Deque<String> openElements = new ArrayDeque<String>();
	private boolean tagOpen;
	private String simpleName;
	private String simpleValue;
	private HttpResponse response;
	private String result = "";

	public void openToString() {
		open(null);
	}

	public void openResponse(HttpResponse httpResponse) {
		open(httpResponse);
	}

	private void open(HttpResponse httpResponse) {
		out = new StringBuilder();
		openElements.clear();
		tagOpen = false;
		simpleValue = null;
		response = httpResponse;
		result = "";
	}

	/** The text is always written as UTF-8. */
	public void setEncoding(String encoding) {
	}

	public void writeStartDocument(String encoding, int standalone) {
		out.append("<?xml version=\"1.0\" encoding=\"").append(encoding).append("\"?>");
	}

	public void writeStartElement(String name) {
		closeTag();
		out.append('<').append(name);
		openElements.push(name);
		tagOpen = true;
	}

	/** An element holding only value. */
	public void writeElement(String name, String value) {
		closeTag();
		out.append('<').append(name);
		tagOpen = true;
		simpleName = name;
		simpleValue = value == null ? "" : value;
	}

	public void writeAttribute(String name, String value) {
		out.append(' ').append(name).append("=\"").append(escape(value).replace("\"", "&quot;")).append('"');
	}

	/** Does nothing when no element is open. */
	public void writeEndElement() {
		closeTag();
		if (openElements.isEmpty()) {
			return;
		}
		out.append("</").append(openElements.pop()).append('>');
	}

	private void closeTag() {
		if (!tagOpen) {
			return;
		}
		tagOpen = false;
		if (simpleValue == null) {
			out.append('>');
		} else if (simpleValue.isEmpty()) {
			out.append("/>");
		} else {
			out.append('>').append(escape(simpleValue)).append("</").append(simpleName).append('>');
		}
		simpleValue = null;
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public void close() {
		closeTag();
		result = out.toString();
		if (response != null) {
			try {
				response.getOutputStream().write(result.getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public String getResultingString() {
		return result;
	}
}
