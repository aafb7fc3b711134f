/*
 * Looks up document frequencies in a CharToIntMap supplied by the caller, for one keyword or for a
 * batch. Every overload ends in dfMap.get over a char range. Batch results keep input order, one
 * count per keyword.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.CharToIntMap;

import java.util.Collection;

public class DFInfoManager {
	private CharToIntMap  dfMap;
	public DFInfoManager(CharToIntMap dfMap) throws IRException {
		this.dfMap = dfMap;
	}
	
	public int get(char[] keyword) throws IRException {
		return dfMap.get(keyword, 0, keyword.length);
	}

	public int get(String keyword) throws IRException {
		return get(keyword.toCharArray());
	}

	public int[] get(Collection<String> keywords) throws IRException{
		int size = keywords.size();
		int[] result = new int[size];
		int i = 0;
		// Slot i follows the collection's iteration order; for example, a list ["a","b"] fills
		// result[0] for "a".
		for(String keyword : keywords) result[i++] = get(keyword.toCharArray());
		return result;
	}

	public int[] get(String[] keywords) throws IRException {
		int[] result = new int[keywords.length];
		for (int i=0; i<keywords.length; i++) {
			result[i] = get(keywords[i].toCharArray());
		}
		
		return result;
	}
	
	public int[] get(char[][] keywords) throws IRException {
		int[] result = new int[keywords.length];
		for (int i=0; i<keywords.length; i++) {
		    // Each row is looked up over its full length, from 0 to keywords[i].length.
		    result[i] = dfMap.get(keywords[i], 0, keywords[i].length); 
		}
		
		return result;
	}
	
	public int get(char[] keyword, int offset, int length) {
		// Reads the range in place, without the toCharArray copy that the String overloads make.
		return dfMap.get(keyword, offset, length);
	}
	
	/**
	 * df map 의 사이즈 반환
	 */
	public int size() {
		return dfMap.size();
	}
	
	public void clear() {
		// Acts on the map passed to the constructor, so any other holder of that same map sees the
		// change.
		dfMap.clear();
	}
	
}
