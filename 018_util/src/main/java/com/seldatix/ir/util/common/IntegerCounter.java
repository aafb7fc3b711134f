package com.seldatix.ir.util.common;

/**
 * A mutable int passed to methods that move it on, such as a read offset or a term position.
 * init() returns it to the value it was created with.
 */
public class IntegerCounter {

	private final int initial;

	private int current;

	public IntegerCounter() {
		this(0);
	}

	public IntegerCounter(int initial) {
		this.initial = initial;
		this.current = initial;
	}

	public void init() {
		current = initial;
	}

	public int getCurrent() {
		return current;
	}

	public int countUp() {
		return ++current;
	}

	public int countDown() {
		return --current;
	}

	public int addAndGet(int delta) {
		current += delta;
		return current;
	}
}
