// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.collection;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Counts how many times each key was given. */
public class Counter<K> {

	private final Map<K, Integer> counts = new HashMap<K, Integer>();

	public int count(K key) {
		Integer count = counts.get(key);
		int next = (count == null) ? 1 : count.intValue() + 1;
		counts.put(key, next);
		return next;
	}

	public int size() {
		return counts.size();
	}

	public Set<Map.Entry<K, Integer>> entrySet() {
		return counts.entrySet();
	}
}
