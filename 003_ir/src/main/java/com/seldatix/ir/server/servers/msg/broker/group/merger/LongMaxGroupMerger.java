/*
 * Merges group results by keeping, for each group id, the largest numeric value seen across all
 * added results; getResult sorts the shared map into the final GroupResult.
 */
package com.seldatix.ir.server.servers.msg.broker.group.merger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.server.servers.msg.broker.group.sort.CharToIntegerGroupSort;

public class LongMaxGroupMerger extends CharToIntegerGroupSort implements IGroupMerger {
	
	public LongMaxGroupMerger(byte resultType, byte operation, String sortArgument) {
		super(resultType, operation, sortArgument);
	}
		
	public void add(GroupResult groupResult) throws IRException {
		char[][] groupIDs = groupResult.getIds();
		char[][] values = groupResult.getValues();
		
		int size = groupIDs.length;
		for(int i = 0; i < size; i++) {
			String key = new String(groupIDs[i]);

			char[] value = map.get(key);
			
			// The first value for an id is kept as given; later ones are parsed as long and
			// compared, so "5" then "9" keeps "9", rewritten as plain decimal text (a stored "07"
			// would come back as "7").
			if(value == null) {
				map.put(key, values[i]);
			} else {
				long max = 0;
				long x = Long.valueOf(new String(value));
				long y = Long.valueOf(new String(values[i]));
				
				if( x > y )
					max = x;
				else
					max = y;
				
				map.put(key, String.valueOf(max).toCharArray());
			}
		}
	}

	public GroupResult getResult() throws IRException {
		sort();
		return groupResult;
	}

}
