/*
 * Keyword-to-correction dictionary that uses the inherited single-value store unchanged; only the
 * instance type from getInstance differs.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.msg.Transmitable;

/**
 * 오타 교정 모델 사전: 키워드와 교정어.
 */
public class SpellCorrectModelDictionary extends KeywordValueDictionary {

	public SpellCorrectModelDictionary() {
	}

	public SpellCorrectModelDictionary(int bucketSize) {
		super(bucketSize);
	}

	public Transmitable getInstance() {
		return new SpellCorrectModelDictionary();
	}
}
