/*
 * Request message asking whether a category value is valid for a category field of a collection;
 * the three strings sit in slots 0 to 2, and each getter reads its own slot.
 */
package com.seldatix.ir.extension.category.msg.index;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class CategoryValidationReqT extends Message{

	public CategoryValidationReqT() {
		super();
	}
	public CategoryValidationReqT(String collectionID, String categoryField, String categoryValue) {
		super(3);
		this.setString(0, collectionID);
		this.setString(1, categoryField);
		this.setString(2, categoryValue);
	}
	public String getCollectionID() {
		return this.getString(0);
	}
	
	public String getcategoryField() {
		return this.getString(1);
	}
	
	public String getCategoryValue() {
		return this.getString(2);
	}
	
	@Override
	public Transmitable getInstance() {
		return new CategoryValidationReqT();
	}

}
