package com.seldatix.ir.core.queryConvert.datamaps;

import java.util.HashMap;
import java.util.Map;

/**
 * char to char map; a char that was never put maps to (char) 0.
 */
public class CharToCharMap {

	private final Map<Character, Character> map;

	public CharToCharMap(int capacity) {
		map = new HashMap<Character, Character>(capacity);
	}

	public void put(char key, char value) {
		map.put(key, value);
	}

	public char get(char key) {
		Character value = map.get(key);
		return value == null ? (char) 0 : value.charValue();
	}

	public int size() {
		return map.size();
	}
}
