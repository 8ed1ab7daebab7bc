/*
 * Buffers what a servlet writes to its response in memory. getOutputStream and getWriter both feed
 * the same byte buffer, and getData returns what has been collected so far.
 */
package com.solrilio.bantotal.filter;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Collects what the forwarded servlet writes, through a CopyServletOutputStream over an in-memory
 * buffer, so that BTSOAFilter copies it out afterwards.
 */
public class ResponseWrapper extends HttpServletResponseWrapper {

	private final ByteArrayOutputStream data = new ByteArrayOutputStream();
	private final CopyServletOutputStream stream = new CopyServletOutputStream(data);
	/**
	 * Created on first use and then kept, so every getWriter call shares one encoder and its
	 * buffered text.
	 */
	private PrintWriter writer;

	public ResponseWrapper(HttpServletResponse response) {
		super(response);
	}

	public ServletOutputStream getOutputStream() {
		return stream;
	}

	public PrintWriter getWriter() {
		if (writer == null) {
			// Text is encoded as UTF-8, whatever character encoding the response declares.
			writer = new PrintWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8));
		}
		return writer;
	}

	public byte[] getData() {
		if (writer != null) {
			// The writer buffers characters; without this flush, text written through getWriter
			// but not yet flushed would be missing from the result.
			writer.flush();
		}
		return data.toByteArray();
	}
}
