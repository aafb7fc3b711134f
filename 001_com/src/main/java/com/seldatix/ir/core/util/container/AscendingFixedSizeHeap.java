package com.seldatix.ir.core.util.container;

import java.util.Comparator;

/**
 * FixedSizeHeap that gives the smallest element by the comparator first.
 */
public class AscendingFixedSizeHeap<T> extends FixedSizeHeap<T> {

	private final Comparator<? super T> comparator;

	public AscendingFixedSizeHeap(int capacity, Comparator<? super T> comparator) {
		super(capacity);
		this.comparator = comparator;
	}

	@Override
	protected boolean before(T a, T b) {
		return comparator.compare(a, b) < 0;
	}
}
