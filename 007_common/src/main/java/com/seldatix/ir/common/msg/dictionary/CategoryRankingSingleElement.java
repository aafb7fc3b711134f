/*
 * Holds one field and category pair with a ranking type and a weight as plain mutable data. The
 * constructors and setters store the given arrays as they are, without copying, and the
 * two-argument constructor leaves the type and weight at 0. Getters return the stored arrays
 * themselves.
 */
package com.seldatix.ir.common.msg.dictionary;

public class CategoryRankingSingleElement {
	char[] field;			// field name 
	char[] category;	    // category
	byte categoryRankingType;    // category ranking type	
	int categoryWeight;  // weight which is the priority of the category for a search query. 

	public CategoryRankingSingleElement (char[] field, char[] category) {
		this.field 	   = field;
		this.category  = category;
	}

	public CategoryRankingSingleElement (char[] field, char[] category, byte categoryRankingType, int categoryWeight) {
		this.field 	   = field;
		this.category  = category;
		this.categoryRankingType = categoryRankingType;
		this.categoryWeight  = categoryWeight;
	}

	/**
	 * Compares field and category by their text through String.valueOf and ignores type and
	 * weight; an argument of another class throws ClassCastException.
	 */
	public boolean equalsIgnoreType(Object o) {
		CategoryRankingSingleElement obj = (CategoryRankingSingleElement)o;
		if ((String.valueOf(this.field).equals(String.valueOf(obj.field))) && 
				(String.valueOf(this.category).equals(String.valueOf(obj.category)))) {
			return true;
		}  else {
			return false;
		}
	}

	public char[] getField() {
		return this.field;
	}

	public char[] getCategory() {
		return this.category;
	}

	public byte getCategoryRankingType() {
		return this.categoryRankingType;
	}

	public int getCategoryWeight() {
		return this.categoryWeight;
	}

	public void setField(char[] field) {
		this.field = field;
	}

	public void setCategory(char[] category) {
		this.category = category;
	}

	public void setCategoryRankingType(byte categoryRankingType) {
		this.categoryRankingType = categoryRankingType;
	}

	public void setCategoryWeight(int categoryWeight) {
		this.categoryWeight = categoryWeight;
	}
}
