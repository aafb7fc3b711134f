/*
 * Immutable record of a category, a keyword normalised through HotKeywordFormatter.format, and a
 * creation time in epoch milliseconds.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.ir.common.database.entity.hotkeyword.HotKeywordFormatter;

public class HotKeywordDel {

	private String category;
	private long created;
	private String keyword;
	
	/**
	 * Trims the category, so a null category throws NullPointerException here; created is stored
	 * as given.
	 */
	public HotKeywordDel(String category, String keyword, long created) {
		this.category = category.trim();
		this.keyword = HotKeywordFormatter.format(keyword);
		this.created = created;
	}

	/**
	 * Stores the category untrimmed and sets created to the current time.
	 */
	public HotKeywordDel(String category, String keyword)
	{
		this.category = category;
		this.keyword = HotKeywordFormatter.format(keyword);
		this.created = System.currentTimeMillis();
	}
	
	public String getCategory() {
		return category;
	}
	public long getCreated() {
		return created;
	}
	public String getKeyword() {
		return keyword;
	}
}
