/*
 * Sums a float field for each date group key and counts documents per key. It then merges those
 * per-key rows into the coarser buckets made by the date formatter, writing each bucket as JSON
 * text with its document count and value sum. DateGroupSummation drives counting and getResult;
 * this class supplies the per-document summing, the row text, and the bucket merge that runs from
 * rearrange.
 */
package com.seldatix.ir.core.index.group.date.summation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.date.format.DateGroupIdFormatter;
import com.seldatix.ir.core.index.group.date.format.DateGroupIdFormatterFactory;
import com.seldatix.ir.core.schema.field.FloatField;
import com.seldatix.ir.util.common.VectorUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DateFloatGroupSummation extends DateGroupSummation<Double> {
    private char[][] newIds;
    private char[][] newValues;
    private DateGroupIdFormatter formatter;

    private StringBuffer sb = new StringBuffer();

    public DateFloatGroupSummation(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] argument,
                    char[] category, char[][] filter) throws IRException {
        super(groupService, bulkFactor, orderOperation, argument, category, filter);
        result = new GroupResult((byte) 35, nKeys);

        formatter = DateGroupIdFormatterFactory.create(periodType);
    }

    protected Double[] getCount(int nKeys) {
		return new Double[nKeys];
    	
    }
    
    protected void operate(int intPos, int sumPos, int n) {
        int bufferPos = intPos;
        int sumBufferPos = sumPos;

        // 집계 필드
        FloatField intField = (FloatField) sumField;
        float sumVal = intField.fromByteToFloat(sumBuffer, sumBufferPos, sumBuffer.length);
        // Passing through Float.toString gives the double that prints like the float; for example,
        // 0.1f becomes 0.1 rather than 0.10000000149011612.
        Double doubleSumVal = Double.parseDouble(new Float(sumVal).toString());

        // 상세 날짜 카운트 집계
        for (int v = 0; v < n; v++) {
            int intValue = VectorUtil.readInt(intBuffer, bufferPos);
            bufferPos += 4;

            // Each document adds its one sum value to every listed key below nKeys, and count
            // tracks how many document-key pairs hit each key; keys at or above nKeys are skipped.
            if (intValue < nKeys) {
                if (workingCount[intValue] == null){
                    workingCount[intValue] = doubleSumVal; 
                }
                else {
                    // Sums are added in float precision, then round-tripped through text the same
                    // way as the first value.
                    float sum = new Float(workingCount[intValue].floatValue() + doubleSumVal.floatValue());
                    workingCount[intValue] = Double.parseDouble(new Float(sum).toString());
                }

                count[intValue]++;
            }
        }
    }

    protected void addResult(GroupResult workingResult, char[] groupId, Double t) {
        workingResult.addResult(groupId, String.valueOf(t).toCharArray());
    }

    protected void rearrange() throws IRException {
        makeDateResult(result.getIds(), result.getValues());

        result.setIds(newIds);
        result.setValues(newValues);
        result.trimSize(newIds.length);
    }

    /**
     * Nothing sorts the merged rows, so they stay in HashMap iteration order.
     */
    protected void ordering() {
        ;
    }

    // 날짜 분할 결과 생성
    private void makeDateResult(char[][] ids, char[][] values) {
        HashMap<String, Double> countMap = new HashMap<String, Double>();
        HashMap<String, Integer> intMap = new HashMap<String, Integer>();

        // count[i] lines up with row i because getResult compacts count to follow the rows before
        // rearrange runs.
        for (int i = 0; i < ids.length; i++) {
            String splitId = formatter.format(ids[i]);

            // For example, two rows that format to the same bucket, with values "1.5" and "2.0"
            // and counts 2 and 3, merge into 3.5 with count 5.
            if (countMap.get(splitId) == null){
                countMap.put(splitId, Double.parseDouble(String.valueOf(values[i])));
                
                intMap.put(splitId, count[i]);
            }
            else {
                float sumValue = countMap.get(splitId).floatValue();
                float v = new Double(String.valueOf(values[i])).floatValue();
                countMap.put(splitId, Double.parseDouble(new Float(v + sumValue).toString()));
                
                intMap.put(splitId, intMap.get(splitId).intValue() + count[i]);
            }
        }

        Set<Map.Entry<String, Double>> resultEntry = countMap.entrySet();

        newIds = new char[resultEntry.size()][];
        newValues = new char[resultEntry.size()][];

        int entryIdx = 0;
        // This local count shadows the per-key count field for the rest of the method.
        int count = 0;
        for (Map.Entry<String, Double> entry : resultEntry) {
            newIds[entryIdx] = entry.getKey().toCharArray();

            count = intMap.get(entry.getKey());
            String mergeValue = String.valueOf(entry.getValue());

            newValues[entryIdx] = makeJsonValue(mergeValue, count);
            entryIdx++;
        }
    }

    private char[] makeJsonValue(String value, int count) {
        sb.setLength(0);
        // Gives text such as {"count":5,"value":"3.5"}, the shape that
        // GroupRankElementDateOperation.parseValue reads; sb is shared across calls, so it is
        // reset first.
        sb.append("{\"count\":").append(count).append(",\"value\":\"").append(value).append("\"}");

        return sb.toString().toCharArray();
    }
}
