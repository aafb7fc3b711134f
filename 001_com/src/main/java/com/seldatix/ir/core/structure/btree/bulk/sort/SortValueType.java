/*
 * Names the value kinds a sort can use, and maps a name string back to its constant.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

import java.util.HashMap;
import java.util.Map;

public enum SortValueType {
	NONE("NONE"), INT_COUNT("INT_COUNT");
	
	private final String name;
	private SortValueType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Keys come from toString(), which this enum does not override, so they equal the constant
	 * names; getType returns NONE for any string not found, null included.
	 */
	private static final	Map<String, SortValueType> map = new HashMap();
	static {
		for(SortValueType t : values()) {
			map.put(t.toString(), t);
		}
	}
	
	public static SortValueType getType(String s) {
		if(map.containsKey(s)) {
			return map.get(s);
		}
		return NONE;
	}
}
