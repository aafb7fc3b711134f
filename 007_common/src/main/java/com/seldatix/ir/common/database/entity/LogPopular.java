package com.seldatix.ir.common.database.entity;

import java.util.Date;

/**
 * 인기검색어 집계 테이블.
 */
public class LogPopular {
	/**
	 * Holds one popular-search count per collection and term, together with its registration date.
	 * The constructor sets every field, and the setters allow later updates such as a changed
	 * count.
	 */
	private String collection;
	private String searchTerm;
	private int searchCount;
	private Date regDate;
	
	public LogPopular(String collection, String searchTerm, int searchCount, Date regDate) {
		super();
		this.collection = collection;
		this.searchTerm = searchTerm;
		this.searchCount = searchCount;
		this.regDate = regDate;
	}

	public Date getRegDate() {
		return regDate;
	}
	public void setRegDate(Date regDate) {
		this.regDate = regDate;
	}
	public int getSearchCount() {
		return searchCount;
	}
	public void setSearchCount(int searchCount) {
		this.searchCount = searchCount;
	}
	public String getSearchTerm() {
		return searchTerm;
	}
	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}
	
	/**
	 * Builds a one-line bracketed form that labels each field with a snake_case name, for example
	 * [collection:c,search_term:t,search_count:3,reg_date:null] when regDate is null.
	 */
	public String toString(){
		return new StringBuffer("[collection:")
				.append(collection).append(",")
				.append("search_term:").append(searchTerm).append(",")
				.append("search_count:").append(searchCount).append(",")
				.append("reg_date:").append(regDate)
				.append("]").toString();
	}
}
