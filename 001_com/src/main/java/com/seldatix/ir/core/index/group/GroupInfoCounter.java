/*
 * Sends each bulk of documents to several GroupCounters in turn and gathers their filter sets and
 * group results in counter order.
 */
package com.seldatix.ir.core.index.group;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class GroupInfoCounter {
	private GroupCounter[] counter; 
	private final int nCounter;
	private final GroupResult[] result;
	
	public GroupInfoCounter(GroupCounter[] counter) {
		this.counter = counter;
		nCounter = counter.length;
		result = new GroupResult[nCounter];
	}
	
	public void counting(BulkEntry entry) throws IRException {
		int[] docs = entry.getDocs();
		int from = entry.getFrom();
		int to = entry.getTo();
		
		for (int i = 0; i < nCounter; i++) {
			counter[i].counting(docs, from, to);
		}
	}
	
	/**
	 * Counters that return a null filter are dropped, and the returned array holds only the
	 * non-null filters.
	 */
	public FilterSet[] getGroupFilterSet() throws IRException {
		FilterSet[] filters = new FilterSet[nCounter];
		FilterSet filter;
		int num = 0;
		
		for (int i = 0; i < nCounter; i++) {
			filter = counter[i].getGroupFilterSet();
			if(filter != null) {
				filters[num++] = filter;
			}
		}
		
		FilterSet[] result = new FilterSet[num];
		System.arraycopy(filters, 0, result, 0, num);
		
		return result;
	}
	
	/**
	 * The same array is refilled on every call, so earlier returned contents are overwritten.
	 */
	public GroupResult[] getResult() throws IRException {
		for (int i = 0; i < nCounter; i++) {
			result[i] = counter[i].getResult();
		}
		return result;
	}

	public GroupCounter[] getGroupCounters() {
		return counter;
	}
}
