/*
 * A BulkRunMerger that must get the target file, a byte range from start to end, and a block size
 * through init before any entry is written.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunMerger;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

public interface NoPermuteBulkRunMerger extends BulkRunMerger {
	public void init(VirtualRandomAccessFile f, long start, long end, int blockSize) throws IRException;
}
