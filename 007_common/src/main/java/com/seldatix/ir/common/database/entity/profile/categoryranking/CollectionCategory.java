/*
 * Holds a collection ID with a field and a category name. Two static create methods convert
 * database rows into instances, with the list form calling the row form once per element.
 */
package com.seldatix.ir.common.database.entity.profile.categoryranking;

import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.List;

public class CollectionCategory {
	private String collectionID;
	private String field;
	private String category;
	
	public CollectionCategory(String collectionID, String field, String category) {
		this.collectionID = collectionID;
		this.field = field;
		this.category = category;
	}

	public String getCollectionID() {
		return collectionID;
	}

	public void setCollectionID(String collectionID) {
		this.collectionID = collectionID;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
	/**
	 * Reads columns 0 collection ID, 1 field and 2 category without trimming; a null first column
	 * gives null rather than an object.
	 */
	public static CollectionCategory create(RdbmsColumnValue[] native_row) {
		if(native_row[0] == null) return null;
		String collectionID = native_row[0].toString();
		String field = native_row[1].toString();
		String category = native_row[2].toString();
		return new CollectionCategory(collectionID, field, category);
	}
	
	/**
	 * Each list element must be an RdbmsColumnValue array. An empty list yields an empty array,
	 * and rows with a null first column leave null slots.
	 */
	public static CollectionCategory[] create(List list) {
		int size = list.size();
		CollectionCategory[] items = new CollectionCategory[size];

		for (int i = 0; i < size; i++) {
			RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[]) list.get(i);
			items[i] = create(rdbms_column_value);
		}
		return items;
	}
}
