/*
 * Checked exception for service-metadata failures, with message and cause constructors that
 * delegate to Exception.
 */
package com.solrilio.bantotal.btarq;

public class BTSOAException extends Exception {
	
	private static final long serialVersionUID = -6807077507761807490L;

	public BTSOAException() {}

	public BTSOAException(String message) {
		super(message);
	}

	public BTSOAException(String message, Throwable cause) {
		super(message, cause);
	}

	public BTSOAException(Throwable cause) {
		super(cause);
	}	
	
}
