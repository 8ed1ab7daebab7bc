package com.genexus.internet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the com.genexus runtime's HTTP request (not the real runtime): wraps the servlet
 * request that the host hands it. getString reads the body from the servlet request's stream on
 * every call and keeps no copy.
 */
public class HttpRequest {

	private final HttpServletRequest request;

	public HttpRequest(HttpServletRequest request) {
		this.request = request;
	}

	public String getString() {
		try {
			InputStream in = request.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			String charset = request.getCharacterEncoding();
			return body.toString(charset == null ? "UTF-8" : charset);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getHeader(String name) {
		return request.getHeader(name);
	}

	public String getQuerystring() {
		return request.getQueryString();
	}
}
