/*
 * Holds one keyword profile row (collection, keyword, profile name, registration value and an
 * apply flag) and moves it between a database row, an in-memory object and a byte stream. The
 * static create methods build instances from fetched column arrays, while serialize and
 * deserialize write and read the same five fields through ByteUtil. A message layer can get an
 * empty instance from getInstance and then fill it with deserialize.
 */
package com.seldatix.ir.common.database.entity.profile.keywordprofile;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class KeywordProfile extends Transmitable {
	private String			collectionID;
	private String			keyword;
	private String			profileName;
	private long			regDate;
	private boolean			apply;
	
	public KeywordProfile(String collectionID, String keyword, String profileName, long regDate, boolean apply) {
		this.collectionID = collectionID;
		this.keyword = keyword;
		this.profileName = profileName;
		this.regDate = regDate;
		this.apply = apply;
	}

	public String getCollectionID() {
		return collectionID;
	}

	public void setCollectionID(String collectionID) {
		this.collectionID = collectionID;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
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
	
	/**
	 * Maps a fetched row by position: 0 collection, 1 keyword, 2 profile name, 3 registration
	 * value, 4 apply flag.
	 */
	public static KeywordProfile create( RdbmsColumnValue[] native_row )
	{
		// Only column 0 is checked for null, and such a row yields null rather than an object.
		if ( native_row[0] == null )	return null;
		
		String collectionID = native_row[0].toString();
		String keyword = native_row[1].toString();
		String profileName = native_row[2].toString();
		long regDate = native_row[3].getLong();
		// Only the exact value 1 means applied, so 0, 2 or -1 all give false.
		boolean apply = ( native_row[4].getInt() == 1 ? true : false );
		
		return new KeywordProfile( collectionID, keyword, profileName, regDate, apply );
	}

	/**
	 * Every list element must be a RdbmsColumnValue[] or the cast throws ClassCastException. The
	 * array keeps the list order and length, so an empty list gives an empty array, and rows with
	 * a null first column leave null entries.
	 */
	public static KeywordProfile[] create( List list )
	{
		int size = list.size();
		KeywordProfile[] keywordProfiles = new KeywordProfile[size];
		for ( int i = 0 ; i < size ; i++ )
		{
			RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[])list.get(i);
			
			keywordProfiles[i] = create( rdbms_column_value );
		}
		
		return keywordProfiles;
	}

	/**
	 * Used by getInstance to make an empty object that deserialize then fills.
	 */
	public KeywordProfile() {
	}

	/**
	 * The write order here must match the read order in deserialize exactly, or every field after
	 * the first mismatch is read from the wrong bytes.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, collectionID);
		ByteUtil.writeString(out, keyword);
		ByteUtil.writeString(out, profileName);
		ByteUtil.writeLong(out, regDate);
		ByteUtil.writeBoolean(out, apply);
	}

	public void deserialize(InputStream in) throws IOException {
		collectionID = ByteUtil.readString(in);
		keyword = ByteUtil.readString(in);
		profileName = ByteUtil.readString(in);
		regDate = ByteUtil.readLong(in);
		apply = ByteUtil.readBoolean(in);
	}

	public Transmitable getInstance() {
		return new KeywordProfile();
	}

	/**
	 * Always reports false, because an instance always carries a profile.
	 */
	public boolean isNull() {
		return false;
	}
}
