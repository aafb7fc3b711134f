/*
 * Carries a field name and a list of coordinate strings, both held as char arrays, and moves them
 * over a stream. serialize writes the field, then a coordinate count, then each coordinate. The
 * static deserialize reads the same order back, so the two must change together. size gives an
 * estimate through SizeUtil, and equals compares contents array by array.
 */
package com.seldatix.ir.common.msg.protocol.query;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DistanceSet implements Measurable {

    private char[] field;
    private char[][] coordinates;

    /**
     * Stores the given arrays themselves, so later changes by the caller show through. The String
     * constructor instead builds new char arrays.
     */
    public DistanceSet(char[] field, char[][] coordinates) {
        this.field = field;
        this.coordinates = coordinates;
    }

    public DistanceSet(String field, String[] coordinates) {
        this.field = field.toCharArray();
        this.coordinates = new char[coordinates.length][];
        for(int i = 0; i < coordinates.length; i++) {
            this.coordinates[i] = coordinates[i].toCharArray();
        }
    }

    public char[] getField() {
        return field;
    }

    public char[][] getCoordinates() {
        return coordinates;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append("[DistanceSet [field = ");
        buf.append(this.field);
        buf.append("][coordinates = ");
        for (int i = 0; i < coordinates.length; i++) {
            buf.append('[');
            buf.append(this.coordinates[i]);
            buf.append(']');
        }
        buf.append(']');

        return buf.toString();
    }

    public void serialize(OutputStream out) throws IOException {
        ByteUtil.writeChars(out, field);
        ByteUtil.writeInt(out, coordinates.length);
        for(int k = 0; k < coordinates.length; k++) {
            ByteUtil.writeChars(out, coordinates[k]);
        }
    }

    public static DistanceSet deserialize(InputStream in) throws IOException {
        char[] fields = ByteUtil.readChars(in);
        
        int coordinatesSize = ByteUtil.readInt(in);
        // A negative count is rejected before any coordinate is read. A count of zero is accepted
        // and yields an empty coordinate array.
        if (coordinatesSize < 0) {
            throw new IOException("invalid coordinates size: " + coordinatesSize);
        }
        List list = new ArrayList();
        for(int k = 0; k < coordinatesSize; k++) {
            list.add(ByteUtil.readChars(in));
        }
        char[][] coordinates = (char[][]) list.toArray(new char[list.size()][]);
        
        return new DistanceSet(fields, coordinates);
    }

    /**
     * Two sets are equal when their fields match by content and their coordinate lists have the
     * same length and the same characters at each index. The exact class must also match, so a
     * subclass instance never equals a DistanceSet.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (o.getClass() != this.getClass()) {
            return false;
        }
        DistanceSet casted = (DistanceSet) o;
        if (!Arrays.equals(field, casted.field)) {
            return false;
        }
        if (coordinates.length != casted.coordinates.length) {
            return false;
        }
        for (int i = 0; i < coordinates.length; i++) {
            if (!Arrays.equals(coordinates[i], casted.coordinates[i])) {
                return false;
            }
        }
        return true;
    }

    public int size() {
        // The base cost is the field, one object overhead and a fixed 4. Each non-null coordinate
        // then adds its own SizeUtil size, and null coordinates add nothing.
        int size = SizeUtil.sizeOf(field) + SizeUtil.OBJECT_OVERHEAD + 4;
        for (int i = 0; i < coordinates.length; i++) {
            if (coordinates[i] != null) {
                size += SizeUtil.sizeOf(coordinates[i]);
            }
        }
        return size;
    }
}
