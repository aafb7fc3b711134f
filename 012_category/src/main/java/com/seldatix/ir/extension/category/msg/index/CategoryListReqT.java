/*
 * Request message for a category list that stores the collection ID, index ID, keyword, result
 * size and option in five fixed slots, and each getter reads back its own slot by the same index.
 */
package com.seldatix.ir.extension.category.msg.index;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class CategoryListReqT extends Message{

	public CategoryListReqT() {
		super();
	}
	
	public CategoryListReqT(String collectionID, String indexID, String keyword, int resultSize, int option) {
		super(5);
		this.setString(0, collectionID);
		this.setString(1, indexID);
		this.setString(2, keyword);
		this.setInt(3, resultSize);
		this.setInt(4, option);
	}
	
	public String getCollectionID() {
		return this.getString(0);
	}
	
	public String getIndexID() {
		return this.getString(1);
	}
	
	public String getKeyword() {
		return this.getString(2);
	}
	
	public int getResultSize() {
		return this.getInt(3);
	}
	
	public int getOption() {
		return this.getInt(4);
	}
	
	@Override
	public Transmitable getInstance() {
		// Gives a fresh empty instance of this type, built with the no-argument constructor.
		return new CategoryListReqT();
	}

}
