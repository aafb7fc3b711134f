/*
 * Holds one document's category id and its weighted term list and converts it to and from bytes:
 * category id, term count, then per term an int id and a double weight, as deserialize reads them.
 */
package com.seldatix.ir.extension.category.repository;

import com.seldatix.ir.util.common.ByteUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SVMDocument {
	// CATID [int 4byte] TERMLISTSIZE [int 4byte] TERMID[int 4byte]
	// TERMTFIDFVALUE[double 8byte]
	private int catID;
	private List<SVMTermInfo> termList;

	public SVMDocument(int catID, List<SVMTermInfo> termList) {
		this.catID = catID;
		this.termList = termList;
	}

	public int getCatID() {
		return catID;
	}

	public void setCatID(int catID) {
		this.catID = catID;
	}

	public List<SVMTermInfo> getTermList() {
		return termList;
	}

	public void setTermList(List<SVMTermInfo> termList) {
		this.termList = termList;
	}

	/**
	 * The buffer is sized for the 8-byte header plus SVMTermInfo.size() bytes per term, and the
	 * whole backing array is returned; an empty term list gives just the header.
	 */
	public byte[] serialize() {
		ByteBuffer buf = ByteBuffer.allocate(8 + SVMTermInfo.size() * termList.size());
		ByteUtil.writeInt(buf, catID);
		ByteUtil.writeInt(buf, termList.size());
		for (int i = 0; i < termList.size(); i++) {
			SVMTermInfo termInfo = termList.get(i);
			ByteUtil.writeBytes(buf, termInfo.serialize());
		}
		return buf.array();
	}

	/**
	 * Reads from offset 0 using the stored count, so any bytes after the last 12-byte entry are
	 * ignored; three terms end at byte 8 + 36 = 44.
	 */
	public static SVMDocument deserialize(byte[] input) {
		int offset = 0;
		int readCatId = ByteUtil.readInt(input, offset);
		offset += 4;
		int termListSize = ByteUtil.readInt(input, offset);
		offset += 4;
		List<SVMTermInfo> termList = new ArrayList<SVMTermInfo>();
		for (int i = 0; i < termListSize; i++) {
			int readTermId = ByteUtil.readInt(input, offset);
			offset += 4;
			double readTfIdf = ByteUtil.readDouble(input, offset);
			offset += 8;
			termList.add(new SVMTermInfo(readTermId, readTfIdf));
		}
		return new SVMDocument(readCatId, termList);
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[SVMDocument]");
		buf.append("[catid : " + catID);
		buf.append(" termSize : " + termList.size());
		buf.append(" TermList : ");
		for (int i = 0; i < termList.size(); i++) {
			buf.append(termList.get(i).toString());
			buf.append(" | ");
		}
		buf.append("]");

		return buf.toString();
	}
}
