/*
 * Immutable record of one keyword tied to a collection and an input field, with created and
 * updated dates. equals and hashCode cover all five fields with null-safe comparisons, so the two
 * stay consistent. toString labels it "CollectionStopword".
 */
package com.seldatix.ir.extension.category.context.database.entity;

import java.io.Serializable;
import java.util.Date;

/**
 *  입력필드 제외 관련
 *
 */
public class CollectionFieldStopcategory implements Serializable {
	
	private static final long serialVersionUID = -6812054120522077051L;
	
	private String	collectionID;
	private String	keyword;
	private Date	created;
	private Date	updated;
	private String	field;
	
	public CollectionFieldStopcategory(String collectionID, String keyword, Date created, Date updated, String field) {
		super();
		this.collectionID = collectionID;
		this.keyword = keyword;
		this.created = created;
		this.updated = updated;
		this.field = field;
	}

	public String getCollectionID() {
		return collectionID;
	}

	public Date getCreated() {
		return created;
	}


	public String getKeyword() {
		return keyword;
	}


	public Date getUpdated() {
		return updated;
	}


	public String getField() {
		return field;
	}
	
	/**
	 * Requires the exact same class, then compares each field, treating two nulls as equal.
	 */
	public boolean equals(Object o) {
		if(this == o) return true;
		if(o == null) return false;
		if(o.getClass() != this.getClass()) return false;

		CollectionFieldStopcategory castedObj = (CollectionFieldStopcategory)o;

		if( (collectionID == null ? castedObj.collectionID == null : collectionID.equals(castedObj.collectionID)) &&
				(keyword == null ? castedObj.keyword == null : keyword.equals(castedObj.keyword)) &&
				(created == null ? castedObj.created == null : created.equals(castedObj.created)) &&
				(updated == null ? castedObj.updated == null : updated.equals(castedObj.updated)) &&
				(field == null ? castedObj.field == null : field.equals(castedObj.field))){
			return true;
		}
		return false;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("[CollectionStopword:");
		buffer.append(" collectionID: ");
		buffer.append(collectionID);
		buffer.append(" keyword: ");
		buffer.append(keyword);
		buffer.append(" created: ");
		buffer.append(created);
		buffer.append(" updated: ");
		buffer.append(updated);
		buffer.append(" field: ");
		buffer.append(field);
		buffer.append("]");

		return buffer.toString();
	}

	/**
	 * Mixes the five fields in declaration order from a fixed seed, with a null field contributing
	 * 0.
	 */
	public int hashCode() {
		int hashCode = 1;
		hashCode = 31 * hashCode + 587011163;

		hashCode = 31 * hashCode + (collectionID == null ? 0: collectionID.hashCode()); 
		hashCode = 31 * hashCode + (keyword == null ? 0: keyword.hashCode()); 
		hashCode = 31 * hashCode + (created == null ? 0: created.hashCode());
		hashCode = 31 * hashCode + (updated == null ? 0: updated.hashCode());
		hashCode = 31 * hashCode + (field == null ? 0: field.hashCode());

		return hashCode;
	}
}
