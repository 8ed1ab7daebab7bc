package com.genexus.xml;

import com.genexus.internet.HttpRequest;

import java.io.StringReader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Stand-in for the com.genexus runtime's XML reader (not the real runtime). read() moves to the
 * next start or end tag and returns 1, 0 at the end of the document and -1 on malformed input. An
 * element holding only text, or nothing, is simple: its value is that text, and the next read()
 * goes past it without reporting its end tag.
 */
public class XMLReader {

	private static final short ELEMENT = 1;
	private static final short END_TAG = 2;

	private XMLStreamReader stream;
	private boolean pendingStart;
	private String name = "";
	private String value = "";
	private short nodeType;
	private short isSimple;
	private int errCode;
	private String errDescription = "";

	public void openFromString(String xml) {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
		pendingStart = false;
		name = "";
		value = "";
		nodeType = 0;
		errCode = 0;
		errDescription = "";
		try {
			stream = factory.createXMLStreamReader(new StringReader(xml == null ? "" : xml));
		} catch (XMLStreamException e) {
			fail(e);
		}
	}

	public void openRequest(HttpRequest request) {
		openFromString(request.getString());
	}

	public short read() {
		if (errCode != 0) {
			return -1;
		}
		try {
			if (pendingStart) {
				pendingStart = false;
				readStart();
				return 1;
			}
			while (stream.hasNext()) {
				int event = stream.next();
				if (event == XMLStreamConstants.START_ELEMENT) {
					readStart();
					return 1;
				}
				if (event == XMLStreamConstants.END_ELEMENT) {
					name = stream.getLocalName();
					value = "";
					nodeType = END_TAG;
					isSimple = 0;
					return 1;
				}
			}
			name = "";
			value = "";
			nodeType = 0;
			return 0;
		} catch (XMLStreamException e) {
			fail(e);
			return -1;
		}
	}

	/** On a start tag: looks ahead to tell a simple element from one with child elements. */
	private void readStart() throws XMLStreamException {
		name = stream.getLocalName();
		nodeType = ELEMENT;
		StringBuilder text = new StringBuilder();
		while (true) {
			int event = stream.next();
			if (event == XMLStreamConstants.START_ELEMENT) {
				pendingStart = true;
				isSimple = 0;
				value = "";
				return;
			}
			if (event == XMLStreamConstants.END_ELEMENT) {
				isSimple = 1;
				value = text.toString();
				return;
			}
			if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA || event == XMLStreamConstants.SPACE) {
				text.append(stream.getText());
			}
		}
	}

	private void fail(XMLStreamException e) {
		errCode = 1;
		errDescription = e.getMessage();
		name = "";
		value = "";
		nodeType = 0;
	}

	/** The name as written, with its prefix. */
	public String getName() {
		return name;
	}

	public String getLocalName() {
		return name.substring(name.lastIndexOf(':') + 1);
	}

	public String getValue() {
		return value;
	}

	public short getNodeType() {
		return nodeType;
	}

	public short getIsSimple() {
		return isSimple;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getErrDescription() {
		return errDescription;
	}

	public void close() {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (XMLStreamException e) {
			fail(e);
		}
	}
}
