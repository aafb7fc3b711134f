/*
 * A three-slot message carrying the request's strings; the constructor fills slots 0 to 2 and each
 * getter reads its own slot back.
 */
package com.seldatix.ir.extension.category.msg.index;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * Request for one feature of a category index. Slots are collectionID 0, categoryField 1,
 * searchTerm 2.
 */
public class SearchFeatureReqT extends Message {

	public SearchFeatureReqT() {
		super();
	}

	/**
	 * Sizes the message to three slots before setting them, so setString on slot 2 has room.
	 */
	public SearchFeatureReqT(String collectionID, String categoryField, String searchTerm) {
		super(3);
		this.setString(0, collectionID);
		this.setString(1, categoryField);
		this.setString(2, searchTerm);
	}

	public String getCollectionID() {
		return this.getString(0);
	}

	public String getCategoryField() {
		return this.getString(1);
	}

	public String getSearchTerm() {
		return this.getString(2);
	}

	@Override
	public Transmitable getInstance() {
		return new SearchFeatureReqT();
	}
}
