/*
 * Request payload naming a collection in slot 0 and a category field in slot 1, read back as
 * strings by the getters; the no-arg form is what getInstance creates.
 */
package com.seldatix.ir.extension.category.msg.stat;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class CategoryStatReqT extends Message {
	public CategoryStatReqT() {
	}

	public CategoryStatReqT(String collectionID, String categoryField) {
		super(4);

		setString(0, collectionID);
		setString(1, categoryField);
	}

	public String getCollectionID() {
		return getString(0);
	}

	public String getCategoryField() {
		return getString(1);
	}

	public Transmitable getInstance() {
		return new CategoryStatReqT();
	}
}
