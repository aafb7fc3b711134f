// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.collection;

public interface IntSet {

	boolean add(int value);

	int size();

	IntIterator getIntIterator();
}
