/*
 * Wraps a servlet request so that its body can be read more than once. The first getInputStream
 * call drains the wrapped stream into a byte array. That call and each later one return a fresh
 * stream over the same bytes, starting at byte 0.
 */
package com.solrilio.bantotal.filter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Keeps the request body on first read, so that every later getInputStream starts it again.
 */
public class MultiReadHttpServletRequest extends HttpServletRequestWrapper {

	private byte[] body;

	public MultiReadHttpServletRequest(HttpServletRequest request) {
		super(request);
	}

	public ServletInputStream getInputStream() throws IOException {
		// Only the first call touches the wrapped stream; after that the wrapped stream is spent,
		// and body is the only copy.
		if (body == null) {
			ByteArrayOutputStream copy = new ByteArrayOutputStream();
			InputStream in = super.getInputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				copy.write(buffer, 0, n);
			}
			body = copy.toByteArray();
		}
		// A new stream on each call is what makes each reader start from the beginning.
		final ByteArrayInputStream in = new ByteArrayInputStream(body);
		return new ServletInputStream() {
			public int read() {
				return in.read();
			}
		};
	}
}
