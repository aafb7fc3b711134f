/*
 * Merges per-group values from several partial results into one ordered list. Callers add each
 * partial result's group ids and values, and equal ids have their values summed in a HashMap. The
 * first call to either getter sorts once and caches both arrays, so every add should come before
 * it.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.exception.IRException;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class GroupMerger {
	/**
	 * Summed value per group id; created only by the two-argument constructor.
	 */
	private HashMap<String, Integer> map;
	private byte operation;
	private char[][] sortedIds;
	private int[] sortedValues;
	boolean sorted = false;
	private String sortArgument;
	
	private final static String ASCENDING = "ASC";
	private final static String DESCENDING = "DESC";
	
	public GroupMerger(byte operation)
	{
	}
	
	public GroupMerger(byte operation, String sortArgument)
	{
		this.operation = operation;
		map = new HashMap<String, Integer>();
		this.sortArgument = sortArgument;
	}
	
	/**
	 * Example: adding ids a and b with values 3 and 1, then a with 2, leaves a=5 and b=1.
	 */
	public void add(char[][] groupIDs, int[] values)
	{
		int size = groupIDs.length;
		assert values.length == size;
		
		for (int i=0; i<size; i++)
		{
			String key = new String(groupIDs[i]);
			Integer existing = map.get(key);
			
			if (existing == null)
			{
				Integer value = values[i];
				map.put(key, value);
			}
			else
			{
				map.put(key, existing.intValue() + values[i]);
			}
		}
	}
	
	private void sort() throws IRException
	{
		final int groupSize = map.size();
		
		sortedIds = new char[groupSize][];
		sortedValues = new int[groupSize];
		
		Iterator<String> iter  = map.keySet().iterator();
		
		// Operation 36 orders ids as strings: ascending when sortArgument is ASC in any letter
		// case, descending for any other argument.
		if (operation == 36)
		{
			String[] ids = new String[groupSize];
			
			int idx = 0;
			while (iter.hasNext())
			{
				String curr = iter.next();
				ids[idx++] = curr;
			}
			
			Arrays.sort(ids, new Comparator<String>() {
				public int compare(String o1, String o2) {
					if(sortArgument.equalsIgnoreCase(ASCENDING))
						return o1.compareTo(o2);
					else
						return o2.compareTo(o1);
				}
			});
			
			for (int i=0; i< groupSize; i++)
			{
				sortedIds[i] = ids[i].toCharArray();
				sortedValues[i] = map.get(ids[i]).intValue();
			}
		}
		else if (operation == 40)
		{
			// Operation 40 insertion-sorts by summed value; equal values go after those already
			// placed. Example, ascending: inserting 5, 2, 7 gives 2, 5, 7. With an argument that
			// is neither ASC nor DESC the scan never breaks, so entries keep iteration order.
			int sortedCount = 0;
			
			while (iter.hasNext())
			{
				String id = iter.next();

				int value = map.get(id);
				
				int insertPos = 0;
				for (insertPos=0; insertPos<sortedCount; insertPos++)
				{
					if(sortArgument.equalsIgnoreCase(ASCENDING))
					{
						// 현재 위치까지 정렬된 value가 정렬할 value보다 클 경우
						// 이 자리에 삽입함
						if(sortedValues[insertPos] > value)
							break;
					}
					else if(sortArgument.equalsIgnoreCase(DESCENDING))
					{
						// 현재 위치까지 정렬된 value가 정렬할 value보다 작을 경우
						// 이 자리에 삽입함
						if(sortedValues[insertPos] < value)
							break;
					}
				}
				
				//shift
				for (int i=sortedCount-1; i>=insertPos; i--)
				{
					sortedValues[i+1] = sortedValues[i];
					sortedIds[i+1] = sortedIds[i];
				}
	
				sortedIds[insertPos] = id.toCharArray();
				sortedValues[insertPos] = value;
				
				sortedCount++;
			}
		}
		else
		{
			// Any other operation keeps HashMap iteration order, which is unspecified.
			String[] ids = new String[groupSize];
			
			int i=0;
			
			while (iter.hasNext())
			{
				if (i == groupSize)
				{
					throw new IRException(IRException.ERROR, "Illegal group size in merged group result [groupSize = " + groupSize + "][i = " + i + "]");
				}
				
				String curr = iter.next();
				
				int value = map.get(curr).intValue();
				
				sortedIds[i] = curr.toCharArray();
				sortedValues[i] = value;
				
				i++;
			}
		}
		
		sorted = true;
	}
	
	/**
	 * Returns the internal array itself, so changes made by the caller show up in later calls.
	 */
	public char[][] getSortedIds() throws IRException
	{
		if (!sorted)
			sort();
		
		return sortedIds;
	}
	
	public int[] getSortedValues() throws IRException
	{
		if (!sorted)
			sort();
		
		return sortedValues;
	}
}
