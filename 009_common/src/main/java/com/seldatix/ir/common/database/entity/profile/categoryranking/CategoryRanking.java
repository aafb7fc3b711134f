/*
 * Holds one category ranking rule for a collection, profile, keyword and search field, and moves
 * it between three forms. create reads it by position from a database row, serialize and
 * deserialize write and read it as a flat byte stream, and toString gives a bracketed debug
 * string. The list form of create passes each fetched row to the single-row form, so both use the
 * same column order. The stream methods walk the fields in one fixed order and must stay mirrored.
 * The byte and char constants name the values kept in the type and creator fields.
 */
package com.seldatix.ir.common.database.entity.profile.categoryranking;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class CategoryRanking extends Transmitable {
	private static final long serialVersionUID = 4084481906096606320L;
	
	/**
	 * Codes for the type field. create reads that field from column 5 with Byte.decode, so a
	 * column text of "2" yields TYPE_WEIGHT.
	 */
	public static final byte TYPE_RANKING	= (byte)1;
	public static final byte TYPE_WEIGHT	= (byte)2;
	public static final byte TYPE_REMOVE	= (byte)3;
	
	/**
	 * Values for the creator field, which create reads as a single char from column 12.
	 */
	public static final char CREATOR_SYSTEM	= 'S';
	public static final char CREATOR_USER	= 'U';
	
	private String collectionID;
	private String profileID;
	private String keyword;
	private String field; 			// search field
	private String category;
	private byte type;
	private int rank;
	private long start;
	private long end;
	private long regDate;
	private boolean apply; 			// [ 0(적용되지 않음) , 1(적용) ]
	private boolean use;
	private char creator;			// S:System, U:User
	
	/**
	 * Stores every argument as given, with no range or null checks; start, end and regDate are
	 * kept as raw longs.
	 */
	public CategoryRanking(String collectionID, String profileID,
			String keyword, String field, String category, byte type, int rank, long start,
			long end, long regDate, boolean apply, boolean use, char creator) {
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
     * DB 결과로 생성
     */
    public static CategoryRanking create(RdbmsColumnValue[] native_row) {

        // A null first column means no row, so null is returned instead of an object; the list
        // form of create then holds null in that slot.
        if (native_row[0] == null)
            return null;

        // Columns are read by fixed position, 0 through 12. Only the collection ID is trimmed; the
        // other strings keep any surrounding whitespace.
        String _collectionID 	= native_row[0].toString().trim();
        String _profileID		= native_row[1].toString();
        String _keyword 		= native_row[2].toString();
        String _field 			= native_row[3].toString(); 
        String _category		= native_row[4].toString();
        // Byte.decode also accepts forms such as "0x1", and throws NumberFormatException for text
        // that is not numeric or lies outside -128 to 127.
        byte _type 				= Byte.decode(native_row[5].toString());
        int _rank 				= native_row[6].getInt();
        long _start				= native_row[7].getLong();
        long _end 				= native_row[8].getLong();
        long _regdate 			= native_row[9].getLong();
        // Only an int value of exactly 1 gives true; 0, 2 or -1 all give false. The use flag below
        // follows the same rule.
        boolean _apply 			= native_row[10].getInt() == 1 ? true : false;
        boolean _use 			= native_row[11].getInt() == 1 ? true : false;
        char _creator 			= native_row[12].getChar();
    	
        return new CategoryRanking(_collectionID, _profileID, _keyword, _field, _category, _type, _rank, _start, _end, _regdate, _apply, _use, _creator);
    }
    
    /**
     * Each list element must be a RdbmsColumnValue[] row, or the cast throws ClassCastException.
     * Each row is converted through the single-row create, the list order is kept, and an empty
     * list gives an empty array.
     */
    public static CategoryRanking[] create(List list) {

        int size = list.size();
        CategoryRanking[] items = new CategoryRanking[size];

        for (int i = 0; i < size; i++) {
            RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[]) list.get(i);
            items[i] = create(rdbms_column_value);
        }

        return items;
    }

	/**
	 * @return the collectionID
	 */
	public String getCollectionID() {
		return collectionID;
	}
	/**
	 * @param collectionID the collectionID to set
	 */
	public void setCollectionID(String collectionID) {
		this.collectionID = collectionID;
	}

	/**
	 * @return the profileID
	 */
	public String getProfileID() {
		return profileID;
	}

	/**
	 * @param profileID the profileID to set
	 */
	public void setProfileID(String profileID) {
		this.profileID = profileID;
	}

	/**
	 * @return the keyword
	 */
	public String getKeyword() {
		return keyword;
	}

	/**
	 * @param keyword the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return the type
	 */
	public byte getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * @return the rank
	 */
	public int getRank() {
		return rank;
	}

	/**
	 * @param rank the rank to set
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * @return the start
	 */
	public long getStart() {
		return start;
	}

	/**
	 * @param start the start to set
	 */
	public void setStart(long start) {
		this.start = start;
	}

	/**
	 * @return the end
	 */
	public long getEnd() {
		return end;
	}

	/**
	 * @param end the end to set
	 */
	public void setEnd(long end) {
		this.end = end;
	}

	/**
	 * @return the regDate
	 */
	public long getRegDate() {
		return regDate;
	}

	/**
	 * @param regDate the regDate to set
	 */
	public void setRegDate(long regDate) {
		this.regDate = regDate;
	}

	/**
	 * @return the apply
	 */
	public boolean isApply() {
		return apply;
	}

	/**
	 * @param apply the apply to set
	 */
	public void setApply(boolean apply) {
		this.apply = apply;
	}

	/**
	 * @return the field
	 */
	public String getField() {
		return field;
	}

	/**
	 * @param field the field to set
	 */
	public void setField(String field) {
		this.field = field;
	}

	/**
	 * @return the use
	 */
	public boolean isUse() {
		return use;
	}

	/**
	 * @param use the use to set
	 */
	public void setUse(boolean use) {
		this.use = use;
	}

	/**
	 * @return the creator
	 */
	public char getCreator() {
		return creator;
	}

	/**
	 * @param creator the creator to set
	 */
	public void setCreator(char creator) {
		this.creator = creator;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Builds name=value pairs in brackets in field order, e.g.
		// "[collectionID=c1][profileID=p1]...[creator=S]"; null strings print as "null".
		StringBuffer  buf = new StringBuffer(); 
		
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

	/**
	 * The no-arg form leaves every field at its default so that deserialize or the setters can
	 * fill it; getInstance relies on it.
	 */
	public CategoryRanking() {
	}

	/**
	 * Writes the fields in declaration order, and deserialize reads them back in exactly that
	 * order. A field added, removed or moved here must change there at the same position, or every
	 * later value shifts.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, collectionID);
		ByteUtil.writeString(out, profileID);
		ByteUtil.writeString(out, keyword);
		ByteUtil.writeString(out, field);
		ByteUtil.writeString(out, category);
		ByteUtil.writeByte(out, type);
		ByteUtil.writeInt(out, rank);
		ByteUtil.writeLong(out, start);
		ByteUtil.writeLong(out, end);
		ByteUtil.writeLong(out, regDate);
		ByteUtil.writeBoolean(out, apply);
		ByteUtil.writeBoolean(out, use);
		ByteUtil.writeChar(out, creator);
	}

	/**
	 * Overwrites every field from the stream, in the order serialize wrote them.
	 */
	public void deserialize(InputStream in) throws IOException {
		collectionID = ByteUtil.readString(in);
		profileID = ByteUtil.readString(in);
		keyword = ByteUtil.readString(in);
		field = ByteUtil.readString(in);
		category = ByteUtil.readString(in);
		type = ByteUtil.readByte(in);
		rank = ByteUtil.readInt(in);
		start = ByteUtil.readLong(in);
		end = ByteUtil.readLong(in);
		regDate = ByteUtil.readLong(in);
		apply = ByteUtil.readBoolean(in);
		use = ByteUtil.readBoolean(in);
		creator = ByteUtil.readChar(in);
	}

	/**
	 * Returns a new empty CategoryRanking through the no-arg constructor, not a copy of this one.
	 */
	public Transmitable getInstance() {
		return new CategoryRanking();
	}

	/**
	 * Returns a literal false, so no instance of this class reports itself as null.
	 */
	public boolean isNull() {
		return false;
	}
}
