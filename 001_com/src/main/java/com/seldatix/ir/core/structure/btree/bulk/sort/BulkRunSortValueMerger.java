/*
 * Wraps a TermFreqGetValueMergingBulkRunWriter as an OutFileBulkRunMerger. The constructor runs
 * the writer's init over the byte range from start to end of outFile, writeEntry forwards each
 * group of readers that share a key, and finish hands off to the writer's finish.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.bulk.OutFileBulkRunMerger;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

public class BulkRunSortValueMerger implements OutFileBulkRunMerger {
	private NoPermuteMergingBulkRunWriter writer;
	
	public BulkRunSortValueMerger(VirtualRandomAccessFile outFile, long start, long end, int blockSize) throws IRException {
		writer = new TermFreqGetValueMergingBulkRunWriter();
		
		this.writer.init(outFile, start, end, blockSize);
	}
	
	public long wrote() {
		return 0;
	}
	
	@Override
	public void writeEntry(int nReader, IBulkRunReader[] readers) throws IRException {
		if (nReader != 1)
			System.err.println(nReader + " number of duplicated keys are existing.");
		
		// A count of 1 is always passed on, so only readers[0]'s value reaches the writer; a group
		// of any other size is just reported on stderr.
		writer.writeEntry(1, readers);
	}

	@Override
	public void finish() throws IRException {
		this.writer.finish();
	}
}
