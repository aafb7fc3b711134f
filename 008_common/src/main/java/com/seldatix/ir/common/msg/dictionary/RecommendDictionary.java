package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.msg.Transmitable;

/**
 * 연관 검색어 사전: 키워드와 그 연관 검색어 목록 (탭으로 구분).
 */
public class RecommendDictionary extends KeywordValueDictionary {

	public RecommendDictionary() {
	}

	public RecommendDictionary(int bucketSize) {
		super(bucketSize);
	}

	public Transmitable getInstance() {
		return new RecommendDictionary();
	}
}
