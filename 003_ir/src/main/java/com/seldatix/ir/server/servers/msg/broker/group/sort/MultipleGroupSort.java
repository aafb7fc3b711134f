/*
 * Builds a GroupResult whose ids are group keys and whose values are each GroupInGroupNode's JSON
 * string. For a nonzero operation, sort first calls ordering, which swaps the map for a TreeMap
 * ordered by key (operation 64) or by node count (operation -128). sort then reads keys in that
 * map's order into parallel id and value arrays.
 */
package com.seldatix.ir.server.servers.msg.broker.group.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.ingroup.GroupInGroupNode;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class MultipleGroupSort extends AbstractGroupSort {

	/**
	 * Group key to nested node; ordering may replace this with a sorted TreeMap.
	 */
	protected Map<String, GroupInGroupNode> map = new HashMap<String, GroupInGroupNode>();

	/**
	 * Orders keys by their node's count; equal counts fall back to key order so the TreeMap does
	 * not treat two distinct groups as one key and drop one.
	 */
	private class CountValueComparator implements Comparator<String> {

		boolean isDesc = false;
		/**
		 * base is the map from before the swap, so count lookups still work while the TreeMap is
		 * being filled.
		 */
		Map<String, GroupInGroupNode> base;

		public CountValueComparator(Map<String, GroupInGroupNode> base, boolean desc) {
			this.base = base;
			this.isDesc = desc;
		}

		public int compare(String o1, String o2) {

			int c1 = base.get(o1).getCnt();
			int c2 = base.get(o2).getCnt();

			if (isDesc) {
				return (c1 == c2) ? o2.compareTo(o1) : c2 - c1;
			} else {
				return (c1 == c2) ? o1.compareTo(o2) : c1 - c2;
			}
		}

	}

	private class NameValueComparator implements Comparator<String> {
		boolean isDesc = false;

		public NameValueComparator(boolean desc) {
			this.isDesc = desc;
		}

		public int compare(String o1, String o2) {
			if (isDesc) {
				return o2.compareTo(o1);
			} else {
				return o1.compareTo(o2);
			}
		}

	}

	public MultipleGroupSort(byte resultType, byte operation, String sortArgument) {
		super(resultType, operation, sortArgument);
	}

	public void sort() throws IRException {

		int groupSize = map.size();
		sortedIds = new char[groupSize][];
		charSortedValues = new char[groupSize][];

		// operation 0 이면 정렬하지 않는다
		if (operation != 0) {
			ordering();
		}

		Iterator<String> iter = map.keySet().iterator();
		int ii = 0;
		String ids[] = new String[groupSize];
		while (iter.hasNext()) {
			String curr = iter.next();
			ids[ii++] = curr; // key set
		}

		for (int i = 0; i < groupSize; i++) {
			GroupInGroupNode node = map.get(ids[i]);
			sortedIds[i] = ids[i].toCharArray(); // key
			charSortedValues[i] = node.getJsonResult().toCharArray(); // value : json string
		}
		groupResult = new GroupResult(resultType, groupSize);
		groupResult.setIds(sortedIds);
		groupResult.setValues(charSortedValues);

	}

	private void ordering() {
		Comparator vc = null;
		boolean desc = isDesc(this.sortArgument);
		Map<String, GroupInGroupNode> sortedMap = null;

		// Any other nonzero operation leaves vc null, so the TreeMap falls back to natural String
		// order of the keys.
		if (operation == 64) {
			vc = new NameValueComparator(desc);
		} else if (operation == -128) {
			vc = new CountValueComparator(map, desc);
		}

		sortedMap = new TreeMap(vc);
		sortedMap.putAll(map);
		map = sortedMap;
	}

	/**
	 * Only "DESC", ignoring case, means descending; any other value is ascending.
	 */
	private boolean isDesc(String sortArgument) {
		if (sortArgument.equalsIgnoreCase("DESC")) {
			return true;
		}
		return false;
	}
}
