/*
 * Holds one search request's keywords, collection name, response time, result count, timestamp,
 * user name and extra data, and writes or reads them as a binary record through ByteUtil.
 * serialize and deserialize use the same field order, so a record written by one reads back
 * through the other. deserialize overwrites every field, so one instance can be reused to read a
 * stream of records.
 */
package com.seldatix.ir.server.log.fullquery;

import com.seldatix.ir.framework.log.objectlog.Loggable;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * <pre>
 * &#64;Deprecated 사용하지 않는 클래스
 * </pre>
 *
 */
@Deprecated
public class FullQueryLog implements Loggable {
	
	private char[][] keywords;
	private char[] collectionName;
	private int responseTime;
	private int resultSize;
	private long time;
	private String userName;
	private String extData;
	
	public FullQueryLog(char[][] keywords, char[] collectionName, int responseTime, int resultSize, long time, String userName, String extData) {
		this.keywords = keywords;
		this.collectionName = collectionName;
		this.responseTime = responseTime;
		this.resultSize = resultSize;
		this.time = time;
		this.userName = userName;
		this.extData = extData;
	}

	/**
	 * Record layout: keyword count, each keyword, collection name, response time, result size,
	 * time, user name, extra data, and deserialize must read in exactly this order. For keywords
	 * {"a","bc"} the record starts with the count 2, then the two char arrays. keywords must be
	 * non-null here because its length is read first.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, keywords.length);
		for(int i = 0; i < keywords.length; i++) {
			ByteUtil.writeChars(out, keywords[i]);
		}
		ByteUtil.writeChars(out, this.collectionName);
		ByteUtil.writeInt(out, responseTime);
		ByteUtil.writeInt(out, resultSize);
		ByteUtil.writeLong(out, time);
		ByteUtil.writeString(out, userName);
		ByteUtil.writeString(out, extData);
	}

	public void deserialize(InputStream in) throws IOException {
		// The leading count sizes a fresh outer array, so a count of 0 gives an empty keywords
		// array and the loop reads nothing.
		keywords = new char[ByteUtil.readInt(in)][];
		for(int i = 0; i < keywords.length; i++) {
			keywords[i] = ByteUtil.readChars(in);
		}
		this.collectionName = ByteUtil.readChars(in);
		responseTime = ByteUtil.readInt(in);
		resultSize = ByteUtil.readInt(in);
		time = ByteUtil.readLong(in);
		userName = ByteUtil.readString(in);
		extData = ByteUtil.readString(in);
	}

	public char[] getCollectionName() {
		return collectionName;
	}
	
	public char[][] getKeywords() {
		return keywords;
	}

	public int getResponseTime() {
		return responseTime;
	}
	
	public int getResultSize() {
		return resultSize;
	}

	public long getTime() {
		return time;
	}
	
	public String getExtData() {
		return extData;
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[FullQueryLog][keywords :");
		for(int i = 0; i < keywords.length; i++) {
			buf.append('(');
			buf.append(keywords[i]);
			buf.append(')');
		}
		buf.append("][collectionName : ");
		buf.append(collectionName);
		buf.append("][responseTime : ");
		buf.append(responseTime);
		buf.append("][resultSize : ");
		buf.append(resultSize);
		buf.append("][time : ");
		buf.append(time);
		buf.append("][userName : ");
		buf.append(userName);
		buf.append("][extData : ");
		buf.append(extData);
		buf.append(']');
		return buf.toString();
	}
	
	/**
	 * Keywords are compared array by array with Arrays.equals, so equal words held in separate
	 * arrays match, but keyword order matters.
	 */
	public boolean equals(Object obj) {
		if(obj == null) return false;
		if(obj instanceof FullQueryLog) {
			FullQueryLog castedObj = (FullQueryLog) obj;
			if (!Arrays.equals(this.collectionName, castedObj.collectionName)) return false;
			if (this.keywords.length != castedObj.keywords.length) return false;
			for (int i=0; i<this.keywords.length; ++i) {
				if (!Arrays.equals(this.keywords[i], castedObj.keywords[i])) {
					return false;
				}
			}
			if (this.responseTime != castedObj.responseTime) return false;
			if (this.resultSize != castedObj.resultSize) return false;
			if (this.time != castedObj.time) return false;
			if (!this.userName.equals(castedObj.userName)) return false;
			if (!this.extData.equals(castedObj.extData)) return false;
			return true; 
		} else {
			return false;
		}
	}

	/**
	 * Covers only the collection name and keywords, a subset of what equals checks, so equal logs
	 * always share a hash code.
	 */
	public int hashCode() {
		return 31 * Arrays.hashCode(collectionName) + Arrays.deepHashCode(keywords);
	}

	public String getUserName() {
		return userName;
	}
}
