package com.seldatix.ir.util.common;

/**
 * The drama extension's SizeUtil (heap estimates of arrays, OBJECT_OVERHEAD) with string tables
 * added.
 */
public class SizeUtil extends com.seldatix.ir.extension.drama.index.SizeUtil {

	/**
	 * The first rows rows of a table of strings; each string counts OBJECT_OVERHEAD plus its chars.
	 */
	public static int sizeOf(String[][] array, int rows) {
		int size = 0;
		for (int i = 0; i < rows; i++) {
			if (array[i] == null) {
				continue;
			}
			size += ((array[i].length + 4) / 2) * ARRAY_BASE_LEN;
			for (int j = 0; j < array[i].length; j++) {
				if (array[i][j] != null) {
					size += OBJECT_OVERHEAD + ((array[i][j].length() + 10) / 4) * ARRAY_BASE_LEN;
				}
			}
		}
		return size;
	}
}
