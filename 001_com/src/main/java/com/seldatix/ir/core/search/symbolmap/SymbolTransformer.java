package com.seldatix.ir.core.search.symbolmap;

/**
 * Each transform result is paired with a position map from getPosition that links input indices to
 * output indices.
 */
public interface SymbolTransformer {
	
	/**
	 * symbol table을 이용해서 원문 텍스트를 변환하는 메소드
	 * @param input : 원문 텍스트
	 * @return 변환된 결과 텍스트
	 */
	char[] transform(char[] input);

	/**
	 * 기존 텍스트와 변환된 텍스트와의 position을 연결해주는 정보
	 * @return position 정보
	 */
	int[] getPosition();
}
