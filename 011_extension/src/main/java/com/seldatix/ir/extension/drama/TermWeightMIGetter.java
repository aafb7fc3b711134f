/*
 * Term weight lookup that forwards to the index service's getMI, using the length set by setValue.
 */
package com.seldatix.ir.extension.drama;

import com.seldatix.ir.common.exception.IRException;

class TermWeightMIGetter extends TermWeightGetter {

	@Override
	public TermWeight[] get(char[] term) throws IRException {
		return indexService.getMI(term, length);
	}
}
