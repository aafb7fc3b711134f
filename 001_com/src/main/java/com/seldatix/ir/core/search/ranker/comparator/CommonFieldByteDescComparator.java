/*
 * Singleton comparator for non-character fields in descending order. It compares bytes as unsigned
 * values, except when the first bytes differ in sign bit; then the sign of the result for that
 * byte is reversed.
 */
package com.seldatix.ir.core.search.ranker.comparator;

public class CommonFieldByteDescComparator implements FieldByteComparator {

    private static class LazyHolder {
        private static final CommonFieldByteDescComparator instance = new CommonFieldByteDescComparator();
    }

    private CommonFieldByteDescComparator() {

    }

    public static CommonFieldByteDescComparator getInstance() {
        return LazyHolder.instance;
    }


    @Override
    public int compareTo(byte[] oneData, int oneOffset, byte[] inData, int inOffset, int fieldSize) {
        for (int i = 0, len = fieldSize; i < len; i++) {
            // Only the first byte of each field is tested, and differing signs mean those bytes
            // differ, so this branch returns at i = 0.
            if((oneData[oneOffset] < 0 && inData[inOffset] >= 0) || (oneData[oneOffset] >= 0 && inData[inOffset] < 0)) {
                // Because the minus binds before the mask, this equals incoming minus stored
                // unsigned; stored 0xFF and incoming 0x01 give -254, the same sign as signed -1
                // minus 1.
                int diff = (0xFF - oneData[oneOffset + i] & 0xFF) - (0xFF - inData[inOffset + i] & 0xFF);
                if(diff != 0)
                    return diff;
            } else {
                int diff = (oneData[oneOffset + i] & 0xFF)  - (inData[inOffset + i] & 0xFF);
                if(diff != 0) {
                    return diff;
                }
            }
        }
        return 0;
    }

}
