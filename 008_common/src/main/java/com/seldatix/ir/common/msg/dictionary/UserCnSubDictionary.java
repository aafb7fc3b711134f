package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.msg.Transmitable;

/**
 * 사용자 복합명사 분해 사전: 복합명사와 그 분해 결과 (탭으로 구분).
 */
public class UserCnSubDictionary extends KeywordValueDictionary {

	public UserCnSubDictionary() {
	}

	public UserCnSubDictionary(int bucketSize) {
		super(bucketSize);
	}

	public Transmitable getInstance() {
		return new UserCnSubDictionary();
	}
}
