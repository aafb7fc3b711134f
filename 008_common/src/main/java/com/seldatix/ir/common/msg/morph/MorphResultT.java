/*
 * Holds a morphological analysis result: parallel tag, left and right arrays with tag names, plus
 * additional tag names and strings. Fields are filled by one of the init methods, which clone the
 * given arrays, or by deserialize. serialize writes termCount, then each array as its length
 * followed by its elements, with additionalCount placed just before the additional arrays.
 * deserialize reads the same fields in the same order, so the two must change together. termCount
 * and additionalCount are stored as given and never checked against any array length.
 */
package com.seldatix.ir.common.msg.morph;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MorphResultT extends Transmitable {
    int termCount;

    int[] tags;
    int[] lefts;
    int[] rights;
    String[] tagNames;

    int additionalCount;
    String[] additionalTagNames;
    String[] additionalStrs;

    /**
     * Requires init or deserialize to have run, since every array is iterated without a null
     * check; for tags {1, 2} it emits "tags=[1, 2], ", and neither count field is printed.
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append('[');
        buf.append("MorphResultT")
           .append(' ');
        buf.append("tags=[");
        for(int i = 0; i < tags.length; i++) {
            if(i != 0) {
                buf.append(", ");
            }
            buf.append(tags[i]);
        }
        buf.append("], ");
        buf.append("lefts=[");
        for(int i = 0; i < lefts.length; i++) {
            if(i != 0) {
                buf.append(", ");
            }
            buf.append(lefts[i]);
        }
        buf.append("], ");
        buf.append("rights=[");
        for(int i = 0; i < rights.length; i++) {
            if(i != 0) {
                buf.append(", ");
            }
            buf.append(rights[i]);
        }
        buf.append("], ");
        buf.append("tagNames=[");
        for(int i = 0; i < tagNames.length; i++) {
            if(i != 0) {
                buf.append(", ");
            }
            buf.append(tagNames[i]);
        }
        buf.append("],");
        buf.append("additionalTags=[");
        for(int i = 0; i < additionalTagNames.length; i++) {
            if(i != 0) {
                buf.append(", ");
            }
            buf.append(additionalTagNames[i]);
        }
        buf.append("], ");
        buf.append("additionalStrs=[");
        for(int i = 0; i < additionalStrs.length; i++) {
            if(i != 0) {
                buf.append(", ");
            }
            buf.append(additionalStrs[i]);
        }
        buf.append("]")
           .append(']');
        return buf.toString();
    }

    public int[] getTags() {
        return tags;
    }

    public int[] getLefts() {
        return lefts;
    }

    public int[] getRights() {
        return rights;
    }

    public String[] getTagNames() {
        return tagNames;
    }

    public int getTermCount() {
        return termCount;
    }

    public int getAdditionalCount() {
        return additionalCount;
    }

    public String[] getAdditionalTagNames() {
        return additionalTagNames;
    }

    public String[] getAdditionalStrs() {
        return additionalStrs;
    }

    /**
     * Reads fields in exactly the order serialize writes them; a negative array length stops the
     * read with an IOException from readLength.
     */
    @Override
    public void deserialize(InputStream in) throws IOException {
        termCount = ByteUtil.readInt(in);
        tags = readInts(in);

        lefts = readInts(in);

        rights = readInts(in);

        tagNames = readStrings(in);

        additionalCount = ByteUtil.readInt(in);
        additionalTagNames = readStrings(in);

        additionalStrs = readStrings(in);
    }

    /**
     * Rejects a negative length prefix before any array is built from it.
     */
    private static int readLength(InputStream in) throws IOException {
        int length = ByteUtil.readInt(in);
        if(length < 0) {
            throw new IOException("Invalid array length: " + length);
        }
        return length;
    }

    /**
     * Collects the values into a list and copies them out, so the result has exactly the prefixed
     * length; prefix 2 followed by 3 and 7 gives {3, 7}.
     */
    private static int[] readInts(InputStream in) throws IOException {
        int length = readLength(in);
        List<Integer> values = new ArrayList<Integer>();
        for(int i = 0; i < length; i++) {
            values.add(Integer.valueOf(ByteUtil.readInt(in)));
        }
        int[] result = new int[values.size()];
        for(int i = 0; i < result.length; i++) {
            result[i] = values.get(i).intValue();
        }
        return result;
    }

    /**
     * Same prefix-then-elements pattern as readInts, with each element read by
     * ByteUtil.readString.
     */
    private static String[] readStrings(InputStream in) throws IOException {
        int length = readLength(in);
        List<String> values = new ArrayList<String>();
        for(int i = 0; i < length; i++) {
            values.add(ByteUtil.readString(in));
        }
        return values.toArray(new String[values.size()]);
    }

    /**
     * Returns an empty result whose arrays stay null until deserialize or init fills them.
     */
    @Override
    public Transmitable getInstance() {
        return new MorphResultT();
    }

    @Override
    public boolean isNull() {
        return false;
    }

    /**
     * Needs every array non-null, which both init methods ensure; the shorter one supplies empty
     * additional arrays.
     */
    @Override
    public void serialize(OutputStream out) throws IOException {
        ByteUtil.writeInt(out, termCount);

        // Each array goes out as its length then its values, so tags {3, 7} is written as 2, 3, 7;
        // readInts relies on this prefix.
        ByteUtil.writeInt(out, tags.length);
        for(int i = 0; i < tags.length; i++) {
            ByteUtil.writeInt(out, tags[i]);
        }

        ByteUtil.writeInt(out, lefts.length);
        for(int i = 0; i < lefts.length; i++) {
            ByteUtil.writeInt(out, lefts[i]);
        }

        ByteUtil.writeInt(out, rights.length);
        for(int i = 0; i < rights.length; i++) {
            ByteUtil.writeInt(out, rights[i]);
        }

        ByteUtil.writeInt(out, tagNames.length);
        for(int i = 0; i < tagNames.length; i++) {
            ByteUtil.writeString(out, tagNames[i]);
        }

        // additionalCount goes out on its own, ahead of the length prefix of additionalTagNames,
        // matching the read order in deserialize.
        ByteUtil.writeInt(out, additionalCount);
        ByteUtil.writeInt(out, additionalTagNames.length);
        for(int i = 0; i < additionalTagNames.length; i++) {
            ByteUtil.writeString(out, additionalTagNames[i]);
        }

        ByteUtil.writeInt(out, additionalStrs.length);
        for(int i = 0; i < additionalStrs.length; i++) {
            ByteUtil.writeString(out, additionalStrs[i]);
        }
    }

    /**
     * Clones each array so later caller changes do not alter this result; the clones are shallow,
     * which is enough for int and String elements.
     */
    public void init(int termCount, int[] tags, int[] lefts, int[] rights, String[] tagNames) {
        this.termCount = termCount;
        this.tags = tags.clone();
        this.lefts = lefts.clone();
        this.rights = rights.clone();
        this.tagNames = tagNames.clone();

        // Empty arrays rather than null let serialize and toString loop over the additional fields
        // without checks.
        this.additionalCount = 0;
        this.additionalTagNames = new String[0];
        this.additionalStrs = new String[0];
    }

    /**
     * Like the shorter init but also sets the additional fields; additionalCount is taken as given
     * and not compared with the array lengths.
     */
    public void init(int termCount, int[] tags, int[] lefts, int[] rights, String[] tagNames, int additionalCount, String[] additionalTagNames, String[] additionalStrs) {
        this.termCount = termCount;
        this.tags = tags.clone();
        this.lefts = lefts.clone();
        this.rights = rights.clone();
        this.tagNames = tagNames.clone();

        this.additionalCount = additionalCount;
        this.additionalTagNames = additionalTagNames.clone();
        this.additionalStrs = additionalStrs.clone();
    }
}
