/*
 * Drives the sorting of bulk runs held in a pair of files named by the path plus .0.sort and
 * .1.sort, with sequence choosing which one is read and the other written. sortInternal sorts the
 * runs in a single pass with initialSort set. doMergeSort pairs adjacent runs through
 * evaluateScope, hands groups of runs to BulkRunsSortWorker in doSort, then adopts the paired run
 * list.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.io.VirtualRandomAccessFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BulkRunSortManager {
	private static final int MERGE_FILEBLOCK_SIZE = 1024 * 1024;
	List<SrtRunInfo> runInfo;
	List<SrtRunInfo> nextRunInfo;
	String bulkRunFilePath;
	private final int mergeBlockSize = MERGE_FILEBLOCK_SIZE;
	private int nBulk;
	private int sequence = 0;
	private boolean initialSort;

	public BulkRunSortManager(List<SrtRunInfo> listRunInfo, String bulkRunFilePath, int nBulk) {
		this.runInfo = (ArrayList)listRunInfo;
		this.bulkRunFilePath = bulkRunFilePath;
		this.nBulk = nBulk;
	}

	public int getMergeBlockSize() {
		return this.mergeBlockSize;
	}

	public int getSequence() {
		return this.sequence;
	}

	public void deleteAllFile() throws IOException {
		VirtualRandomAccessFile.removeSubFiles(bulkRunFilePath, 0);
	}

	public void sortInternal(com.seldatix.ir.core.structure.btree.bulk.sort.SortValueType sortValueType) throws IRException {

		// 정렬되지 않은 run을 합친다.
		this.initialSort = true;
		evaluateScope();
		doSort(sortValueType);

		this.initialSort = false;
		nextRunInfo = null;
		// doSort has already flipped sequence, so this second flip returns it to the value it had
		// before the call.
		sequence = (sequence == 0 ? 1 : 0);
	}

	public List<SrtRunInfo> doMergeSort(SortValueType sortValueType) throws IRException {
		while (evaluateScope()) {
			doSort(sortValueType);
			runInfo = nextRunInfo;
		}

		return runInfo;
	}

	private boolean evaluateScope() {
		List<SrtRunInfo> newRunInfo = new ArrayList<SrtRunInfo>();
		// runLen counts the runs to pair: all of an even count, size - 1 for an odd count of three
		// or more (5 runs give 4), and 1 for a single run so that it is carried over alone; an
		// empty list gives 0 and ends the scope.
		int runLen = (runInfo.size() % 2 == 0 ? runInfo.size() : (runInfo.size() - 1 > 1 ? (runInfo.size() - 1) : 1));

		if(runLen < 1)
		{
			return false;
		}

		for (int i = 0; i < runLen / 2; i++) {
			SrtRunInfo newR = new SrtRunInfo();
			newR.start = runInfo.get(2 * i).start;
			newR.size = runInfo.get(2 * i).size + (runInfo.get(2 * i + 1).size);
			newRunInfo.add(newR);
		}

		if(runLen % 2 != 0)
		{
			newRunInfo.add(runInfo.get(runInfo.size() - 1));
		}

		// When nBulk is not below the new run count, it becomes half that count rounded up, e.g. 3
		// runs with nBulk 4 give 2.
		nBulk = nBulk >= newRunInfo.size() ? (newRunInfo.size() / 2) + (newRunInfo.size() % 2 == 1 ? 1 : 0) : nBulk;

		if (this.initialSort == true) {
			return true;
		}

		// doMergeSort assigns nextRunInfo to runInfo after each pass, so finding them equal here
		// ends its loop.
		if ((nextRunInfo != null && nextRunInfo.equals(runInfo)) == true) {
			return false;
		}

		nextRunInfo = newRunInfo;
		return true;
	}

	private void doSort(SortValueType sortValueType) throws IRException {
		try {

			VirtualRandomAccessFile sLtFile = new VirtualRandomAccessFile(bulkRunFilePath + "." + sequence + ".sort", false); //input
			VirtualRandomAccessFile sGtFile = null;
			try {
			sGtFile = new VirtualRandomAccessFile(bulkRunFilePath + "." + (sequence == 0 ? 1 : 0) + ".sort",
							true); //output

			int fromRun = 0;
			int toRun = runInfo.size() - 1; // runId

			long startOffset = runInfo.get(fromRun).start;
			long endOffset = runInfo.get(toRun).start + runInfo.get(toRun).size;

			long mergeSize = endOffset - startOffset;
			assert (mergeSize % mergeBlockSize == 0) : "" + mergeSize + "," + mergeBlockSize;

			List<SrtRunInfo> subListSrtRunInfo = new ArrayList<SrtRunInfo>();
			int size = runInfo.size();
			// unit is the number of runs per worker, rounded up: 5 runs with nBulk 2 give unit 3,
			// so workers take runs 0-2 and 3-4, and the loop breaks once the last run is covered.
			int unit = (size % nBulk == 0 ? size / nBulk : (size / nBulk) + 1);

			for (int i = 0; i < nBulk; i++) {
				// runs [i * unit, min((i + 1) * unit, size)) are sorted together
				int toSize = (i + 1) * unit > size ? size : (i + 1) * unit;

				int startRunId = i * unit;

				subListSrtRunInfo = runInfo.subList(startRunId, toSize);
				BulkRunsSortWorker sorter = new BulkRunsSortWorker(startRunId, sLtFile, subListSrtRunInfo,
								mergeBlockSize, sGtFile, this.initialSort, sortValueType);

				sorter.sort();
				if (size == toSize)
					break;

			}
			// The file just written becomes the input of the next pass.
			sequence = (sequence == 0 ? 1 : 0);

			} finally {
				try {
					sLtFile.close();
				} finally {
					// The nested finally still closes the output file when closing the input
					// throws.
					if (sGtFile != null)
						sGtFile.close();
				}
			}

		} catch (IOException e) {
			throw new IRException("Cannot sort bulk run file.", e);
		}
	}
}
