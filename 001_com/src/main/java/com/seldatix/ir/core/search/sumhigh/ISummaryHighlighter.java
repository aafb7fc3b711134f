/*
 * Declares sumHigh, a char-array-to-char-array step that may throw IRException.
 */
package com.seldatix.ir.core.search.sumhigh;

import com.seldatix.ir.common.exception.IRException;

public interface ISummaryHighlighter {
	
	public char[] sumHigh(char[] str) throws IRException;
	
}
