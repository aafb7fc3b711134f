package com.seldatix.ir.extension.category;

public class CategorySearchElement implements Comparable<CategorySearchElement>{
	public String categoryID;
	public float prck = 0;
	/** 해당 카테고리 내에 query 피처의 개수*/
	public int nc = 0;
	/** 해당 카테고리 내부에 포함된 한 문서 개수*/
	public int tck = 0;
	/** 해당 카테고리 내부의 추출점수 */
	public float pr = 0;
	/** 해당 카테고리의 총 피처 개수*/
	public int cdf = 0;
	public float zprtc = 0;
	public float prtc = 0;
	
	public CategorySearchElement() { }
	public CategorySearchElement(String categoryID, float pr) {
		this.categoryID = categoryID;
		this.pr = pr;
	}
	/**
	 * Orders by pr, highest first. Equal pr gives 0.
	 */
	@Override
	public int compareTo(CategorySearchElement o) {
		return Float.compare(o.pr, pr);
	}
	
	@Override
	public String toString() {
		return "CategorySearchElement [categoryID=" + categoryID + ", prck="
				+ prck + ", nc=" + nc + ", tck=" + tck + ", pr=" + pr
				+ ", cdf=" + cdf + ", zprtc=" + zprtc + ", prtc=" + prtc + "]";
	}
}
