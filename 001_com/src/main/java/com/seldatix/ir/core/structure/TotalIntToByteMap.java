/*
 * IntToByteMap facade that splits document ids between a full map and an incremental map at
 * lastFullDocID. Ids below the boundary use full with the same key, and ids at or above it use inc
 * with the key shifted down by lastFullDocID. The constructor only builds file names and sizes, so
 * full, inc and lastFullDocID must be assigned by the subclass before any put, get, flush or
 * close.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;

public abstract class TotalIntToByteMap implements IntToByteMap {
	
	protected IntToByteMap full;
	protected IntToByteMap inc;
	
	protected int lastFullDocID;
	protected int lastDocID;
	protected boolean isService;
	protected final int elemPerPage;
	protected final int elemSize;
	protected boolean create;
	protected final String incFilename;
	protected final String fullFilename; 
	
	public TotalIntToByteMap(String baseDir, boolean create, boolean incCreate, int elemsize, int pagesize, int largePos, int initialCapacity, String fileName, boolean isService)  throws IRException{
		this.fullFilename  =  CollectionFileNames.getFullIndexDir(baseDir) + fileName;
		this.incFilename = CollectionFileNames.getIncIndexDir(baseDir) + fileName;
		this.isService = isService;
		this.elemSize = elemsize;
		// Integer division: a 4096-byte page with 12-byte elements holds 341 elements, and the
		// remaining bytes go unused.
		this.elemPerPage = pagesize/elemsize;
		this.create = create;
	}
	
	public int getLastFullDocId(){
		return lastFullDocID;
	}
	
	public abstract int getLastDocID();
	
	/*
	 * 만약 isService True 라면 Docid 는 REAL 값으로.  메모리 게더 위해선 RELATIVE 값으로 내려야만.
	 * 만약 isService False 라면 Docid 는 REAL 값으로.
	 * 따라서, 근본적인 collection 내부 포멧은 REAL 값으로 이뤄주는게 좋겠음.
	 */
	public void put(int docid, byte[] workBuffer, int offset, int length) throws IRException {
		// With isService false every write goes to full under its real id, while get still splits
		// at lastFullDocID.
		if(isService){
			// Example: with lastFullDocID 1000, docid 1005 is stored in inc under key 5, and docid
			// 999 goes to full under 999.
			if(docid >= lastFullDocID)
				inc.put(docid-lastFullDocID, workBuffer, offset, length);
			else 
				full.put(docid, workBuffer, offset, length);
		}else{
			full.put(docid, workBuffer, offset, length);
		}
	}
	
	public void put(int docid, byte[] data) throws IRException {
		if(isService){
			if(docid >= lastFullDocID) inc.put(docid-lastFullDocID, data);
			else full.put(docid, data);
		}else{
			full.put(docid, data);
		}
	}	

	public void clear() throws IRException {
		full.clear();
		inc.clear();
	}
	
	public void close() throws IRException {
		full.close();
		inc.close();
	}
	
	public void flush() throws IRException {
		// In service mode an existing full map is not flushed; inc always is.
		if(!isService || create) flushFull();
		flushInc();
	}
	
	public void flushFull() throws IRException {
		full.flush();
	}
	
	public void flushInc() throws IRException {
		inc.flush();
	}	
	
	/*
	 * docid < lastFullDocID 이면, full 한테 갔다가 가져옴.
	 * 아닐시에는, inc 한테 갔다가 가져옴.
	 */
	public boolean get(int docid, byte[] dest) throws IRException {
		if(docid >= lastFullDocID) return inc.get(docid-lastFullDocID, dest);
		else return full.get(docid, dest);
	}

	public abstract boolean getBulk(int[] key, int start, int end, byte[] dest) throws IRException;
	
	public abstract boolean getBulkUnsorted(int[] key, int start, int end, byte[] dest) throws IRException;
	
	public boolean getBulk(int[] key, int[] page, int[] pos, int start, int end, byte[] dest) throws IRException {
		throw new IRException("This method is not supported");
	}

	public String getName() {
		return null;
	}

	public long size() {
		return full.size() + inc.size();
	}

	public int elemSize() {
		return this.elemSize;
	}
}
