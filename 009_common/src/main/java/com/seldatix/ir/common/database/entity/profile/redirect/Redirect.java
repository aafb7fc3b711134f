package com.seldatix.ir.common.database.entity.profile.redirect;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Redirect rule for a collection and profile: keyword, theme title, author, period, target URL.
 * Sent over the message layer field by field, in declaration order.
 */
public class Redirect extends Transmitable {
	private String collectionID;
	private String profileID;
	/**
	 * The field is named keywords, but the constructor parameter and the getter/setter use
	 * keyword.
	 */
	private String keywords;
	private String themeTitle;
	private String author;
	/**
	 * start and end are copied as read or set, and nothing here orders or validates them.
	 */
	private long start;
	private long end;
	private String redirectURL;
	private long regDate;
	private boolean apply;
	
	public Redirect(String collectionID, String profileID, String keyword,
			String themeTitle, String author, long start, long end,
			String redirectURL, long regDate, boolean apply) {
		super();
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.keywords = keyword;
		this.themeTitle = themeTitle;
		this.author = author;
		this.start = start;
		this.end = end;
		this.redirectURL = redirectURL;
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
		return keywords;
	}

	/**
	 * @param keyword the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keywords = keyword;
	}

	/**
	 * @return the themeTitle
	 */
	public String getThemeTitle() {
		return themeTitle;
	}

	/**
	 * @param themeTitle the themeTitle to set
	 */
	public void setThemeTitle(String themeTitle) {
		this.themeTitle = themeTitle;
	}

	/**
	 * @return the author
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * @param author the author to set
	 */
	public void setAuthor(String author) {
		this.author = author;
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
	 * @return the redirectURL
	 */
	public String getRedirectURL() {
		return redirectURL;
	}
	
	/**
	 * @return the redirect URL escaped for HTML, without line breaks
	 */
	public String getRedirectHtmlURL() {
		// The two escaping calls run before the line-break removal, so the removal sees their
		// output.
		String htmlURL = StringUtil.simpleText2HTML(this.redirectURL);
		htmlURL = StringUtil.simpleText2HTMLApos(htmlURL);
		// Only CR LF pairs are removed. A lone "\n" or "\r" stays in the result.
		htmlURL = htmlURL.replaceAll("\r\n", "");
		return htmlURL;
	}

	/**
	 * @param redirectURL the redirectURL to set
	 */
	public void setRedirectURL(String redirectURL) {
		this.redirectURL = redirectURL;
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
    public static Redirect create(RdbmsColumnValue[] native_row) {

        // Only column 0 is checked. A null there returns null, and columns 1 to 9 are read as
        // present.
        if (native_row[0] == null)
            return null;

        String _collectionID = native_row[0].toString();
        String _profileID = native_row[1].toString();
        String _keyword = native_row[2].toString();
        String _themeTitle = native_row[3].toString();
        String _author = native_row[4].toString();
        long _start = native_row[5].getLong();
        long _end = native_row[6].getLong();
        String _rdirectURL = native_row[7].toString();
        long _regDate = native_row[8].getLong();
        // Only an exact 1 maps to true.
        boolean _apply = native_row[9].getInt() == 1 ? true : false;
    	
        return new Redirect(_collectionID, _profileID, _keyword, _themeTitle, _author, _start, _end, _rdirectURL, _regDate, _apply);
    }      
    
    /**
     * List elements must be RdbmsColumnValue[]. Output keeps list order and length, with null
     * entries for rows whose column 0 is null.
     */
    public static Redirect[] create(List list) {

        int size = list.size();
        Redirect[] redirects = new Redirect[size];

        for (int i = 0; i < size; i++) {
            RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[]) list.get(i);
            redirects[i] =  create(rdbms_column_value);
        }

        return redirects;
    }

	public Redirect() {
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, collectionID);
		ByteUtil.writeString(out, profileID);
		ByteUtil.writeString(out, keywords);
		ByteUtil.writeString(out, themeTitle);
		ByteUtil.writeString(out, author);
		ByteUtil.writeLong(out, start);
		ByteUtil.writeLong(out, end);
		ByteUtil.writeString(out, redirectURL);
		ByteUtil.writeLong(out, regDate);
		ByteUtil.writeBoolean(out, apply);
	}

	public void deserialize(InputStream in) throws IOException {
		collectionID = ByteUtil.readString(in);
		profileID = ByteUtil.readString(in);
		keywords = ByteUtil.readString(in);
		themeTitle = ByteUtil.readString(in);
		author = ByteUtil.readString(in);
		start = ByteUtil.readLong(in);
		end = ByteUtil.readLong(in);
		redirectURL = ByteUtil.readString(in);
		regDate = ByteUtil.readLong(in);
		apply = ByteUtil.readBoolean(in);
	}

	public Transmitable getInstance() {
		return new Redirect();
	}

	public boolean isNull() {
		return false;
	}
}
