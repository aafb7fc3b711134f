/*
 * Declares one argumentless make step that may throw IRException.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;

public interface KeywordInfoMaker {
	public void make() throws IRException;
}
