/*
 * Merges per-group averages from several partial group results into overall averages. For each
 * group id, add keeps a running weighted sum (value times count) in the inherited map, stored as
 * the text of a double, and keeps the total count in countMap. calculateAverage divides each sum
 * by its count and writes the average back into map. getResult sorts and returns the inherited
 * groupResult.
 */
package com.seldatix.ir.server.servers.msg.broker.group.merger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.server.servers.msg.broker.group.sort.AverageGroupSort;

import java.util.Iterator;

public class AverageGroupMerger extends AverageGroupSort implements IGroupMerger {

	public AverageGroupMerger(byte resultType, byte operation, String sortArgument) {
		super(resultType, operation, sortArgument);
	}
	
	public void add(GroupResult groupResult) throws IRException {
		
		char[][] groupIDs = groupResult.getIds();
		char[][] values = groupResult.getValues();
		final int[] counts = groupResult.getIntValues();
		
		final int size = groupIDs.length;
		
		for(int i=0; i<size;i++) {
			String key = new String(groupIDs[i]);
			char[] value = map.get(key);
			Integer count = countMap.get(key);
			
			if(value == null) {
				// The first sighting stores value times count; for example, an average of 2.5 over
				// 4 items stores 10.0 with count 4.
				final double tempValue = Double.valueOf(new String(values[i]));
				final double sum = tempValue * counts[i];
				map.put(key, String.valueOf(sum).toCharArray());
				countMap.put(key, counts[i]);
			} else {
				final double x = Double.valueOf(new String(value));
				final double y = Double.valueOf(new String(values[i]));
				
				// 각 값의 값들을 합한다.
				// 3개의 그룹에 각각 2, 3, 5의 갯수가 생성되었을때, 각 평균으로 낼수 없다.
				// 3개의 그룹은 2, 3, 5의 갯수만큼 각각 더해야 한다. 따라서 전체 갯수를 곱하여 더하도록 한다. 
				final double yCount = y*counts[i];
				// Continuing the example, a later 3.0 over 2 items gives 10.0 + 6.0 = 16.0 with
				// count 6, which is an average of about 2.67.
				final double sum = x+yCount;
				final int calculatedSum = count+counts[i];
				
				map.put(key, String.valueOf(sum).toCharArray());
				countMap.put(key, new Integer(calculatedSum));
			}
		}
	}

	private void calculateAverage() {
		Iterator<String> iter = map.keySet().iterator();
		while(iter.hasNext()) {
			String key = iter.next();
			char[] value = map.get(key);
			
			double sum = Double.valueOf(new String(value));
			int count =  countMap.get(key);
			// This is double division: a count of 0 gives Infinity, or NaN if the sum is also 0.
			double avg = sum/count;
			
			map.put(key, String.valueOf(avg).toCharArray());
		}
	}
	
	public GroupResult getResult() throws IRException {
		
		sort();
		
		return groupResult;
	}
}
