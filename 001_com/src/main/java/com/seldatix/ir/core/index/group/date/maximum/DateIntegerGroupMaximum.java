/*
 * Finds, for each date group, the largest integer value of a field together with its document
 * count, held as Long. operate updates a running maximum and count for each group key. addResult
 * stores the maximum as decimal text. rearrange merges rows that share a period id from the
 * formatter into one JSON object each and replaces the result's ids and values with these merged
 * arrays.
 */
package com.seldatix.ir.core.index.group.date.maximum;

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

public class DateIntegerGroupMaximum extends DateGroupSummation<Long> {
    
    /**
     * Period ids produced by makeDateResult, parallel to newValues, installed by rearrange.
     */
    private char[][] newIds;
    
    private char[][] newValues;
    
    private DateGroupIdFormatter formatter;
    
    /**
     * Scratch buffer for makeJsonValue, reset at the start of each call.
     */
    private StringBuffer sb = new StringBuffer();
    
    public DateIntegerGroupMaximum(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] argument, char[] category,
            char[][] filter) throws IRException {
        super(groupService, bulkFactor, orderOperation, argument, category, filter);
        result = new GroupResult((byte) 33, nKeys);
        
        // Built from the inherited periodType; it maps each raw date id to its period id.
        formatter = DateGroupIdFormatterFactory.create(periodType);
    }
    
    @Override
    protected Long[] getCount(int nKeys) {
        return new Long[nKeys];
    }
    
    @Override
    protected void operate(int intPos, int sumPos, int n) {
        int bufferPos = intPos;
        int sumBufferPos = sumPos;
        
        IntegerField intField = (IntegerField) this.sumField;
        
        // The value is read once and shared by all n key entries in intBuffer.
        int sumVal = intField.fromByteToInt(sumBuffer, sumBufferPos, sumBuffer.length);
        
        int intValue;
        
        for (int v = 0; v < n; v++) {
            intValue = VectorUtil.readInt(intBuffer, bufferPos);
            bufferPos += 4;
            
            // Out-of-range keys are ignored entirely, including their count.
            if (intValue < nKeys) {
                
                if (workingCount[intValue] == null) {
                    // The first hit on a key stores the value as it is, with no comparison.
                    workingCount[intValue] = new Long(sumVal);
                } else {
                    // The stored Long is unboxed and compared with the int; equal values replace
                    // the stored one.
                    workingCount[intValue] = (workingCount[intValue] <= sumVal) ? sumVal : workingCount[intValue];
                }
                // Every hit raises the document count, not only hits that raise the maximum.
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
        makeDateResult(result.getIds(), result.getValues());
        result.setIds(newIds);
        result.setValues(newValues);
        result.trimSize(newIds.length);
    }
    
    private void makeDateResult(char[][] ids, char[][] values) {
        HashMap<String, Long> countMap = new HashMap<String, Long>();
        HashMap<String, Integer> intMap = new HashMap<String, Integer>();
        
        for (int i = 0; i < ids.length; i++) {
            String splitId = formatter.format(ids[i]);
            
            if (countMap.get(splitId) == null) {
                // Parses the decimal text written by addResult; count is taken by the same row
                // index i.
                countMap.put(splitId, Long.parseLong(String.valueOf(values[i])));
                intMap.put(splitId, count[i]);
            } else {
                long value = Long.parseLong(String.valueOf(values[i]));
                // Example: rows 4 (count 1) and 9 (count 2) in one period merge to 9 with count 3.
                countMap.put(splitId, (countMap.get(splitId) >= value) ? countMap.get(splitId) : value);
                intMap.put(splitId, intMap.get(splitId) + count[i]);
            }
        }
        
        // The order of the output rows is the HashMap's iteration order, with no sort applied.
        Set<Map.Entry<String, Long>> resultEntry = countMap.entrySet();
        newIds = new char[resultEntry.size()][];
        newValues = new char[resultEntry.size()][];
        
        int entryIdx = 0;
        int count = 0;
        String mergeValue = null;
        
        for (Map.Entry<String, Long> entry : resultEntry) {
            newIds[entryIdx] = entry.getKey().toCharArray();
            count = intMap.get(entry.getKey()).intValue();
            mergeValue = String.valueOf(entry.getValue());
            
            newValues[entryIdx] = makeJsonValue(mergeValue, count);
            entryIdx++;
        }
        
    }
    
    private char[] makeJsonValue(String value, int count) {
        sb.setLength(0);
        // Example: value 9 with count 3 gives {"count":3,"value":"9"}.
        sb.append("{\"count\":").append(count).append(",\"value\":\"").append(value).append("\"}");
        
        return sb.toString().toCharArray();
    }
    
}
