/*
 * Computes, for each date period, the smallest float value among matching documents and how many
 * documents contributed. operate folds each batch of group keys into workingCount (the running
 * minimum) and count (the hits), indexed by group key. rearrange then formats each group id into a
 * period key, merges rows that share a key, and rewrites the result as JSON values. ordering is
 * empty, so row order after rearrange follows HashMap iteration.
 */
package com.seldatix.ir.core.index.group.date.minimum;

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

public class DateFloatGroupMinimum extends DateGroupSummation<Double> {

	private char[][] newIds;
	private char[][] newValues;	
	private DateGroupIdFormatter formatter;
	/**
	 * Shared builder that makeJsonValue resets on each call; the returned char array is a fresh
	 * copy, so reusing the builder leaves earlier rows unchanged.
	 */
	private StringBuffer sb = new StringBuffer();

	public DateFloatGroupMinimum(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] argument, char[] category, char[][] filter) throws IRException {
		super(groupService, bulkFactor, orderOperation, argument, category, filter);
		this.result = new GroupResult((byte) 35, nKeys);
		this.formatter = DateGroupIdFormatterFactory.create(this.periodType);
	}
	
	@Override
	protected Double[] getCount(int nKeys){
		return new Double[nKeys];
	}

	@Override
	protected void operate(int intPos, int sumPos, int n) {
		int bufferPos = intPos;
		int sumBufferPos = sumPos;
		FloatField intField = (FloatField) sumField;
		float sumVal = intField.fromByteToFloat(sumBuffer, sumBufferPos, sumBuffer.length);
		// Going through Float.toString keeps the float's short decimal form, so 0.1f becomes 0.1
		// rather than 0.10000000149011612.
		Double doubleSumVal = Double.parseDouble(new Float(sumVal).toString());
		for (int v=0; v<n; v++) {
			int intValue = VectorUtil.readInt(intBuffer, bufferPos);
			bufferPos += 4;
			// Keys at or above nKeys are skipped. The first hit seeds the minimum, and later hits
			// replace it only when strictly smaller in float precision.
			if (intValue < nKeys) {
				if (workingCount[intValue] == null) {
					workingCount[intValue] = doubleSumVal;
				} else {
					workingCount[intValue] = (workingCount[intValue].floatValue()>doubleSumVal.floatValue()) ? doubleSumVal : workingCount[intValue];
				}
				count[intValue]++;
			}
		}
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
	 * Rows whose ids format to the same period key are merged: the smaller value wins and the
	 * counts add, with each count read from count by row position i. Example: values 3.5 (count 4)
	 * and 2.0 (count 1) under one key give {"count":5,"value":"2.0"}.
	 */
	private void makeDateResult(char[][] ids, char[][] values){
		
		HashMap<String,Double> countMap = new HashMap<String, Double>();
		HashMap<String,Integer> intMap = new HashMap<String, Integer>();
		for(int i=0; i<ids.length; i++){
			String splitId = formatter.format(ids[i]);
			
			if(countMap.get(splitId) == null){
				countMap.put(splitId, Double.parseDouble(String.valueOf(values[i])));
				intMap.put(splitId, this.count[i]);
			}else{
				Double value = Double.parseDouble(String.valueOf(values[i]));
				countMap.put(splitId, (countMap.get(splitId) <= value)? countMap.get(splitId) : value);
				intMap.put(splitId, intMap.get(splitId) + this.count[i]);
			}
		}
		
	    Set<Map.Entry<String, Double>> resultEntry = countMap.entrySet();
		newIds = new char[resultEntry.size()][];
		newValues = new char[resultEntry.size()][];
	
		int entryIdx=0;
		int count =0;
		for(Map.Entry<String, Double> entry : resultEntry){
			newIds[entryIdx] = entry.getKey().toCharArray();
			count = intMap.get(entry.getKey());
			String mergeValue = String.valueOf(entry.getValue());
			newValues[entryIdx] = makeJsonValue(mergeValue, count);
			entryIdx++;
		}
	}
	
	private char[] makeJsonValue(String value, int count){
		sb.setLength(0);
		sb.append("{\"count\":").append(count).append(",\"value\":\"").append(value).append("\"}");
		return sb.toString().toCharArray();
	}
	
	@Override
	protected void addResult(GroupResult workingResult, char[] groupId, Double t) {
		workingResult.addResult(groupId, String.valueOf(t).toCharArray());
	}
	
}
