/*
 * Keeps per-key statistics in an IntToFixedByteMap with 8-byte values. put packs the posting's df
 * and tfSum into a shared buffer as two ints, and get unpacks them into a TempDramaKeyInfoValue.
 */
package com.seldatix.ir.extension.drama.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.IntToFixedByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public class TempDramaKeyInfoFile extends IntToFixedByteMap {

	private static final int ELEMENT_SIZE = 8;

	/**
	 * Every put and get reuses this one buffer, so each call fully rewrites it before using it.
	 */
	private final byte[] buffer = new byte[ELEMENT_SIZE];

	private static final long serialVersionUID = 4316637961487934152L;

	public class TempDramaKeyInfoValue {

		private int current;
		private int tfSum;

		public TempDramaKeyInfoValue(int current, int tfSum) {
			this.current = current;
			this.tfSum = tfSum;
		}

		public int getCurrent() {
			return current;
		}

		public int getTfSum() {
			return tfSum;
		}
	}

	public TempDramaKeyInfoFile(String name, boolean create) throws IRException {
		super(name, create, ELEMENT_SIZE, 8);
	}

	public void put(TempDramaPosting tempPosting) throws IRException {

		put(tempPosting.getKey(), // key
				tempPosting.getDf(), // df
				tempPosting.getTfSum() // sum of tf
		);
	}

	private void put(int key, int current, int tfSum) throws IRException {
		// These offsets, 0 and 4, must match the reads in get.
		VectorUtil.writeInt(buffer, 0, current);
		VectorUtil.writeInt(buffer, 4, tfSum);

		put(key, buffer);
	}

	public TempDramaKeyInfoValue get(int key) throws IRException {
		// Returns null when the base map reports no entry for the key.
		if (get(key, buffer)) {
			int current = VectorUtil.readInt(buffer, 0);
			int tfSum = VectorUtil.readInt(buffer, 4);

			return new TempDramaKeyInfoValue(current, tfSum);
		} else
			return null;
	}
}
