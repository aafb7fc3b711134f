/*
 * Converts between Transmitable arrays and String, int or byte arrays by casting each element to
 * StringT, IntegerT or ByteT. It converts back the other way by wrapping each String, int or
 * double in a new StringT, IntegerT or DoubleT. Every conversion keeps length and order.
 */
package com.seldatix.ir.util.msg;

import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.DoubleT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * Transmitable 배열과 기본형 배열 사이의 변환.
 */
public class TransmitableUtil {

	public static String[] toStringArray(Transmitable[] t) {
		String[] strings = new String[t.length];
		for (int i = 0; i < t.length; i++) {
			// An element of another type throws ClassCastException and a null element throws
			// NullPointerException; the same holds in toIntArray and toByteArray.
			strings[i] = ((StringT) t[i]).value;
		}
		return strings;
	}

	public static int[] toIntArray(Transmitable[] t) {
		int[] ints = new int[t.length];
		for (int i = 0; i < t.length; i++) {
			ints[i] = ((IntegerT) t[i]).value;
		}
		return ints;
	}

	public static byte[] toByteArray(Transmitable[] t) {
		byte[] bytes = new byte[t.length];
		for (int i = 0; i < t.length; i++) {
			bytes[i] = ((ByteT) t[i]).value;
		}
		return bytes;
	}

	public static Transmitable[] toTransmitable(String[] strings) {
		Transmitable[] t = new Transmitable[strings.length];
		for (int i = 0; i < strings.length; i++) {
			// Each string is wrapped as it is, so a null string becomes a StringT object rather
			// than a null element.
			t[i] = new StringT(strings[i]);
		}
		return t;
	}

	public static Transmitable[] toTransmitable(int[] ints) {
		Transmitable[] t = new Transmitable[ints.length];
		for (int i = 0; i < ints.length; i++) {
			t[i] = new IntegerT(ints[i]);
		}
		return t;
	}

	public static Transmitable[] toTransmitable(double[] doubles) {
		Transmitable[] t = new Transmitable[doubles.length];
		for (int i = 0; i < doubles.length; i++) {
			t[i] = new DoubleT(doubles[i]);
		}
		return t;
	}

	/**
	 * src를 dest에 복사하고 dest를 돌려준다. 원소 형은 dest의 배열 형을 따라야 한다.
	 */
	public static Transmitable[] copy(Transmitable[] src, Transmitable[] dest) {
		// Copies src.length elements from index 0, so dest must be at least that long or
		// IndexOutOfBoundsException is thrown. An element whose type dest cannot hold throws
		// ArrayStoreException.
		System.arraycopy(src, 0, dest, 0, src.length);
		return dest;
	}
}
