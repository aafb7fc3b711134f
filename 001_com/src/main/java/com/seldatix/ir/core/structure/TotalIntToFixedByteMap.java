/*
 * Serves fixed-width elements for a key space split in two. Keys below the full map's last key are
 * read from the full map directly. Keys at or above it are read from the incremental map after
 * that last key is subtracted. Bulk reads turn each key into a page number and a byte offset. The
 * ordered reader expects keys from largest to smallest, so incremental hits fill the result before
 * full ones.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;

public class TotalIntToFixedByteMap extends TotalIntToByteMap {

	public TotalIntToFixedByteMap(String baseDir, boolean create, boolean incCreate, int elemsize, int pagesize, int largeFileSize, int bulkFactor, String fileName, boolean isService) throws IRException {
		super(baseDir, create, incCreate, elemsize, pagesize, largeFileSize, bulkFactor, fileName, isService);
		
		full = new IntToFixedByteMap(fullFilename, create, elemsize, pagesize, largeFileSize, false);
		inc  = new IntToFixedByteMap(incFilename , create ? true : incCreate, elemsize, pagesize, largeFileSize, true);
		
		lastFullDocID = ((IntToFixedByteMap)full).getLastKey();
		// Incremental keys are offsets past the full range, so the total is a sum: full last key
		// 1000 and incremental last key 50 give 1050.
		lastDocID = ((IntToFixedByteMap)full).getLastKey() + ((IntToFixedByteMap)inc).getLastKey();
	}
	
	public boolean getBulkUnsorted(int[] keys, int from, int to, byte[] result) throws IRException {
		int lastFullKey = -1;
		lastFullKey = ((IntToFixedByteMap)full).getLastKey();
		
		byte[] element = new byte[elemSize];
		if(to < 1) return true;
		for( int i = from; i < to; i++ ){
			// A key equal to the full last key is incremental offset 0; with last key 1000, key
			// 1020 reads incremental key 20.
			if(keys[i] >= lastFullKey){
				if(!inc.get(keys[i]-lastFullKey, element)) return false;
			}else{
				if(!full.get(keys[i], element)) return false;
			}
			System.arraycopy(element, 0, result, i*elemSize, elemSize);
		}
		return true;

	}
	
	public boolean getBulk(int[] keys, int from, int to, byte[] result) throws IRException {
		int lastFullKey = -1;
		lastFullKey = ((IntToFixedByteMap)full).getLastKey();
		
		if(to < 1) return true;
		// If even the smallest key, at to-1, is incremental then all of them are; if the largest,
		// at from, is below the split then all are full; otherwise the run crosses the split.
		if(keys[to-1] >= lastFullKey){
			int[] incKey = new int[keys.length];
			int[] pages = new int[keys.length];
			int[] poses = new int[keys.length];
			for( int i = from; i < to; i++ ){
				incKey[i] = keys[i]-lastFullKey;
				pages[i] = incKey[i] / elemPerPage;
				// For example, incremental key 20 with 128 elements per page and 8-byte elements
				// gives page 0, byte offset 160.
				poses[i] = (incKey[i] % elemPerPage) * elemSize;
			}
			if(!inc.getBulk(incKey, pages, poses, from, to, result)) return false;
		}else if(keys[from] < lastFullKey){
			int[] pages = new int[keys.length];
			int[] poses = new int[keys.length];
			for( int i = from; i < to; i++ ){
				pages[i] = keys[i] / elemPerPage;
				poses[i] = (keys[i] % elemPerPage) * elemSize;
			}
			if(!full.getBulk(keys, pages, poses, from, to, result)) return false;
		}else{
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
			int[] incPages = new int[splitIndex-from];
			int[] incPoses = new int[splitIndex-from];
			int[] fullPages = new int[to-splitIndex];
			int[] fullPoses = new int[to-splitIndex];
			for( i = 0; i < incKey.length; i++ ){
				incKey[i] = keys[i+from]-lastFullKey;
				incPages[i] = incKey[i] / elemPerPage;
				incPoses[i] = (incKey[i] % elemPerPage) * elemSize;
			}
			for( i = 0; i < fullKey.length; i++ ){
				fullKey[i] = keys[i+splitIndex];
				fullPages[i] = fullKey[i] / elemPerPage;
				fullPoses[i] = (fullKey[i] % elemPerPage) * elemSize;
			}

			if(!inc.getBulk(incKey, incPages, incPoses, 0, incKey.length, incResult)) return false;
			if(!full.getBulk(fullKey, fullPages, fullPoses, 0, fullKey.length, fullResult)) return false;
			
			// Incremental elements go first and full ones straight after, following the descending
			// key order.
			System.arraycopy(incResult, 0, result, 0, incResult.length);
			System.arraycopy(fullResult, 0, result, incResult.length, fullResult.length);
		}
		
		return true;
	}
	
	
	public int getLastDocID(){
		return ((IntToFixedByteMap)full).getLastKey() + ((IntToFixedByteMap)inc).getLastKey();
	}
	
}
