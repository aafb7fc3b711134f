/*
 * Singleton comparator for non-character fields. It compares bytes as unsigned values, except when
 * the first bytes of the two fields differ in sign bit; then the sign of the result for that byte
 * is reversed.
 */
package com.seldatix.ir.core.search.ranker.comparator;

public class CommonFieldByteAscComparator implements FieldByteComparator {

    private static class LazyHolder {
        private static final CommonFieldByteAscComparator instance = new CommonFieldByteAscComparator();
    }

    private CommonFieldByteAscComparator() {

    }

    public static CommonFieldByteAscComparator getInstance() {
        return LazyHolder.instance;
    }

    @Override
    public int compareTo(byte[] oneData, int oneOffset, byte[] inData, int inOffset, int fieldSize) {
        for (int i = 0, len = fieldSize; i < len; i++) {
            // The test reads the first byte of each field, not byte i; when the signs differ those
            // first bytes differ too, so this branch returns at i = 0.
            if((oneData[oneOffset] < 0 && inData[inOffset] >= 0) || (oneData[oneOffset] >= 0 && inData[inOffset] < 0)) {
                // The minus binds before the mask, so each term is 255 minus the unsigned byte and
                // the difference equals stored minus incoming; stored 0xFF and incoming 0x01 give
                // 254, positive as for signed 1 minus -1.
                int diff = (0xFF - inData[inOffset + i] & 0xFF) - (0xFF - oneData[oneOffset + i] & 0xFF);
                if(diff != 0)
                    return diff;
            } else {
                int diff = (inData[inOffset + i] & 0xFF) - (oneData[oneOffset + i] & 0xFF);
                if(diff != 0) {
                    return diff;
                }
            }
        }

        return 0;
    }

}
