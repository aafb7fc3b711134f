/*
 * Copies every group record of a source data file into a target group service's data file under
 * the same document ids. addAll reads ids from 0 up to getLastDocID() exclusive in batches of 100
 * into one reusable buffer and splits it per document. Each group value is taken as 4 bytes:
 * multi-value records are a 2-byte count plus that many 4-byte values, and single-value records
 * are one 4-byte value. add is unsupported, and close closes only the target.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

public class BasisGroupInfoMaker implements JoinIndexMaker {
	private static final int BULK_FACTOR = 100;
	private final GroupInfoService targetInfo;
	private final TotalIntToByteMap targetDataFile;
	private final byte[] midResult;
	private final int elemsize;
	private final TotalIntToByteMap dataFile;
	private final boolean isMultiple;
	
	public BasisGroupInfoMaker(GroupInfoService targetInfo, GroupInfoService originalInfo)  throws IRException
	{
		this.targetInfo = targetInfo;
		this.targetDataFile = targetInfo.getDataFile();
		// Fixed at 4 bytes per group value in both modes, so it is not read from the data file.
		this.elemsize = 4;
		
		this.dataFile = originalInfo.getDataFile();
		if(originalInfo.isMultipleField()){
			MultiValueField targetFieldSetting = targetInfo.getMultiField();
			// Sized from the target's multi-field: with NValue 10 a record is at most 42 bytes,
			// and the buffer holds 4200.
			int maxElemsize = targetFieldSetting.getNValue()*4+2;
			this.midResult = new byte[maxElemsize*BULK_FACTOR];
			isMultiple = true;
		}else{
			this.midResult = new byte[dataFile.elemSize()*BULK_FACTOR];
			isMultiple = false;
		}
		
	}

	public boolean add(int targetId, int[] keys, int from, int to) throws IRException {
		throw new IRException("This method is not supported.");
	}

	public void addAll() throws IRException {
		final int size = this.dataFile.getLastDocID();
		int[] keys = new int[BULK_FACTOR];
		 int i = 0;
		 while (i < size)
		 {
			 final int startId = i;
			 
			 // The final batch is shortened to the ids that remain, for example 30 when size is
			 // 230.
			 int last = (i + BULK_FACTOR <= size) ? BULK_FACTOR
						: size - i;
			 final int endId = startId + last;
			
			for (int j = 0; j < last; j++) {
				keys[j] = i++;
			}
			
			if(!this.dataFile.getBulk(keys, 0, last, this.midResult)){
				throw new IRException("cannot get group info.[id range: "+i +" ~ "+(i+last));
			}
			
			int pos = 0;
			if(isMultiple){
				for(int j=startId; j<endId ; j++){
					// A count of 2 gives a 10-byte record, 2 count bytes plus 8 value bytes, and
					// pos advances by 10.
					int nVal = VectorUtil.readShortInt(this.midResult, pos);
					int elemcnt = nVal*this.elemsize;
					this.targetDataFile.put(j, this.midResult, pos, 2+elemcnt);
					pos += 2; pos += elemcnt;
				}
			}else{
				for(int j=startId; j<endId ; j++){
					// Exactly 4 bytes are copied per document at offset (j - startId) * 4.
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
