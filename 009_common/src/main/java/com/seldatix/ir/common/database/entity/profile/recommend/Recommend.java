/*
 * Holds the recommended terms for one keyword in a collection and profile, with their count,
 * registration time and apply flag. create builds it from a positional database row: it splits the
 * stored list text through RecommendDB.makeRecommendList and rejects rows whose count column
 * disagrees with the result. serialize and deserialize encode the fields in one fixed order. The
 * private helpers at the end write and read the string array as a length prefix followed by its
 * entries.
 */
package com.seldatix.ir.common.database.entity.profile.recommend;

import com.seldatix.ir.common.database.handler.dictionary.RecommendDB;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Recommend extends Transmitable {
	private static final long serialVersionUID = -1948637838893280201L;
	private String collectionID;
	private String profileID;
	private String keyword;
	/**
	 * Kept separately from recommendList. Only create checks that the two agree; the constructor,
	 * setters and deserialize store them as given.
	 */
	private int recommendCount;		// recommend_list 갯수
	private String[] recommendList;
	private long regDate;
	private boolean apply;
	
	public Recommend(String collectionID, String profileID, String keyword, int recommendCount, String[] recommendList, long regDate, boolean apply) {
		super();
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.keyword = keyword;
		this.recommendCount = recommendCount;
		this.recommendList = recommendList;
		this.regDate = regDate;
		this.apply = apply;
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
	 * @return the recommendCount
	 */
	public int getRecommendCount() {
		return recommendCount;
	}
	/**
	 * @param recommendCount the recommendCount to set
	 */
	public void setRecommendCount(int recommendCount) {
		this.recommendCount = recommendCount;
	}
	/**
	 * @return the recommendList
	 */
	public String[] getRecommendList() {
		return recommendList;
	}
	/**
	 * @param recommendList the recommendList to set
	 */
	public void setRecommendList(String[] recommendList) {
		this.recommendList = recommendList;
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
     * DB 결과로 생성
     */
    public static Recommend create(RdbmsColumnValue[] native_row) {

        // A null first column yields null, which the list form leaves as a null slot.
        if (native_row[0] == null)
            return null;

        String _collectionID 	= native_row[0].toString();
        String _profileID	 	= native_row[1].toString();
        String _keyword 		= native_row[2].toString();
        int _recommendCount 	= native_row[3].getInt();
        String _recomList 		= native_row[4].toString();
        // The raw list text from column 4 is split here, and the check below compares the result
        // with column 3.
        String[] _recommendList = RecommendDB.makeRecommendList(_recomList);

        // For example, a count column of 3 with a split list of 2 entries throws
        // IllegalArgumentException, which also aborts the list form of create for the whole batch.
        if (_recommendCount != _recommendList.length)
        	throw new IllegalArgumentException("RecommendCount(" + _recommendCount + ") does not match to recommendList.length(" + _recommendList.length + ")");
        
        long _regDate = native_row[5].getLong();
        
        // Only exactly 1 gives true.
        boolean _apply = native_row[6].getInt() == 1 ? true : false;
        
        return new Recommend(_collectionID, _profileID, _keyword, _recommendCount, _recommendList, _regDate, _apply);
    } 

    /**
     * Elements must be RdbmsColumnValue[] rows. Order is kept, and an empty list gives an empty
     * array.
     */
    public static Recommend[] create(List list) {

        int size = list.size();
        Recommend[] recommends = new Recommend[size];

        for (int i = 0; i < size; i++) {
            RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[]) list.get(i);
            recommends[i] = create(rdbms_column_value);
        }

        return recommends;
    }
	

	public Recommend() {
	}

	/**
	 * The field order must mirror deserialize. The array goes through writeStrings, so its length
	 * comes before its entries.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, collectionID);
		ByteUtil.writeString(out, profileID);
		ByteUtil.writeString(out, keyword);
		ByteUtil.writeInt(out, recommendCount);
		writeStrings(out, recommendList);
		ByteUtil.writeLong(out, regDate);
		ByteUtil.writeBoolean(out, apply);
	}

	public void deserialize(InputStream in) throws IOException {
		collectionID = ByteUtil.readString(in);
		profileID = ByteUtil.readString(in);
		keyword = ByteUtil.readString(in);
		// The count is read as stored and is not compared with the array length that follows.
		recommendCount = ByteUtil.readInt(in);
		recommendList = readStrings(in);
		regDate = ByteUtil.readLong(in);
		apply = ByteUtil.readBoolean(in);
	}

	public Transmitable getInstance() {
		return new Recommend();
	}

	public boolean isNull() {
		return false;
	}

	/** Length (-1 for null), then each string. */
	private static void writeStrings(OutputStream out, String[] values) throws IOException {
		ByteUtil.writeInt(out, values == null ? -1 : values.length);
		if (values != null) {
			for (String value : values) ByteUtil.writeString(out, value);
		}
	}

	/**
	 * Reverses writeStrings. Any negative length gives null, so a null array round-trips as null,
	 * while a length of 0 gives an empty array.
	 */
	private static String[] readStrings(InputStream in) throws IOException {
		int length = ByteUtil.readInt(in);
		if (length < 0) return null;
		String[] values = new String[length];
		for (int i = 0; i < length; i++) values[i] = ByteUtil.readString(in);
		return values;
	}
}
