/*
 * Counts documents per date period. The parent counts per stored group id, and rearrange then maps
 * each id to a period key with a formatter chosen from periodType, summing the counts of ids that
 * share a key. makeDateResult fills the newIds and newValues fields, which rearrange then installs
 * into the result, so the two must run in that order. Filter handling repeats the parent's logic.
 */
package com.seldatix.ir.core.index.group.date;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.date.format.DateGroupIdFormatter;
import com.seldatix.ir.core.index.group.date.format.DateGroupIdFormatterFactory;
import com.seldatix.ir.core.schema.FieldSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DateMatchGroupCounter extends DateGroupCounter {

    private char[][] newIds;
    private int[] newValues;
    private DateGroupIdFormatter formatter;

    /**
     * Delegates with order operation 0 and empty argument, category and filter arrays.
     */
    public DateMatchGroupCounter(GroupInfoService groupService, int bulkFactor)
    throws IRException {
        this(groupService, bulkFactor, (byte) 0,
                new char[0], new char[0], new char[0][]);
    }

    @Override
    public FilterSet getGroupFilterSet() throws IRException {
        if (filter == null || filter.length == 0)
            return null;

        FieldSetting[] field = groupService.getFieldSetting();

        List < char[] > filterList = new ArrayList < char[] >();

        for (int i = 0; i < filter.length; i++) {
            if (filter[i].length > 0) {
                filterList.add(filter[i]);
            }
        }

        if (filterList.size() < 1)
            return null;

        if (field.length != 1) {
            throw new IRException(IRException.ERROR,
                    "Cannot get group filter set : Group Index must contain only one field.");
        }

        char[][] filters = new char[filterList.size()][];
        filterList.toArray(filters);

        return new FilterSet((byte) 1, this.category,
                filters);
    }

    public DateMatchGroupCounter(GroupInfoService groupService,
            int bulkFactor, byte orderOperation, char[] orderArg,
            char[] category, char[][] filter) throws IRException {
        super(groupService, bulkFactor, orderOperation, orderArg, category, filter);
        // periodType is already set here because the parent constructor parsed the argument; the
        // formatter can only be created after super returns.
        formatter = DateGroupIdFormatterFactory.create(periodType);
    }
    
    @Override
    protected void rearrange() throws IRException {
        // Replaces the result's ids and values with the merged arrays and trims its size to the
        // number of distinct period keys.
        this.makeDateResult(result.getIds(), result.getIntValues());
        result.setIds(newIds);
        result.setValues(newValues); 
        result.trimSize(newIds.length);
        
    }

    /**
     * Example: if ids A and B both format to key K with counts 3 and 4, and C formats to L with
     * count 2, the output holds K=7 and L=2. Output order follows HashMap iteration, so it is not
     * sorted by date. Empty input gives empty arrays.
     */
    private void makeDateResult(char[][] ids, int[] values) {
        HashMap<String, Integer> countMap = new HashMap<>();
        for (int i = 0; i < ids.length; i++) {
            String splitId = formatter.format(ids[i]);
            if (countMap.get(splitId) == null) {
                countMap.put(splitId, values[i]);
            } else {
                int value = values[i];
                countMap.put(splitId, countMap.get(splitId) + value);
            }
        }

        Set<Map.Entry<String, Integer>> resultEntry = countMap.entrySet();

        newIds = new char[resultEntry.size()][];
        newValues = new int[resultEntry.size()];

        int entryIdx = 0;
        for (Map.Entry<String, Integer> entry : resultEntry) {
            newIds[entryIdx] = entry.getKey().toCharArray();
            newValues[entryIdx] = entry.getValue();
            entryIdx++;
        }
    }
}
