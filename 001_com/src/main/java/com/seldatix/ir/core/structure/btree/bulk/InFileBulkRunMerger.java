package com.seldatix.ir.core.structure.btree.bulk;

import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.util.List;

/**
 * Merger that writes the merged run back into the region of the file the merged runs took,
 * reusing the blocks the readers have freed.
 * @see BulkRunMerger
 */
public interface InFileBulkRunMerger extends BulkRunMerger {

	public void init(VirtualRandomAccessFile file, long start, long end, int blockSize, List<Integer> free);
}
