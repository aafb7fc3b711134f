/*
 * Builds search exceptions on IRException, always passing the byte 1 to the superclass, and keeps
 * an integer error code. When a cause implements SearchExceptionType, its code is merged into this
 * one by bitwise OR.
 */
package com.seldatix.ir.core.common;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;

public class SearchException extends IRException implements SearchExceptionType {
	int errorCode = 0;
	private static final long serialVersionUID = -5372889070239233163L;
	
	public SearchException(String message, Throwable cause, int errorCode) {
		this(message, cause);
		// The OR keeps any code taken from the cause, so a cause code of 0x10 and an argument of
		// 0x20 give 0x30.
		this.errorCode |= errorCode;
	}

	public SearchException(String message, Throwable cause) {
		super((byte) 1, message, cause);
		// Causes that do not implement SearchExceptionType add nothing, and the code stays 0.
		if (cause instanceof SearchExceptionType) {
			this.errorCode |= ((SearchExceptionType)cause).getErrorCode();
		}
	}

	public SearchException(String message) {
		super((byte) 1, message);
	}
	
	public SearchException(String message, int errorCode) {
		this(message);
		this.errorCode |= errorCode;
	}

	public SearchException(IRException ce) {
		super((byte) 1, ce);
	}
	
	public SearchException(String message, int errorCode, ProfileKey key)
	{
		super((byte) 1, message, key);
		this.errorCode |= errorCode;
	}
	
	public SearchException(String message, ProfileKey key, Throwable cause) {
		super((byte) 1, message, key, cause);
	}
	
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Unlike the constructors, this replaces the code instead of ORing into it.
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
