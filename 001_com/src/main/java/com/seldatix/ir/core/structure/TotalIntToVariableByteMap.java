/*
 * Reads variable-length entries for a key space split between a full map and an incremental map,
 * where incremental keys are offsets past the full map's entry count. Bulk reads expect keys from
 * largest to smallest and put incremental entries ahead of full ones in the result.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.VectorUtil;

public class TotalIntToVariableByteMap extends TotalIntToByteMap {

	private int singleValueSize;

	public TotalIntToVariableByteMap(String baseDir, boolean create, boolean incCreate, int elemsize, int pagesize, int largeFileSize, int bulkFactor, int singleValueSize, String fileName, boolean isService) throws IRException {
		super(baseDir, create, incCreate, elemsize, pagesize, largeFileSize, bulkFactor, fileName, isService);
		
		full = new IntToVariableByteMap(fullFilename, create, pagesize, largeFileSize, bulkFactor, singleValueSize, false);
		inc = new IntToVariableByteMap(incFilename, create ? true : incCreate, pagesize, largeFileSize, bulkFactor, singleValueSize, true);
		
		// The full entry count is the split point: with 500 entries, key 520 reads incremental key
		// 20.
		lastFullDocID = ((IntToVariableByteMap)full).entrySize();
		
		this.singleValueSize = singleValueSize;
	}

	public boolean getBulk(int[] keys, int from, int to, byte[] result) throws IRException {
		int lastFullKey = -1;
		lastFullKey = ((IntToVariableByteMap)full).entrySize();

		if(to < 1) return true;
		if(keys[to-1] >= lastFullKey){
			int[] incKey = new int[keys.length];
			for( int i = from; i < to; i++ ){
				incKey[i] = keys[i]-lastFullKey;
			}
			if(!inc.getBulk(incKey, from, to, result)) return false;
		}else if(keys[from] >= lastFullKey){
			int i;
			int splitIndex = -1;
			for( i = from; i < to; i++ ){
				if(keys[i] < lastFullKey){
					splitIndex = i;
					break;
				}
			}
			int[] incKey = new int[splitIndex-from];
			byte[] incResult = new byte[elemSize*(splitIndex-from)];
			int[] fullKey = new int[to-splitIndex];
			byte[] fullResult = new byte[elemSize*(to-splitIndex)];
			for( i = 0; i < incKey.length; i++ ){
				incKey[i] = keys[i+from]-lastFullKey;
			}
			for( i = 0; i < fullKey.length; i++ ){
				fullKey[i] = keys[i+splitIndex];
			}

			if(!inc.getBulk(incKey, 0, incKey.length, incResult)) return false;
			if(!full.getBulk(fullKey, 0, fullKey.length, fullResult)) return false;
			
			// each entry is a 2-byte value count followed by its values
			int bufferPos = 0;
			// incResult was sized at elemSize per key, so the entries are walked to find the bytes
			// actually used; counts 3 and 1 with 4-byte values give 2+12+2+4 = 20.
			for( i = 0; i < incKey.length; i++ ){
				int nVal = VectorUtil.readShortInt(incResult, bufferPos);
				
				bufferPos += 2;
				bufferPos += nVal * singleValueSize;
			}
			
			// Full entries are packed right after the used incremental bytes, leaving no gap.
			System.arraycopy(incResult, 0, result, 0, bufferPos);
			System.arraycopy(fullResult, 0, result, bufferPos, fullResult.length);
		}else{
			if(!full.getBulk(keys, from, to, result)) return false;
		}
		
		return true;
	}

	@Override
	public boolean getBulkUnsorted(int[] keys, int from, int to, byte[] result) throws IRException {
		return false;
	}
	
	public int getLastDocID(){
		return ((IntToVariableByteMap)full).entrySize() + ((IntToVariableByteMap)inc).entrySize();
	}

}
