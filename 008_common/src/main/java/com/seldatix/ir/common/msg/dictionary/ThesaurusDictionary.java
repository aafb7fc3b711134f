package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.msg.Transmitable;

/**
 * 유의어 사전: 키워드와 그 동의어/유의어 목록 (탭으로 구분).
 */
public class ThesaurusDictionary extends KeywordValueDictionary {

	public ThesaurusDictionary() {
	}

	public ThesaurusDictionary(int bucketSize) {
		super(bucketSize);
	}

	public Transmitable getInstance() {
		return new ThesaurusDictionary();
	}
}
