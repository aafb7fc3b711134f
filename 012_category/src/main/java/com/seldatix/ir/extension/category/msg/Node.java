package com.seldatix.ir.extension.category.msg;

import com.seldatix.ir.util.common.vector.CharVector;

/**
 * One element of a keyword path in MemoryNodeMap: its key, the value stored with it and its
 * children.
 */
public class Node {
	private final CharVector key;
	private final CharVector value;
	private Node[] next;
	private int currentSize;

	public Node(CharVector key, CharVector value) {
		this.key = key;
		this.value = value;
		this.next = new Node[2];
	}

	public CharVector getKey() {
		return key;
	}

	public CharVector getValue() {
		return value;
	}

	/**
	 * The backing array; only the first getCurrentSize() entries are children.
	 */
	public Node[] getNext() {
		return next;
	}

	public int getCurrentSize() {
		return currentSize;
	}

	public void setNext(Node child) {
		if (currentSize == next.length) {
			Node[] n = new Node[next.length * 2];
			System.arraycopy(next, 0, n, 0, currentSize);
			next = n;
		}
		next[currentSize++] = child;
	}
}
