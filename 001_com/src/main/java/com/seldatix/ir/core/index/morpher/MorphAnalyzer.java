package com.seldatix.ir.core.index.morpher;

/**
 * MorphAnalyzer : morphology analyze를 위한 인터페이스
 *
 */
public interface MorphAnalyzer {
	/**
	 * 초기화하기 위해 사용한다. 다른 메쏘드를 사용하기 전에 가장 먼저 호출되어야 함
	 */
	public void open();

	/**
	 * 사용하고 자원을 종료하기 위해 사용한다. 만약 이 메쏘드를 의도적으로 호출하지 않더라도 
	 * 시스템에 의해 GC(garbage collection) 시점에 자동으로 다시 시도 될 수 있음 
	 */
	public void close();
	
	/**
	 * inputString을 형태소 분석하여 MorphResult을 서치한다.
	 * 
	 * @param contents analyze할 데이터 (char배열)
	 * @param offset analyze대상이 되는 contets의 시작위치
	 * @param length analyze할 데이터의 길이 
	 * @return inputString을  MorphResult안의 index테이블과 바인딩
	 */
	public MorphResult analyze(char[] contents, int offset, int length);
}
