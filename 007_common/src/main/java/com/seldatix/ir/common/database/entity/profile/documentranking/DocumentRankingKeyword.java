/*
 * Summarizes a keyword under a collection and profile with a document count, a registration value
 * and an apply flag. It is built from database rows by the static create methods, with the list
 * form delegating each element to the row form. It can also be rebuilt from a stream: getInstance
 * returns an empty instance and deserialize fills it in the order serialize writes.
 */
package com.seldatix.ir.common.database.entity.profile.documentranking;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class DocumentRankingKeyword extends Transmitable {
	private String collectionID;
	private String profileID;
	private String keyword;
	private int documents;
	private long regDate;
	private boolean apply;
	
	public DocumentRankingKeyword(String collectionID, String profileID, String keyword, int documents, long regDate, boolean apply) {
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.keyword = keyword;
		this.documents = documents;
		this.regDate = regDate;
		this.apply = apply;
	}
	
	/**
	 * Columns are 0 collection ID, 1 profile ID, 2 keyword, 3 document count, 4 registration value
	 * and 5 apply flag. A null first column gives null.
	 */
	public static DocumentRankingKeyword create(RdbmsColumnValue[] native_row) {
		if(native_row[0] == null) return null;
		
		String collectionID = native_row[0].toString();
		String profileID = native_row[1].toString();
		String keyword = native_row[2].toString();
		int documents = native_row[3].getInt();
		long regDate = native_row[4].getLong();
		// Only an integer 1 yields true; 0 or any other value yields false.
		boolean apply = native_row[5].getInt() == 1 ? true : false;
		
		return new DocumentRankingKeyword(collectionID, profileID, keyword, documents, regDate, apply);
	}
	
	/**
	 * Each element must be an RdbmsColumnValue array, or the cast throws ClassCastException. Order
	 * is kept, an empty list gives an empty array, and rows with a null first column leave null
	 * slots.
	 */
	public static DocumentRankingKeyword[] create(List list) {
		int size = list.size();
		DocumentRankingKeyword [] items = new DocumentRankingKeyword[size];
		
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
	
	public int getDocuments() {
		return documents;
	}

	public void setDocuments(int documents) {
		this.documents = documents;
	}

	public DocumentRankingKeyword() {
	}

	/**
	 * The field order here must match deserialize: three strings, then the count as an int, the
	 * registration value as a long, and the flag.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, collectionID);
		ByteUtil.writeString(out, profileID);
		ByteUtil.writeString(out, keyword);
		ByteUtil.writeInt(out, documents);
		ByteUtil.writeLong(out, regDate);
		ByteUtil.writeBoolean(out, apply);
	}

	public void deserialize(InputStream in) throws IOException {
		collectionID = ByteUtil.readString(in);
		profileID = ByteUtil.readString(in);
		keyword = ByteUtil.readString(in);
		documents = ByteUtil.readInt(in);
		regDate = ByteUtil.readLong(in);
		apply = ByteUtil.readBoolean(in);
	}

	/**
	 * Returns a fresh unfilled instance, built with the no-arg constructor, for deserialize to
	 * populate.
	 */
	public Transmitable getInstance() {
		return new DocumentRankingKeyword();
	}

	/**
	 * Returns false for every instance, including one not yet filled by deserialize.
	 */
	public boolean isNull() {
		return false;
	}
}
