/*
 * Stores up to a fixed number of values of one fixed-size base field in a single byte record: a
 * two-byte count followed by that many base-field slots. toByte splits trimmed text on the
 * separator and encodes each piece through the base field. The fromByte methods read the count and
 * decode each slot back, either joined by the separator or as separate arrays. isByteConvertable
 * runs the same split as toByte but only asks the base field whether each piece converts.
 */
package com.seldatix.ir.core.schema;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.ArrayUtil;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.VectorUtil;

public class MultiValueField extends FieldSetting {	
	private static final long serialVersionUID = 3905523787239010357L;
	
	private static final int MULTI_VALUE_LIMIT = 65535;
    private final FieldSetting baseField;
    private final int size;
    private final int singleSize;

    public MultiValueField(String name, int nValue, FieldSetting baseField) throws IRException {
        super(name);

        if(!baseField.fixed()) throw new IRException("Variable length field cannot be a multiple-value field : " + name);
        if(nValue > MULTI_VALUE_LIMIT) throw new IRException("Multiple-value field cannot contain more than " + MULTI_VALUE_LIMIT + " sub values : " + name);

        this.nValue = nValue;
        this.baseField = baseField;
        this.singleSize = baseField.size();
        // Largest record: one slot per value plus the two-byte count, so a base size of 4 and
        // nValue 3 give 4 * 3 + 2 = 14 bytes.
        this.size = singleSize * nValue + 2;
    }

    /**
     * A full-size record whose count is 0, so it decodes to no values.
     */
    public byte[] asDefault() throws FieldConvertException{
        byte[] result = new byte[size];
        VectorUtil.writeShortInt(result, 0, 0);

        return result;
    }

    /**
     * Returns the raw bytes of each slot, leaving out slots that ArrayUtil.isEmpty reports as
     * empty and shrinking the array to the slots kept.
     */
    public byte[][] getMultiBytes(byte[] in, int offset, int len) {
        int pos = offset;
        int fieldSize = VectorUtil.readShortInt(in, pos);
        pos += 2;
        byte[][] result = new byte[fieldSize][];
        int resultpos = 0;
        for(int i = 0; i < fieldSize; i++) {
            if(ArrayUtil.isEmpty(in, pos, singleSize) == false) {
                result[resultpos++] = new byte[singleSize];
                System.arraycopy(in, pos, result[resultpos - 1], 0, singleSize);
            }
            pos += singleSize;
        }
        if(resultpos < fieldSize) {
            byte[][] trimmedResult = new byte[resultpos][];
            System.arraycopy(result, 0, trimmedResult, 0, resultpos);
            return trimmedResult;
        }
        return result;
    }

    /**
     * After trimming spaces, each separator ends a piece that the base field encodes into exactly
     * singleSize bytes. With separator ',' and a base size of 4, " 1,2 " trims to "1,2": the comma
     * stores "1", the tail stores "2", the count becomes 2, and 2 + 2 * 4 = 10 bytes come back.
     * Pieces past nValue are dropped, and a trailing separator adds no empty value. Because of the
     * final copy, the result is shorter than size() when fewer values are given.
     */
    public byte[] toByte(char[] in, int offset, int len) throws FieldConvertException {
        // trim space in the input
        while (len > 0 && CharUtil.isSpace(in[offset])) {
            offset++;
            len--;
        }

        int backOffset = offset + len - 1;
        while (len > 0 && CharUtil.isSpace(in[backOffset])) {
            backOffset--;
            len--;
        }

        int limit = offset + len;
        byte[] result = new byte[this.size];
        int start = offset;
        int writePosition = 2;
        int n = 0;
        byte[] singleValue;

        for(; offset < limit; offset++) {
            if(in[offset] == this.valueSeperator) {
                singleValue = baseField.toByte(in, start, offset - start);
                assert singleValue.length == baseField.size();
                System.arraycopy(singleValue, 0, result, writePosition, singleSize);
                writePosition += singleSize;
                start = offset + 1;
                // Breaking here leaves n at nValue, so the tail step below is skipped by its n <
                // nValue check.
                if(++n >= this.nValue) break;
            }
        }

        // store the value after the last separator
        if(n < nValue && start != offset){
            singleValue = baseField.toByte(in, start, offset - start);
            assert singleValue.length == baseField.size();

            for(int i = 0; i < singleSize; i++)
                result[writePosition++] = singleValue[i];

            n++;
        }

        VectorUtil.writeShortInt(result, 0, n);
        byte[] rs = new byte[writePosition];
        System.arraycopy(result, 0, rs, 0, writePosition);

        return rs;
}

