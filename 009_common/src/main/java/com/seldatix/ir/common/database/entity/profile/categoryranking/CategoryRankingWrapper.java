/*
 * Pairs a CategoryRanking with one of the byte codes ADD, UPDATE or DEL; both are set once at
 * construction, as the class offers only getters.
 */
package com.seldatix.ir.common.database.entity.profile.categoryranking;

import java.io.Serializable;

public class CategoryRankingWrapper implements Serializable {
	private static final long serialVersionUID = 1077208672803232221L;
	
	public static final byte ADD = (byte)1;
	public static final byte UPDATE = (byte)2;
	public static final byte DEL = (byte)3;
	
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
