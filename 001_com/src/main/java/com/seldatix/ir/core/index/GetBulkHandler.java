/*
 * Reads records for a range of keys from two maps split at a boundary: a full map for keys below
 * it, and an incremental map for keys at or above it, stored at key minus the boundary. Each
 * method checks the two ends of the range to choose an incremental-only, mixed or full-only read
 * into the caller's buffer.
 */
package com.seldatix.ir.core.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.IntToFixedByteMap;
import com.seldatix.ir.core.structure.IntToVariableByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public class GetBulkHandler {

	/**
	 * The boundary is the full map's last key. Only the ends of keys[from..to) are checked, so
	 * incremental keys must come before full keys. Returns false as soon as either map's getBulk
	 * fails.
	 */
	public static boolean getBulk(IntToFixedByteMap fullDataFile, IntToFixedByteMap incDataFile, int elemSize,
			int[] keys, int from, int to, byte[] buffer) throws IRException {

		int lastFullKey = -1;
		lastFullKey = fullDataFile.getLastKey();

		// If even the last key in range is at or above the boundary, the whole range is read from
		// the incremental map.
		if (keys[to - 1] >= lastFullKey) { // Inc만 사용

			// keys[i] >= lastFullKey인 경우에는 데이터가 증분에 있기 때문에 증분에서 가져옴
			int[] incKey = new int[keys.length];
			// incKey is as long as keys and is filled only at from..to-1, so the rebased keys keep
			// their indices and the same from and to are passed on.
			for (int i = from; i < to; i++) {
				incKey[i] = keys[i] - lastFullKey;
			}

			if (!incDataFile.getBulk(incKey, from, to, buffer)) { return false; }

			return true;
		} else if (keys[from] >= lastFullKey) { // keys의 일부분은 증분, 일부분은
												// 본 색인에서 사용

			// 증분에서 사용할 key와 본 색인에서 사용할 key 나눔
			int splitIndex = -1;
			// Finds the first full key. With boundary 100 and keys 120, 105, 90, 40 over 0..4,
			// splitIndex is 2, incKey becomes 20, 5 and fullKey becomes 90, 40.
			for (int i = from; i < to; i++) {
				if (keys[i] < lastFullKey) {
					splitIndex = i;
					break;
				}
			}

			int[] incKey = new int[splitIndex - from];
			byte[] incResult = new byte[(splitIndex - from) * elemSize];
			int[] fullKey = new int[to - splitIndex];
			byte[] fullResult = new byte[(to - splitIndex) * elemSize];

			for (int i = 0; i < incKey.length; i++)
				incKey[i] = keys[i + from] - lastFullKey;
			for (int i = 0; i < fullKey.length; i++)
				fullKey[i] = keys[i + splitIndex];

			if (!incDataFile.getBulk(incKey, 0, incKey.length, incResult)) { return false; }

			if (!fullDataFile.getBulk(fullKey, 0, fullKey.length, fullResult)) { return false; }

			// Mixed results start at buffer index 0, incremental records first, then full records
			// at offset incResult.length (2*elemSize in the example).
			System.arraycopy(incResult, 0, buffer, 0, incResult.length);
			System.arraycopy(fullResult, 0, buffer, incResult.length, fullResult.length);

			return true;
		} else { // 본 색인만 사용

			if (!fullDataFile.getBulk(keys, from, to, buffer)) { 
				return false; 
			}	

			return true;
		}
	}

	/**
	 * Same three-way split for variable-length records, each a two-byte count followed by
	 * count*singleSize bytes. Here the boundary is the full map's entry count.
	 */
	public static boolean getBulkMulti(IntToVariableByteMap fullDataFile, IntToVariableByteMap incDataFile,
			int elemSize, int singleSize, int[] keys, int from, int to, byte[] buffer) throws IRException {

		int lastFullKey = -1;
		lastFullKey = fullDataFile.entrySize();

		if (keys[to - 1] >= lastFullKey) { // Inc만 사용

			// keys[i] >= lastFullKey인 경우에는 데이터가 증분에 있기 때문에 증분에서 가져옴
			int[] incKey = new int[keys.length];
			for (int i = from; i < to; i++) {
				incKey[i] = keys[i] - lastFullKey;
			}

			if (!incDataFile.getBulk(incKey, from, to, buffer)) { return false; }

			return true;
		} else if (keys[from] >= lastFullKey) { // keys의 일부분은 증분, 일부분은
												// 본 색인에서 사용

			// 증분에서 사용할 key와 본 색인에서 사용할 key 나눔
			int splitIndex = -1;
			for (int i = from; i < to; i++) {
				if (keys[i] < lastFullKey) {
					splitIndex = i;
					break;
				}
			}

			int[] incKey = new int[splitIndex - from];
			byte[] incResult = new byte[(splitIndex - from) * elemSize];
			int[] fullKey = new int[to - splitIndex];
			byte[] fullResult = new byte[(to - splitIndex) * elemSize];

			for (int i = 0; i < incKey.length; i++)
				incKey[i] = keys[i + from] - lastFullKey;
			for (int i = 0; i < fullKey.length; i++)
				fullKey[i] = keys[i + splitIndex];

			if (!incDataFile.getBulk(incKey, 0, incKey.length, incResult)) { return false; }

			if (!fullDataFile.getBulk(fullKey, 0, fullKey.length, fullResult)) { return false; }

			// Incremental bytes are measured from each record's count, not taken from
			// incResult.length, so full records follow directly. With singleSize 4 and counts 3
			// and 1, that is (2+12)+(2+4) = 20 bytes.
			int bufferPos = 0;
			
			for (int i = 0; i < incKey.length; i++) {
				int nVal = VectorUtil.readShortInt(incResult, bufferPos);
				bufferPos += 2;
				bufferPos += (nVal * singleSize);
			}
			
			System.arraycopy(incResult, 0, buffer, 0, bufferPos);
			System.arraycopy(fullResult, 0, buffer, bufferPos, fullResult.length);

			return true;
		} else { // 본 색인만 사용

			if (!fullDataFile.getBulk(keys, from, to, buffer)) { return false; }

			return true;
		}
	}

}
