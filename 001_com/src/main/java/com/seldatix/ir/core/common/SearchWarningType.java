/*
 * Describes a search warning that carries an error code and points to a next warning, so warnings
 * can be chained, relayed and followed to the last one.
 */
package com.seldatix.ir.core.common;

import com.seldatix.ir.common.exception.NxWarningType;

public interface SearchWarningType extends SearchExceptionType, NxWarningType {
	public SearchWarningType getNextWarning();

	public void setNextWarning(SearchWarningType warning);

	public void relayWarning(SearchWarningType warning);
	
	public SearchWarningType getLast();
	
	public int getErrorCode(boolean or);
}
