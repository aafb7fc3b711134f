package com.seldatix.ir.core.structure.paged.stat;

/**
 * 동기화 처리가 되어있는 Sequence 값
 */
public class Sequence {
	/**
	 * Every method except toString takes the object lock, so concurrent increments are not lost.
	 */
	private long value = 0;

	/** Sequence의 value를 1 증가를 한다 */
	synchronized public void increment() {
		this.value++;
	}

	/** Sequence의 value를 반환한다 */
	synchronized public long getValue() {
		return this.value;
	}

	/** Sequence의 value를 초기화한다 */
	synchronized public void initialize() {
		this.value = 0;
	}

	public String toString() {
		return String.valueOf(this.value);
	}
}
