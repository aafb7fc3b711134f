/*
 * Finds, for each date group, the largest float value of a field and how many documents reached
 * that group. During counting, operate keeps a running maximum and a hit count for each group key.
 * addResult writes each maximum as text. rearrange then folds the per-key rows into the period ids
 * produced by the formatter and rewrites each value as a small JSON object. newIds, newValues and
 * the reusable buffer are instance state, filled in by makeDateResult before rearrange installs
 * them.
 */
package com.seldatix.ir.core.index.group.date.maximum;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.date.format.DateGroupIdFormatter;
import com.seldatix.ir.core.index.group.date.format.DateGroupIdFormatterFactory;
import com.seldatix.ir.core.index.group.date.summation.DateGroupSummation;
import com.seldatix.ir.core.schema.field.FloatField;
import com.seldatix.ir.util.common.VectorUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DateFloatGroupMaximum extends DateGroupSummation<Double> {
    
    /**
     * Merged period ids from makeDateResult, index-aligned with newValues; rearrange swaps them
     * into the result.
     */
    private char[][] newIds;
    
    private char[][] newValues;
    
    private DateGroupIdFormatter formatter;
    
    /**
     * Reused by makeJsonValue, which clears it first, so one buffer serves every row.
     */
    private StringBuffer sb = new StringBuffer();
    
    public DateFloatGroupMaximum(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] argument, char[] category,
            char[][] filter) throws IRException {
        super(groupService, bulkFactor, orderOperation, argument, category, filter);
        result = new GroupResult((byte) 35, nKeys);
        
        // Chosen from the inherited periodType; decides how raw date ids fold together in
        // makeDateResult.
        formatter = DateGroupIdFormatterFactory.create(periodType);
    }
    
    @Override
    protected Double[] getCount(int nKeys) {
        return new Double[nKeys];
    }
    
    @Override
    protected void operate(int intPos, int sumPos, int n) {
        int bufferPos = intPos;
        int sumBufferPos = sumPos;
        
        FloatField intField = (FloatField) this.sumField;
        
        // One value is read per call, and it applies to all n keys that follow in intBuffer.
        float sumVal = intField.fromByteToFloat(sumBuffer, sumBufferPos, sumBuffer.length);
        // Going through Float.toString keeps the float's short decimal form, so 0.1f becomes 0.1
        // instead of the 0.10000000149011612 that plain widening gives.
        Double doubleSumVal = Double.parseDouble(new Float(sumVal).toString());
        
        int intValue;
        
        for (int v = 0; v < n; v++) {
            intValue = VectorUtil.readInt(intBuffer, bufferPos);
            bufferPos += 4;
            
            // Keys at or beyond nKeys are skipped and leave both the maximum and the count
            // unchanged.
            if (intValue < nKeys) {
                
                if (workingCount[intValue] == null) {
                    workingCount[intValue] = doubleSumVal;
                } else {
                    // Compared at float precision, the precision the value was read in; on a tie
                    // the equal new value replaces the stored one.
                    workingCount[intValue] = (workingCount[intValue].floatValue() <= doubleSumVal.floatValue()) ? doubleSumVal
                            : workingCount[intValue];
                }
                
                // Counts every hit on the key, whether or not the value became the new maximum.
                count[intValue]++;
            }
        }
    }
    
    @Override
    protected void addResult(GroupResult workingResult, char[] groupId, Double t) {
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
        HashMap<String, Double> countMap = new HashMap<String, Double>();
        HashMap<String, Integer> intMap = new HashMap<String, Integer>();
        
        for (int i = 0; i < ids.length; i++) {
            // Several raw ids can map to one period id; their rows are merged here.
            String splitId = formatter.format(ids[i]);
            
            if (countMap.get(splitId) == null) {
                // Values are parsed back from the text that addResult wrote.
                countMap.put(splitId, Double.parseDouble(String.valueOf(values[i])));
                // count is read by the row position i of the result, so the result's rows and the
                // count array must line up.
                intMap.put(splitId, count[i]);
            } else {
                double value = Double.parseDouble(String.valueOf(values[i]));
                // Example: rows 3.5 (count 2) and 7.0 (count 1) in one period merge to 7.0 with
                // count 3.
                countMap.put(splitId, (countMap.get(splitId) >= value) ? countMap.get(splitId) : value);
                intMap.put(splitId, intMap.get(splitId) + count[i]);
            }
        }
        
        Set<Map.Entry<String, Double>> resultEntry = countMap.entrySet();
        // Output follows the HashMap's iteration order and is not sorted, since ordering has an
        // empty body.
        newIds = new char[resultEntry.size()][];
        newValues = new char[resultEntry.size()][];
        
        int entryIdx = 0;
        int count = 0;
        String mergeValue = null;
        
        for (Map.Entry<String, Double> entry : resultEntry) {
            newIds[entryIdx] = entry.getKey().toCharArray();
            count = intMap.get(entry.getKey()).intValue();
            mergeValue = String.valueOf(entry.getValue());
            
            newValues[entryIdx] = makeJsonValue(mergeValue, count);
            entryIdx++;
        }
        
    }
    
    private char[] makeJsonValue(String value, int count) {
        sb.setLength(0);
        // Example: value 7.0 and count 3 give {"count":3,"value":"7.0"}; the value stays a quoted
        // string.
        sb.append("{\"count\":").append(count).append(",\"value\":\"").append(value).append("\"}");
        
        return sb.toString().toCharArray();
    }
    
}
