/*
 * Conversion failure carrying an integer error code built by bitwise OR. The constructors first
 * merge in the cause's code when the cause is a SearchExceptionType, then the code passed in, so a
 * cause with code 1 plus an argument of 4 gives 5. setErrorCode replaces the whole value instead
 * of merging.
 */
package com.seldatix.ir.core.schema;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchExceptionType;

public class FieldConvertException extends IRException implements SearchExceptionType {
	int errorCode = 0;
	
	private static final long serialVersionUID = 6459141323063899920L;

	public FieldConvertException(String message) {
		super(message);
	}

	public FieldConvertException(String message, Throwable cause) {
		super(message, cause);
		if(cause instanceof SearchExceptionType) errorCode |= ((SearchExceptionType)cause).getErrorCode();  
	}
	
	public FieldConvertException(String message, int errorCode) {
		this(message);
		this.errorCode |= errorCode;
	}
	
	public FieldConvertException(String message, Throwable cause, int errorCode) {
		this(message, cause);
		this.errorCode |= errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
