/*
 * Counts how often each char key is passed to write, and finally writes every key with its count
 * as a "key TAB count" line to prefix.eojCount. Counts build up in an in-memory map. When that map
 * grows too large it is written out as a run to a temp file and runs are partly merged. close()
 * must be called once after the last write. It writes the remaining map as a final run and merges
 * all runs, summing counts. It then sorts the result by count with 8 threads, writes the text
 * file, and deletes temp files. keyCountMap, srtRunInfo and sortManager carry state between these
 * steps in that order.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.core.structure.MemoryCharToIntMap;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunManager;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunMerger;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunWriter;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class TermFreqBulkBuilder {

	private static final char TAB = 0x09;
	private String collectionName;
	private BufferedWriter writer;
	RepositoryManager repositoryManager;
	CollectionSetting cSetting;

	private static final int NTHREAD = 8;
	private static final int MAX_MAP_SIZE = 1024 * 1024;
	private static final String EOJ_EXT = "eojCount";

	MemoryCharToIntMap keyCountMap;

	BulkRunManager runManager;
	private final String eojCountTempFileName;
	private List<SrtRunInfo> srtRunInfo;
	private String prefix;

	public TermFreqBulkBuilder(String collectionID, String  indexID,
			String prefix, int pageSize) throws IRException {
		this.collectionName = collectionID;
		this.prefix = prefix;
		this.keyCountMap = new MemoryCharToIntMap(100);

		eojCountTempFileName = prefix + ".temp";
		runManager = new BulkRunManager(eojCountTempFileName);

		try {
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(this.prefix+ "." + EOJ_EXT)));
		} catch (FileNotFoundException e) {
			throw new IRException(
					"Cannot find output file named eoj_count.txt.",
					e);
		}
	}

	public void write(char[] key, int offset, int length) throws IRException {
		int count = keyCountMap.get(key, offset, length);
		keyCountMap.put(key, offset, length, count + 1);

		// Spilling past roughly 1M entries bounds memory, but it splits one key's count across
		// several runs; the final merge adds those partial counts back together.
		if (keyCountMap.approximateSize() > MAX_MAP_SIZE) {
			runBulkMerge();
		}
	}

	// ==========================================================================
	//
	// In Building Phase.
	// 
	// ==========================================================================

	private void runBulkMerge() throws IRException {
		// The run is written from the map before clear(), since the writer is built over the live
		// map.
		BulkRunWriter runWriter = new EojCountBulkWriter(keyCountMap);
		runManager.writeRun(runWriter);
		BulkRunMerger runMerger = new EojCountBulkMergeWriter();
		runManager.doPartialMerge(runMerger);
		keyCountMap.clear();

	}

	/**
	 * Flushes whatever write left in the map, then merges every run into runs whose per-key counts
	 * are summed; the resulting run list feeds runMergeSort.
	 */
	private void runFinalMerge() throws IRException, IOException {
		BulkRunWriter runWriter = new EojCountBulkWriter(keyCountMap);
		runManager.writeRun(runWriter);
		TermFreqPrepareSortMergingBulkRunWriter finalMerger = 
			new TermFreqPrepareSortMergingBulkRunWriter();

		runManager.doFinalMerge(finalMerger);
		srtRunInfo = finalMerger.getSrtRunInfoList();
		keyCountMap.clear();
	}

	BulkRunSortManager sortManager = null;
	/**
	 * Sets sortManager and replaces srtRunInfo; makeEOJCountTxt reads both, so this must run
	 * first.
	 */
	private void runMergeSort() throws IRException{
		sortManager = new BulkRunSortManager(srtRunInfo, eojCountTempFileName, NTHREAD);
		// Each run is first sorted internally by its int count value, then the runs are
		// merge-sorted into the list that makeEOJCountTxt reads.
		sortManager.sortInternal(SortValueType.INT_COUNT);
		srtRunInfo = sortManager.doMergeSort(SortValueType.INT_COUNT);
	}

		/**
		 * The read range ends at the first run's start plus every run's size, which is the end of
		 * the data when runs sit back to back: runs at start 100 with sizes 50 and 30 give 180.
		 */
		public void makeEOJCountTxt() throws IOException{
			int sequence = sortManager.getSequence();
			int sizeRunInfo = srtRunInfo.size();
			long size=0;
			size += srtRunInfo.get(0).start;
			for(int i=0;i<sizeRunInfo;i++){
				size+=srtRunInfo.get(i).size;
			}
			VirtualRandomAccessFile inFile = 
				new VirtualRandomAccessFile(eojCountTempFileName+"."+sequence+".sort",false);						
			
			try {
			BulkRunEntryReader reader = 
				new  BulkRunEntryReader(0, inFile, 0, size, sortManager.getMergeBlockSize());
			
			// Each entry's key bytes become the keyword chars, and the first four value bytes hold
			// the count.
			while(reader.nextEntry()){
				ByteVector curKey = reader.getCurrentKey();
				ByteVector curValue = reader.getCurrentValue();
				
//Keyword의 char 형태로 저장.
				String key = new String(VectorUtil.byteToChar(curKey.vector,curKey.start,curKey.length));
				int    intVal = ByteUtil.readInt(curValue.vector, curValue.start);
				writer.append(key);
				writer.append(TAB);
				writer.append(String.valueOf(intVal));
				writer.newLine();
				reader.done();
			}
			// The writer is closed here and again in close()'s finally block; closing an already
			// closed BufferedWriter has no effect.
			writer.close();
			} finally {
				inFile.close();
			}
		}
	
	/**
	 * Removes the base temp file and only the sort files with sequences 0 and 1.
	 */
	private void removeTempFile() {
		new File(eojCountTempFileName).delete();
		new File(eojCountTempFileName+".0.sort").delete();
		new File(eojCountTempFileName+".1.sort").delete();
	}
	
	/**
	 * Runs final merge, sort, text output and cleanup in that fixed order; either failure type is
	 * rethrown as IRException tagged with the collection's profile key, and the writer is closed
	 * in every case.
	 */
	public void close() throws IRException {
		try {
			runFinalMerge();
			runMergeSort();
			makeEOJCountTxt();
			removeTempFile();
		} catch (IRException e) {
			throw new IRException(IRException.ERROR,
					"An Exception is occurred during closing TermFreqBuilder.",
					ProfileKey.getKey(collectionName), e);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR,
					"An Exception is occurred during closing TermFreqBuilder.",
					ProfileKey.getKey(collectionName), e);
		} finally {
			try {
				writer.close();
			} catch (IOException e) {
				// already failing or already closed; the original outcome stands
			}
		}
	}

}
