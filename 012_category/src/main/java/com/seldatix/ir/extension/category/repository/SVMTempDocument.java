/*
 * Holds a category id with a list of raw term and frequency pairs, and converts them to and from a
 * byte array. serialize writes the id, the term count and each term's own encoding back to back,
 * and deserialize reads them in the same order, so the two must change together.
 */
package com.seldatix.ir.extension.category.repository;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.IntegerCounter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * SVM Document Object
 *
 */
public class SVMTempDocument {

	private int catID;
	private List<SVMTempTermInfo> termList;

	public SVMTempDocument(int catID, List<SVMTempTermInfo> termList) {
		this.catID = catID;
		this.termList = termList;
	}

	public int getCatID() {
		return catID;
	}

	public void setCatID(int catID) {
		this.catID = catID;
	}

	public List<SVMTempTermInfo> getTermList() {
		return termList;
	}

	public void setTermList(List<SVMTempTermInfo> termList) {
		this.termList = termList;
	}
	
	public byte[] serialize() {
		
		// allocateSize : CatID(int) + termList 사이즈(int) + Term 정보들
		int allocateSize = 4*2;
		// byteSize serializes each term in full, so every term is encoded twice: once for sizing
		// and once for writing.
		for(int i = 0 ; i < termList.size(); i++) {
			SVMTempTermInfo termInfo = termList.get(i);
			allocateSize+=termInfo.byteSize();
		}
		
		// Sized exactly, so buf.array() returns only the encoded bytes.
		ByteBuffer buf = ByteBuffer.allocate(allocateSize);
		
		// CatID Write
		ByteUtil.writeInt(buf, catID);
		
		// TermList Size Write
		ByteUtil.writeInt(buf, termList.size());
		
		// Write each Term 
		for(int i = 0 ; i < termList.size(); i++) {
			SVMTempTermInfo termInfo = termList.get(i);
			ByteUtil.writeBytes(buf, termInfo.serialize());
		}		
		
		return buf.array();
	}
	
	
	public static SVMTempDocument deserialize(byte[] input) {

		
		IntegerCounter offset = new IntegerCounter(0);
		
		// read CatID		
		int readCatId = ByteUtil.readInt(input, offset.getCurrent());
		offset.addAndGet(4);
		
		// read termList size		
		int termListSize = ByteUtil.readInt(input, offset.getCurrent());
		offset.addAndGet(4);
				
		List<SVMTempTermInfo> termList = new ArrayList<SVMTempTermInfo>();
		
		// read termTFList
		for(int i = 0 ; i < termListSize ; i++) {
			// readChars gets the counter itself while the int reads use its current value, so
			// readChars must advance it past the chars for the tf read to line up.
			char[] readTerm = ByteUtil.readChars(input, offset);
			
			
			int readTf = ByteUtil.readInt(input, offset.getCurrent());
			offset.addAndGet(4);
			
			termList.add(new SVMTempTermInfo(readTerm, readTf));
		}
				
		return new SVMTempDocument(readCatId, termList);
	}

}
