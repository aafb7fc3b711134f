package com.seldatix.ir.extension.category;

/**
 * Categorizer 작업을 수행한 결과를 저장하는 Class
 *
 */
public class CategoryResult {
	/** 카테고리 ID */
	public String catID;
	/** 해당 카테고리에 대한 확률 */
	public float prob;

	/**
	 * One categorizer answer: the category's string id and its probability, which
	 * CategoryResultModifier prints with two decimals.
	 */
	public CategoryResult(String catID, float prob) {
		this.catID = catID;
		this.prob = prob;
	}

	public String getCatID() {
		return catID;
	}

	public void setCatID(String catID) {
		this.catID = catID;
	}

	public float getProb() {
		return prob;
	}

	public void setProb(float prob) {
		this.prob = prob;
	}
}
