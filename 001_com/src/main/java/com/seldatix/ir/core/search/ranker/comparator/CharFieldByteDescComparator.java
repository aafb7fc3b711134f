/*
 * Singleton comparator that orders one fixed-size field byte by byte as unsigned values, with the
 * difference taken as stored byte minus incoming byte, the reverse of the ascending form.
 */
package com.seldatix.ir.core.search.ranker.comparator;

public class CharFieldByteDescComparator implements FieldByteComparator {

    private static class LazyHolder {
        private static final CharFieldByteDescComparator instance = new CharFieldByteDescComparator();
    }

    private CharFieldByteDescComparator() {}

    public static CharFieldByteDescComparator getInstance() {
        return LazyHolder.instance;
    }

    @Override
    public int compareTo(byte[] oneData, int oneOffset, byte[] inData, int inOffset, int fieldSize) {
        for (int i = 0, len = fieldSize; i < len; i++) {
            // Example: stored 0x41 and incoming 0x42 give -1.
            int diff = (oneData[oneOffset + i] & 0xFF) - (inData[inOffset + i] & 0xFF);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

}
