/*
 * Keeps a list of sorted runs written into one file under a prefix and merges them in a cascade.
 * writeRun writes a run padded to a 1 MiB boundary and records it as level 1. When the trailing 16
 * runs share a level, doPartialMerge merges them into one run a level higher and repeats while
 * that completes another group. doFinalMerge merges every remaining run. doMerge drives a heap of
 * BulkRunReader instances ordered by key and run id, and hands each group of readers with equal
 * keys to a BulkRunMerger, whose wrote() becomes the merged run's size.
 */
package com.seldatix.ir.core.structure.btree.bulk;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.bulk.sort.IBulkRunReader;
import com.seldatix.ir.core.structure.btree.bulk.sort.NoPermuteBulkRunMerger;
import com.seldatix.ir.core.util.container.AscendingFixedSizeHeap;
import com.seldatix.ir.core.util.container.FixedSizeHeap;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.io.VirtualFileOutputStream;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BulkRunManager {

	/**
	 * Runs are padded to multiples of this size so that BulkRunReader only ever reads whole,
	 * aligned blocks.
	 */
	private static final int MERGE_FILEBLOCK_SIZE = 1024 * 1024;
	/**
	 * Number of trailing same-level runs that triggers a partial merge.
	 */
	private static final int MERGE_ENABLE_SIZE = 16;

	private final int mergeBlockSize;
	private final String prefix;
	private final int mergeEnableSize;

	/**
	 * Runs in file order; doMerge treats the span from a chosen run's start to the last run's end
	 * as the region to merge, so each start and size is block-aligned.
	 */
	private final List<RunInfo> runInfo;

	public BulkRunManager(String prefix) throws IRException {
		this.prefix = prefix;
		this.mergeBlockSize = MERGE_FILEBLOCK_SIZE;
		this.mergeEnableSize = MERGE_ENABLE_SIZE;
		this.runInfo = new ArrayList<RunInfo>();

		// Opening and closing a stream at the prefix up front makes construction fail with
		// IRException if the file cannot be opened.
		try {
			VirtualFileOutputStream out = new VirtualFileOutputStream(prefix, false);
			out.close();
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot create BulkRunManager instance : " + prefix + ", mergeBlockSize = " + mergeBlockSize + ", mergeEnableSize = " + mergeEnableSize, e);
		}
	}

	public void deleteAllFile() throws IOException {
		VirtualRandomAccessFile.removeSubFiles(prefix, 0);
	}

	public void writeRun(BulkRunWriter writer) throws IRException {
		VirtualFileOutputStream out = null;
		try {
			// The position read before writeAll is recorded as the run's start offset in the
			// shared file.
			out = new VirtualFileOutputStream(prefix, true);

			// write Run for level 1
			writer.setOutputStream(out);

			// write contents
			long writeFrom = out.position();
			writer.writeAll();

			// pad the run up to a merge block boundary
			long writeTo = out.position();
			// The outer modulo turns an already aligned end into zero padding instead of a full
			// block; e.g. writeTo = 1,500,000 leaves 451,424 past a boundary, so 597,152 zero
			// bytes bring it to 2,097,152.
			long dummySize = (mergeBlockSize - (writeTo % mergeBlockSize)) % mergeBlockSize;
			while (dummySize-- > 0L)
				out.write(0);

			writeTo = out.position();
			assert (writeTo % mergeBlockSize) == 0L : writeTo + "," + mergeBlockSize;
			out.close();
			out = null;

			// A run is recorded only after it has been fully written and padded; on any exception
			// the list is left unchanged.
			RunInfo currentRun = new RunInfo();
			currentRun.level = 1;
			currentRun.start = writeFrom;
			currentRun.size = writeTo - writeFrom;

			runInfo.add(currentRun);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write temporary vocabulary block : " + prefix + "vocabulary entry size  = " + writer.nEntry() + ", expected size = " + writer.approximateSize(), e);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot write temporary vocabulary block : " + prefix + "vocabulary entry size  = " + writer.nEntry() + ", expected size = " + writer.approximateSize(), e);
		} finally {
			if (out != null)
				try { out.close(); } catch (Exception ignored) { }
		}
	}

	/**
	 * Counts the trailing runs that share the last run's level and returns the index where the
	 * count reaches mergeEnableSize, or -1. E.g. with sixteen level-1 runs at indices 0 to 15 it
	 * returns 0; with a level-2 run at index 0 followed by fifteen level-1 runs it returns -1 when
	 * it reaches index 0.
	 */
	private int evaluateMergeScope() {
		if (runInfo.size() == 0)
			return -1;

		int runEnd = runInfo.size() - 1;
		int currentMergingLevel = runInfo.get(runEnd).level;
		int count = 1;
		for (int i = runEnd - 1; i >= 0; i--) {
			RunInfo ri = runInfo.get(i);
			if (currentMergingLevel != ri.level)
				return -1;

			count++;
			// Returning as soon as the count is reached means a partial merge never takes more
			// than mergeEnableSize runs.
			if (count >= this.mergeEnableSize)
				return i;
		}

		return -1;
	}

	public void doPartialMerge(BulkRunMerger merger) throws IRException {
		int runStart = evaluateMergeScope();
		if (runStart < 0)
			return;

		int runEnd = runInfo.size() - 1;
		int currentMergingLevel = runInfo.get(runEnd).level;

		try {
			System.out.println("merging start=" + runStart + ", end=" + runEnd + ", level=" + currentMergingLevel);
			long wrote = doMerge(runStart, merger);
			assert ((wrote % mergeBlockSize) == 0L) : wrote + "," + mergeBlockSize;

			// The merged run takes the first input's start offset and the merger's written byte
			// count as its size.
			RunInfo ri = new RunInfo();
			ri.start = runInfo.get(runStart).start;
			ri.size = wrote;
			ri.level = currentMergingLevel + 1;

			// Removing from the end keeps the lower indices valid; the new run then sits at the
			// tail, where evaluateMergeScope looks next.
			for (int i = runEnd; i >= runStart; i--)
				runInfo.remove(i);
			runInfo.add(ri);

			// The recursion cascades: a 16th level-2 run produced here immediately triggers a
			// merge into level 3.
			doPartialMerge(merger);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot merge partial chunks : " + prefix + "runStart = " + runStart + ", runEnd = " + runEnd + ", level = " + currentMergingLevel, e);
		}
	}

	public void doFinalMerge(BulkRunMerger merger) throws IRException {
		try {
			System.out.println("merging start=0, end=" + (runInfo.size() - 1) + ", level=final");
			// Merges every recorded run from index 0, regardless of level.
			doMerge(0, merger);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot merge final chunks : " + prefix + "runStart = " + 0 + ", runEnd = " + (runInfo.size() - 1), e);
		}
	}

	private long doMerge(int fromRun, BulkRunMerger merger) throws IRException {
		int toRun = runInfo.size() - 1;
		assert fromRun >= 0 && fromRun <= toRun : fromRun + "," + toRun;
		IBulkRunReader[] reader, chunk;
		VirtualRandomAccessFile file = null;

		try {
			file = new VirtualRandomAccessFile(prefix, false);

			int nRun = toRun - fromRun + 1;
			long startOffset = runInfo.get(fromRun).start;
			long endOffset = runInfo.get(toRun).start + runInfo.get(toRun).size;
			long mergeSize = endOffset - startOffset;
			assert (mergeSize % mergeBlockSize) == 0L : mergeSize + "," + mergeBlockSize;

			// One heap slot per run; readers whose run has no entries are never inserted.
			FixedSizeHeap<IBulkRunReader> heap = new AscendingFixedSizeHeap<IBulkRunReader>(nRun, BulkRunReaderFactory.getComparator());
			// Shared by all readers, which append each block number they load; only
			// InFileBulkRunMerger receives the list.
			List<Integer> freeBlock = new ArrayList<Integer>();

			reader = new BulkRunReader[nRun];
			for (int i = 0; i < nRun; i++) {
				RunInfo ri = runInfo.get(fromRun + i);
				reader[i] = new BulkRunReader(i, file, ri.start, ri.size, freeBlock, mergeBlockSize);
				if (reader[i].next())
					heap.insert(reader[i]);
			}

			ByteVector firstKey = new ByteVector(new byte[0], 0, 0);
			ByteVector term = firstKey;
			chunk = new BulkRunReader[nRun];
			int chunkCount = 0;

			// InFileBulkRunMerger writes back into the same file region and gets the freed block
			// list. NoPermuteBulkRunMerger writes to a separate ".0.sort" file starting at offset
			// 0. Other mergers get no init call here.
			if (merger instanceof InFileBulkRunMerger) {
				InFileBulkRunMerger inMerger = (InFileBulkRunMerger) merger;
				inMerger.init(file, startOffset, endOffset, mergeBlockSize, freeBlock);

			} else if (merger instanceof NoPermuteBulkRunMerger) {
				NoPermuteBulkRunMerger sortMerger = (NoPermuteBulkRunMerger) merger;
				sortMerger.init(new VirtualRandomAccessFile(file.getPrefixName() + ".0.sort", true), 0L, endOffset, mergeBlockSize);
			}

			while (heap.size() > 0) {

				// collect readers sharing the same key and hand them to the merger together
				while (heap.size() > 0) {
					IBulkRunReader top = heap.getTop();
					ByteVector currentKey = top.getCurrentKey();

					// Readers with an equal key are held out of the heap until their group is
					// written, so each key reaches writeEntry once with every run that holds it,
					// in run-id order.
					if (term.equals(currentKey)) {
						chunk[chunkCount++] = top;
						heap.removeTop();
						assert chunkCount <= nRun : chunkCount + "," + nRun;
					} else {
						if (chunkCount > 0) {
							// Readers are advanced only after writeEntry, and term is reassigned
							// only after that, because term aliases the first grouped reader's key
							// buffer, which next() overwrites. A BulkRunReader's next() throws
							// unless done() was called since its previous next(), so each grouped
							// reader must be finished inside writeEntry.
							merger.writeEntry(chunkCount, chunk);
							for (int i = 0; i < chunkCount; i++) {
								if (chunk[i].next())
									heap.insert(chunk[i]);
								chunk[i] = null;
							}
						}
						// The new top starts the next group.
						top = heap.removeTop();
						term = top.getCurrentKey();
						chunkCount = 0;

						chunk[chunkCount++] = top;
						assert chunkCount <= nRun : chunkCount + "," + nRun;
					}

				}
				// The inner loop ends once the heap is empty, but the last group's readers may
				// still hold entries. Advancing them can refill the heap, so the outer loop runs
				// again. term is reset because it still aliases an advanced reader's key.
				if (chunkCount > 0) {
					merger.writeEntry(chunkCount, chunk);
					for (int i = 0; i < chunkCount; i++) {
						if (chunk[i].next())
							heap.insert(chunk[i]);
						chunk[i] = null;
					}
					chunkCount = 0;
					term = firstKey;
				}
			}
			for (int i = 0; i < nRun; i++) {
				assert !reader[i].next() : "reader not empty : " + i;
				reader[i] = null;
			}

			merger.finish();
			file.close();
			file = null;
			// The returned size must be block-aligned for the assertion in doPartialMerge.
			return merger.wrote();
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot merge chunks : " + prefix + ", runStart = " + fromRun + ", runEnd = " + toRun, e);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot merge chunks : " + prefix + ", runStart = " + fromRun + ", runEnd = " + toRun, e);
		} finally {
			if (file != null)
				try { file.close(); } catch (Exception ignored) { }
		}

	}
}
