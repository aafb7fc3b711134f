/*
 * Contract for building a full index from a sequential document provider, plus an int reported
 * through getLastDoc.
 */
package com.seldatix.ir.core.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;

public interface FullIndexer {
	public void fullIndex(SequencialDocumentProvider provider) throws IRException;
	public int getLastDoc();
}
