package com.solrilio.example;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The host's example: a request forwarded by BTSOAFilter, whose query string is the forward's own.
 * Jetty appends the original query's parameters to it as "&name=".
 */
public class ForwardedRequest extends HttpServletRequestWrapper {

	public ForwardedRequest(HttpServletRequest request) {
		super(request);
	}

	public String getQueryString() {
		return super.getQueryString() == null ? null : super.getQueryString().split("&")[0];
	}
}
