/*
 * Holds per-category scoring values for a search. Sorting a list of these puts the highest pr
 * first.
 */
package com.seldatix.ir.core.index.category;

public class CategorySearchElement implements Comparable<CategorySearchElement>{
	
	public String categoryID;
	
	public float prck;
	public int nc;
	public int tck;
	public float pr;
	public int cdf;
	
	/**
	 * Package-private, so only classes in this package can reach these.
	 */
	float zprtc;
	float prtc;
	
	public CategorySearchElement() {
		prck = 0;
		nc = 0;
		tck = 0;
		pr = 0;
		cdf = 0;
		
		zprtc = 0;
		prtc = 0;
	}
	
	/**
	 * Sorts by descending pr. Equal pr gives 0.
	 */
	public int compareTo(CategorySearchElement o) {
		return Float.compare(o.pr, this.pr);
		
	}
	
	
}
