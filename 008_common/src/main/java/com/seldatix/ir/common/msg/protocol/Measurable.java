package com.seldatix.ir.common.msg.protocol;

/**
 * 메모리 사용량(byte)을 추정할 수 있는 객체. 캐시가 크기를 재는 데 쓴다.
 */
public interface Measurable {

	/**
	 * 추정 크기(byte)를 반환한다.
	 */
	public int size();
}
