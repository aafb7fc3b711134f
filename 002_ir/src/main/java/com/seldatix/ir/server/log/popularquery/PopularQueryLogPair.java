/*
 * Holds one keyword, its collection and how many times it was counted. serialize and deserialize
 * share a fixed stream layout of keyword, then collection, then count.
 */
package com.seldatix.ir.server.log.popularquery;

import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Deprecated
public class PopularQueryLogPair {
	private String keyword;
	private String collection;
	private int count;

	/**
	 * Leaves every field null until deserialize fills it, as the container does when it reads a
	 * stream.
	 */
	public PopularQueryLogPair(){
	}
	
	public PopularQueryLogPair(String keyword, String collection){
		this(keyword, collection, 1);
	}

	public PopularQueryLogPair(String keyword, String collection, int count){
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
	
	public void incCount(){
		incCount(1);
	}

	public void incCount(int inc){
		count += inc;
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
	public int hashCode(){
		// The count is part of both the hash and equals, so incCount changes both, and a pair
		// counted once more is no longer equal to its former copy.
		return count * 31 + keyword.hashCode() + collection.hashCode();
		
	}
	
	@Override
	public boolean equals(Object obj){
		PopularQueryLogPair casted = (PopularQueryLogPair)obj;
		if(this.keyword.equals(casted.keyword) && this.collection.equals(casted.collection) && this.count == casted.count){
			return true;
		} else {
			return false;
		}
	}
}
