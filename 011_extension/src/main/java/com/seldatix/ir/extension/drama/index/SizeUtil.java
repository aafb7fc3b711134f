/*
 * Estimates the heap footprint of primitive arrays in 8-byte units, adding a fixed header
 * allowance to the element bytes and rounding down by integer division; a null array counts as 0.
 */
package com.seldatix.ir.extension.drama.index;

public class SizeUtil {
	
	public static int OBJECT_OVERHEAD = 32;
	public static int ARRAY_BASE_LEN = 8;
	
	public static int sizeOf(char[] array) {
		if(array == null) return 0;
		// Chars take two bytes, so four fit in a unit, plus 10 extra: 6 chars give 16/4 = 4 units,
		// which is 32 bytes.
		int m = (array.length + 10) / 4;
		return m *  ARRAY_BASE_LEN;
	}

	public static int sizeOf(char[][] array) {
		if(array == null) return 0;
		
		int lengthSum = 0;
		for(int i=0; i<array.length; i++) {
			if(array[i] != null) lengthSum += (array[i].length + 10) / 4;
		}
		// The outer array of references is sized like an int array, and null rows add nothing.
		lengthSum += (array.length + 4) / 2;
		
		return lengthSum * ARRAY_BASE_LEN;
	}

	public static int sizeOf(char[][][] array) {
		if(array == null) return 0;
		int lengthSum = 0;
		for(int i=0; i<array.length; i++) {
			if(array[i] != null) {
				lengthSum += (array[i].length + 4) / 2;
				for(int j=0; j<array[i].length; j++) {
					if(array[i][j] != null) lengthSum += (array[i][j].length + 10) / 4;
				}
			}
		}
		
		lengthSum += (array.length + 4) / 2;
		
		return lengthSum * ARRAY_BASE_LEN;
	}
	
	public static int sizeOf(int[] array) {
		if(array == null) return 0;
		// Two ints fit in a unit, plus 4: 10 ints give 7 units, which is 56 bytes. Floats follow
		// the same rule.
		int m = (array.length + 4) / 2;
		return m * ARRAY_BASE_LEN;
	}
	
	public static int sizeOf(float[] array) {
		if(array == null) return 0;
		int m = (array.length + 4) / 2;
		return m * ARRAY_BASE_LEN;
	}

	public static int sizeOf(long[] array) {
		if(array == null) return 0;
		// One long fills a unit, plus two units for the header: 3 longs give 40 bytes.
		int m = array.length + 2;
		return m * ARRAY_BASE_LEN;
	}

	public static int sizeOf(double[] array) {
		if(array == null) return 0;
		int m = array.length + 2;
		return m * ARRAY_BASE_LEN;
	}
	
	public static int sizeOf(byte[] array) {
		if(array == null) return 0;
		// Eight bytes fit in a unit, plus 20: 12 bytes give 4 units, which is 32 bytes.
		int m = (array.length + 20) / 8;
		return m * ARRAY_BASE_LEN;
	}
	
	public static int sizeOf(byte[][] array) {
		if(array == null) return 0;
		int lengthSum = 0;
		for(int i=0; i<array.length; i++) {
			if(array[i] != null) lengthSum += (array[i].length + 20) / 8;
		}
		
		lengthSum += (array.length + 4) / 2;
		return lengthSum * ARRAY_BASE_LEN;
	}

}
