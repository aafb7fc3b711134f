/*
 * Holds a per-keyword category ranking record: collection, profile, keyword, an int named
 * categories, registration time and an apply flag. create builds it from a positional database
 * row, and serialize and deserialize move it to and from a byte stream. The list form of create
 * hands each row to the single-row form. The two stream methods must keep one shared field order.
 */
package com.seldatix.ir.common.database.entity.profile.categoryranking;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class CategoryRankingKeyword extends Transmitable {
	private static final long serialVersionUID = 1219122312217633280L;
	
	private String collectionID;
	private String profileID;
	private String keyword;
	private int categories;
	private long regDate;
	private boolean apply; 			// [ 0(적용되지 않음) , 1(적용) ]
	
	public CategoryRankingKeyword(String collectionID, String profileID, String keyword, int categories, long regDate, boolean apply) {
		super();
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.keyword = keyword;
		this.categories = categories;
		this.regDate = regDate;
		this.apply = apply;
	}
	
	 /**
     * DB 결과로 생성
     */
    public static CategoryRankingKeyword create(RdbmsColumnValue[] native_row) {

        // A null first column yields null, which the list form stores as a null array slot.
        if (native_row[0] == null)
            return null;

        // Unlike CategoryRanking.create, this does not trim the collection ID. Columns 0 to 5 are
        // read by position.
        String _collectionID 	= native_row[0].toString();
        String _profileID		= native_row[1].toString();
        String _keyword 		= native_row[2].toString();
        int _categories 		= native_row[3].getInt();
        long _regdate 			= native_row[4].getLong();
        // True only when the column holds exactly 1.
        boolean _apply 			= native_row[5].getInt() == 1 ? true : false;
    	
        return new CategoryRankingKeyword(_collectionID, _profileID, _keyword, _categories, _regdate, _apply);
    }
    
    /**
     * Each element must be a RdbmsColumnValue[] row. Results keep the list order, and an empty
     * list gives an empty array.
     */
    public static CategoryRankingKeyword[] create(List list) {

        int size = list.size();
        CategoryRankingKeyword[] items = new CategoryRankingKeyword[size];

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
	 * @return the categories
	 */
	public int getCategories() {
		return categories;
	}

	/**
	 * @param categories the categories to set
	 */
	public void setCategories(int categories) {
		this.categories = categories;
	}

	/**
	 * Empty instance that getInstance returns and deserialize fills.
	 */
	public CategoryRankingKeyword() {
	}

	/**
	 * The field order here must mirror deserialize exactly; a mismatch shifts every later value.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, collectionID);
		ByteUtil.writeString(out, profileID);
		ByteUtil.writeString(out, keyword);
		ByteUtil.writeInt(out, categories);
		ByteUtil.writeLong(out, regDate);
		ByteUtil.writeBoolean(out, apply);
	}

	public void deserialize(InputStream in) throws IOException {
		collectionID = ByteUtil.readString(in);
		profileID = ByteUtil.readString(in);
		keyword = ByteUtil.readString(in);
		categories = ByteUtil.readInt(in);
		regDate = ByteUtil.readLong(in);
		apply = ByteUtil.readBoolean(in);
	}

	/**
	 * Returns a fresh empty instance, not a copy.
	 */
	public Transmitable getInstance() {
		return new CategoryRankingKeyword();
	}

	public boolean isNull() {
		return false;
	}
}
