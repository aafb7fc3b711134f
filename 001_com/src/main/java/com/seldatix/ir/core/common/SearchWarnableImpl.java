/*
 * Keeps one warning in a field that starts as null. Each set call overwrites the previous warning.
 */
package com.seldatix.ir.core.common;

public class SearchWarnableImpl implements SearchWarnable {
	SearchWarningType warning = null;

	public SearchWarningType getWarning() {
		return warning;
	}

	public void setWarning(SearchWarningType warning) {
		this.warning = warning;
	}
}
