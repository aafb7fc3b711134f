/*
 * Fills one multi-value filter field of the join collection for a target document from the filter
 * values of several original documents. add reads the originals named by keys[from..to) with a
 * single getBulk call into midResult. It then writes a record into the target data file: a 2-byte
 * value count followed by the concatenated values. Multi-value originals are read as per-key
 * blocks of a count plus values and are cut off at the target's maximum count. Single-value
 * originals add one value per key. addAll is not supported.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public class SupportFilterInfoMaker implements JoinIndexMaker {
	private final FilterInfoService targetInfo;
	/**
	 * Byte capacity of one target record, taken from the field's size(); result is sized to it and
	 * holds the count plus the values.
	 */
	private final int targetElemsize;
	/**
	 * Maximum number of values one target record may hold.
	 */
	private final int targetMaxsize;
	private final TotalIntToByteMap targetDataFile;
	private final TotalIntToByteMap dataFile;
	private final int elemsize;
	private final byte[] midResult;
	private final byte[] result;
	private final boolean isMultiple;
	
	public SupportFilterInfoMaker(FilterInfoService targetInfo, FilterInfoService originalInfo) throws IRException {
		this.targetInfo = targetInfo;
		
		if (! targetInfo.isMultiple()) {
			throw new IRException(IRException.ERROR, "Filter field in Join collection should be multiple.[collection=" + targetInfo.getCollectionID()
							+ ", filterId=" + targetInfo.getIndexID() + "]");
		}
		if (targetInfo.getFieldSetting().length != 1 
				|| !targetInfo.getFieldSetting()[0].isMultiple() 
				|| !(targetInfo.getFieldSetting()[0] instanceof MultiValueField)) {
			throw new IRException(IRException.ERROR, "Filter field in Join collection should be multiple.[collection=" + targetInfo.getCollectionID()
					+ ", filterId=" + targetInfo.getIndexID() + "]");
		}
		this.targetDataFile = targetInfo.getDataFile();
		final MultiValueField targetFieldSetting = (MultiValueField)targetInfo.getFieldSetting()[0];
		this.targetElemsize = targetFieldSetting.size();
		this.targetMaxsize = targetFieldSetting.getNValue();
		
		this.dataFile = originalInfo.getDataFile();
		if (originalInfo.isMultiple()) {
			if (originalInfo.getFieldSetting().length != 1 
					|| !originalInfo.getFieldSetting()[0].isMultiple() 
					|| !(originalInfo.getFieldSetting()[0] instanceof MultiValueField)) {
				throw new IRException(IRException.ERROR, "Fail to read filter index. Filter name : " + originalInfo.getFieldSetting()[0].getName());
			}
			final MultiValueField mField = (MultiValueField)originalInfo.getFieldSetting()[0];
			this.elemsize = mField.getBaseField().size();
			// Leaves 2 extra bytes per allowed value for the per-key count prefixes that a
			// multi-value bulk read returns.
			this.midResult = new byte[targetElemsize + 2*targetMaxsize];
			isMultiple = true;
		} else {
			// For single-value originals each value takes exactly the data file's element size.
			this.elemsize = dataFile.elemSize();
			this.midResult = new byte[targetElemsize];
			isMultiple = false;
		}

		this.result = new byte[targetElemsize];
	}
	
	@Override
	public boolean add(int targetId, int[] keys, int from, int to) throws IRException {
		// Returns false without writing anything when the bulk read fails.
		if(! dataFile.getBulk(keys, from, to, midResult)) {
			return false;
		}
		
		if (isMultiple) {
			int pos = 0;
			int nVal = 0;
			int writePos = 2;
			for (int j = from; j < to; j++) {
				// Example with elemsize 4, max 3 and two keys holding 2 values each: the first
				// block adds 2 values (8 bytes). The second adds min(2, 1) = 1 value (4 bytes).
				// The record is count 3 plus 12 bytes, so writePos ends at 14.
				final int midSize = VectorUtil.readShortInt(midResult, pos);
				pos += 2;
				// Values past the target's maximum count are dropped.
				final int take = Math.min(midSize, targetMaxsize - nVal);
				nVal += take;
				final int length = elemsize*take; 
				System.arraycopy(midResult, pos, result, writePos, length);
				// pos skips the whole block, including values that were not taken, so it stays
				// aligned on the next key's count.
				pos+=elemsize*midSize;
				writePos += length;
			}
			VectorUtil.writeShortInt(result, 0, nVal);
			targetDataFile.put(targetId, result, 0, writePos);
		} else {
			// One value per key, written contiguously after the count. Example: 3 keys with
			// elemsize 8 gives count 3 and a 26-byte record. n is written as it is, without
			// comparing it to targetMaxsize.
			final int n = to - from;
			VectorUtil.writeShortInt(result, 0, n);
			System.arraycopy(midResult, 0, result, 2, elemsize*n);
			targetDataFile.put(targetId, result, 0, elemsize*n+2);
		}
		
		return true;
	}
	
	@Override
	public void close() throws IRException {
		// Only the target service is closed here; originalInfo is left to its owner.
		targetInfo.close();
	}

	@Override
	public void addAll() throws IRException {
		throw new IRException("This method is not supported.");
	}
}
