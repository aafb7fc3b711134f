/*
 * Holds a keyword with its list of related keywords, a byte-sized thesaurus id, a stored count, a
 * registration time and an apply flag. create reads eight columns by position and turns the sixth
 * column's text into the keyword array through ThesaurusDB.makeThesaurusList. The list overload
 * maps each row through create in order, so a row whose first column is null becomes a null slot.
 * There is no stream serialization here; instances are only built from rows or through the
 * constructor and setters.
 */
package com.seldatix.ir.common.database.entity.profile.thesaurus;

import com.seldatix.ir.common.database.handler.dictionary.ThesaurusDB;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.List;

public class Thesaurus {
	private String collectionID;
	private String profileID;
	private byte thesaurusID;
	private String keyword;
	private int thesaurusCount;
	private String[] keywords;
	private long regDate;
	private boolean apply;

	/**
	 * keywords must not be null, because the constructor reads its length and would throw
	 * NullPointerException.
	 */
	public Thesaurus(String collectionID, String profileID, byte thesaurusID, String keyword, int thesaurusCount, String[] keywords, long regDate, boolean apply) {
		super();
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.thesaurusID = thesaurusID;
		this.keyword = keyword;
		this.thesaurusCount = thesaurusCount;
		this.keywords = keywords;
		this.regDate = regDate;
		this.apply = apply;
		for (int i = 0; i < keywords.length; i++) {
		}
	}

	public static Thesaurus create(RdbmsColumnValue[] rdbmsColumnValues) {
		// A null first column marks an absent row, and the method returns null without touching
		// the other seven columns.
		if (rdbmsColumnValues[0] == null)
			return null;

		String collectionID = rdbmsColumnValues[0].toString();
		String profileID = rdbmsColumnValues[1].toString();
		// The third column's integer is narrowed to a byte, so values outside -128 to 127 wrap
		// around; for example 200 becomes -56.
		byte thesaurusID = (byte) rdbmsColumnValues[2].getInt();
		String keyword = rdbmsColumnValues[3].toString();
		// The count is taken as stored in the row rather than computed from the keyword array, so
		// it can differ from keywords.length.
		int thesaurusCount = rdbmsColumnValues[4].getInt();
		String[] list = ThesaurusDB.makeThesaurusList(rdbmsColumnValues[5].toString());
		long regDate = rdbmsColumnValues[6].getLong();
		// apply is true only when the eighth column's integer is exactly 1.
		boolean apply = rdbmsColumnValues[7].getInt() == 1;

		return new Thesaurus(collectionID, profileID, thesaurusID, keyword, thesaurusCount, list, regDate, apply);
	}

	/**
	 * Builds one Thesaurus per row, keeping the list's order; each element must be a
	 * RdbmsColumnValue array or the cast throws ClassCastException.
	 */
	public static Thesaurus[] create(List rdbmsColumnValues) {
		int size = rdbmsColumnValues.size();
		Thesaurus thesaurus[] = new Thesaurus[size];
		for (int i = 0; i < size; i++) {
			RdbmsColumnValue value[] = (RdbmsColumnValue[]) rdbmsColumnValues.get(i);
			thesaurus[i] = Thesaurus.create(value);
		}
		return thesaurus;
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

	public byte getThesaurusID() {
		return thesaurusID;
	}

	public void setThesaurusID(byte thesaurusID) {
		this.thesaurusID = thesaurusID;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String[] getKeywords() {
		return keywords;
	}

	/**
	 * Stores the given array itself without copying, and leaves thesaurusCount unchanged.
	 */
	public void setKeywords(String[] keywords) {
		this.keywords = keywords;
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

	public int getThesaurusCount() {
		return thesaurusCount;
	}

	public void setThesaurusCount(int thesaurusCount) {
		this.thesaurusCount = thesaurusCount;
	}

}
