/*
 * Averages a float field per date period. operate accumulates, for each group key index read from
 * the int buffer, the float value and a hit count, and addResult writes each per-id sum as a
 * decimal string. rearrange parses those strings back, maps each id to a period key, and sums
 * values and counts per key. It then divides and writes each entry as a small JSON object holding
 * the count and the average to three decimals.
 */
package com.seldatix.ir.core.index.group.date.average;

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

public class DateFloatGroupAverage
        extends DateGroupSummation<Double> {

    private char[][] newIds;
    private char[][] newValues;
    private StringBuffer sb = new StringBuffer();
    private DateGroupIdFormatter formatter;

    public DateFloatGroupAverage(GroupInfoService groupService,
        int bulkFactor, byte orderOperation, char[] argument,
        char[] category, char[][] filter) throws IRException {

        super(groupService, bulkFactor, orderOperation, argument, category, filter);
        // Replaces the parent's result with a GroupResult of type byte 37 sized to nKeys, whose
        // values rearrange later reads back as char arrays.
        result = new GroupResult((byte) 37, nKeys);
        formatter = DateGroupIdFormatterFactory.create(periodType);
    }

    @Override
    protected Double[] getCount(int nKeys) {
        return new Double[nKeys];
    }

    /**
     * Reads one float from sumBuffer at sumPos, then n four-byte key indexes from intBuffer
     * starting at intPos; each index below nKeys gets the float added to its sum and its hit count
     * raised by one.
     */
    @Override
    protected void operate(int intPos, int sumPos, int n) {
        int bufferPos = intPos;
        int sumBufferPos = sumPos;
        // Going through Float.toString keeps the float's shortest decimal form: 0.1f becomes 0.1
        // rather than the widened 0.10000000149011612.
        float sumVal = ((FloatField) sumField).fromByteToFloat(sumBuffer, sumBufferPos, sumBuffer.length);

        // Convert the float to Double through its string form.
        Double doubleSumVal = Double.parseDouble(new Float(sumVal).toString());

        int intValue;

        for (int v = 0; v < n; v++) {
            intValue = VectorUtil.readInt(intBuffer, bufferPos);
            bufferPos += 4;

            if (intValue < nKeys) {
                if (workingCount[intValue] == null) {
                    workingCount[intValue] = doubleSumVal;
                } else {
                    // The addition is done in float, so the running sum carries float rounding;
                    // the string round trip again stores the shortest decimal of that float.
                    workingCount[intValue] = Double.parseDouble(new Float(workingCount[intValue].floatValue() + doubleSumVal.floatValue()).toString());

                }
                count[intValue]++;

            }

        }
    }
    
    @Override
    protected void ordering() {}

    @Override
    protected void addResult(GroupResult workingResult, char[] groupId, Double t) {
        workingResult.addResult(groupId, String.valueOf(t).toCharArray());
    }
    
    @Override
    protected void rearrange() throws IRException {

        // Uses the ids and string values produced by addResult, then installs the merged arrays
        // and trims the result to the number of period keys.
        this.makeDateResult(result.getIds(), result.getValues());
        result.setIds(newIds);
        result.setValues(newValues); 
        result.trimSize(newIds.length);
    }

    /**
     * For each key, sums both the parsed values and this.count taken at the same index i. Example:
     * two ids formatting to K with sums 1.5 and 2.5 and counts 1 and 3 give 4.0 over 4 hits, so
     * the value is "1.000". A zero count would make the division give NaN or Infinity.
     */
    private void makeDateResult(char[][] ids, char[][] values) {
        HashMap<String, Double> countMap = new HashMap<>();
        HashMap<String, Integer> intMap = new HashMap<>();
        for (int i = 0; i < ids.length; i++) {
            String splitId = formatter.format(ids[i]);
            if (countMap.get(splitId) == null) {
                countMap.put(splitId, Double.parseDouble(String.valueOf(values[i])));
                intMap.put(splitId, this.count[i]);
            } else {
                countMap.put(splitId, countMap.get(splitId) + Double.parseDouble(String.valueOf(values[i])));
                intMap.put(splitId, intMap.get(splitId) + this.count[i]);
            }
        }

        Set<Map.Entry<String, Double>> resultEntry = countMap.entrySet();

        newIds = new char[resultEntry.size()][];
        newValues = new char[resultEntry.size()][];

        int entryIdx = 0;
        int count = 0;
        String value = "";

        for (Map.Entry<String, Double> entry : resultEntry) {
            newIds[entryIdx] = entry.getKey().toCharArray();
            count = intMap.get(entry.getKey());
            value = String.format("%.3f", (entry.getValue() / count));
            newValues[entryIdx] = makeJsonValue(value, count);
            entryIdx++;
        }
    }

    /**
     * Builds {"count":4,"value":"1.000"} for the example above, keeping the average as a quoted
     * string; sb is reused and cleared on each call.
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
