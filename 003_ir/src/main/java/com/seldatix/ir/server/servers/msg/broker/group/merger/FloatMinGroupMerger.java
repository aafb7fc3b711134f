/*
 * Merges per-group float values from several servers by keeping the smaller one for each group id
 * in the inherited map. getResult runs the inherited sort and returns the inherited groupResult.
 * The first value for an id is stored unchanged, as received.
 */
package com.seldatix.ir.server.servers.msg.broker.group.merger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.server.servers.msg.broker.group.sort.CharToFloatGroupSort;

public class FloatMinGroupMerger extends CharToFloatGroupSort implements IGroupMerger {

	public FloatMinGroupMerger(byte resultType, byte operation, String sortArgument) {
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
				float min = 0;
				// Later values are parsed as floats and the minimum is stored as float text, e.g.
				// "2" and "1" become "1.0". Malformed text throws NumberFormatException.
				float x = Float.valueOf(new String(value));
				float y = Float.valueOf(new String(values[i]));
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
