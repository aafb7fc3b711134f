/*
 * Adds up each group's numeric value across all added results, keyed by group id text, then
 * getResult sorts the accumulated map into the merged GroupResult; the logic matches
 * IntegerSummationGroupMerger, including parsing as long.
 */
package com.seldatix.ir.server.servers.msg.broker.group.merger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.server.servers.msg.broker.group.sort.CharToIntegerGroupSort;

public class LongSummationGroupMerger extends CharToIntegerGroupSort implements IGroupMerger {
	
	public LongSummationGroupMerger(byte resultType, byte operation, String sortArgument) {
		super(resultType, operation, sortArgument);
	}
		
	public void add(GroupResult groupResult) throws IRException {
		char[][] groupIDs = groupResult.getIds();
		char[][] values = groupResult.getValues();
		
		int size = groupIDs.length;
		for(int i = 0; i < size; i++) {
			String key = new String(groupIDs[i]);

			char[] value = map.get(key);
			
			// Only repeated ids are parsed, and the sum wraps silently if it passes the long
			// range.
			if(value == null) {
				map.put(key, values[i]);
			} else {
				long x = Long.valueOf(new String(value));
				long y = Long.valueOf(new String(values[i]));
				long sum = x + y;
				
				map.put(key, String.valueOf(sum).toCharArray());
			}
		}
	}

	public GroupResult getResult() throws IRException {
		sort();
		return groupResult;
	}

}
