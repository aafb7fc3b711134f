/*
 * Converts a sort field setup into a transmittable descriptor and back. A comparator can then be
 * rebuilt from type names, field sizes and a direction flag alone.
 */
package com.seldatix.ir.core.search.ranker.comparator;

import com.seldatix.ir.common.msg.protocol.comparator.SortDataComparatorT;
import com.seldatix.ir.core.schema.FieldSetting;

public class SortDataComparatorUtil {
    /**
     * Type names and sizes are derived exactly as the FieldSetting constructor of
     * AbstractSortDataComparator derives them, so both paths choose the same per-field
     * comparators.
     */
    public static SortDataComparatorT toTransmitable(FieldSetting[] setting, boolean order) {
        SortDataComparatorT sortDataComparatorT = new SortDataComparatorT();
        String[] fieldTypes = new String[setting.length];
        int[] sizeEachFields = new int[setting.length];
        for (int i = 0; i < setting.length; i++) {
            fieldTypes[i] = setting[i].getClass().getSimpleName();
            sizeEachFields[i] = setting[i].size();
        }
        sortDataComparatorT.setOrder(order);
        sortDataComparatorT.setFieldTypes(fieldTypes);
        sortDataComparatorT.setSizeEachFields(sizeEachFields);
        return sortDataComparatorT;
    }

    public static SortDataComparable toSortDataComparable(SortDataComparatorT sortDataComparatorT) {
        // A null descriptor yields null, not a default comparator.
        if (sortDataComparatorT == null) {
            return null;
        }
        // A true order flag selects ascending comparison, false selects descending.
        if (sortDataComparatorT.isOrder()) {
            return new SortDataAscComparator(sortDataComparatorT.getFieldTypes(), sortDataComparatorT.getSizeEachFields());
        } else {
            return new SortDataDescComparator(sortDataComparatorT.getFieldTypes(), sortDataComparatorT.getSizeEachFields());
        }
    }
}
