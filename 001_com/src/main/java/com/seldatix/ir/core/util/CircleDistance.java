/*
 * Every public overload converts its input to doubles and ends in the private haversine routine,
 * so each result is in kilometers whatever the input type. The single-value overloads compare two
 * latitudes on the same meridian.
 */
package com.seldatix.ir.core.util;

/**
 * 구면(지구) 위 두 좌표 사이의 대원 거리(great-circle distance)를 킬로미터로 계산한다.
 * 좌표는 {위도, 경도}의 도(degree) 단위이며, 값이 하나뿐이면 경도 0의 위도로 본다.
 * 빠진 좌표 성분은 0으로 본다.
 */
public class CircleDistance {

	/** mean earth radius in kilometers */
	private static final double EARTH_RADIUS = 6371.0d;

	public static double calcDistance(int[] c1, int[] c2) {
		return calcDistance(get(c1, 0), get(c1, 1), get(c2, 0), get(c2, 1));
	}

	public static double calcDistance(long[] c1, long[] c2) {
		return calcDistance(get(c1, 0), get(c1, 1), get(c2, 0), get(c2, 1));
	}

	public static double calcDistance(float[] c1, float[] c2) {
		return calcDistance(get(c1, 0), get(c1, 1), get(c2, 0), get(c2, 1));
	}

	public static double calcDistance(double[] c1, double[] c2) {
		return calcDistance(get(c1, 0), get(c1, 1), get(c2, 0), get(c2, 1));
	}

	/**
	 * Both points lie on longitude 0, so the result is a meridian arc: 1 and 2 degrees give about
	 * 111.2.
	 */
	public static double calcDistance(int c1, int c2) {
		return calcDistance(c1, 0.0d, c2, 0.0d);
	}

	public static double calcDistance(long c1, long c2) {
		return calcDistance(c1, 0.0d, c2, 0.0d);
	}

	public static double calcDistance(float c1, float c2) {
		return calcDistance(c1, 0.0d, c2, 0.0d);
	}

	public static double calcDistance(double c1, double c2) {
		return calcDistance(c1, 0.0d, c2, 0.0d);
	}

	/**
	 * Haversine formula: for example (37.5665, 126.9780) and (35.1796, 129.0756) give about 325.
	 */
	private static double calcDistance(double lat1, double lon1, double lat2, double lon2) {
		double phi1 = Math.toRadians(lat1);
		double phi2 = Math.toRadians(lat2);
		double dPhi = phi2 - phi1;
		// The longitude difference is taken in degrees before conversion, and only the square of
		// sin(dLambda / 2) is used, so a difference of 360 gives the same result as 0.
		double dLambda = Math.toRadians(lon2 - lon1);

		double h = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
				+ Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
		// Clamping sqrt(h) to 1 keeps asin defined when rounding pushes h slightly above 1 for
		// near-antipodal points.
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0d, Math.sqrt(h)));
	}

	private static double get(int[] c, int i) {
		return c.length > i ? c[i] : 0.0d;
	}

	private static double get(long[] c, int i) {
		return c.length > i ? c[i] : 0.0d;
	}

	private static double get(float[] c, int i) {
		return c.length > i ? c[i] : 0.0d;
	}

	private static double get(double[] c, int i) {
		return c.length > i ? c[i] : 0.0d;
	}
}
