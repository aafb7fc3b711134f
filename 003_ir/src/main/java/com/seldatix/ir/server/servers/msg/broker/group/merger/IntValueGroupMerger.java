/*
 * Merges per-group integer values from several servers by adding them for each group id in the
 * inherited map. getResult runs the inherited sort and returns the inherited groupResult.
 */
package com.seldatix.ir.server.servers.msg.broker.group.merger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.server.servers.msg.broker.group.sort.IntValueGroupSort;

public class IntValueGroupMerger extends IntValueGroupSort implements IGroupMerger {

	public IntValueGroupMerger(byte resultType, byte operation, String sortArgument) {
		super(resultType, operation, sortArgument);
	}

	@Override
	public void add(GroupResult groupResult) throws IRException {
		char[][] ids = groupResult.getIds();
		int[] values = groupResult.getIntValues();

		int len = ids.length;
		for (int i = 0; i < len; i++) {
			String s = new String(ids[i]);
			Integer value = map.get(s);
			if (value == null) {
				map.put(s, new Integer(values[i]));
			} else {
				int x = value.intValue();
				int y = values[i];
				// int addition wraps on overflow, e.g. 2147483647 + 1 gives -2147483648.
				map.put(s, new Integer(x + y));
			}
		}
	}

	@Override
	public GroupResult getResult() throws IRException {
		this.sort();
		return groupResult;
	}

}
