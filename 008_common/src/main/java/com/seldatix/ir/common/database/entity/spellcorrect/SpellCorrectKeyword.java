/*
 * Holds a candidate keyword with its float weight. The only way to change it is the constructor.
 * create converts a fetched result list into an array by passing each row to
 * SpellCorrectKeywordFactory.
 */
package com.seldatix.ir.common.database.entity.spellcorrect;

import com.seldatix.ir.common.database.entity.factory.SpellCorrectKeywordFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.List;

/**
 * 오타 교정 후보 키워드와 그 가중치.
 */
public class SpellCorrectKeyword {

	private String collectionID;
	private String field;
	private String keyword;
	private float weightVal;

	public SpellCorrectKeyword(String collectionID, String field, String keyword, float weightVal) {
		this.collectionID = collectionID;
		this.field = field;
		this.keyword = keyword;
		this.weightVal = weightVal;
	}

	/**
	 * One keyword per fetched row.
	 */
	public static SpellCorrectKeyword[] create(List rows) {
		// rows must not be null. The array length equals the row count, and each element must be a
		// RdbmsColumnValue[] or the cast fails.
		SpellCorrectKeyword[] keywords = new SpellCorrectKeyword[rows.size()];
		for (int i = 0; i < keywords.length; i++) {
			keywords[i] = SpellCorrectKeywordFactory.create((RdbmsColumnValue[]) rows.get(i));
		}
		return keywords;
	}

	public String getCollectionID() {
		return collectionID;
	}

	public String getField() {
		return field;
	}

	public String getKeyword() {
		return keyword;
	}

	public float getWeightVal() {
		return weightVal;
	}
}
