/*
 * Holds a keyword together with its collection, field and profile identifiers, a registration time
 * and an apply flag. An object is built either from a database row of column values or from a byte
 * stream, and can be written back to a stream. The list overload of create maps each row array
 * through the single-row create and keeps positions, so a row whose first column is null leaves a
 * null slot in the result. serialize and deserialize must keep the same field order: four strings,
 * then a long, then a boolean.
 */
package com.seldatix.ir.common.database.entity.profile.stopword;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Stopword extends Transmitable {
	private String collectionID;
	private String field;
	private String profileID;
	private String keyword;
	private long regDate;
	private boolean apply;

	public Stopword(String collectionID, String field, String profileID, String keyword, long regDate, boolean apply) {
		super();
		this.collectionID = collectionID;
		this.field = field;
		this.profileID = profileID;
		this.keyword = keyword;
		this.regDate = regDate;
		this.apply = apply;
	}

	public static Stopword[] create(List rdbmsColumnValues) {
		int size = rdbmsColumnValues.size();
		Stopword stopwords[] = new Stopword[size];
		for (int i = 0; i < size; i++) {
			RdbmsColumnValue value[] = (RdbmsColumnValue[]) rdbmsColumnValues.get(i);
			stopwords[i] = Stopword.create(value);
		}
		return stopwords;
	}

	public static Stopword create(RdbmsColumnValue[] rdbmsColumnValues) {
		// A null first column marks an absent row: the method returns null instead of reading the
		// other five columns.
		if (rdbmsColumnValues[0] == null)
			return null;

		// Columns are read by position 0 to 5, so the query's column order must match, and a row
		// with fewer than six values throws ArrayIndexOutOfBoundsException.
		String collectionID = rdbmsColumnValues[0].toString();
		String field = rdbmsColumnValues[1].toString();
		String profileID = rdbmsColumnValues[2].toString();
		String keyword = rdbmsColumnValues[3].toString();
		long regDate = rdbmsColumnValues[4].getLong();
		// apply is true only when the sixth column's integer is exactly 1; 0, 2 or any other value
		// gives false.
		boolean apply = rdbmsColumnValues[5].getInt() == 1;

		return new Stopword(collectionID, profileID, field, keyword, regDate, apply);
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

	public String getField() {
		return field;
	}

	/**
	 * Leaves every field at its default (null strings, 0, false) until deserialize or the setters
	 * fill it.
	 */
	public Stopword() {
	}

	/**
	 * Writes collectionID, field, profileID, keyword, regDate and apply in the order that
	 * deserialize reads them back.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, collectionID);
		ByteUtil.writeString(out, field);
		ByteUtil.writeString(out, profileID);
		ByteUtil.writeString(out, keyword);
		ByteUtil.writeLong(out, regDate);
		ByteUtil.writeBoolean(out, apply);
	}

	public void deserialize(InputStream in) throws IOException {
		collectionID = ByteUtil.readString(in);
		field = ByteUtil.readString(in);
		profileID = ByteUtil.readString(in);
		keyword = ByteUtil.readString(in);
		regDate = ByteUtil.readLong(in);
		apply = ByteUtil.readBoolean(in);
	}

	/**
	 * Returns a fresh empty Stopword, not a copy of this one.
	 */
	public Transmitable getInstance() {
		return new Stopword();
	}

	/**
	 * A Stopword is never reported as null, even when all its fields are still at their defaults.
	 */
	public boolean isNull() {
		return false;
	}
}
