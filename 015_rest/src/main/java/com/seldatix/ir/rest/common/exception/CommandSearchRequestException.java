/*
 * Checked exception for search-command request failures that carries a message, a cause, or both.
 */
package com.seldatix.ir.rest.common.exception;

public class CommandSearchRequestException extends Exception {
	private static final long serialVersionUID = 1L;

	public CommandSearchRequestException(String msg) {
		super(msg);
	}

	public CommandSearchRequestException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public CommandSearchRequestException(Throwable cause) {
		super(cause);
	}
}
