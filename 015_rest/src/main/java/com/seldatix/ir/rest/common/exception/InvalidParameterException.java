package com.seldatix.ir.rest.common.exception;

/**
 * Thrown when a request parameter is missing or malformed; actions answer it with a 400 that
 * carries the message.
 */
public class InvalidParameterException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidParameterException(String msg) {
		super(msg);
	}
}
