/*
 * Pairs a CategoryRanking with an ADD, UPDATE or DEL operation code and exposes both read-only.
 * This code is separate from the ranking's own type field, even though both use the bytes 1 to 3.
 */
package com.seldatix.ir.common.database.entity.profile.categoryranking;

public class CategoryRankingWrapper {
	public static final byte ADD = 1;
	public static final byte UPDATE = 2;
	public static final byte DEL = 3;
	
	private CategoryRanking c;
	private byte type;
	
	public CategoryRankingWrapper(CategoryRanking c, byte type) {
		this.c = c;
		this.type = type;
	}
	
	public CategoryRanking getC() {
		return c;
	}
	
	public byte getType() {
		return type;
	}
}
