/*
 * Merges per-group float values from several servers by keeping the larger one for each group id
 * in the inherited map. getResult runs the inherited sort and returns the inherited groupResult.
 * The first value for an id is stored unchanged, as received.
 */
package com.seldatix.ir.server.servers.msg.broker.group.merger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.server.servers.msg.broker.group.sort.CharToFloatGroupSort;

public class FloatMaxGroupMerger extends CharToFloatGroupSort implements IGroupMerger {

	public FloatMaxGroupMerger(byte resultType, byte operation, String sortArgument) {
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
				float max = 0;
				// Later values are parsed as floats and the maximum is stored as float text, e.g.
				// "2" and "1" become "2.0". Malformed text throws NumberFormatException.
				float x = Float.valueOf(new String(value));
				float y = Float.valueOf(new String(values[i]));
				if (x > y) {
					max = x;
				} else {
					max = y;
				}
				map.put(s, String.valueOf(max).toCharArray());
			}
		}
	}

	@Override
	public GroupResult getResult() throws IRException {
		this.sort();
		return groupResult;
	}

}
