/*
 * Immutable record of one keyword for a collection, with created and updated dates and an apply
 * flag. equals and hashCode cover all five fields null-safely, keeping the two consistent.
 */
package com.seldatix.ir.extension.category.context.database.entity;

import java.io.Serializable;
import java.util.Date;

public class CollectionStopcategory implements Serializable {

	private static final long serialVersionUID = -6588423205219761769L;

	private String	collectionID;
	private String	keyword;
	private Date	created;
	private Date	updated;
	/**
	 * Boxed, but the constructor takes a primitive, so it is never null when built here; getApply
	 * unboxes it.
	 */
	private Boolean	apply;

	public CollectionStopcategory(String collectionID, String keyword, Date created, Date updated, boolean apply) {
		super();
		this.collectionID = collectionID;
		this.keyword = keyword;
		this.created = created;
		this.updated = updated;
		this.apply = apply;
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

	public boolean getApply() {
		return apply;
	}

	/**
	 * Requires the exact same class, then compares each field, treating two nulls as equal.
	 */
	public boolean equals(Object o) {
		if(this == o) return true;
		if(o == null) return false;
		if(o.getClass() != this.getClass()) return false;

		CollectionStopcategory castedObj = (CollectionStopcategory)o;

		if( (collectionID == null ? castedObj.collectionID == null : collectionID.equals(castedObj.collectionID)) &&
				(keyword == null ? castedObj.keyword == null : keyword.equals(castedObj.keyword)) &&
				(created == null ? castedObj.created == null : created.equals(castedObj.created)) &&
				(updated == null ? castedObj.updated == null : updated.equals(castedObj.updated)) &&
				(apply == null ? castedObj.apply == null : apply.equals(castedObj.apply))){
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
		buffer.append(" apply: ");
		buffer.append(apply);
		buffer.append("]");

		return buffer.toString();
	}

	/**
	 * Mixes the five fields in declaration order from a fixed seed, with a null field contributing
	 * 0, matching the fields that equals checks.
	 */
	public int hashCode() {
		int hashCode = 1;
		hashCode = 31 * hashCode - 763446889;

		hashCode = 31 * hashCode + (collectionID == null ? 0: collectionID.hashCode()); 
		hashCode = 31 * hashCode + (keyword == null ? 0: keyword.hashCode()); 
		hashCode = 31 * hashCode + (created == null ? 0: created.hashCode());
		hashCode = 31 * hashCode + (updated == null ? 0: updated.hashCode());
		hashCode = 31 * hashCode + (apply == null ? 0: apply.hashCode());

		return hashCode;
	}
}
