/*
 * Holds one field-level category recommendation: collection, field ID, keyword, an
 * underscore-separated category list, dates and a field name. splitRecommendCatList returns the
 * list as separate strings. parseRecommendCatList returns it as one char array with tabs as
 * separators. setRecommendCatList is the only mutator, and equals and hashCode cover all seven
 * fields.
 */
package com.seldatix.ir.extension.category.context.database.entity;

import java.io.Serializable;
import java.util.Date;

public class FieldCategoryRecommend implements Serializable {

	private static final long serialVersionUID = -6588423205219761769L;

	private String          collectionID;
	private String          fieldID;
	private String          keyword;
	/**
	 * Set from the constructor's recommendList parameter and returned by getRecommendList; entries
	 * are separated by underscores.
	 */
	private String          recommendCatList;
	private Date            created;
	private Date			updated;
	private String			field;
	public FieldCategoryRecommend(String collectionID, String fieldID, String keyword, String recommendList, Date created, Date updated, String field) {
		this.collectionID = collectionID;
		this.fieldID = fieldID;
		this.keyword = keyword;
		this.recommendCatList = recommendList;
		this.created = created;
		this.updated = updated;
		this.field = field;
	}

	public String getCollectionID() {
		return collectionID;
	}
	
	public String getFieldID() {
		return fieldID;
	}

	public Date getCreated() {
		return created;
	}


	public String getKeyword() {
		return keyword;
	}

	public String getRecommendList() {
		return recommendCatList;
	}

	public Date getUpdated() {
		return updated;
	}

	public String getField(){
		return field;
	}

	/**
	 * Splits on underscore (0x5F). A null list gives null, and "a_b_" gives ["a","b"] because
	 * String.split drops trailing empty pieces.
	 */
	public String[] splitRecommendCatList() {
		if(recommendCatList == null) {
			return null; 
		} else {
			return recommendCatList.split(Character.toString( (char)0x5F));
		}
	}

	/**
	 * Edits the copy from toCharArray, so the field is unchanged. Each underscore becomes a tab
	 * (0x09), turning "a_b" into a, tab, b. A null list gives an empty array rather than null.
	 */
	public char[] parseRecommendCatList() {
		if(recommendCatList == null) {
			return new char[0];
		} else {
			char[] recommends = recommendCatList.toCharArray();
			for(int i = 0; i < recommends.length; i++) {
				if(recommends[i] == 0x5F) {
					recommends[i] = (char)0x09;
				}
			}
			return recommends;
		}
	}


	public void setRecommendCatList(String recommendCatList) {
		this.recommendCatList = recommendCatList;
	}

	/**
	 * The class must match exactly, and each of the seven fields compares null-safely.
	 */
	public boolean equals(Object o) {
		if(this == o)                    return true;
		if(o == null)                    return false;
		if(o.getClass() != this.getClass()) return false;

		FieldCategoryRecommend castedObj = (FieldCategoryRecommend)o;

		if( (collectionID == null ? castedObj.collectionID == null : collectionID.equals(castedObj.collectionID)) &&
				(fieldID == null ? castedObj.fieldID == null : fieldID.equals(castedObj.fieldID)) &&
				(keyword == null ? castedObj.keyword == null : keyword.equals(castedObj.keyword)) &&
				(recommendCatList == null ? castedObj.recommendCatList == null : recommendCatList.equals(castedObj.recommendCatList)) &&
				(created == null ? castedObj.created == null : created.equals(castedObj.created)) &&
				(updated == null ? castedObj.updated == null : updated.equals(castedObj.updated)) &&
				(field == null ? castedObj.field == null : field.equals(castedObj.field))) {
			return true;
		}
		return false;
	}

	/**
	 * The label is the same as CategoryRecommend.toString, so output from the two types is told
	 * apart by its later entries.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("[CollectionRecommendCat:");
		buffer.append(" collectionID: ");
		buffer.append(collectionID);
		buffer.append(" fieldID: ");
		buffer.append(fieldID);
		buffer.append(" keyword: ");
		buffer.append(keyword);
		buffer.append(" recommendList: ");
		buffer.append(recommendCatList);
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
	 * Mixes all seven fields in declaration order from a fixed seed, with a null field
	 * contributing 0, matching the fields that equals checks.
	 */
	public int hashCode() {
		int hashCode = 1;
		hashCode = 31 * hashCode - 763446889;

		hashCode = 31 * hashCode + (collectionID == null ? 0: collectionID.hashCode()); 
		hashCode = 31 * hashCode + (fieldID == null ? 0: fieldID.hashCode()); 
		hashCode = 31 * hashCode + (keyword == null ? 0: keyword.hashCode()); 
		hashCode = 31 * hashCode + (recommendCatList == null ? 0: recommendCatList.hashCode()); 
		hashCode = 31 * hashCode + (created == null ? 0: created.hashCode());
		hashCode = 31 * hashCode + (updated == null ? 0: updated.hashCode());
		hashCode = 31 * hashCode + (field == null ? 0: field.hashCode());
		return hashCode;
	}
}
