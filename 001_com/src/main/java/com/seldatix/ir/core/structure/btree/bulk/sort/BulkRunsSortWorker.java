/*
 * Merges a consecutive list of sorted runs in file f into one output, using a heap of per-run
 * readers ordered by BulkRunEntryReader's value comparator. Entries with equal keys are grouped
 * before they go to a BulkRunSortValueMerger. The merger writes over outFile from the first run's
 * start to the last run's end. With initialSort set, sort() only sorts each run internally and
 * does no merge. Reader i gets run id startRunId + i.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.util.container.AscendingFixedSizeHeap;
import com.seldatix.ir.core.util.container.FixedSizeHeap;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.IOException;
import java.util.List;

public class BulkRunsSortWorker {
	private int startRunId;
	private VirtualRandomAccessFile f;
	private List<SrtRunInfo> srtRunInfo;
	private int mergeBlockSize;
	private BulkRunSortValueMerger merger;
	private int nRun;
	private boolean initialSort;
	
	public BulkRunsSortWorker(int startRunId, VirtualRandomAccessFile f, List<SrtRunInfo> srtRunInfo, int blockSize, VirtualRandomAccessFile outFile, SortValueType sortValueType) throws IRException {
		this(startRunId, f, srtRunInfo, blockSize, outFile, false, sortValueType);
	}
	
	public BulkRunsSortWorker(int startRunId, VirtualRandomAccessFile f, List<SrtRunInfo> srtRunInfo, int blockSize, VirtualRandomAccessFile outFile, boolean initialSort, SortValueType sortValueType) throws IRException {
		this.startRunId = startRunId;
		this.f = f;
		this.srtRunInfo = srtRunInfo;
		this.nRun = srtRunInfo.size();
		this.mergeBlockSize = blockSize;
		
		// The end offset comes from the last list element, so the list must be non-empty and in
		// file order. For example, runs at 0 and 4096 with size 4096 give end 8192.
		long end = srtRunInfo.get(nRun-1).start + srtRunInfo.get(nRun-1).size;
		
		this.initialSort = initialSort;
		// Each output block holds nRun read blocks; for example, 4 runs of 1024 give 4096.
		this.merger = new BulkRunSortValueMerger(outFile, srtRunInfo.get(0).start, end, blockSize * nRun);
	}
	
	/**
	 * Each run is sorted in place by its own reader. Nothing is merged, and the merger is not
	 * finished on this path.
	 */
	private void sortInitial() throws IRException, IOException {
		int nRun = srtRunInfo.size();
		BulkRunEntryReader reader[] = new BulkRunEntryReader[nRun];
		
		for(int i = 0; i < nRun; ++i){
			SrtRunInfo run = srtRunInfo.get(i);
			
			reader[i] = new BulkRunEntryReader(startRunId + i, f, run.start, run.size, mergeBlockSize);
			reader[i].sortInternal();
		}
	}
	
	public void sort() throws IOException, IRException {
		if (initialSort) {
			sortInitial();
			return;
		}
		
		int nRun = srtRunInfo.size();
		
		// The heap holds at most one reader per run; its top is the reader whose current entry is
		// smallest.
		FixedSizeHeap<BulkRunEntryReader> heap = new AscendingFixedSizeHeap<BulkRunEntryReader>(nRun, BulkRunEntryReader.getValueComparator());
		BulkRunEntryReader reader[] = new BulkRunEntryReader[nRun];
		
		for(int i = 0; i < nRun; ++i){
			SrtRunInfo run = srtRunInfo.get(i);
			
			reader[i] = new BulkRunEntryReader(startRunId + i, f,
					run.start,  run.size, mergeBlockSize);
			
			// A run with no entries never enters the heap.
			if (reader[i].nextEntry()){
				heap.insert(reader[i]);
			}
		}
		
		// term starts as this zero-length vector and is reset to it after each drain of the heap.
		ByteVector firstKey = new ByteVector(new byte[0], 0, 0);
		ByteVector term = firstKey;
		
		BulkRunEntryReader chunk[] = new BulkRunEntryReader[nRun];
		int chunkCount = 0;
		
		while(true){
			BulkRunEntryReader p;
			ByteVector newKey;
			
			while(heap.size() > 0) {
				p = heap.getTop();
				newKey = p.getCurrentKey();
				
				// The top reader has the same key as the group being built. It joins chunk and
				// leaves the heap without advancing, so its entry is merged with the others.
				if (term.equals(newKey)){
					System.err.println("Some duplicated keys are existing.");
					
					chunk[chunkCount++] = p;
					heap.removeTop();
					
					assert chunkCount <= nRun : chunkCount + "," + nRun;
					
					continue;
				}
					
				// A new key ends the pending group. The group is written, and each of its readers
				// is advanced and put back in the heap if it still has entries.
				if (chunkCount > 0) {
					merger.writeEntry(chunkCount, chunk);
					
					for(int i = 0; i < chunkCount; ++i){
						if (chunk[i].nextEntry()){
							heap.insert(chunk[i]);
						}
						
						chunk[i] = null;
					}
				}
				
				// The top reader starts the next group, and its key becomes the one later readers
				// are compared with.
				p = heap.removeTop();
				term = p.getCurrentKey();
				
				chunkCount = 0;
				chunk[chunkCount++] = p;
				
				assert chunkCount <= nRun : chunkCount + "," + nRun;
			}
			
			// When the heap empties, the last group is written and its readers advanced. Readers
			// that still have entries refill the heap, so the loop runs again. It stops only when
			// the heap is empty and no group is pending.
			if (chunkCount > 0){
				merger.writeEntry(chunkCount, chunk);
				
				for(int i = 0; i < chunkCount; ++i){
					if (chunk[i].nextEntry()){
						heap.insert(chunk[i]);
					}
					
					chunk[i] = null;
				}
				
				chunkCount = 0;
				term = firstKey;
			} else {
				break;
			}
		}
		
		merger.finish();
	}
}
