/*
 * Checked exception for REST server failures; each constructor passes its message, cause or both
 * straight to Exception.
 */
package com.seldatix.ir.rest.common.exception;

public class RestServerException extends Exception {
	private static final long serialVersionUID = 1L;

	public RestServerException(String msg) {
		super(msg);
	}
	public RestServerException(String msg, Throwable cause) {
		super(msg, cause);
	}
	public RestServerException(Throwable cause) {
		super(cause);
	}
}
