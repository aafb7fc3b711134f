/*
 * Pairs a category identifier string with a float probability.
 */
package com.seldatix.ir.core.index.category;

public class CategoryResult {
	
	public String catID;
	public float prob;
	
	public CategoryResult(String catID, float prob) {
		this.catID = catID;
		this.prob = prob;
	}

}
