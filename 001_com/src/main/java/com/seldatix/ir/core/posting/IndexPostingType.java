/*
 * Lists the posting layouts an index can use and turns a name into one of them.
 */
package com.seldatix.ir.core.posting;

import java.util.HashMap;
import java.util.Map;

public enum IndexPostingType {

	BASE,
	BIT_SENTENCE,
	SENTENCE_POSITION,
	TERM_POSITION;
	
	private static final Map<String, IndexPostingType> map = new HashMap<String, IndexPostingType>();
	
	static {
		for(IndexPostingType type: values()) {
			map.put(type.toString(), type);
		}
	}
	
	/**
	 * Lookup uses the exact, case-sensitive constant name; null or an unknown name yields BASE
	 * instead of failing.
	 */
	public static IndexPostingType getType(String s) {
		if(map.containsKey(s)) return map.get(s); 
		return BASE;
	}
	
}
