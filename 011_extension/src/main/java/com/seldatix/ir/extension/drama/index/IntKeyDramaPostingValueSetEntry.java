/*
 * Chain node for MemoryIntToDramaPostingMap: holds an int key, its cached hash, a posting value
 * and the next node in the same bucket. Ordering compares keys only, so sorting an array of nodes
 * yields ascending keys.
 */
package com.seldatix.ir.extension.drama.index;

public class IntKeyDramaPostingValueSetEntry implements Comparable<IntKeyDramaPostingValueSetEntry> {
	public final int hash;
	public final int key;
	public IntKeyDramaPostingValueSetEntry next;
	public TempDramaPosting value;
	
	public IntKeyDramaPostingValueSetEntry(int key, int hash, IntKeyDramaPostingValueSetEntry next, TempDramaPosting value) {
		this.key = key;
		this.hash = hash;
		this.next = next;
		this.value = value;
	}
	
	public int compareTo(IntKeyDramaPostingValueSetEntry o) {
		return this.key - o.key;
	}

	public int getKey() {
		return key;
	}

	public TempDramaPosting getValue() {
		return value;
	}

}
