package com.seldatix.ir.common.database.entity.idxkeyfreq;

/**
 * 출현 순위가 급상승한 색인 키워드: 이전 기간 순위와의 차이(이전 순위 - 현재 순위, 새 키워드는
 * Integer.MIN_VALUE)를 더한 것.
 */
public class RapidFreqIndexKeyword extends MaxFreqIndexKeyword {

	private int difference;

	public RapidFreqIndexKeyword(MaxFreqIndexKeyword keyword) {
		super(keyword);
	}

	public int getDifference() {
		return difference;
	}

	public void setDifference(int difference) {
		this.difference = difference;
	}
}
