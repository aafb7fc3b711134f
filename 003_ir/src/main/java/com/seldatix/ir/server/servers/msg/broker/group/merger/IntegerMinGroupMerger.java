/*
 * Merges per-group integer values from several servers by keeping the smaller one for each group
 * id in the inherited map. getResult runs the inherited sort and returns the inherited
 * groupResult. The first value for an id is stored unchanged, as received.
 */
package com.seldatix.ir.server.servers.msg.broker.group.merger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.server.servers.msg.broker.group.sort.CharToIntegerGroupSort;

public class IntegerMinGroupMerger extends CharToIntegerGroupSort implements IGroupMerger {

	public IntegerMinGroupMerger(byte resultType, byte operation, String sortArgument) {
		super(resultType, operation, sortArgument);
	}

	@Override
	public void add(GroupResult groupResult) throws IRException {
		char[][] ids = groupResult.getIds();
		char[][] values = groupResult.getValues();

		int len = ids.length;
		for (int i = 0; i < len; i++) {
			String s = new String(ids[i]);
			char[] value = map.get(s);
			if (value == null) {
				map.put(s, values[i]);
			} else {
				int min = 0;
				// Integer.valueOf accepts only whole-number text, so a value such as "1.5" throws
				// NumberFormatException. The minimum is stored as plain integer text, e.g. "3" and
				// "7" become "3".
				int x = Integer.valueOf(new String(value));
				int y = Integer.valueOf(new String(values[i]));
				if (x > y) {
					min = y;
				} else {
					min = x;
				}
				map.put(s, String.valueOf(min).toCharArray());
			}
		}
	}

	@Override
	public GroupResult getResult() throws IRException {
		this.sort();
		return groupResult;
	}

}
