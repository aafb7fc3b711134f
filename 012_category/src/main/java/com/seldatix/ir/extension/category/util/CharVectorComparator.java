package com.seldatix.ir.extension.category.util;

import com.seldatix.ir.util.common.vector.CharVector;

import java.util.Comparator;

public class CharVectorComparator implements Comparator<CharVector> {

	@Override
	public int compare(CharVector o1, CharVector o2) {
		// A null on either side counts as equal.
		if(o1==null || o2==null)
			return 0;
		char[] o1c = new char[o1.length];
		char[] o2c = new char[o2.length];
		o1c = o1.toCharArray();
		o2c = o2.toCharArray();
		
		// Ascending by char code over the shorter length. If one is a prefix of the other, the result is 0.
		for(int i = 0 ; i < Math.min(o1.length, o2.length) ; i ++){
			if(o1c[i] > o2c[i]) return 1;
			if(o1c[i] < o2c[i]) return -1;
		}
		return 0;
	}
}
