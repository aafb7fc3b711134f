package com.seldatix.ir.core.util.container;

/**
 * Binary heap holding at most the capacity given at creation; the subclass decides which element
 * comes first. Inserting into a full heap throws ArrayIndexOutOfBoundsException.
 */
public abstract class FixedSizeHeap<T> {

	private final Object[] heap;
	private int size;

	protected FixedSizeHeap(int capacity) {
		this.heap = new Object[capacity];
		this.size = 0;
	}

	/**
	 * Whether a must come out before b.
	 */
	protected abstract boolean before(T a, T b);

	public int size() {
		return size;
	}

	public void insert(T e) {
		int i = size++;
		while (i > 0) {
			int p = (i - 1) >> 1;
			if (!before(e, element(p))) {
				break;
			}
			heap[i] = heap[p];
			i = p;
		}
		heap[i] = e;
	}

	/**
	 * The first element, or null when empty; it stays in the heap.
	 */
	public T getTop() {
		return size == 0 ? null : element(0);
	}

	public T removeTop() {
		if (size == 0) {
			return null;
		}
		T top = element(0);
		T last = element(--size);
		heap[size] = null;
		if (size > 0) {
			int i = 0;
			while (true) {
				int l = (i << 1) + 1;
				if (l >= size) {
					break;
				}
				int c = (l + 1 < size && before(element(l + 1), element(l))) ? l + 1 : l;
				if (!before(element(c), last)) {
					break;
				}
				heap[i] = heap[c];
				i = c;
			}
			heap[i] = last;
		}
		return top;
	}

	@SuppressWarnings("unchecked")
	private T element(int i) {
		return (T) heap[i];
	}
}
