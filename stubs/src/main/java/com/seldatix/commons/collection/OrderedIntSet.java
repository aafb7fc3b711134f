// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.collection;

/** An IntSet whose iterator returns the values in ascending order. */
public interface OrderedIntSet extends IntSet {
}
