/*
 * Describes an object that holds one search warning, which callers can read or replace.
 */
package com.seldatix.ir.core.common;

public interface SearchWarnable {
	public SearchWarningType getWarning();
	public void setWarning(SearchWarningType nextWarning);
}
