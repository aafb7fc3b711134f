/*
 * Sums each group's numeric text value across every added result, keyed by the group id text, in
 * the map inherited from CharToIntegerGroupSort; getResult then runs sort to turn that map into
 * the merged GroupResult.
 */
package com.seldatix.ir.server.servers.msg.broker.group.merger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.server.servers.msg.broker.group.sort.CharToIntegerGroupSort;

public class IntegerSummationGroupMerger extends CharToIntegerGroupSort implements IGroupMerger {

	public IntegerSummationGroupMerger(byte resultType, byte operation, String sortArgument) {
		super(resultType, operation, sortArgument);
	}
	
	@Override
	public void add(GroupResult groupResult) throws IRException {
		char[][] groupIDs = groupResult.getIds();
		char[][] values = groupResult.getValues();
		
		int size = groupIDs.length;
		for(int i = 0; i < size; i++) {
			String key = new String(groupIDs[i]);

			char[] value = map.get(key);
			// A first value for an id is stored unparsed, and both sides are parsed as long only
			// on a repeat, so "3" then "4" becomes "7" and non-numeric text fails only once its id
			// recurs.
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

	@Override
	public GroupResult getResult() throws IRException {
		sort();
		return groupResult;
	}
	
	
}
