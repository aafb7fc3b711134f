package com.seldatix.ir.util.common;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * Array helpers. metaSort returns the permutation that sorts an array, leaving the array as it is;
 * select applies such a permutation.
 */
public class ArrayUtil {

	/**
	 * True when some element is null; a null array holds none (callers pass it to mean no restriction).
	 */
	public static boolean isNullExist(Object[] a) {
		if (a == null) {
			return false;
		}
		for (int i = 0; i < a.length; i++) {
			if (a[i] == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when some element is not null.
	 */
	public static boolean isNoneNullExist(Object[] a) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the length bytes from offset are all zero.
	 */
	public static boolean isEmpty(byte[] a, int offset, int length) {
		for (int i = offset; i < offset + length; i++) {
			if (a[i] != 0) {
				return false;
			}
		}
		return true;
	}

	public static int count(int[] a, int value) {
		int n = 0;
		for (int i = 0; i < a.length; i++) {
			if (a[i] == value) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Index of the latest non-null date; -1 when all are null.
	 */
	public static int max(Date[] a) {
		int max = -1;
		for (int i = 0; i < a.length; i++) {
			if (a[i] != null && (max < 0 || a[i].after(a[max]))) {
				max = i;
			}
		}
		return max;
	}

	public static int[] copyOf(int[] a, int length) {
		return Arrays.copyOf(a, length);
	}

	public static int[] trimToCapacity(int[] a, int length) {
		return a.length == length ? a : Arrays.copyOf(a, length);
	}

	public static double[] trimToCapacity(double[] a, int length) {
		return a.length == length ? a : Arrays.copyOf(a, length);
	}

	/**
	 * A copy longer by increase, the new slots zero.
	 */
	public static int[] reallocIncrease(int[] a, int increase) {
		return Arrays.copyOf(a, a.length + increase);
	}

	public static long[] reallocIncrease(long[] a, int increase) {
		return Arrays.copyOf(a, a.length + increase);
	}

	/**
	 * Reverses the array in place.
	 */
	public static void reverse(int[] a) {
		for (int i = 0, j = a.length - 1; i < j; i++, j--) {
			int t = a[i];
			a[i] = a[j];
			a[j] = t;
		}
	}

	/**
	 * result[i] = a[order[i]].
	 */
	public static int[] select(int[] a, int[] order) {
		int[] result = new int[order.length];
		for (int i = 0; i < order.length; i++) {
			result[i] = a[order[i]];
		}
		return result;
	}

	/**
	 * As select(int[], int[]); the result has a's component type.
	 */
	public static Object[] select(Object[] a, int[] order) {
		Object[] result = (Object[]) Array.newInstance(a.getClass().getComponentType(), order.length);
		select(a, order, result);
		return result;
	}

	/**
	 * Fills result with a[order[i]].
	 */
	public static void select(Object[] a, int[] order, Object[] result) {
		for (int i = 0; i < order.length; i++) {
			result[i] = a[order[i]];
		}
	}

	/**
	 * The indices of a in the comparator's order; equal elements keep their order.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static int[] metaSort(final Object[] a, final Comparator comparator) {
		Integer[] index = new Integer[a.length];
		for (int i = 0; i < a.length; i++) {
			index[i] = i;
		}
		Arrays.sort(index, new Comparator<Integer>() {
			public int compare(Integer x, Integer y) {
				return comparator.compare(a[x], a[y]);
			}
		});
		int[] result = new int[a.length];
		for (int i = 0; i < a.length; i++) {
			result[i] = index[i];
		}
		return result;
	}

	/**
	 * The indices of a in ascending order.
	 */
	public static int[] metaSort(String[] a) {
		return metaSort(a, Comparator.naturalOrder());
	}

	public static int[] metaSort(final float[] a) {
		Float[] boxed = new Float[a.length];
		for (int i = 0; i < a.length; i++) {
			boxed[i] = a[i];
		}
		return metaSort(boxed, Comparator.naturalOrder());
	}
}
