// Stand-in for the outside library com.seldatix.commons, written from this program's calls.
package com.seldatix.commons.math;

import java.util.stream.DoubleStream;
import java.util.stream.IntStream;
import java.util.stream.LongStream;

/** Sums, extremes and averages of number arrays; an empty array (or no value left) gives 0. */
public final class DescriptiveStatistics {

	private DescriptiveStatistics() {
	}

	public static long sum(int[] values) {
		return IntStream.of(values).asLongStream().sum();
	}

	public static long sum(long[] values) {
		return LongStream.of(values).sum();
	}

	public static double sum(double[] values) {
		return DoubleStream.of(values).sum();
	}

	public static double average(long[] values) {
		return LongStream.of(values).average().orElse(0);
	}

	/** The mean of the values that are not zero. */
	public static double averageNoneZero(double[] values) {
		return DoubleStream.of(values).filter(value -> value != 0).average().orElse(0);
	}

	public static long max(long[] values) {
		return LongStream.of(values).max().orElse(0);
	}

	public static double max(double[] values) {
		return DoubleStream.of(values).max().orElse(0);
	}

	public static double min(double[] values) {
		return DoubleStream.of(values).min().orElse(0);
	}

	/** The smallest value other than excluded. */
	public static double minNot(double[] values, double excluded) {
		return DoubleStream.of(values).filter(value -> value != excluded).min().orElse(0);
	}
}
