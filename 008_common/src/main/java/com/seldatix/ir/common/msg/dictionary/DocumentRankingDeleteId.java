/*
 * Carries a collection, profile, keyword and list of document ids to delete as one transmittable
 * message. It is built either from a map entry whose key holds tab-separated fields or from a
 * stream via deserialize, and serialize writes the strings and an id count in one fixed order.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocumentRankingDeleteId extends Transmitable {

	private String collection;
	private String profile;
	private String keyword;
	private String[] deleteIds;
	
	/**
	 * The entry key must contain at least three tab-separated fields, collection, profile and
	 * keyword; a profile written as the text "null" becomes an empty string. Every list element
	 * must be a String.
	 */
	public DocumentRankingDeleteId(Map.Entry entry) {
		String key = (String)entry.getKey();
		List value = (List)entry.getValue();
		
		collection = key.split("\t")[0];
		profile = key.split("\t")[1].equals("null")?"":key.split("\t")[1];
		keyword = key.split("\t")[2];
		deleteIds = new String[value.size()];
		for(int i=0; i<deleteIds.length; i++){
			deleteIds[i] = (String) value.get(i);
		}
	}
	
	/**
	 * Leaves all fields null; deserialize fills them.
	 */
	public DocumentRankingDeleteId(){
		
	}
	
	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public void serialize(OutputStream out) throws IOException {
		// Field order here must match deserialize: three strings, then the id count and each id.
		ByteUtil.writeString(out, collection);
		ByteUtil.writeString(out, profile);
		ByteUtil.writeString(out, keyword);
		
		//Delete Id Size
		ByteUtil.writeInt(out, deleteIds.length);
		for(int i=0; i<deleteIds.length; i++){
			ByteUtil.writeString(out, deleteIds[i]);
		}
	}

	@Override
	public void deserialize(InputStream in) throws IOException {
		collection = ByteUtil.readString(in);
		profile = ByteUtil.readString(in);
		keyword = ByteUtil.readString(in);

		int length = ByteUtil.readInt(in);
		// A negative count is rejected with an IOException rather than read as an empty list.
		if (length < 0) {
			throw new IOException("Invalid length : " + length);
		}
		List ids = new ArrayList();
		for(int i=0; i<length; i++){
			ids.add(ByteUtil.readString(in));
		}
		deleteIds = (String[]) ids.toArray(new String[ids.size()]);
	}

	@Override
	public Transmitable getInstance() {
		return new DocumentRankingDeleteId();
	}
	
	public String getCollection() {
		return collection;
	}

	public String getProfile() {
		return profile;
	}

	public String getKeyword() {
		return keyword;
	}

	public String[] getDeleteIds() {
		return deleteIds;
	}
}
