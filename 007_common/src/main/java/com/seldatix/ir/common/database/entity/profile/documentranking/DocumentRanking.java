/*
 * Holds one document ranking rule: a keyword within a collection and profile, tied to a document
 * ID, with a type code, rank, start and end values, a registration value and an apply flag.
 * Instances come either from database rows through the static create methods or from a byte
 * stream. For the stream path, getInstance supplies an empty object through the no-arg constructor
 * and deserialize fills it, reading fields in the same order serialize writes them with ByteUtil.
 * All fields stay mutable through setters.
 */
package com.seldatix.ir.common.database.entity.profile.documentranking;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class DocumentRanking extends Transmitable {
	/**
	 * Codes for the type field. create decodes the fifth column with Byte.decode and does not
	 * check the result against these codes, so any byte value passes.
	 */
	public static final byte TYPE_RANKING = 1;
	public static final byte TYPE_WEIGHT = 2;
	public static final byte TYPE_REMOVE = 3;
	
	private String collectionID;
	private String profileID;
	private String keyword;
	private String docID;
	private byte type;
	private int rank;
	private long start;
	private long end;
	private long regDate;
	private boolean apply;
	
	public DocumentRanking(String collectionID, String profileID, String keyword, String docID, byte type, int rank, long start, long end, long regDate, boolean apply) {
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.keyword = keyword;
		this.docID = docID;
		this.type = type;
		this.rank = rank;
		this.start = start;
		this.end = end;
		this.regDate = regDate;
		this.apply = apply;
	}
	
	/**
	 * Renders the ten fields as bracketed name=value pairs in declaration order, e.g.
	 * [collectionID=c1][profileID=p1]..., with null strings appearing as null.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(new StringBuffer("[collectionID=").append(collectionID).append("]").toString());
		buf.append(new StringBuffer("[profileID=").append(profileID).append("]").toString());
		buf.append(new StringBuffer("[keyword=").append(keyword).append("]").toString());
		buf.append(new StringBuffer("[docID=").append(docID).append("]").toString());
		buf.append(new StringBuffer("[type=").append(type).append("]").toString());
		buf.append(new StringBuffer("[rank=").append(rank).append("]").toString());
		buf.append(new StringBuffer("[start=").append(start).append("]").toString());
		buf.append(new StringBuffer("[end=").append(end).append("]").toString());
		buf.append(new StringBuffer("[regDate=").append(regDate).append("]").toString());
		buf.append(new StringBuffer("[apply=").append(apply).append("]").toString());
		return buf.toString();
	}

	/**
	 * Column order is 0 collection ID, 1 profile ID, 2 keyword, 3 document ID, 4 type, 5 rank, 6
	 * start, 7 end, 8 registration value and 9 apply flag. A null first column gives null rather
	 * than an object, and no string is trimmed.
	 */
	public static DocumentRanking create(RdbmsColumnValue[] native_row) {
		if(native_row[0] == null) return null;
		
		String collectionID = native_row[0].toString();
		String profileID = native_row[1].toString();
		String keyword = native_row[2].toString();
		String docID = native_row[3].toString();
		// Decimal, 0x or # hex, and leading-zero octal are all accepted, so "010" becomes 8; text
		// outside -128..127 throws NumberFormatException.
		byte type = Byte.decode(native_row[4].toString());
		int rank = native_row[5].getInt();
		long start = native_row[6].getLong();
		long end = native_row[7].getLong();
		long regDate = native_row[8].getLong();
		// Only an integer 1 makes apply true; 0 or any other value makes it false.
		boolean apply = native_row[9].getInt() == 1 ? true : false;
		
		return new DocumentRanking(collectionID, profileID, keyword, docID, type, rank, start, end, regDate, apply);
	}
	
	/**
	 * Keeps list order, and each element must be an RdbmsColumnValue array. An empty list gives an
	 * empty array, and rows with a null first column leave null slots.
	 */
	public static DocumentRanking[] create(List list) {
		int size = list.size();
		DocumentRanking [] items = new DocumentRanking[size];
		
		for (int i = 0; i < size; i++) {
			RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[]) list.get(i);
			items[i] = create(rdbms_column_value);
		}
		
		return items;
	}

	public String getCollectionID() {
		return collectionID;
	}

	public void setCollectionID(String collectionID) {
		this.collectionID = collectionID;
	}

	public String getProfileID() {
		return profileID;
	}

	public void setProfileID(String profileID) {
		this.profileID = profileID;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getDocID() {
		return docID;
	}

	public void setDocID(String docID) {
		this.docID = docID;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public long getRegDate() {
		return regDate;
	}

	public void setRegDate(long regDate) {
		this.regDate = regDate;
	}

	public boolean isApply() {
		return apply;
	}

	public void setApply(boolean apply) {
		this.apply = apply;
	}

	/**
	 * Leaves every field at its default, null strings and zero numbers, until deserialize or the
	 * setters fill it in.
	 */
	public DocumentRanking() {
	}

	/**
	 * Writes four strings, then type as a byte, rank as an int, the three long values and the
	 * flag. deserialize reads them back in exactly this order, so adding, removing or reordering a
	 * field must change both methods together.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, collectionID);
		ByteUtil.writeString(out, profileID);
		ByteUtil.writeString(out, keyword);
		ByteUtil.writeString(out, docID);
		ByteUtil.writeByte(out, type);
		ByteUtil.writeInt(out, rank);
		ByteUtil.writeLong(out, start);
		ByteUtil.writeLong(out, end);
		ByteUtil.writeLong(out, regDate);
		ByteUtil.writeBoolean(out, apply);
	}

	public void deserialize(InputStream in) throws IOException {
		collectionID = ByteUtil.readString(in);
		profileID = ByteUtil.readString(in);
		keyword = ByteUtil.readString(in);
		docID = ByteUtil.readString(in);
		type = ByteUtil.readByte(in);
		rank = ByteUtil.readInt(in);
		start = ByteUtil.readLong(in);
		end = ByteUtil.readLong(in);
		regDate = ByteUtil.readLong(in);
		apply = ByteUtil.readBoolean(in);
	}

	/**
	 * Returns a fresh unfilled instance that deserialize can populate.
	 */
	public Transmitable getInstance() {
		return new DocumentRanking();
	}

	/**
	 * Returns false for every instance, including an unfilled one from getInstance.
	 */
	public boolean isNull() {
		return false;
	}
}
