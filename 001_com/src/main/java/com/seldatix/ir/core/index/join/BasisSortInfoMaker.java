/*
 * Copies every fixed-size sort record from a source data file into a target sort service's data
 * file under the same document ids. addAll reads ids from 0 up to getLastDocID() exclusive in
 * batches of 100 into one reusable buffer and puts each elemsize-byte slice into the target. add
 * is unsupported, and close closes only the target.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.sort.SortInfoService;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class BasisSortInfoMaker implements JoinIndexMaker {
	private static final int BULK_FACTOR = 100;
	private final SortInfoService targetInfo;
	private final TotalIntToByteMap targetDataFile;
	private final byte[] midResult;
	private final int elemsize;
	private final TotalIntToByteMap dataFile;
	
	public BasisSortInfoMaker(SortInfoService targetInfo, SortInfoService originalInfo)  throws IRException
	{
		this.targetInfo = targetInfo;
		this.targetDataFile = targetInfo.getDataFile();
		
		this.dataFile = originalInfo.getDataFile();
		// One width serves every record, so 100 records exactly fill the buffer.
		this.elemsize = dataFile.elemSize();
		this.midResult = new byte[elemsize*BULK_FACTOR];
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
			 
			 // The final batch is shortened: for size 150 the second batch has 50 ids.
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
			// Record j is read at offset (j - startId) * elemsize, for example 3 * 8 = 24 for the
			// fourth id of a batch when elemsize is 8.
			for(int j=startId; j<endId ; j++){
				this.targetDataFile.put(j, this.midResult, pos, elemsize);
				pos += this.elemsize;
			}
		}
	}

	public void close() throws IRException {
		this.targetInfo.close();
	}
}
