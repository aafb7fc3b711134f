package com.seldatix.ir.common.database.entity;

/**
 * 급상승 검색어 집계에서 뺄 키워드. The name is the trends setting it belongs to.
 */
public class TrendsDelete {

	private String name;
	private String keyword;

	public TrendsDelete(String name, String keyword) {
		this.name = name;
		this.keyword = keyword;
	}

	public String getName() {
		return name;
	}

	public String getKeyword() {
		return keyword;
	}
}
