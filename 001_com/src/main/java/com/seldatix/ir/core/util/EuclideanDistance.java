package com.seldatix.ir.core.util;

/**
 * 유클리드 거리를 계산한다.
 *
 *
 */
public class EuclideanDistance {

	/**
	 * {@link int} 배열의 유클리드 거리를 계산한다.
	 * @param c1
	 * @param c2
	 * @return
	 */	
	public static double calcDistance(int[] c1, int[] c2) {
		// The shorter array is treated as padded with zeros, so {3} and {0, 4} give sqrt(9 + 16) =
		// 5. Neither array may be null.
		int lenTotal = c1.length > c2.length ? c1.length : c2.length;

		long calcVal = 0L;
		for (int i = 0 ; i < lenTotal ; i++) {
			int v1 = 0;
			int v2 = 0;
			if (c1.length > i) {
				v1 = c1[i];
			}
			if (c2.length > i) {
				v2 = c2[i];
			}
			
			// Math.pow returns a double; the compound assignment casts each squared term back to
			// long before adding it.
			calcVal += Math.pow((v1 - v2), 2);
		}

		return Math.sqrt(calcVal);
	}

	/**
	 * {@link long} 배열의 유클리드 거리를 계산한다.
	 * @param c1
	 * @param c2
	 * @return
	 */
	public static double calcDistance(long[] c1, long[] c2) {
		int lenTotal = c1.length > c2.length ? c1.length : c2.length;

		long calcVal = 0L;
		for (int i = 0 ; i < lenTotal ; i++) {
			long v1 = 0;
			long v2 = 0;
			if (c1.length > i) {
				v1 = c1[i];
			}
			if (c2.length > i) {
				v2 = c2[i];
			}
			
			calcVal += Math.pow((v1 - v2), 2);
		}

		return Math.sqrt(calcVal);
	}

	/**
	 * {@link float} 배열의 유클리드 거리를 계산한다.
	 * @param c1
	 * @param c2
	 * @return
	 */
	public static double calcDistance(float[] c1, float[] c2) {
		int lenTotal = c1.length > c2.length ? c1.length : c2.length;

		// The sum is kept in float precision even though the result is returned as a double.
		float calcVal = 0.0f;
		for (int i = 0 ; i < lenTotal ; i++) {
			float v1 = 0.0f;
			float v2 = 0.0f;
			if (c1.length > i) {
				v1 = c1[i];
			}
			if (c2.length > i) {
				v2 = c2[i];
			}
			
			calcVal += Math.pow((v1 - v2), 2);
		}

		return Math.sqrt(calcVal);
	}

	/**
	 * {@link double} 배열의 유클리드 거리를 계산한다.
	 * @param c1
	 * @param c2
	 * @return
	 */
	public static double calcDistance(double[] c1, double[] c2) {
		int lenTotal = c1.length > c2.length ? c1.length : c2.length;

		double calcVal = 0.0;
		for (int i = 0 ; i < lenTotal ; i++) {
			double v1 = 0.0;
			double v2 = 0.0;
			if (c1.length > i) {
				v1 = c1[i];
			}
			if (c2.length > i) {
				v2 = c2[i];
			}
			
			calcVal += Math.pow((v1 - v2), 2);
		}

		return Math.sqrt(calcVal);
	}

	/**
	 * a, b의 거리를 에 계산한다.
	 * @param a
	 * @param b
	 * @return
	 */
	public static int calcDistance(int a, int b) {
		// Returns the absolute difference, for example 3 and 7 give 4.
		return a > b ? a - b : b - a;
	}

	/**
	 * a, b의 거리를 에 계산한다.
	 * @param a
	 * @param b
	 * @return
	 */
	public static long calcDistance(long a, long b) {
		return a > b ? a - b : b - a;
	}

	/**
	 * a, b의 거리를 에 계산한다.
	 * @param a
	 * @param b
	 * @return
	 */
	public static float calcDistance(float a, float b) {
		return a > b ? a - b : b - a;
	}

	/**
	 * a, b의 거리를 에 계산한다.
	 * @param a
	 * @param b
	 * @return
	 */
	public static double calcDistance(double a, double b) {
		return a > b ? a - b : b - a;
	}

}
