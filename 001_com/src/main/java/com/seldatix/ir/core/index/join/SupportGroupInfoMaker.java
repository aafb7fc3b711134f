/*
 * Fills one multi-value group field of the join collection for a target document from the group
 * values of several original documents, keeping each distinct value once. add bulk-reads the
 * originals named by keys[from..to) and passes every 4-byte value through put. put keeps new
 * distinct values in midMultiData until targetMaxsize slots are used. add then writes a 2-byte
 * count followed by the kept values into the target data file. addAll is not supported.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

public class SupportGroupInfoMaker implements JoinIndexMaker {
	private final GroupInfoService targetInfo;
	private final TotalIntToByteMap targetDataFile;
	private final TotalIntToByteMap dataFile;
	private final int elemsize;
	private final byte[] midResult;
	private final byte[] result;
	private final boolean isMultiple;
	private final ByteVector[] midMultiData;
	private final ByteVector currentData;
	
	public SupportGroupInfoMaker(GroupInfoService targetInfo, GroupInfoService originalInfo) throws IRException {
		this.targetInfo = targetInfo;
		
		if (! targetInfo.isMultipleField()) {
			throw new IRException(IRException.ERROR, "Group field in Join collection should be multiple.[collection=" + targetInfo.getCollectionID()
							+ ", groupId=" + targetInfo.getIndexID() + "]");
		}
		this.targetDataFile = targetInfo.getDataFile();
		final MultiValueField targetFieldSetting = targetInfo.getMultiField();
		final int targetElemsize = targetFieldSetting.size();
		final int targetMaxsize = targetFieldSetting.getNValue();
		
		// Each group value is read as 4 bytes, whatever the original field's setting.
		this.elemsize = 4;
		this.dataFile = originalInfo.getDataFile();
		if (originalInfo.isMultipleField()) {
			// Extra room for the 2-byte count that precedes each key's block in a multi-value bulk
			// read.
			this.midResult = new byte[targetElemsize + 2*targetMaxsize];
			isMultiple = true;
		} else {
			this.midResult = new byte[targetElemsize];
			isMultiple = false;
		}

		this.result = new byte[targetElemsize];
		
		// One slot per value the target record may hold; put fills them in order.
		this.midMultiData = new ByteVector[targetMaxsize];
		for (int i = 0; i < targetMaxsize; i++) {
			midMultiData[i] = new ByteVector();
		}
		this.currentData = new ByteVector();
	}
	
	
	@Override
	public boolean add(int targetId, int[] keys, int from, int to) throws IRException {
		// Example with max 2 and values A, B, A, C: A and B are kept, the second A is a duplicate
		// and C finds no free slot, so count 2 is written.
		int pos = 0;
		int nVal = 0;
		int writePos = 2;
		// Returns false without writing when the bulk read fails.
		if(! dataFile.getBulk(keys, from, to, midResult)) {
			return false;
		}
		if (isMultiple) {
			for (int i = from; i < to; i++) {
				final int midSize = VectorUtil.readShortInt(midResult, pos);
				pos += 2;
				
				// Each value in the block is offered to put; pos advances by 4 whether or not the
				// value is kept.
				for (int j = 0; j < midSize; j++) {
					currentData.init(midResult, pos, elemsize);
					if (put(nVal)) {
						nVal++;
					}
					pos+=elemsize;
				}
			}
		} else {
			final int n = to - from;
			for (int i = 0; i < n; i++) {
				currentData.init(midResult, pos, elemsize);
				if (put(nVal)) {
					nVal++;
				}
				pos += elemsize;
			}
		}
		
		// Kept values are concatenated after the 2-byte count, in the order they were first seen.
		for (int i = 0; i < nVal; i++) {
			final ByteVector bv = midMultiData[i];
			System.arraycopy(bv.vector, bv.start, result, writePos, bv.length);
			writePos += bv.length;
		}
		VectorUtil.writeShortInt(result, 0, nVal);
		targetDataFile.put(targetId, result, 0, writePos);
		
		return true;
	}

	@Override
	public void close() throws IRException {
		targetInfo.close();
	}
	@Override
	public void addAll() throws IRException {
		throw new IRException("This method is not supported.");
	}
	
	/**
	 * 같은 값을 가진 경우 저장하지 않는다. 
	 */
	private boolean put(int curSize) {
		for (int i = 0; i < curSize; i++) {
			if ( this.currentData.equals(midMultiData[i])) {
				return false;
			}
		}
		
		// Reached only for a new value. Once every slot is used, later distinct values are dropped
		// without error.
		if (curSize >= this.midMultiData.length) {
			return false;
		}
		this.midMultiData[curSize].init(currentData.vector, currentData.start, currentData.length);
		return true;
	}
}
