/*
 * Sums an integer field for each date group key and counts documents per key. It then merges rows
 * into the formatter's date buckets and writes each bucket as JSON text with its document count
 * and sum. It fills in the hooks that DateGroupSummation's counting and getResult call.
 */
package com.seldatix.ir.core.index.group.date.summation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.date.format.DateGroupIdFormatter;
import com.seldatix.ir.core.index.group.date.format.DateGroupIdFormatterFactory;
import com.seldatix.ir.core.schema.field.IntegerField;
import com.seldatix.ir.util.common.VectorUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DateIntegerGroupSummation extends DateGroupSummation<Long> {

	private char[][] newIds;
	private char[][] newValues;
	private DateGroupIdFormatter formatter;

	private StringBuffer sb = new StringBuffer();
	
	public DateIntegerGroupSummation(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] argument,
			char[] category, char[][] filter) throws IRException {
		super(groupService, bulkFactor, orderOperation, argument, category, filter);
		result = new GroupResult((byte) 33, nKeys);

		formatter = DateGroupIdFormatterFactory.create(periodType);
	}

	protected Long[] getCount(int nKeys) {
		return new Long[nKeys];
	}
	
	protected void operate(int intPos, int sumPos, int n) {
		int bufferPos = intPos;
		int sumBufferPos = sumPos;

		// 집계 필드
		IntegerField intField = (IntegerField) sumField;
		// The int read for this document is added once to every listed key below nKeys, and the
		// totals are kept as Long.
		int sumVal = intField.fromByteToInt(sumBuffer, sumBufferPos, sumBuffer.length);
		
		// 상세 날짜 카운트 집계
		for (int v = 0; v < n; v++) {
			int intValue = VectorUtil.readInt(intBuffer, bufferPos);
			bufferPos += 4;

			if (intValue < nKeys) {
				
				if (workingCount[intValue] == null){
					workingCount[intValue] = new Long(sumVal);
				}
				else{
					workingCount[intValue] += sumVal;
				}
				
				// count records how many document-key pairs hit each key, separately from the
				// summed value.
				count[intValue]++;
			}
		}
	}

	protected void addResult(GroupResult workingResult, char[] groupId, Long t) {
		workingResult.addResult(groupId, String.valueOf(t).toCharArray());
	}

	/**
	 * Left empty, so rows keep the HashMap iteration order from makeDateResult.
	 */
	protected void ordering() {
		
	}
	
	protected void rearrange() throws IRException {
		makeDateResult(result.getIds(), result.getValues());
		
		result.setIds(newIds);
		result.setValues(newValues);
		result.trimSize(newIds.length);
	}
	
	// 날짜 분할 결과 생성
	private void makeDateResult(char[][] ids, char[][] values) {
		HashMap<String, Long> countMap = new HashMap<String, Long>();
		HashMap<String, Integer> intMap = new HashMap<String, Integer>();
		
		for (int i = 0; i < ids.length; i++) {
			String splitId = formatter.format(ids[i]);
			
			// For example, rows with values "4" and "6" and counts 1 and 2 in one bucket merge
			// into 10 with count 3. count[i] matches row i because getResult compacted it.
			if (countMap.get(splitId) == null){
				// Values come back as the text written by addResult, so they have to be parsed
				// again.
				countMap.put(splitId, Long.parseLong(String.valueOf(values[i])));
				
				intMap.put(splitId, count[i]);
			}
			else {
				countMap.put(splitId, countMap.get(splitId) + Long.parseLong(String.valueOf(values[i])));
				
				intMap.put(splitId, intMap.get(splitId) + count[i]);
			}
		}
		
		Set<Map.Entry<String, Long>> resultEntry = countMap.entrySet();
		
		newIds = new char[resultEntry.size()][];
		newValues = new char[resultEntry.size()][];
		
		int entryIdx = 0;
		// This local count shadows the per-key count field.
		int count = 0;
		for(Map.Entry<String, Long> entry : resultEntry){
			newIds[entryIdx] = entry.getKey().toCharArray();
			
			count = intMap.get(entry.getKey());
			String mergeValue = String.valueOf(entry.getValue());
			
			newValues[entryIdx] = makeJsonValue(mergeValue, count);
			
			entryIdx++;
		}
	}
	
	private char[] makeJsonValue(String value, int count) {
		sb.setLength(0);
		// Gives text like {"count":3,"value":"10"}; since it has no dot, parseValue reads it as a
		// long.
		sb.append("{\"count\":").append(count).append(",\"value\":\"").append(value).append("\"}");
		
		return sb.toString().toCharArray();
	}
	
}
