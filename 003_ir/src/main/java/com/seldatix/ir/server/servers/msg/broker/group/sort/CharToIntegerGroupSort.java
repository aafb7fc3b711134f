/*
 * Orders the merged groups held in map, whose values are integer text, into a GroupResult; the
 * merger classes fill map through add and call sort from getResult. Operation 64 sorts by group
 * name, -128 ranks by value through a long-based top-K ranker, and any other code keeps hash-map
 * order.
 */
package com.seldatix.ir.server.servers.msg.broker.group.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.rankerLong.AbstractTopKGroupRankerLong;
import com.seldatix.ir.core.index.group.rankerLong.GroupCountRankerLong;
import com.seldatix.ir.core.index.group.rankerLong.GroupRankElementLong;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CharToIntegerGroupSort extends AbstractGroupSort {
	
	/**
	 * Keys are group ids as strings and values the current numeric text; sort only reads this map.
	 */
	protected Map<String, char[]> map = new HashMap<String, char[]>();
		
	public CharToIntegerGroupSort(byte resultType, byte operation, String sortArgument) {
		super(resultType, operation, sortArgument);
	}
	
	@Override
	public void sort() throws IRException {
		int groupSize = map.size();
		
		sortedIds = new char[groupSize][];
		charSortedValues = new char[groupSize][];
		
		Iterator<String> iter = map.keySet().iterator();
		if(operation == 64) {	// 그룹명 정렬
			
			String ids[] = new String[groupSize];
			int ii = 0;
			while (iter.hasNext()) {
				String curr = iter.next();
				ids[ii++] = curr;
			}
			
			Arrays.sort(ids, new Comparator<String>() {
				@Override
				public int compare(String o1, String o2) {
					// Anything but ASC, ignoring case, sorts names descending; comparison is by
					// character code, so "a10" comes before "a9" ascending.
					if (sortArgument.equalsIgnoreCase(ASCENDING))
						return o1.compareTo(o2);
					else
						return o2.compareTo(o1);
				}
			});
			
			for (int i = 0; i < groupSize; i++) {
				sortedIds[i] = ids[i].toCharArray();
				charSortedValues[i] = map.get(ids[i]);
			}
		}
		else if(operation == -128) {	// 그룹 value 정렬
			AbstractTopKGroupRankerLong<GroupRankElementLong> ranker = null ;
			// Passes true only for DESC, ignoring case, and the ranker is sized to groupSize with
			// the whole array range handed to it below.
			ranker = (AbstractTopKGroupRankerLong) new GroupCountRankerLong(groupSize,sortArgument.equalsIgnoreCase(DESCENDING));
			
			int index = 0;
			while(iter.hasNext()) {
				String curr = iter.next();
				sortedIds[index] = curr.toCharArray();
				charSortedValues[index] = map.get(curr);
				index++;
			}
			ranker.insert(sortedIds, charSortedValues, 0, groupSize);
			GroupRankElementLong[] rankedResult = ranker.purgeAndSerialize();
			
			// Ranked elements overwrite the arrays from slot 0, with each count re-rendered as
			// decimal text by String.valueOf.
			for(int i = 0; i<=rankedResult.length-1 ; i++) {
				sortedIds[i] = rankedResult[i].fieldID;
				charSortedValues[i] = String.valueOf(rankedResult[i].count).toCharArray();
			}
		}
		else
		{
			String ids[] = new String[groupSize];
			int i = 0;
			
			while (iter.hasNext()) {
				if( i == groupSize )
					throw new IRException(IRException.ERROR, "Illegal group size in merged group result [groupSize = " + groupSize + "][i = " + i + "]");
				
				String curr = iter.next();
				sortedIds[i] = curr.toCharArray();
				charSortedValues[i] = map.get(curr);
				i++;
			}
		}
		
		groupResult = new GroupResult(resultType, groupSize);
		groupResult.setIds(sortedIds);
		groupResult.setValues(charSortedValues);
	}
}
