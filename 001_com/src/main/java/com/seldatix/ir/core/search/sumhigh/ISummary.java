/*
 * Declares summary, which turns a char array into another, possibly throwing IRException.
 */
package com.seldatix.ir.core.search.sumhigh;

import com.seldatix.ir.common.exception.IRException;

public interface ISummary {
	
	public char[] summary(char[] str) throws IRException;
}
