package com.seldatix.ir.core.queryConvert.datamaps;

import java.util.HashMap;
import java.util.Map;

/**
 * char to char[] map; a char that was never put maps to null. The arrays are kept, not copied.
 */
public class CharToCharArrayMap {

	private final Map<Character, char[]> map;

	public CharToCharArrayMap(int capacity) {
		map = new HashMap<Character, char[]>(capacity);
	}

	public void put(char key, char[] value) {
		map.put(key, value);
	}

	public char[] get(char key) {
		return map.get(key);
	}

	public int size() {
		return map.size();
	}
}
