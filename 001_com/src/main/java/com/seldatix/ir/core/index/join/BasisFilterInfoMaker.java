/*
 * Copies every record of a source filter data file into a target filter service's data file under
 * the same document ids. addAll reads ids from 0 up to getLastDocID() exclusive in batches of 100
 * through getBulk into one reusable buffer, then cuts that buffer into per-document records and
 * puts each one into the target. Multi-value records have variable length, a 2-byte count followed
 * by that many values of elemsize bytes, while single-value records are all elemsize bytes. add is
 * unsupported, and close closes only the target service.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public class BasisFilterInfoMaker implements JoinIndexMaker {
	private static final int BULK_FACTOR = 100;
	private final FilterInfoService targetInfo;
	private final TotalIntToByteMap targetDataFile;
	private final byte[] midResult;
	private final int elemsize;
	private final TotalIntToByteMap dataFile;
	private final boolean isMultiple;
	
	public BasisFilterInfoMaker(FilterInfoService targetInfo, FilterInfoService originalInfo) throws IRException
	{
		this.targetInfo = targetInfo;
		this.targetDataFile = targetInfo.getDataFile();
		this.dataFile = originalInfo.getDataFile();
		if(originalInfo.isMultiple()){
			// A multi-value filter must have exactly one field, and it must be a MultiValueField;
			// its base field gives the size of one value, and its own size (a 2-byte count plus
			// its most values) that of the largest record.
			if(originalInfo.getFieldSetting().length!=1 || !originalInfo.getFieldSetting()[0].isMultiple() || !(originalInfo.getFieldSetting()[0] instanceof MultiValueField))
				throw new IRException(IRException.ERROR, "Fail to read filter index. Filter name : "+originalInfo.getFieldSetting()[0].getName());
			MultiValueField mField = (MultiValueField)originalInfo.getFieldSetting()[0];
			this.elemsize = mField.getBaseField().size();
			// Room for 100 records of the largest multi-value size, so a full batch always fits.
			this.midResult = new byte[mField.size()*BULK_FACTOR];
			isMultiple = true;
		}else{
			this.elemsize = dataFile.elemSize();
			this.midResult = new byte[elemsize*BULK_FACTOR];
			isMultiple = false;
		}
	}

	public boolean add(int targetId, int[] keys, int from, int to) throws IRException {
		throw new IRException("This method is not supported.");
	}

	public void addAll() throws IRException {
		 // Used as an exclusive bound: ids 0 to size-1 are copied, and nothing when size is 0.
		 final int size = this.dataFile.getLastDocID();
		 int[] keys = new int[BULK_FACTOR];
		 int i = 0;
		 while (i < size)
		 {
			 final int startId = i;
			 
			 // A full batch is 100 ids; for size 250 the batches are 0-99, 100-199 and 200-249,
			 // where last is 50.
			 int last = (i + BULK_FACTOR <= size) ? BULK_FACTOR
						: size - i;
			 final int endId = startId + last;
			
			for (int j = 0; j < last; j++) {
				keys[j] = i++;
			}
			
			if(!this.dataFile.getBulk(keys, 0, last, this.midResult)){
				throw new IRException("cannot get filter info.[id range: "+i +" ~ "+(i+last));
			}
			
			int pos = 0;
			if(isMultiple){
				for (int j = startId; j < endId; j++) {
					// Records are read as packed back to back: a count of 3 with elemsize 4 makes
					// a 14-byte record, and the next record starts 14 bytes later.
					int nVal = VectorUtil.readShortInt(this.midResult, pos);
					int elemcnt = nVal*this.elemsize;
					this.targetDataFile.put(j, this.midResult, pos, 2+elemcnt);
					pos += 2; pos += elemcnt;
				}
			}else{
				for (int j = startId; j < endId; j++) {
					// Each fixed-size record sits at offset (j - startId) * elemsize in the
					// buffer.
					this.targetDataFile.put(j, this.midResult, pos, elemsize);
					pos += this.elemsize;
				}
			}
		}
	}

	public void close() throws IRException {
		this.targetInfo.close();
	}
}
