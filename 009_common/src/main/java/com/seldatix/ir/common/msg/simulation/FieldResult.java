/*
 * Holds one field's simulation result (a type byte, a field name, a keyword array, a weight array
 * and a weight total) and moves it through a binary stream. serialize writes the values in a fixed
 * order: the type byte, the name, then each array behind a presence flag and a variable-length
 * count, and finally the total. deserialize reads them back in exactly that order into a new
 * object. readLength guards both array counts. toString shows each keyword with its weight only
 * when the two arrays line up.
 */
package com.seldatix.ir.common.msg.simulation;

import com.seldatix.commons.type.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FieldResult {
    private byte fieldType;
    private String fieldName;
    /**
     * Keywords and weights pair up by index, so typeWeights[i] belongs to fieldKeywords[i]
     * whenever both arrays have the same length.
     */
    private String fieldKeywords[];
    private int typeWeights[];
    private int weightSum;

    /**
     * The arrays are stored by reference, not copied, so later changes to the caller's arrays show
     * up in the getters, toString and serialize.
     */
    public FieldResult(byte fieldType, String fieldName, String fieldKeywords[], int typeWeights[], int weightSum) {
        this.fieldType = fieldType;
        this.fieldName = fieldName;
        this.fieldKeywords = fieldKeywords;
        this.typeWeights = typeWeights;
        this.weightSum = weightSum;
    }

    /**
     * Example: type 1, name "title", keywords {"a","b"}, weights {3,5} and sum 8 give
     * "[TYPE=1][FIELDNAME=title] a(3) b(5) WEIGHTSUM=8"; with weights {3} only "a b " is printed
     * before WEIGHTSUM.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(new StringBuffer("[TYPE=").append(fieldType).append("]").toString());
        buf.append(new StringBuffer("[FIELDNAME=").append(fieldName).append("]").toString());
        buf.append(' ');

        for (int i = 0; fieldKeywords != null && i < fieldKeywords.length; i++) {
            buf.append(fieldKeywords[i]);

            // The length check keeps typeWeights[i] from running past the end of a shorter weight
            // array.
            if (typeWeights != null && typeWeights.length == fieldKeywords.length) {
                buf.append(new StringBuffer("(").append(typeWeights[i]).append(")").toString());
            }

            buf.append(' ');
        }

        buf.append(new StringBuffer("WEIGHTSUM=").append(weightSum).toString());

        return buf.toString();
    }

    /**
     * The write order here must match the read order in deserialize field for field, or every
     * value after a mismatch is read from the wrong bytes.
     */
    public void serialize(OutputStream out) throws IOException {

        ByteUtil.writeByte(out, fieldType);

        ByteUtil.writeString(out, fieldName);

        // The boolean flag lets a null array survive the round trip: null writes false, while an
        // empty array writes true and a count of 0 and comes back as an empty array, not null.
        if (fieldKeywords != null) {
            ByteUtil.writeBoolean(out, true);
            ByteUtil.writeVbInt(out, fieldKeywords.length);
            for (int i = 0; i < fieldKeywords.length; i++) {
                ByteUtil.writeString(out, fieldKeywords[i]);
            }
        } else {
            ByteUtil.writeBoolean(out, false);
        }

        if (typeWeights != null) {
            ByteUtil.writeBoolean(out, true);
            ByteUtil.writeVbInt(out, typeWeights.length);
            for (int i = 0; i < typeWeights.length; i++) {
                ByteUtil.writeInt(out, typeWeights[i]);
            }
        } else {
            ByteUtil.writeBoolean(out, false);
        }
        ByteUtil.writeInt(out, weightSum);
    }

    /**
     * The values are consumed in the order serialize produced them. A missing presence flag or
     * count would shift all later reads.
     */
    public static FieldResult deserialize(InputStream in)  throws IOException {
        byte fieldType = ByteUtil.readByte(in);
        String fieldName = ByteUtil.readString(in);
        String fieldKeywords[] = null;
        boolean fieldKeywordsExists = ByteUtil.readBoolean(in);
        if (fieldKeywordsExists) {
            // readLength rejects a negative count before the loop runs, and a count of 0 yields an
            // empty array.
            int fieldKeywordsLength = readLength(in);
            List keywordList = new ArrayList();
            for (int i = 0; i < fieldKeywordsLength; i++) {
                keywordList.add(ByteUtil.readString(in));
            }
            fieldKeywords = (String[]) keywordList.toArray(new String[keywordList.size()]);
        }
        int typeWeights[] = null;
        boolean typeWeightsExists = ByteUtil.readBoolean(in);
        if (typeWeightsExists) {
            int typeWeightsLength = readLength(in);
            List weightList = new ArrayList();
            for (int i = 0; i < typeWeightsLength; i++) {
                weightList.add(new Integer(ByteUtil.readInt(in)));
            }
            // The Integer list is unboxed into a primitive array of the same size, which keeps the
            // index order that keywords and weights share.
            typeWeights = new int[weightList.size()];
            for (int i = 0; i < typeWeights.length; i++) {
                typeWeights[i] = ((Integer) weightList.get(i)).intValue();
            }
        }

        int weightSum = ByteUtil.readInt(in);

        return new FieldResult(fieldType, fieldName, fieldKeywords, typeWeights, weightSum);
    }

    private static int readLength(InputStream in) throws IOException {
        int length = ByteUtil.readVbInt(in);
        if (length < 0) {
            throw new IOException("Invalid array length: " + length);
        }
        return length;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String[] getFieldKeywords() {
        return fieldKeywords;
    }

    public void setFieldKeywords(String[] fieldKeywords) {
        this.fieldKeywords = fieldKeywords;
    }

    public int[] getTypeWeights() {
        return typeWeights;
    }

    public void setTypeWeights(int[] typeWeights) {
        this.typeWeights = typeWeights;
    }

    public int getWeightSum() {
        return weightSum;
    }

    public void setWeightSum(int weightSum) {
        this.weightSum = weightSum;
    }

    public byte getFieldType() {
        return fieldType;
    }

    public void setFieldType(byte fieldType) {
        this.fieldType = fieldType;
    }

}
