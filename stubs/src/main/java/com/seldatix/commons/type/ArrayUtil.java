// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.type;

import java.text.NumberFormat;
import java.util.Arrays;

/** The program's own ArrayUtil does most of this work; conversion and printing are added. */
public class ArrayUtil extends com.seldatix.ir.util.common.ArrayUtil {

	public static double[] toDoubleArray(int[] array) {
		double[] result = new double[array.length];
		for (int i = 0; i < array.length; i++) {
			result[i] = array[i];
		}
		return result;
	}

	public static String toString(int[] array) {
		return Arrays.toString(array);
	}

	public static String toString(long[] array) {
		return Arrays.toString(array);
	}

	public static String toString(double[] array) {
		return Arrays.toString(array);
	}

	public static String toString(Object[] array) {
		return Arrays.toString(array);
	}

	/** Like Arrays.toString, each value written with format. */
	public static String toString(double[] array, NumberFormat format) {
		if (array == null) {
			return "null";
		}
		StringBuilder b = new StringBuilder("[");
		for (int i = 0; i < array.length; i++) {
			b.append(i == 0 ? "" : ", ").append(format.format(array[i]));
		}
		return b.append(']').toString();
	}

	public static String toString(int[] array, NumberFormat format) {
		return array == null ? "null" : toString(toDoubleArray(array), format);
	}
}
