package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.common.exception.IRException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

/**
 * Merges several feedback log files into one output through a multi-way merge. Each round finds
 * the smallest current record across the open readers and folds every reader's record that
 * compares equal to it into that one with merge. It then writes the result and advances only those
 * readers. The output is ordered only if each file is already sorted by compare. Subclasses supply
 * the readers, ordering, merging and output. initialize runs first, and close runs even on
 * failure.
 */
public abstract class FeedbackLogMerger <T extends WritableFeedback> {
	
	public void doMerge(File[] files, String collection, String profile, Date job) throws IOException, IRException {
		initialize(job, collection, profile);
		
		try {
			int size = files.length;
			FeedbackLogReader<T>[] readers = getReaders(files);
			
			boolean hasClose = false;
			for (int i = 0; i < size; i++) {
				FeedbackLogReader<T> reader = readers[i];
				reader.open();
				// A file with no records is closed at once, so it never takes part in a
				// comparison.
				if (!reader.read()) {
					reader.close();
					hasClose = true;
				}
			}
			
			if (hasClose) {
				size = removeReader(readers, size);
				hasClose = false;
			}
			
			// Slot 0 holds the reader with the minimum, later slots hold the readers equal to it,
			// and -1 ends the list. Example: current records 5, 3, 3 give [1, 2, -1].
			int[] idxBuf = new int[size];
			Arrays.fill(idxBuf, -1);
			
			while (size != 0) {
				T feedback = null;
				if (isMerge(readers, idxBuf, size)) {
					feedback = (readers[idxBuf[0]]).getCurrent();
					for (int bufPos = 1; bufPos < size; bufPos++) {
						int idx = idxBuf[bufPos];
						if (idx == -1) break;
						T nextFeedback = (readers[idx]).getCurrent();
						merge(feedback, nextFeedback);
					}
				} else {
					feedback = (readers[idxBuf[0]]).getCurrent();
				}
			
				write(feedback);
			
				// Advances only the readers whose records went into the written result; the others
				// keep their current record for the next round.
				int nextIdx = -1;
				for (int idx = 0; idx < idxBuf.length; idx++) {
					nextIdx = idxBuf[idx];
					if (nextIdx == -1) break;
					FeedbackLogReader<T> nextReader = readers[nextIdx];
					if (!nextReader.read()) {
						nextReader.close();
						hasClose = true;
					}
				}
				
				if (hasClose) {
					size = removeReader(readers, size);
					hasClose = false;
				}
			}
		} finally {
			close();
		}
	}
	
	
	/**
	 * Moves the still-open readers to the front in their original order, nulls the freed tail and
	 * returns the new count.
	 */
	private int removeReader(FeedbackLogReader<T>[] readers, int beforeSize) throws IOException {
		int newSize = 0;
		for (int idx = 0; idx < beforeSize; idx++) {
			if (readers[idx].isOpen()) readers[newSize++] = readers[idx];
		}
		
		for (int idx = newSize; idx < beforeSize; idx++) {
			readers[idx] = null;
		}
		
		return newSize;
	}
	
	
	private boolean isMerge (FeedbackLogReader<T>[] readers, int[] buf, int size) {
		clearBuf(buf, 0);
		buf[0] = 0;
		
		boolean merge = false;
		T min = (readers[0]).getCurrent();
		int bufPos = 1;
		for (int idx = 1; idx < size; idx++) {
			int cmp = compare(min, (readers[idx]).getCurrent());
			if (cmp > 0) {
				buf[0] = idx;
				clearBuf(buf, bufPos = 1);
				merge = false;
				min = (readers[idx]).getCurrent();
			} else if (cmp == 0) {
				buf[bufPos++] = idx;
				merge = true;
			}
		}
		
		return merge;
	}
	
	
	private void clearBuf(int[] buf, int start) {
		for (int i = start; i < buf.length; i++) {
			buf[i] = -1;
		}
	}
	
	protected abstract void initialize(Date job, String collection, String profile) throws IOException, IRException;
	protected abstract void write(T feedback) throws IRException;
	protected abstract void merge(T feedback1, T feedback2);
	protected abstract void close() throws IRException;
	protected abstract int compare(T feedback1, T feedback2);
	protected abstract FeedbackLogReader<T>[] getReaders(File[] files);
}
