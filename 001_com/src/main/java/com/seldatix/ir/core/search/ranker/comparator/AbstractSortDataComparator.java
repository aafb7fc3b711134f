/*
 * Compares two sort records made of fixed-size fields laid end to end. Each field goes in order to
 * its own byte comparator, and the first nonzero result is returned. Field sizes come either from
 * FieldSetting objects or from arrays passed in. During construction a subclass picks the
 * comparator for each field by its type name. The record length decides only after every field
 * ties.
 */
package com.seldatix.ir.core.search.ranker.comparator;

import com.seldatix.ir.core.schema.FieldSetting;

import java.util.List;

abstract class AbstractSortDataComparator implements SortDataComparable {

    /**
     * Holds one comparator per field, at the same index as sizeEachFields; the subclass fills it
     * in initFieldComparators.
     */
    protected List<FieldByteComparator> fieldComparators;
    protected int[] sizeEachFields;

    /**
     * Sizes are set before initFieldComparators runs, because the override is called from this
     * constructor before any subclass field is initialized.
     */
    public AbstractSortDataComparator(FieldSetting[] sortFields) {
        sizeEachFields(sortFields);
        initFieldComparators(toFieldTypeStr(sortFields));
    }

    /**
     * fieldTypes and sizeEachFields must be the same length, since compareTo indexes both lists
     * with the same i.
     */
    public AbstractSortDataComparator(String[] fieldTypes, int[] sizeEachFields) {
        this.sizeEachFields = sizeEachFields;
        initFieldComparators(fieldTypes);
    }

    private void sizeEachFields(FieldSetting[] sortFields) {
        sizeEachFields = new int[sortFields.length];
        for (int i = 0; i < sortFields.length; i++) {
            sizeEachFields[i] = sortFields[i].size();
        }
    }

    abstract protected void initFieldComparators(String[] sortFields);

    private String[] toFieldTypeStr(FieldSetting[] sortFields) {
        String[] fieldStr = new String[sortFields.length];
        for (int i = 0; i < sortFields.length; i++) {
            // The simple class name is the key that subclasses match against "CharField".
            fieldStr[i] = sortFields[i].getClass().getSimpleName();
        }
        return fieldStr;
    }

    @Override
    public int compareTo(byte[] oneData, byte[] inData, int inOffset, int inLength) {
        // The stored record always starts at offset 0, while the incoming record starts at
        // inOffset; both advance by the same field size.
        int oneOffset = 0;
        int newInOffset = inOffset;

        for (int i = 0; i < sizeEachFields.length; i++) {
            int result = fieldComparators.get(i).compareTo(oneData, oneOffset, inData, newInOffset, sizeEachFields[i]);
            if (result != 0)
                return result;

            oneOffset += sizeEachFields[i];
            newInOffset += sizeEachFields[i];
        }

        // Example: if all fields tie, oneData is 8 bytes and inLength is 10, the result is 2.
        int diff = inLength - oneData.length;
        if(diff != 0) return diff;

        return 0;
    }
}
