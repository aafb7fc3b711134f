/*
 * Message carrying an error text in slot 0 and a stack-trace text in slot 1, built from a caller's
 * message, an exception, or both.
 */
package com.seldatix.ir.common.msg.ext.body.common;

import com.seldatix.ir.util.common.TraverseException;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ErrorMessage extends Message {
	
	public static final int INTERNAL_SERVER_ERROR = -100;
	
	public static final int EXTERNAL_SERVER_ERROR = -200;

	public static final int WAS_ERROR = -300;

	public static final int CONTEXT_DB_ERROR = -400;

	public static final int CONTEXT_XML_PARSE_ERROR = -500;

	/**
	 * Slot 0 keeps the caller's text, and slot 1 gets the chain text that TraverseException builds
	 * from e.
	 */
	public ErrorMessage(String errorMessage, Exception e) {
		super(2);
		setString(0, errorMessage);
		TraverseException te = new TraverseException(e);
		setString(1, te.chain());
	}
	
	/**
	 * Slot 0 gets TraverseException's chain message, and slot 1 gets a trace of e's own frames,
	 * one tab-indented "at" line per frame.
	 */
	public ErrorMessage(Exception e) {
		super(2);
		TraverseException te = new TraverseException(e);
		setString(0, te.chainMessage());
		StackTraceElement[] stackTrace = e.getStackTrace();
		StringBuffer buf = new StringBuffer();
		buf.append("Exception Stack Trace : ");
		buf.append(String.valueOf(e));
		buf.append("\n");
		for ( int i = 0; i < stackTrace.length; i++ ) {
			buf.append("\tat ");
			buf.append(stackTrace[i].toString());
			buf.append('\n');
		}
		setString(1, buf.toString());
	}
	
	public ErrorMessage(String errorMessage) {
		super(2);
		setString(0, errorMessage);
		// Slot 1 is filled with an empty string rather than left unset.
		setString(1, "");
	}
	
	public ErrorMessage() {}
	
	public String getErrorMessage() {
		return getString(0);
	}
	
	/**
	 * Returns the same stored text as getStackTrace and prints nothing.
	 */
	public String printStackTrace() {
		return getString(1);
	}
	
	public String getStackTrace() {
		return getString(1);
	}

	public Transmitable getInstance() {
		return new ErrorMessage();
	}
	
	/**
	 * Appends e's trace text to this message's slot 1 with no separator; slot 0 stays unchanged.
	 */
	public void append(ErrorMessage e) {
	
		String stackTrace = e.getStackTrace();
		StringBuffer buf = new StringBuffer();
		buf.append(getString(1));
		buf.append(stackTrace);
		setString(1, buf.toString());
	}

}
