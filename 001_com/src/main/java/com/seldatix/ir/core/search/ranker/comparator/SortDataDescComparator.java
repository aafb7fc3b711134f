/*
 * Builds the descending field comparators, using the character comparator for fields whose type
 * name is CharField and the common comparator for every other type.
 */
package com.seldatix.ir.core.search.ranker.comparator;

import com.seldatix.ir.core.schema.FieldSetting;

import java.util.ArrayList;

public class SortDataDescComparator extends AbstractSortDataComparator {

    public SortDataDescComparator(FieldSetting[] sortFields) {
        super(sortFields);
    }

    public SortDataDescComparator(String[] fieldTypes, int[] sizeEachFields) {
        super(fieldTypes, sizeEachFields);
    }

    @Override
    protected void initFieldComparators(String[] sortFields) {
        fieldComparators = new ArrayList<FieldByteComparator>();
        for (int i = 0; i < sortFields.length; i++) {
            // Only an exact match on the simple class name selects character ordering; any other
            // name gets the common comparator.
            if (sortFields[i].equals("CharField")) {
                fieldComparators.add(CharFieldByteDescComparator.getInstance());
            } else {
                fieldComparators.add(CommonFieldByteDescComparator.getInstance());
            }
        }
    }
}
