/*
 * Receives groups of readers positioned on one key from BulkRunManager.doMerge, then finish()
 * once, and reports the bytes written through wrote().
 */
package com.seldatix.ir.core.structure.btree.bulk;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.bulk.sort.IBulkRunReader;

public interface BulkRunMerger {

	public abstract long wrote();

	public abstract void writeEntry(int chunkCount, IBulkRunReader[] chunk) throws IRException;

	public abstract void finish() throws IRException;

}
