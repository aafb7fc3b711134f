/*
 * Extends AbstractQueryLog with a feedback record made of search keywords, a clicked ID, a list of
 * extra grouping strings and a click count. The convenience constructors fill in the DEFAULT-GROUP
 * group and a count of 1. makeExtInfoStr folds the group strings into one key, and equals and
 * hashCode add these fields to the parent's. serialize and deserialize handle the parent's fields
 * first and then this class's fields in one fixed order, so the two methods must change together.
 */
package com.seldatix.ir.common.database.entity.feedback;

import com.seldatix.ir.common.database.entity.AbstractQueryLog;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FeedbackLog extends AbstractQueryLog
{
	private String keywords = "";
	
	private String[] extInfo;
	
	private String clickedId = "";
	
	private int  clickCount;

	public FeedbackLog()
	{
		super();
		this.profile = "";
	}

	public FeedbackLog(String collection, String keyword, String clickedId)
	{
		// Without group info the log falls into DEFAULT-GROUP with one click.
		this(collection, keyword, new String[]{"DEFAULT-GROUP"}, clickedId, 1);
	}
	
	public FeedbackLog(String collection, String keyword, String[] extInfo, String clickedId)
	{
		this(collection, keyword, extInfo, clickedId, 1);
	}
	
	public FeedbackLog(String collection, String keyword, String[] extInfo, String clickedId, int clickCount)
	{
		this();
		this.collection = collection;
		this.keywords = keyword;
		this.extInfo = extInfo;
		this.clickedId = clickedId;
		this.clickCount = clickCount;
	}
	
	public Transmitable getInstance()
	{
		return new FeedbackLog();
	}

	/**
	 * @see com.seldatix.ir.common.database.entity.AbstractQueryLog#hashCode()
	 */
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		// The hash uses the joined group string, so arrays that are equal element by element
		// always hash alike, as equals requires.
		result = prime * result + clickedId.hashCode();
		result = prime * result + keywords.hashCode();
		result = prime * result + getExtInfoStr().hashCode();
		result ^= clickCount;
		return result;
	}

	/**
	 * @see com.seldatix.ir.common.database.entity.AbstractQueryLog#equals(java.lang.Object)
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		
		final FeedbackLog other = (FeedbackLog) obj;
		
		if (!clickedId.equals(other.clickedId) || !keywords.equals(other.keywords) || clickCount != other.clickCount) {
			return false;
		} else {
			// Group arrays must match in length and in each element in order, so {"a","b"} and
			// {"ab"} share a hash but are not equal.
			if(extInfo.length != other.extInfo.length) {
				return false;
			}
			for(int i=0; i < extInfo.length; i++) {
				if(!extInfo[i].equals(other.extInfo[i])) {
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * @return Returns the keyword.
	 */
	public String getKeywords()
	{
		return keywords;
	}

	/**
	 * @param keyword The keyword to set.
	 */
	public void setKeywords(String keyword)
	{
		this.keywords = keyword;
	}

	/**
	 * @return Returns the clickedId.
	 */
	public String getClickedId()
	{
		return clickedId;
	}

	/**
	 * @param clickedId The clickedId to set.
	 */
	public void setClickedId(String clickedId)
	{
		this.clickedId = clickedId;
	}

	/**
	 * @return Returns the extInfo.
	 */
	public String[] getExtInfo()
	{
		return extInfo;
	}
	
	public String getExtInfoStr()
	{
		return makeExtInfoStr(extInfo);
	}
	
	public static String makeExtInfoStr(String extInfo) {
		return makeExtInfoStr(new String[]{extInfo});
	}
	
	/**
	 * Trimmed non-null elements are joined with no separator, and if nothing remains or the array
	 * is null the result is DEFAULT-GROUP. For example {" a ", null, "b"} gives "ab", and {"", "
	 * "} gives DEFAULT-GROUP.
	 */
	public static String makeExtInfoStr(String[] extInfo) {
		StringBuffer infoStr = new StringBuffer();
		if(extInfo != null) {
			for(int i=0; i<extInfo.length; i++) {
				if(extInfo[i] != null) {
					infoStr.append(extInfo[i].trim());
				}
			}
			
			if(infoStr.length() < 1) {
				infoStr.append("DEFAULT-GROUP");
			}
		}else {
			infoStr.append("DEFAULT-GROUP");
		}
		
		return infoStr.toString();
	}

	/**
	 * @param extInfo The extInfo to set.
	 */
	public void setExtInfo(String[] extInfo)
	{
		this.extInfo = extInfo;
	}

	public int getClickCount()
	{
		return clickCount;
	}

	public void setClickCount(int clickCount)
	{
		this.clickCount = clickCount;
	}
	
	public void serialize(OutputStream out) throws IOException
	{
		super.serialize(out);
		
		ByteUtil.writeString(out, keywords);
		ByteUtil.writeString(out, clickedId);
		// The element count comes before the strings so deserialize knows how many to read.
		ByteUtil.writeInt(out, extInfo.length);
		for(int i=0; i< extInfo.length; i++) {
			ByteUtil.writeString(out, extInfo[i]);
		}
		
		ByteUtil.writeInt(out, clickCount);
	}

	public void deserialize(InputStream in) throws IOException
	{
		super.deserialize(in);
		
		keywords = ByteUtil.readString(in);
		clickedId = ByteUtil.readString(in);
		
		int len = ByteUtil.readInt(in);
		// A negative count is rejected with an IOException before any group string is read.
		if (len < 0) {
			throw new IOException("Invalid extInfo length: " + len);
		}
		List values = new ArrayList();
		
		for(int i=0; i<len; i++) {
			 values.add(ByteUtil.readString(in));
		}
		extInfo = (String[]) values.toArray(new String[values.size()]);
		clickCount = ByteUtil.readInt(in);
	}
}
