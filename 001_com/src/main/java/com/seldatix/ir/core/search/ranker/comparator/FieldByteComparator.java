/*
 * Contract for comparing one fixed-size field inside two byte arrays.
 */
package com.seldatix.ir.core.search.ranker.comparator;

public interface FieldByteComparator {

    public int compareTo(byte[] oneData, int oneOffset, byte[] inData, int inOffset, int fieldSize);

}
