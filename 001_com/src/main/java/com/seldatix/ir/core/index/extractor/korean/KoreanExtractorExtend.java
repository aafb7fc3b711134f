package com.seldatix.ir.core.index.extractor.korean;

import com.seldatix.ir.common.exception.IRException;

/**
 * 확장 한국어 형태소 분석: KoreanExtractorSimple 과 같되, 분석기의 추가 분석 결과(additional)를
 * 언제나 일반 색인어로 함께 추출한다.
 */
public class KoreanExtractorExtend extends KoreanExtractorSimple {

	/**
	 * Compound nouns on; stemming and model off.
	 */
	public KoreanExtractorExtend() {
		this(true, false, false);
	}

	public KoreanExtractorExtend(boolean useStemming, boolean useModel) {
		this(true, useStemming, useModel);
	}

	public KoreanExtractorExtend(boolean useCompoundNoun, boolean useStemming, boolean useModel) {
		super(useCompoundNoun, useStemming, useModel);
	}

	/**
	 * mergeAdditional is taken as true whatever the caller passes.
	 */
	@Override
	public void setInput(char[] symbol, boolean mergeAdditional) throws IRException {
		super.setInput(symbol, true);
	}
}
