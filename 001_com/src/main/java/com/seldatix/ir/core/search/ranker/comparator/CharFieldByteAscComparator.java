/*
 * Singleton comparator that orders one fixed-size field byte by byte as unsigned values, returning
 * the first nonzero difference as incoming byte minus stored byte.
 */
package com.seldatix.ir.core.search.ranker.comparator;

public class CharFieldByteAscComparator implements FieldByteComparator {

    private static class LazyHolder {
        private static final CharFieldByteAscComparator instance = new CharFieldByteAscComparator();
    }

    private CharFieldByteAscComparator() {

    }

    public static CharFieldByteAscComparator getInstance() {
        return LazyHolder.instance;
    }

    @Override
    public int compareTo(byte[] oneData, int oneOffset, byte[] inData, int inOffset, int fieldSize) {
        for (int i = 0, len = fieldSize; i < len; i++){
            // Masking with 0xFF makes 0x80 count as 128, not -128; a fieldSize of 0 returns 0.
            int diff = (inData[inOffset + i] & 0xFF) - (oneData[oneOffset + i] & 0xFF);

            if(diff != 0)
                return diff;
        }
        return 0;
    }

}
