/*
 * Holds one group's date-operation result as parallel per-slot arrays parsed from a JSON array of
 * count/value objects, and merges another instance into it in place by sum, minimum, maximum or
 * count-weighted average. Each slot's type is fixed at parse time and recorded in the flag array,
 * and every merge walks the slots by index. getResultJson writes the merged arrays back out in the
 * same JSON shape, so the output can be parsed again.
 */
package com.seldatix.ir.server.servers.msg.broker.group.merger;

import com.seldatix.ir.common.exception.IRException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class DateOperationValue {

    /**
     * Parallel arrays indexed by slot: for slot i only one of doubleVal[i] or longVal[i] is
     * meaningful, chosen by valueExistFlag[i], and count[i] is that slot's count.
     */
    private double[] doubleVal;
    private long[] longVal;
    private boolean[] valueExistFlag;
    private int[] count;
    private int size = 0;
    private JSONParser jsonParser;

    private static final String COUNT = "count";
    private static final String VALUE = "value";
    /**
     * true in valueExistFlag marks a long slot and false marks a double slot.
     */
    private static final boolean VALUE_LONG_FLAG = true;
    private static final boolean VALUE_DOUBLE_FLAG = false;
    
    public DateOperationValue(char[] orgJson, JSONParser parser) throws IRException {
        this.jsonParser = parser;
        parseAndInit(orgJson);
    }

    /**
     * Sizes all four arrays to the JSON array length, so an empty array gives size 0 and every
     * merge and output loop then does nothing. Each element needs a numeric count, which
     * json-simple parses as Long, and a value given as a JSON string. A value containing '.'
     * becomes a double slot, otherwise a long slot; e.g.
     * [{"count":3,"value":"12"},{"count":2,"value":"1.5"}] gives slot 0 long 12 and slot 1 double
     * 1.5. Only JSON syntax errors become IRException.
     */
    private void parseAndInit(char[] orgJson) throws IRException {
        String value = "";
        try {
            JSONArray jsonArray = (JSONArray) jsonParser.parse(new String(orgJson));
            size = jsonArray.size();
            doubleVal = new double[size];
            longVal = new long[size];
            valueExistFlag = new boolean[size];
            count = new int[size];
            
            for (int i = 0; i < size; i++) {
                JSONObject element = (JSONObject) jsonArray.get(i);
                count[i] = ((Long) element.get(COUNT)).intValue();
                
                value = (String) element.get(VALUE);
                if (value.contains(".")) {
                    valueExistFlag[i] = VALUE_DOUBLE_FLAG;
                    doubleVal[i] = Double.parseDouble(value);
                } else {
                    valueExistFlag[i] = VALUE_LONG_FLAG;
                    longVal[i] = Long.parseLong(value);
                }
            }
        } catch (ParseException e) {
            throw new IRException(IRException.ERROR, e.getMessage());
        }
    }

    /**
     * Slots are matched by index up to this instance's size. The other instance's arrays are read
     * according to this instance's flags, so both must come from JSON with the same slot layout.
     */
    public void mergeSum(DateOperationValue dateOperationValue) {
        for (int i = 0; i < size; ++i) {
            count[i] += dateOperationValue.getCount()[i];
            
            if (valueExistFlag[i] == VALUE_LONG_FLAG) {
                longVal[i] += dateOperationValue.getLongVal()[i];
            }else{
                doubleVal[i] += dateOperationValue.getDoubleVal()[i];
            }
        }
    }
    
    public void mergeMin(DateOperationValue dateOperationValue) {
        for (int i = 0; i < size; ++i) {
            count[i] += dateOperationValue.getCount()[i];
            
            if (valueExistFlag[i] == VALUE_LONG_FLAG) {
                longVal[i] = (longVal[i] > dateOperationValue.getLongVal()[i]) ? dateOperationValue.getLongVal()[i] : longVal[i];
            }else{
                doubleVal[i] = (doubleVal[i] > dateOperationValue.getDoubleVal()[i]) ? dateOperationValue.getDoubleVal()[i] : doubleVal[i];
            }
        }
    }
    
    public void mergeMax(DateOperationValue dateOperationValue) {
        for (int i = 0; i < size; ++i) {
            count[i] += dateOperationValue.getCount()[i];
            
            if (valueExistFlag[i] == VALUE_LONG_FLAG) {
                longVal[i] = (longVal[i] > dateOperationValue.getLongVal()[i]) ? longVal[i] : dateOperationValue.getLongVal()[i];
            }else{
                doubleVal[i] = (doubleVal[i] > dateOperationValue.getDoubleVal()[i]) ? doubleVal[i] : dateOperationValue.getDoubleVal()[i];
            }
        }
    }
    
    /**
     * Each slot becomes the count-weighted mean before its count is replaced; e.g. long 10 with
     * count 2 merged with long 20 with count 3 gives (20 + 60) / 5 = 16. Long slots use integer
     * division, so any fraction is dropped.
     */
    public void mergeAverage(DateOperationValue dateOperationValue) {
        int cntSum = 0;
        for (int i = 0; i < size; ++i) {
            cntSum = count[i] + dateOperationValue.getCount()[i];
            
            if (valueExistFlag[i] == VALUE_LONG_FLAG) {
                longVal[i] =  (longVal[i] * count[i] + dateOperationValue.getLongVal()[i] * dateOperationValue.getCount()[i]) / cntSum;
            }else{
                doubleVal[i] = (doubleVal[i] * count[i] + dateOperationValue.getDoubleVal()[i] * dateOperationValue.getCount()[i]) / cntSum;
            }
            
            // Updated only after the mean, because the mean still needs this slot's old count.
            count[i] = cntSum;
        }
    }

    public double[] getDoubleVal() {
        return doubleVal;
    }

    public long[] getLongVal() {
        return longVal;
    }

    public boolean[] getValueExistFlag() {
        return valueExistFlag;
    }

    public int[] getCount() {
        return count;
    }
    
    /**
     * Values are written back as quoted strings, which is the form parseAndInit expects. A double
     * such as 3.0 prints as "3.0", so it keeps its '.' and stays a double slot if parsed again.
     */
    public char[] getResultJson(){        
        StringBuffer sb = new StringBuffer();
        
        sb.append("[");
        for (int i = 0; i < size; i++) {
            sb.append("{").append("\"").append(COUNT).append("\"").append(":").append(count[i]);
            
            sb.append(",");
            sb.append("\"").append(VALUE).append("\"").append(":").append("\"");
            if (valueExistFlag[i] == VALUE_LONG_FLAG) {
                sb.append(String.valueOf(longVal[i]));
            } else {
                sb.append(String.valueOf(doubleVal[i]));
            }
            
            sb.append("\"}");
            
            if(i < size-1){
                sb.append(",");
            }
        }
        sb.append("]");
        
        return sb.toString().toCharArray();
    }
}
