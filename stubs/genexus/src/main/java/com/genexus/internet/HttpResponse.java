package com.genexus.internet;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the com.genexus runtime's HTTP response (not the real runtime): wraps the servlet
 * response that the host hands it; its output stream is the servlet response's own.
 */
public class HttpResponse {

	private final HttpServletResponse response;

	public HttpResponse(HttpServletResponse response) {
		this.response = response;
	}

	public OutputStream getOutputStream() throws IOException {
		return response.getOutputStream();
	}

	public void addHeader(String name, String value) {
		response.addHeader(name, value);
	}
}
