/*
 * Before each block is flushed, records a SrtRunInfo for it: its file offset, a size of blockSize
 * and level 1. Each written block is listed as its own run, and getSrtRunInfoList returns that
 * list.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class PrepareSortMergingBulkRunWriter extends NoPermuteMergingBulkRunWriter {
	protected List<SrtRunInfo> listSrtRunInfo;
	
	public PrepareSortMergingBulkRunWriter() {
		listSrtRunInfo = new ArrayList<SrtRunInfo>();
	}
	
	protected abstract void writeValue(int nReader, IBulkRunReader[] readers) throws IOException;
	
	public List<SrtRunInfo> getSrtRunInfoList() {
		return listSrtRunInfo;
	}

	@Override
	protected void writeBuffer() throws IOException {
		// This must run before super.writeBuffer, because nowRun still points at the block being
		// flushed; afterwards it would point at the next one.
		addSrtRunInfo();
		
		super.writeBuffer();
	}
	
	private void addSrtRunInfo() {
		long startBlockPosition = ((long)(startBlock + nowRun)) * blockSize;
		
		SrtRunInfo srtRun = new SrtRunInfo();
		srtRun.start = startBlockPosition;
		srtRun.size = blockSize;
		srtRun.level = 1;
		
		listSrtRunInfo.add(srtRun);
	}
}
