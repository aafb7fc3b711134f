/*
 * Keeps two parallel in-memory arrays, end times and record offsets, filled in append order; only
 * the first nIndex slots are in use. Lookups binary-search the time array, which relies on entries
 * having been added in ascending time order. The StorableStructure overrides store nIndex followed
 * by each time/offset pair, and load reads them back in the same order.
 */
package com.seldatix.ir.core.repository.timestamp;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.StorableStructure;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class RepositoryTimestampIndex extends StorableStructure {
	private static final int INITIAL_SIZE = 256;

	private int nIndex;
	private long[] updateDate;
	private long[] filePosition;

	public RepositoryTimestampIndex(File f, boolean create) throws IRException {
		super(f, create, null, true);
	}

	/**
	 * Overwrites the time in the first slot whatever nIndex is, and leaves its offset unchanged.
	 */
	public void initializeUpdateDate(long time) {
		updateDate[0] = time;
	}

	public void add(long date, long position) {
		// When the arrays are full, both grow by a factor of 1.2 (256 slots become 307), copying
		// only the used prefix.
		if (nIndex >= updateDate.length) {
			int newSize = (int) (updateDate.length * 1.2);
			long[] newUpdateDate = new long[newSize];
			System.arraycopy(updateDate, 0, newUpdateDate, 0, nIndex);
			updateDate = newUpdateDate;

			long[] newFilePosition = new long[newSize];
			System.arraycopy(filePosition, 0, newFilePosition, 0, nIndex);
			filePosition = newFilePosition;
		}

		updateDate[nIndex] = date;
		filePosition[nIndex] = position;
		nIndex++;
	}

	public long getPosition(int index) {
		return filePosition[index];
	}

	public long getPosition(long date) throws IRException {
		return filePosition[index(date)];
	}

	/**
	 * Exact-match search: returns the slot whose time equals date, and throws if no slot does.
	 */
	private int index(long date) throws IRException {
		int low = 0;
		int high = nIndex - 1;

		while (low <= high) {
			int mid = (low + high) >> 1;
			long midVal = updateDate[mid];

			if (midVal < date)
				low = mid + 1;
			else if (midVal > date)
				high = mid - 1;
			else
				return mid; // key found
		}
		throw new IRException(IRException.ERROR,
				"Cannot find index(" + date + ") in RepositoryTimestampIndex.");
	}

	/**
	 * Returns the first slot whose time is strictly greater than date. With times {10, 20, 30}: 20
	 * gives 2, 25 gives 2, 5 gives 0, and 40 gives 3, which equals nIndex.
	 */
	public int indexAfterTime(long date) {
		int low = 0;
		int high = nIndex - 1;

		while (low <= high) {
			int mid = (low + high) >> 1;
			long midVal = updateDate[mid];

			if (midVal < date)
				low = mid + 1;
			else if (midVal > date)
				high = mid - 1;
			else
				return mid + 1; // key found
		}
		return low; // key not found
	}

	public int nIndex() {
		return nIndex;
	}

	@Override
	protected void init(Object arg) {
		nIndex = 0;
		updateDate = new long[INITIAL_SIZE];
		filePosition = new long[INITIAL_SIZE];
	}

	@Override
	protected void load(ObjectInputStream in) throws IRException {
		try {
			nIndex = in.readInt();
			// Capacity is at least INITIAL_SIZE. An index loaded with more entries than that is
			// exactly full, so the next add grows it.
			int size = Math.max(nIndex, INITIAL_SIZE);
			updateDate = new long[size];
			filePosition = new long[size];
			for (int i = 0; i < nIndex; i++) {
				updateDate[i] = in.readLong();
				filePosition[i] = in.readLong();
			}
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot load RepositoryTimestampIndex.", e);
		}
	}

	@Override
	protected void store(ObjectOutputStream out) throws IRException {
		try {
			out.writeInt(nIndex);
			for (int i = 0; i < nIndex; i++) {
				out.writeLong(updateDate[i]);
				out.writeLong(filePosition[i]);
			}
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot store RepositoryTimestampIndex.", e);
		}
	}

	public void clear() {
		// Drops all entries and restores fresh 256-slot arrays.
		init(null);
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("[RepositoryTimestampIndex:");
		buffer.append(" nIndex: ");
		buffer.append(nIndex);
		if (updateDate != null) {
			// Prints every slot up to the array length, so unused capacity appears as zero pairs.
			for (int i = 0; i < updateDate.length; i++) {
				buffer.append(" updateDate: ");
				buffer.append(updateDate[i]);
				buffer.append(" filePosition: ");
				buffer.append(filePosition[i]);
			}
		}
		buffer.append("]");

		return buffer.toString();
	}
	
	/**
	 * Opens an existing index without creating it and prints its contents.
	 */
	public static void main(String[] args) throws IRException {
		String filename = "E:\\apps\\mariner4.0.0.0\\servers\\adminServer\\snapshots\\BASE\\stamp.index";
		RepositoryTimestampIndex index = new RepositoryTimestampIndex(new File(filename), false);
		System.out.println(index.toString());
	}
}
