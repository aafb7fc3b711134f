/*
 * Pairs a full and an incremental BTreeRepository that share one file name in separate
 * directories, and routes each call between them. Lookups check the incremental tree first, so its
 * value wins over the full one. Inserts go to the incremental tree in service mode and to the full
 * tree otherwise. Range searches query both trees and, when both return results, join them into a
 * single buffer.
 */
package com.seldatix.ir.core.structure.btree;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

/**
 * full, inc 두개의 BTree를 반복복잡하게 핸들링하지 않기 위해 만들어진것
 */
public class TotalBtreeRepository {
	
	private BTreeRepository full;
	private BTreeRepository inc;
	private boolean isService;
	private boolean create;

	public TotalBtreeRepository(String repositoryDirectory, boolean create, boolean incCreate, int pagesize, String fileName, boolean isService) throws IRException {
        String fullFilename = CollectionFileNames.getFullRepositoryDir(repositoryDirectory) + fileName;
        String incFilename = CollectionFileNames.getIncRepositoryDir(repositoryDirectory) + fileName;
        this.isService = isService;
        this.create = create;
        this.full = new BTreeRepository(fullFilename, create, pagesize, false);
        // Creating the full tree always recreates the incremental tree as well; incCreate only
        // matters when create is false.
        this.inc = new BTreeRepository(incFilename, create ? true : incCreate, pagesize, true);
	}
	
	public boolean find(byte[] term, ByteVector result) throws IRException {

		return find(term, 0, term.length, result);
	}

	/**
	 * inc에서 먼저 찾고, 없으면 full에서 찾는다.
	 */
	public boolean find(byte[] term, int toff, int termlen, ByteVector result) throws IRException {
		
		// Short-circuits: the full tree is searched only when the incremental tree has no entry
		// for the term.
		if(inc.find(term,toff,termlen,result) || full.find(term,toff,termlen,result)) {
			return true;
		}
		else return false;
	}

	public boolean findRangeTerms(byte[] term1, int offset1, int length1, byte[] term2,int offset2,int length2, ByteVector wb,int limitLength) throws IRException{
		
		// Fixed 260-byte scratch buffers, one per tree, that the range search fills.
		ByteVector incResult = new ByteVector(new byte[260], 0 , 260);
		ByteVector fullResult = new ByteVector(new byte[260], 0 , 260);

		final boolean rIncFound  = inc.findRangeTerms(term1, offset1, length1, term2, offset2, length2, incResult, limitLength);
		if(rIncFound) {
			final boolean rFullFound = full.findRangeTerms(term1, offset1, length1, term2, offset2, length2, fullResult, limitLength);
			if(rFullFound) {
				// Only when both trees return results is a new joined buffer built; otherwise wb
				// points straight at the single result.
				mergeRangeTerms(incResult, fullResult, wb);
				return true;
			}
			else {
				wb.init(incResult.vector, incResult.start, incResult.length);
				return true;
			}
		}
		else {
			final boolean rFullFound = full.findRangeTerms(term1, offset1, length1, term2, offset2, length2, fullResult, limitLength);
			if(rFullFound) {
				wb.init(fullResult.vector, fullResult.start, fullResult.length);
				return true;	
			}
			else return false;
		}
	}


	private void mergeRangeTerms(ByteVector incResult , ByteVector fullResult ,ByteVector wb) {

		int headSize = Integer.SIZE/Byte.SIZE;

		// Each result's start is treated as the end of the data written after a 4-byte count
		// header. For example, inc start 20 and full start 14 give payloads of 16 and 10 bytes, so
		// the new buffer is 30 bytes long.
		int incVectorSize = incResult.start - headSize;
		int fullVectorSize = fullResult.start - headSize;

		byte[] b = new byte[headSize+incVectorSize+fullVectorSize];

		int pos = 0;
		// The combined header is the sum of the two leading ints, followed by the incremental
		// payload and then the full payload.
		int totalSize = VectorUtil.readInt(incResult.vector, pos) + VectorUtil.readInt(fullResult.vector, pos);
		VectorUtil.writeInt(b , pos, totalSize);

		pos += headSize;
		System.arraycopy(incResult.vector, headSize, b, pos ,incVectorSize);

		pos += incVectorSize;
		System.arraycopy(fullResult.vector, headSize, b, pos, fullVectorSize);

		wb.init(b, 0, b.length);
	}

	public boolean insertOverride(byte[] term,byte[] data) throws IRException{
		// In service mode writes go only to the incremental tree, so the full tree is left
		// unchanged.
		if (this.isService) {
			return inc.insertOverride(term, data);
		}
		else {
			return full.insertOverride(term, data);
		}
	}

	public boolean insertOverride(byte[] term,int toff, int termlen,byte[] data,int doff,int dlen)
			throws IRException {
		if (this.isService) {
			return  inc.insertOverride(term,toff,termlen,data,doff,dlen);
		}
		else {
			return  full.insertOverride(term,toff,termlen,data,doff,dlen);
		}
	}

	public boolean insertIfAbsent(byte[] term, int toff, int termlen, byte[] data, int doff, int dlen)
			throws IRException {
		if (this.isService) {
			return inc.insertIfAbsent(term, toff, termlen, data, doff, dlen);
		}
		else {
			return full.insertIfAbsent(term, toff, termlen, data, doff, dlen);
		}
	}

	public void close() throws IRException{
		full.close();
		inc.close();
	}

	public void clear() throws IRException{
		full.clear();
		inc.clear();
	}

	public void flush() throws IRException{
		// In service mode the full tree is flushed only if this instance created it; the
		// incremental tree is always flushed.
		if (!this.isService || this.create) {
			flushFull();
		}
		flushInc();
	}

	public void flushFull() throws IRException{
		full.flush();
	}

	public void flushInc() throws IRException{
		inc.flush();
	}

	public void flushAll() throws IRException{
		flushFull();
		flushInc();
	}

	/**
	 * A plain sum of both trees, so a term present in both trees is counted twice.
	 */
	public long size(){
		return full.size()+inc.size();
	}
	
	public long getEntrySize(){
		return full.getEntrySize()+inc.getEntrySize();
	}

	public BTreeRepository getFull() {
		return full;
	}

	public BTreeRepository getInc() {
		return inc;
	}
}
