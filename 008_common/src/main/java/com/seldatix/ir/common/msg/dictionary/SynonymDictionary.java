/*
 * Keyword-to-synonyms dictionary that adds nothing to the inherited store except returning its own
 * type from getInstance.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.msg.Transmitable;

/**
 * 동의어 사전: 키워드와 그 동의어 목록.
 */
public class SynonymDictionary extends KeywordValueDictionary {

	public SynonymDictionary() {
	}

	public SynonymDictionary(int bucketSize) {
		super(bucketSize);
	}

	public Transmitable getInstance() {
		return new SynonymDictionary();
	}
}
