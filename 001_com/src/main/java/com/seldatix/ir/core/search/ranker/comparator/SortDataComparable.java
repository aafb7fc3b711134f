/*
 * Compares a stored sort record with a slice of another array.
 */
package com.seldatix.ir.core.search.ranker.comparator;

public interface SortDataComparable {
    public int compareTo(byte[] oneData, byte[] inData, int inOffset, int inLength);
}
