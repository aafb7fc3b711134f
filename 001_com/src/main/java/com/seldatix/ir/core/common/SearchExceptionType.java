/*
 * Lets an exception expose an integer error code that callers can read or replace.
 */
package com.seldatix.ir.core.common;

public interface SearchExceptionType {
	public int getErrorCode();

	public void setErrorCode(int errorCode);
}
