// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.math;

public final class VectorOperation {

	private VectorOperation() {
	}

	/** A new array holding each value times factor. */
	public static double[] multiply(double[] values, double factor) {
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = values[i] * factor;
		}
		return result;
	}
}
