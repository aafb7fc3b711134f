/*
 * Carries one aggregated failed-query entry: a keyword and a collection with an occurrence count
 * that incCount raises. It is written as keyword, collection, count, the order deserialize reads
 * back.
 */
package com.seldatix.ir.server.log.failedquery;

import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Deprecated
public class FailedQueryLogPair {
	private String keyword;
	private String collection;
	private int count;

	public FailedQueryLogPair() {
	}
	
	public FailedQueryLogPair(String keyword, String collection) {
		this(keyword, collection, 1);
	}
	
	public FailedQueryLogPair(String keyword, String collection, int count) {
		this.keyword = keyword;
		this.collection = collection;
		this.count = count;
	}
	
	public String getKeyword() {
		return keyword;
	}
	
	public String getCollection() {
		return collection;
	}
	
	public int getCount() {
		return count;
	}
	
	public void incCount() {
		incCount(1);
	}
	
	/**
	 * Adds any delta, such as the count of a pair being merged in; the no-argument form adds one.
	 */
	public void incCount(int inc) {
		this.count += inc;
	}
	
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, keyword);
		ByteUtil.writeString(out, collection);
		ByteUtil.writeInt(out, count);		
	}
	
	public void deserialize(InputStream in) throws IOException {
		keyword = ByteUtil.readString(in);
		collection = ByteUtil.readString(in);
		count = ByteUtil.readInt(in);
	}
	
	@Override
	public int hashCode() {
		return 31*count + keyword.hashCode()
				+ collection.hashCode(); 
	}
	
	/**
	 * Equality and hashCode both include the count, so two pairs for the same keyword and
	 * collection stop being equal once their counts differ.
	 */
	@Override
	public boolean equals(Object obj) {
		FailedQueryLogPair casted = (FailedQueryLogPair)obj;
		if (keyword.equals(casted.keyword) && collection.equals(casted.collection)
				&& count == casted.count) {
			return	true;
		}
		return	false;
	}
	
}
