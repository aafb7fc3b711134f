package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.msg.Transmitable;

/**
 * 키워드 프로파일 사전: 키워드와 그 검색에 쓸 프로파일 이름.
 */
public class KeywordProfileDictionary extends KeywordValueDictionary {

	public KeywordProfileDictionary() {
	}

	public KeywordProfileDictionary(int bucketSize) {
		super(bucketSize);
	}

	public Transmitable getInstance() {
		return new KeywordProfileDictionary();
	}
}
