/*
 * Wraps one double, sent as the 8 bytes of DataOutputStream.writeDouble and read back with
 * readDouble. The convert methods map between double[] and DoubleT[] and return null for a null
 * array.
 */
package com.seldatix.ir.util.msg.type;

import com.seldatix.ir.util.msg.Transmitable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * double 값. 전송 형식은 8 bytes (IEEE 754).
 */
public class DoubleT extends Transmitable {

	private static final long serialVersionUID = 1L;

	public double value;

	public DoubleT() {
	}

	public DoubleT(double value) {
		this.value = value;
	}

	public static DoubleT[] convert(double[] values) {
		if (values == null) return null;
		DoubleT[] ret = new DoubleT[values.length];
		for (int i = 0; i < values.length; i++) {
			ret[i] = new DoubleT(values[i]);
		}
		return ret;
	}

	/**
	 * Every element must be a non-null DoubleT; any other element fails with ClassCastException or
	 * NullPointerException.
	 */
	public static double[] convert(Transmitable[] values) {
		if (values == null) return null;
		double[] ret = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			ret[i] = ((DoubleT) values[i]).value;
		}
		return ret;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		new DataOutputStream(out).writeDouble(value);
	}

	public void deserialize(InputStream in) throws IOException {
		value = new DataInputStream(in).readDouble();
	}

	public Transmitable getInstance() {
		return new DoubleT();
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		// Double.compare, unlike ==, counts NaN as equal to NaN and 0.0 as different from -0.0,
		// which keeps equals consistent with Double.hashCode below.
		return Double.compare(value, ((DoubleT) o).value) == 0;
	}

	public int hashCode() {
		// Hashes the same bits Double.compare looks at, so values that are equal here get equal
		// hashes.
		return Double.hashCode(value);
	}

	public String toString() {
		return String.valueOf(value);
	}
}