    /**
     * Encodes the trimmed text itself, not through the base field: each char becomes two bytes,
     * high byte first, so 'A' gives 0x00 0x41. Text longer than precision characters is refused
     * with a FieldConvertException.
     */
    public byte[] toPartialByte(char[] in, int offset, int len) throws FieldConvertException {
        // trim space in the input
        while (len > 0 && CharUtil.isSpace(in[offset])) {
            offset++;
            len--;
        }

        int backOffset = offset + len - 1;        
        while (len > 0 && CharUtil.isSpace(in[backOffset])) {
            backOffset--;
            len--;
        }

        byte[] b = new byte[len * 2];

        if (len > this.precision) {
            throw new FieldConvertException("Input value exceed precision : " + name + ", precision = "
                    + len, 72);
        } else {
            int limit = offset + len;
            int pos = 0;

            for (int i = offset; i < limit; i++) {
                b[pos++] = (byte) ((in[i] & 0xFF00) >>> 8);
                b[pos++] = (byte) (in[i] & 0x00FF);
            }
        }
        return b;
    }

    /**
     * Reads the count from the first two bytes and returns an empty string for 0. Otherwise it
     * decodes each singleSize slot through the base field and joins the results with the
     * separator.
     */
    public String fromByteToString(byte[] in, int offset, int length) {
        int n = VectorUtil.readShortInt(in, offset);
        if(n == 0) return "";

        offset += 2;
        StringBuffer buffer = new StringBuffer();
        buffer.append(baseField.fromByteToChar(in, offset, singleSize));

        for(int i = 1; i < n; i++) {
            offset += singleSize;
            buffer.append(valueSeperator);
            buffer.append(baseField.fromByteToChar(in, offset, singleSize));
        }

        return buffer.toString();
    }

    public char[] fromByteToChar(byte[] in, int offset, int length) {
        return fromByteToString(in, offset, length).toCharArray();
    }

    /**
     * Same walk as fromByteToString but keeps each decoded value as its own array; a count of 0
     * gives an empty array.
     */
    public char[][] fromByteToMultiChar(byte[] in, int offset, int length) {
        int n = VectorUtil.readShortInt(in, offset);

        if(n == 0) return new char[0][];

        offset += 2;
        char[][] result = new char[n][];

        for(int i = 0; i < n; i++) {
            result[i] = baseField.fromByteToChar(in, offset, singleSize);
            offset += singleSize;
        }

        return result;
    }

    public int size() {
        return this.size;
    }

    /**
     * Never fixed, so isFixedSize is false and setMutable(true) throws for this field.
     */
    public boolean fixed() {
        return false;
    }

    public boolean charCoded() {
        return baseField.charCoded();
    }

    public boolean prefixComparable() {
        return baseField.prefixComparable();
    }

    public FieldSetting getBaseField() {
        return baseField;
    }

    // checks each separated value against the base field
    public boolean isByteConvertable(char[] in, int offset, int len) {
        // trim space in the input
        while (len > 0 && CharUtil.isSpace(in[offset])) {
            offset++;
            len--;
        }

        int backOffset = offset + len - 1;        
        while (len > 0 && CharUtil.isSpace(in[backOffset])) {
            backOffset--;
            len--;
        }

        int limit = offset + len;
        int start = offset;
        int n = 0;

        for(; offset < limit; offset++) {
            if(in[offset] == this.valueSeperator) {
                if (!baseField.isByteConvertable(in, start, offset - start))
                    return false;

                start = offset + 1;
                if(++n >= this.nValue) break;
            }
        }

        if(n < nValue && start != offset){
            if (!baseField.isByteConvertable(in, start, offset - start))
                return false;

            n++;
        }

        return true;
    }
}
