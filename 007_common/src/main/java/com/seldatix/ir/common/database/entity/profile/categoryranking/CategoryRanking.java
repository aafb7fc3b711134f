/*
 * Holds one category ranking rule: a keyword within a collection and profile, tied to a field and
 * category pair, with a type code, rank, start and end values, a registration value, two flags and
 * a creator code. The static create methods turn database rows, given as RdbmsColumnValue arrays
 * in a fixed column order, into instances, and the list form calls the row form once per element.
 * All thirteen fields stay mutable through setters, and toString renders every one of them.
 */
package com.seldatix.ir.common.database.entity.profile.categoryranking;

import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.List;

public class CategoryRanking {
	/**
	 * Codes for the type field. create reads type from the sixth column with Byte.decode and does
	 * not check it against these codes, so any value from -128 to 127 is accepted.
	 */
	public static final byte TYPE_RANKING = 1;
	public static final byte TYPE_WEIGHT = 2;
	public static final byte TYPE_REMOVE = 3;
	/**
	 * Codes for the creator field, which create reads from the thirteenth column as a single char.
	 */
	public static final char CREATOR_SYSTEM = 'S';
	public static final char CREATOR_USER = 'U';
	
	private String collectionID;
	private String profileID;
	private String keyword;
	private String field;
	private String category;
	private byte type;
	private int rank;
	private long start;
	private long end;
	private long regDate;
	private boolean apply;
	private boolean use;
	private char creator;
	
	public CategoryRanking(String collectionID, String profileID, String keyword, String field, String category, byte type, int rank, long start, long end, long regDate, boolean apply, boolean use, char creator) {
		super();
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.keyword = keyword;
		this.field = field;
		this.category = category;
		this.type = type;
		this.rank = rank;
		this.start = start;
		this.end = end;
		this.regDate = regDate;
		this.apply = apply;
		this.use = use;
		this.creator = creator;
	}

	/**
	 * Column order by index is 0 collection ID, 1 profile ID, 2 keyword, 3 field, 4 category, 5
	 * type, 6 rank, 7 start, 8 end, 9 registration value, 10 apply flag, 11 use flag and 12
	 * creator. A null first column gives null instead of an object.
	 */
	public static CategoryRanking create(RdbmsColumnValue[] native_row) {
		if(native_row[0] == null) return null;
		
		// Only the collection ID is trimmed here; the other strings keep any surrounding
		// whitespace.
		String collectionID = native_row[0].toString().trim();
		String profileID = native_row[1].toString();
		String keyword = native_row[2].toString();
		String field = native_row[3].toString();
		String category = native_row[4].toString();
		// Byte.decode accepts decimal, hex with 0x or #, and octal with a leading zero, so "010"
		// yields 8. Text outside -128..127 throws NumberFormatException.
		byte type = Byte.decode(native_row[5].toString());
		int rank = native_row[6].getInt();
		long start = native_row[7].getLong();
		long end = native_row[8].getLong();
		long regDate = native_row[9].getLong();
		// Only an integer 1 counts as true, so 0, 2 or any other value gives false; the use flag
		// below follows the same rule.
		boolean apply = native_row[10].getInt() == 1 ? true : false;
		boolean use = native_row[11].getInt() == 1 ? true : false;
		char creator = native_row[12].getChar();

		return new CategoryRanking(collectionID, profileID, keyword, field, category, type, rank, start, end, regDate, apply, use, creator);
	}
	
	/**
	 * Each list element must be an RdbmsColumnValue array, or the cast throws ClassCastException.
	 * Results keep list order, an empty list gives an empty array, and rows with a null first
	 * column leave null slots.
	 */
	public static CategoryRanking[] create(List list) {
		int size = list.size();
		CategoryRanking [] items = new CategoryRanking[size];
		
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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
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
	
	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public boolean isUse() {
		return use;
	}

	public void setUse(boolean use) {
		this.use = use;
	}
	
	public char getCreator() {
		return creator;
	}

	public void setCreator(char creator) {
		this.creator = creator;
	}

	/**
	 * Produces bracketed name=value pairs in declaration order, e.g.
	 * [collectionID=c1][profileID=p1]..., with null strings shown as null.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(new StringBuffer("[collectionID=").append(collectionID).append("]").toString());
		buf.append(new StringBuffer("[profileID=").append(profileID).append("]").toString());
		buf.append(new StringBuffer("[keyword=").append(keyword).append("]").toString());
		buf.append(new StringBuffer("[field=").append(field).append("]").toString());
		buf.append(new StringBuffer("[category=").append(category).append("]").toString());
		buf.append(new StringBuffer("[type=").append(type).append("]").toString());
		buf.append(new StringBuffer("[rank=").append(rank).append("]").toString());
		buf.append(new StringBuffer("[start=").append(start).append("]").toString());
		buf.append(new StringBuffer("[end=").append(end).append("]").toString());
		buf.append(new StringBuffer("[regDate=").append(regDate).append("]").toString());
		buf.append(new StringBuffer("[apply=").append(apply).append("]").toString());
		buf.append(new StringBuffer("[use=").append(use).append("]").toString());
		buf.append(new StringBuffer("[creator=").append(creator).append("]").toString());

		return buf.toString();
	}

	
}
