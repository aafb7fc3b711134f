/*
 * Averages an integer field per date period in the same way as the float variant, but with Long
 * sums. operate adds the int value read for each hit to a Long sum per key index and raises that
 * key's hit count, and addResult stores each sum as a decimal string. rearrange parses those back,
 * merges ids that share a period key from the formatter, and writes the count and the
 * three-decimal average as a small JSON object.
 */
package com.seldatix.ir.core.index.group.date.average;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.date.format.DateGroupIdFormatter;
import com.seldatix.ir.core.index.group.date.format.DateGroupIdFormatterFactory;
import com.seldatix.ir.core.index.group.date.summation.DateGroupSummation;
import com.seldatix.ir.core.schema.field.IntegerField;
import com.seldatix.ir.util.common.VectorUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DateIntegerGroupAverage
        extends DateGroupSummation<Long> {

    private char[][] newIds;
    private char[][] newValues;
    private DateGroupIdFormatter formatter;
    private StringBuffer sb = new StringBuffer();

    public DateIntegerGroupAverage(GroupInfoService groupService,
        int bulkFactor, byte orderOperation, char[] argument,
        char[] category, char[][] filter) throws IRException {

        super(groupService, bulkFactor, orderOperation, argument, category, filter);
        // Replaces the parent's result with a GroupResult of type byte 37 sized to nKeys, whose
        // values rearrange reads back as char arrays.
        result = new GroupResult((byte) 37, nKeys);
        // Created after super, since periodType is set during the parent constructor.
        formatter = DateGroupIdFormatterFactory.create(periodType);
    }

    @Override
    protected Long[] getCount(int nKeys) {
        return new Long[nKeys];
    }

    /**
     * Reads one int from sumBuffer at sumPos, then n four-byte key indexes from intBuffer; every
     * index below nKeys gets that int added and its hit count raised.
     */
    @Override
    protected void operate(int intPos, int sumPos, int n) {
        int bufferPos = intPos;
        int sumBufferPos = sumPos;
        int sumVal = ((IntegerField) sumField).fromByteToInt(sumBuffer, sumBufferPos, sumBuffer.length);
        int intValue;

        for (int v = 0; v < n; v++) {
            intValue = VectorUtil.readInt(intBuffer, bufferPos);
            bufferPos += 4;

            if (intValue < nKeys) {
                if (workingCount[intValue] == null) {
                    // A null entry means the key has no sum yet; sums are kept as Long, so adding
                    // many ints does not wrap at the int range.
                    workingCount[intValue] = new Long(sumVal);
                } else {
                    workingCount[intValue] += sumVal;
                }
                count[intValue]++;

            }

        }
    }

    @Override
    protected void addResult(GroupResult workingResult, char[] groupId, Long t) {
        workingResult.addResult(groupId, String.valueOf(t).toCharArray());
    }
    
    @Override
    protected void ordering() {
    }
    
    @Override
    protected void rearrange() throws IRException {

        // Merges per-id results into period keys and trims the result to their number.
        this.makeDateResult(result.getIds(), result.getValues());
        result.setIds(newIds);
        result.setValues(newValues); 
        result.trimSize(newIds.length);
    }

    /**
     * Same merge as the float variant with Long sums; this.count[i] is taken at the same index i
     * as ids[i], and output order follows HashMap iteration.
     */
    private void makeDateResult(char[][] ids, char[][] values) {
        HashMap<String, Long> countMap = new HashMap<>();
        HashMap<String, Integer> intMap = new HashMap<>();
        for (int i = 0; i < ids.length; i++) {
            String splitId = formatter.format(ids[i]);
            if (countMap.get(splitId) == null) {
                countMap.put(splitId, Long.parseLong(String.valueOf(values[i])));
                intMap.put(splitId, this.count[i]);
            } else {
                countMap.put(splitId, countMap.get(splitId) + Long.parseLong(String.valueOf(values[i])));
                intMap.put(splitId, intMap.get(splitId) + this.count[i]);
            }
        }

        Set<Map.Entry<String, Long>> resultEntry = countMap.entrySet();

        newIds = new char[resultEntry.size()][];
        newValues = new char[resultEntry.size()][];

        int entryIdx = 0;
        int count = 0;
        String value = "";

        for (Map.Entry<String, Long> entry : resultEntry) {
            newIds[entryIdx] = entry.getKey().toCharArray();
            count = intMap.get(entry.getKey());
            // Multiplying by 1.0 forces floating division: a sum of 7 over 2 hits gives "3.500"
            // instead of the integer 3.
            value = String.format("%.3f", 1.0 * entry.getValue() / count);
            newValues[entryIdx] = makeJsonValue(value, count);
            entryIdx++;
        }
    }

    /**
     * Produces {"count":N,"value":"X"} with X quoted; sb is cleared first so each call starts
     * empty.
     */
    private char[] makeJsonValue(String value, int count) {
        sb.setLength(0);
        sb.append("{");
        sb.append("\"count\"");
        sb.append(":");
        sb.append(count);
        sb.append(",");
        sb.append("\"value\"");
        sb.append(":");
        sb.append("\"");
        sb.append(value);
        sb.append("\"");
        sb.append("}");
        return sb.toString().toCharArray();
    }
}
