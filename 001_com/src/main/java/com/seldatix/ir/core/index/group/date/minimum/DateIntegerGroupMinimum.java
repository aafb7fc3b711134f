/*
 * Integer counterpart of the float date minimum: tracks, for each date period, the smallest
 * integer value among matching documents and the number of contributing documents. Each operate
 * call decodes the field value once and applies it to every group key in the batch, keeping a Long
 * running minimum and an int hit count per key index. rearrange folds group ids into period keys
 * through the formatter and replaces the result with one JSON value per period. ordering is empty,
 * so rows come out in HashMap iteration order.
 */
package com.seldatix.ir.core.index.group.date.minimum;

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

public class DateIntegerGroupMinimum extends DateGroupSummation<Long> {

	private char[][] newIds;
	private char[][] newValues;	
	private DateGroupIdFormatter formatter;
	private StringBuffer sb = new StringBuffer();
	
	public DateIntegerGroupMinimum(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] argument, char[] category, char[][] filter) throws IRException {
		super(groupService, bulkFactor, orderOperation, argument, category, filter);
		this.result = new GroupResult((byte) 33, nKeys);
		this.formatter = DateGroupIdFormatterFactory.create(this.periodType);
	}
	
	@Override
	protected Long[] getCount(int nKeys){
		return new Long[nKeys];
	}

	@Override
	protected void operate(int intPos, int sumPos, int n) {
		int bufferPos = intPos;
		int sumBufferPos = sumPos;
		IntegerField intField = (IntegerField) sumField;
		// One value per call: all n keys read from intBuffer share this single decoded sumVal.
		int sumVal = intField.fromByteToInt(sumBuffer, sumBufferPos, sumBuffer.length);
		for (int v=0; v<n; v++) {
			int intValue = VectorUtil.readInt(intBuffer, bufferPos);
			bufferPos += 4;
			// Keys at or above nKeys are ignored. For example, a stored minimum of 7 followed by
			// sumVal 3 becomes 3, and a later 9 leaves it at 3.
			if (intValue < nKeys) {
				if (workingCount[intValue] == null) {
					workingCount[intValue] = new Long(sumVal);
				} else {
					workingCount[intValue] = (workingCount[intValue]>sumVal) ? sumVal : workingCount[intValue];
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
	protected void rearrange() throws IRException {
		makeDateResult(result.getIds(), result.getValues());
		result.setIds(newIds);
		result.setValues(newValues);
		result.trimSize(newIds.length);
	}

	@Override
	protected void ordering() {
	}


	/**
	 * Merges rows by formatted period key, keeping the minimum of the parsed Long values and the
	 * sum of count[i] taken by row position. Values are read back as decimal text, so they must be
	 * plain integers for Long.parseLong.
	 */
	private void makeDateResult(char[][] ids, char[][] values){
		
		HashMap<String,Long> countMap = new HashMap<String, Long>();
		HashMap<String,Integer> intMap = new HashMap<String, Integer>();
		
		for(int i=0; i<ids.length; i++){
			String splitId = formatter.format(ids[i]);			
			if(countMap.get(splitId) == null){
				countMap.put(splitId, Long.parseLong(String.valueOf(values[i])));
				intMap.put(splitId, this.count[i]);
			}else{				
				long value = Long.parseLong(String.valueOf(values[i]));
				countMap.put(splitId, (countMap.get(splitId) < value)? countMap.get(splitId) : value);
				intMap.put(splitId, intMap.get(splitId) + this.count[i]);
			}
		}
		
	    Set<Map.Entry<String, Long>> resultEntry = countMap.entrySet();
		newIds = new char[resultEntry.size()][];
		newValues = new char[resultEntry.size()][];
	
		int entryIdx=0;
		int count =0;
		for(Map.Entry<String, Long> entry : resultEntry){
			newIds[entryIdx] = entry.getKey().toCharArray();
			count = intMap.get(entry.getKey());
			String mergeValue = String.valueOf(entry.getValue());
			newValues[entryIdx] = makeJsonValue(mergeValue, count);
			entryIdx++;
		}
	}
	
	/**
	 * The value is emitted quoted as a string; for example, count 5 and value 3 give
	 * {"count":5,"value":"3"}.
	 */
	private char[] makeJsonValue(String value, int count){
		sb.setLength(0);
		sb.append("{\"count\":").append(count).append(",\"value\":\"").append(value).append("\"}");
		return sb.toString().toCharArray();
	}
	
	
}
