/*
 * Holds a growable list of nonnegative int ids. It can be sorted with duplicates dropped, and the
 * ids of a second sorted list can be removed from it in a merge pass. The list is written and read
 * as a count followed by that many ints.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class IntList {
	private int nEntry;
	private int[] list;

	public IntList() {
		init(16);
	}

	public void init(int size) {
		list = new int[size];
		nEntry = 0;
	}
	
	public void clear() {
		init(16);
	}

	/**
	 * Adopts the given array as is; used by readFrom.
	 */
	private IntList(int nEntry, int[] list) {
		this.nEntry = nEntry;
		this.list = list;
	}

	/**
	 * The array is sized exactly to the count; with a count of 0, the first add grows it to max(0,
	 * 1) = 1.
	 */
	public static IntList readFrom(InputStream in) throws IOException {
		int nEntry = ByteUtil.readInt(in);
		int[] list = new int[nEntry];
		for (int i = 0; i < nEntry; i++)
			list[i] = ByteUtil.readInt(in);
		return new IntList(nEntry, list);
	}

	public void writeTo(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, nEntry);
		for (int i = 0; i < nEntry; i++)
			ByteUtil.writeInt(out, list[i]);
	}

	public int size() {
		return nEntry;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[ENTRY : " + nEntry + "]\n");
		for (int i = 0; i < nEntry; i++) {
			sb.append("[" + list[i] + "]\n");
		}
		return sb.toString();
	}

	public void add(int id) {
		// Negative ids are silently dropped, including those passed through add(IntList).
		if (id < 0) return;
		if (nEntry >= list.length) {
			int[] newList = new int[Math.max(list.length * 2, 1)];
			System.arraycopy(list, 0, newList, 0, nEntry);
			list = newList;
		}
		list[nEntry++] = id;
	}
	
	public void add(IntList l) {
		int n = l.nEntry;
		int[] e = l.list;
		for (int i = 0; i < n; i++) add(e[i]);
	}

	/**
	 * Reads the backing array directly, so index must be below size().
	 */
	public int get(int index) {
		return list[index];
	}

	/**
	 * Example: [5, 3, 5, 1] sorts to [1, 3, 5, 5] and compacts to [1, 3, 5] with nEntry 3.
	 */
	public void sortAndRemoveRedundancy() {
		if (nEntry == 0) return;
		
		Arrays.sort(list, 0, nEntry);

		int writePos = 1;
		int last = list[0];
		for (int i = 1; i < nEntry; i++) {
			int e = list[i];
			if (e != last) {
				list[writePos++] = e;
				last = e;
			}
		}
		nEntry = writePos;
	}
	
	/**
	 * Both lists must be sorted ascending. Example: this [1, 3, 5, 7] and in [3, 6]: 1 stays, 3 is
	 * dropped, 5 advances inId to 6 and stays. Then 7 exhausts in, so the tail copy keeps 7,
	 * giving [1, 5, 7].
	 */
	public void removeFromSortedIntList(IntList in) {
		int bSize = in.nEntry;
		int[] bList = in.list;
		int bPos = 0;
		if (bSize == 0) return;
		int inId = bList[bPos++];
		boolean done = false;
		int writePos = 0;
		int i;
		for (i = 0; i < nEntry; i++) {
			int id = list[i];
			while (id > inId) {
				if (bPos == bSize) {
					done = true;
					break;
				}
				inId = bList[bPos++];
			}
			if (done) break;
			if (id < inId) list[writePos++] = id;
		}
		// Once in is exhausted, every remaining id is copied unchanged.
		for (; i < nEntry; i++) list[writePos++] = list[i];
		nEntry = writePos;
	}
}
