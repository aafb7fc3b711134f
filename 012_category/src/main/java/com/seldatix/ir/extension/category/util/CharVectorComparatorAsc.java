/*
 * Orders CharVectors by descending char code over their common length. A null argument, or one
 * vector being a prefix of the other, compares as equal (0).
 */
package com.seldatix.ir.extension.category.util;

import com.seldatix.ir.util.common.vector.CharVector;

import java.util.Comparator;

public class CharVectorComparatorAsc implements Comparator<CharVector> {

	@Override
	public int compare(CharVector o1, CharVector o2) {
		if(o1==null || o2==null)
			return 0;
		char[] o1c = new char[o1.length];
		char[] o2c = new char[o2.length];
		o1c = o1.toCharArray();
		o2c = o2.toCharArray();
		
		for(int i = 0 ; i < Math.min(o1c.length, o2c.length) ; i ++){
			if(o1c[i] > o2c[i]) return -1;
			if(o1c[i] < o2c[i]) return 1;
		}
		return 0;
	}

}
