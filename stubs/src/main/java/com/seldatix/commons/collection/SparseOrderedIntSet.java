// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.collection;

import java.util.Iterator;
import java.util.TreeSet;

public class SparseOrderedIntSet implements OrderedIntSet {

	private final TreeSet<Integer> values = new TreeSet<Integer>();

	public boolean add(int value) {
		return values.add(value);
	}

	public int size() {
		return values.size();
	}

	public IntIterator getIntIterator() {
		final Iterator<Integer> iterator = values.iterator();
		return new IntIterator() {
			public boolean hasNext() {
				return iterator.hasNext();
			}

			public int next() {
				return iterator.next();
			}
		};
	}

	public int hashCode() {
		return values.hashCode();
	}

	public boolean equals(Object obj) {
		return obj instanceof SparseOrderedIntSet && values.equals(((SparseOrderedIntSet) obj).values);
	}

	public String toString() {
		return values.toString();
	}
}
