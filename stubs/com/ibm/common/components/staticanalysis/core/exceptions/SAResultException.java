// Stand-in for the results component, which can't be had
package com.ibm.common.components.staticanalysis.core.exceptions;

public class SAResultException extends Exception {

	public SAResultException(String message, Throwable cause) {
		super(message, cause);
	}
}
