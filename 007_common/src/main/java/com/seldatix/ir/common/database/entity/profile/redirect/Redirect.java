/*
 * Holds one redirect rule: a collection and profile, keyword text, a theme title, an author, start
 * and end values, a target URL, a registration value and an apply flag. The static create methods
 * read these from fetched rows by fixed column position, either one row at a time or as an ordered
 * array. No validation is done beyond the null check on the first column.
 */
package com.seldatix.ir.common.database.entity.profile.redirect;

import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.List;

public class Redirect {
	private String collectionID;
	private String profileID;
	/**
	 * Exposed through getKeyword and setKeyword, which use the singular name.
	 */
	private String keywords;
	private String themeTitle;
	private String author;
	/**
	 * Start and end are stored as given. This class does not check that start is not after end.
	 */
	private long start;
	private long end;
	private String redirectURL;
	private long regDate;
	private boolean apply;
	
	public Redirect(String collectionID, String profileID, String keywords, String themeTitle, String author, long start, long end, String redirectURL, long regDate, boolean apply) {
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.keywords = keywords;
		this.themeTitle = themeTitle;
		this.author = author;
		this.start = start;
		this.end = end;
		this.redirectURL = redirectURL;
		this.regDate = regDate;
		this.apply = apply;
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
		return keywords;
	}

	public void setKeyword(String keyword) {
		this.keywords = keyword;
	}

	public String getThemeTitle() {
		return themeTitle;
	}

	public void setThemeTitle(String themeTitle) {
		this.themeTitle = themeTitle;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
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

	public String getRedirectURL() {
		return redirectURL;
	}

	public void setRedirectURL(String redirectURL) {
		this.redirectURL = redirectURL;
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
	 * Reads ten columns in order: 0 collection, 1 profile, 2 keyword, 3 theme title, 4 author, 5
	 * start, 6 end, 7 redirect URL, 8 registration value, 9 apply flag. A row with a null column 0
	 * gives null, and only that column is null-checked.
	 */
	public static Redirect create( RdbmsColumnValue[] native_row )
	{
		if ( native_row[0] == null )	return null;
		
		String collectionID = native_row[0].toString();
		String profileID = native_row[1].toString();
		String keyword = native_row[2].toString();
		String themeTitle = native_row[3].toString();
		String author = native_row[4].toString();
		long start = native_row[5].getLong();
		long end = native_row[6].getLong();
		String redirectURL = native_row[7].toString();
		long regDate = native_row[8].getLong();
		// The flag is true only when column 9 holds exactly 1.
		boolean apply = ( native_row[9].getInt() == 1 ? true : false );
		
		return new Redirect( collectionID, profileID, keyword, themeTitle, author, start, end, redirectURL, regDate, apply );
	}

	/**
	 * Every list element must be a RdbmsColumnValue[] or the cast throws. The result has the
	 * list's length and order, and rows with a null first column become null entries.
	 */
	public static Redirect[] create( List list )
	{
		int size = list.size();
		Redirect[] redirects = new Redirect[size];
		for ( int i = 0 ; i < size ; i++ )
		{
			RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[])list.get(i);
			redirects[i] = create( rdbms_column_value );
		}
		
		return redirects;
	}
}
