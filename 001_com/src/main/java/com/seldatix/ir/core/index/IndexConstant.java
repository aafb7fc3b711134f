package com.seldatix.ir.core.index;

/**
 * Byte flags that record whether language analysis is used.
 */
public class IndexConstant {
	
	/** 구문분석 기능을 사용하지 않는 경우 */
	public static final byte NO_USE_LANGUAGE = 0;
	/** 구문분석 기능을 사용하는 경우 */
	public static final byte USE_LANGUAGE = 1;

}
