/*
 * Turns per-group sums and counts into averages and orders them: map holds each group's sum as
 * text and countMap its count, both filled before sort runs. sort first replaces every sum with
 * sum divided by count, then orders groups by name for operation 64, by average for -128, or
 * leaves hash order, and builds groupResult with ids, averages and counts.
 */
package com.seldatix.ir.server.servers.msg.broker.group.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AverageGroupSort extends AbstractGroupSort {
	
	/**
	 * Every key in map needs an entry in countMap, because sort and calculateAverage unbox
	 * countMap.get for each key.
	 */
	protected Map<String, char[]> map = new HashMap<String, char[]>();
	protected Map<String, Integer> countMap = new HashMap<String, Integer>();
	
	public AverageGroupSort(byte resultType, byte operation, String sortArgument) {
		super(resultType, operation, sortArgument);
	}

	@Override
	public void sort() throws IRException {
		int groupSize = map.size();
		
		sortedIds = new char[groupSize][];
		charSortedValues = new char[groupSize][];
		intSortedValues = new int[groupSize];
		
		Iterator<String> iter = map.keySet().iterator();
		if(operation == 64) {		// 그룹명 정렬
			// calculateAverage overwrites the sums in map, so sort must run once per accumulated
			// data; a second call would divide the averages again.
			calculateAverage();
			
			String ids[] = new String[groupSize];
			
			int ii = 0;
			while (iter.hasNext()) {
				String curr = iter.next();
				ids[ii++] = curr;
			}
			
			Arrays.sort(ids, new Comparator<String>() {
				@Override
				public int compare(String o1, String o2) {
					// Any argument other than ASC, ignoring case, sorts descending; comparison is
					// by character code, so "b10" precedes "b9" in ascending order.
					if (sortArgument.equalsIgnoreCase(ASCENDING))
						return o1.compareTo(o2);
					else
						return o2.compareTo(o1);
				}
			});
			
			for (int i = 0; i < groupSize; i++) {
				sortedIds[i] = ids[i].toCharArray();
				charSortedValues[i] = map.get(ids[i]);
				intSortedValues[i] = countMap.get(ids[i]);
			}
		}
		else if(operation == -128) {	// 그룹 value 정렬
			calculateAverage();
			
			int ii = 0;
			while (iter.hasNext()) {
				String id = iter.next();
				
				char[] value = map.get(id);
				double doubleValue = Double.valueOf(new String(value));
				
				// insertion sort
				int insertPos = 0;
				// Finds the first slot whose value lies strictly past the new one, so ties go
				// after existing entries, and a sortArgument that is neither ASC nor DESC never
				// breaks, keeping iteration order; ascending [1.0, 3.0] with 2.0 stops at slot 1.
				for (insertPos = 0; insertPos < ii; insertPos++) {
					double doubleSortedValue = Double.valueOf(new String(charSortedValues[insertPos]));
					if (sortArgument.equalsIgnoreCase(ASCENDING) && doubleSortedValue > doubleValue)
						break;
					else if (sortArgument.equalsIgnoreCase(DESCENDING) && doubleSortedValue < doubleValue)
						break;
				}

				//insertion sort의 고질적 문제. 쉬프트 연산
				for (int i = ii - 1; i >= insertPos; i--) {
					charSortedValues[i + 1] = charSortedValues[i];
					sortedIds[i + 1] = sortedIds[i];
					intSortedValues[i + 1] = intSortedValues[i];
				}
				sortedIds[insertPos] = id.toCharArray();
				charSortedValues[insertPos] = Double.toString(doubleValue).toCharArray();
				intSortedValues[insertPos] = countMap.get(id);
				ii++;
			}
		}
		else
		{
			calculateAverage();
			
			String ids[] = new String[groupSize];
			int i = 0;
			
			while (iter.hasNext()) {
				if( i == groupSize )
					throw new IRException(IRException.ERROR, "Illegal group size in merged group result [groupSize = " + groupSize + "][i = " + i + "]");
				
				String curr = iter.next();
				sortedIds[i] = curr.toCharArray();
				charSortedValues[i] = map.get(curr);
				intSortedValues[i] = countMap.get(curr);
				i++;
			}
		}
		
		groupResult = new GroupResult(resultType, groupSize);
		groupResult.setIds(sortedIds);
		groupResult.setValues(charSortedValues);
		groupResult.setValues(intSortedValues);
	}
	
	private void calculateAverage() {
		Iterator<String> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			char[] value = map.get(key);
			double sum = Double.valueOf(new String(value));
			int count = countMap.get(key);
			
			// A count of zero gives Infinity or NaN under double division instead of throwing.
			double avg = sum / count;
			// Replacing the value of an existing key is not a structural change, so the keySet
			// iterator stays valid.
			map.put(key, String.valueOf(avg).toCharArray());
		}		
	}
	
}
