/*
 * Merges per-group values from several servers by adding them for each group id in the inherited
 * map. getResult runs the inherited sort and returns the inherited groupResult. The first value
 * for an id is stored unchanged, as received.
 */
package com.seldatix.ir.server.servers.msg.broker.group.merger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.server.servers.msg.broker.group.sort.CharToFloatGroupSort;

public class FloatSummationGroupMerger extends CharToFloatGroupSort implements IGroupMerger {

	public FloatSummationGroupMerger(byte resultType, byte operation, String sortArgument) {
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
				// The addition is done in double precision and stored as double text, e.g. "0.1"
				// and "0.2" become "0.30000000000000004".
				double x = Double.valueOf(new String(value));
				double y = Double.valueOf(new String(values[i]));
				double sum = x + y;
				map.put(s, String.valueOf(sum).toCharArray());
			}
		}
	}

	@Override
	public GroupResult getResult() throws IRException {
		this.sort();
		return groupResult;
	}

}
