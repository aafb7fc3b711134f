/*
 * Request for one page of the terms in a category. The collection ID and category ID sit in slots
 * 0 and 1, then the start offset and page length as ints in slots 2 and 3, read back by the
 * matching getters.
 */
package com.seldatix.ir.extension.category.msg.index;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * 카테고리별 텀의 리스트를 보여주는 메시지
 */

public class FeatureListReqT extends Message{

	public FeatureListReqT() {
		super();
	}
	
	public FeatureListReqT(String collectionID, String categoryID, int start, int length) {
		super(4);
		this.setString(0, collectionID);
		this.setString(1, categoryID);
		this.setInt(2, start);
		this.setInt(3, length);
	}
	
	public String getCollectionID() {
		return this.getString(0);
	}
	
	public String getCategoryID() {
		return this.getString(1);
	}
	
	public int getStart() {
		return this.getInt(2);
	}
	
	public int getLength() {
		return this.getInt(3);
	}
	
	@Override
	public Transmitable getInstance() {
		return new FeatureListReqT();
	}

}
