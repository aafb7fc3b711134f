/*
 * Holds the four axis and flattening values of an ellipsoid, fixed at construction and readable
 * only through getters; the two factories derive the missing values, and the named constants cover
 * common geodetic ellipsoids, which GeodeticCalculator reads to measure distances.
 */
package com.seldatix.ir.core.index.distance.util;

import java.io.Serializable;

/**
 * Reference ellipsoid of the earth: semi-major axis a in meters and flattening f; the semi-minor
 * axis is a(1 - f).
 */
public class Ellipsoid implements Serializable {

	private final double mSemiMajorAxis;
	private final double mSemiMinorAxis;
	private final double mFlattening;
	private final double mInverseFlattening;

	/**
	 * Example for WGS84: f = 1 / 298.257223563 ≈ 0.0033528, so the semi-minor axis is (1 - f) *
	 * 6378137 ≈ 6356752.314 m.
	 */
	public static final Ellipsoid WGS84 = fromAAndInverseF(6378137.0, 298.257223563);
	public static final Ellipsoid GRS80 = fromAAndInverseF(6378137.0, 298.257222101);
	public static final Ellipsoid GRS67 = fromAAndInverseF(6378160.0, 298.25);
	/** Australian National Spheroid */
	public static final Ellipsoid ANS = fromAAndInverseF(6378160.0, 298.25);
	public static final Ellipsoid WGS72 = fromAAndInverseF(6378135.0, 298.26);
	public static final Ellipsoid Clarke1858 = fromAAndInverseF(6378293.645, 294.26);
	public static final Ellipsoid Clarke1880 = fromAAndInverseF(6378249.145, 293.465);
	/** sphere of the mean earth radius */
	public static final Ellipsoid Sphere = fromAAndF(6371000, 0.0);

	private Ellipsoid(double semiMajor, double semiMinor, double flattening, double inverseFlattening) {
		mSemiMajorAxis = semiMajor;
		mSemiMinorAxis = semiMinor;
		mFlattening = flattening;
		mInverseFlattening = inverseFlattening;
	}

	/**
	 * Takes the inverse flattening because that is how the constants above are given; f is derived
	 * as its reciprocal.
	 */
	public static Ellipsoid fromAAndInverseF(double semiMajor, double inverseFlattening) {
		double f = 1.0 / inverseFlattening;
		return new Ellipsoid(semiMajor, (1.0 - f) * semiMajor, f, inverseFlattening);
	}

	public static Ellipsoid fromAAndF(double semiMajor, double flattening) {
		return new Ellipsoid(semiMajor, (1.0 - flattening) * semiMajor, flattening, 1.0 / flattening);
	}

	public double getSemiMajorAxis() {
		return mSemiMajorAxis;
	}

	public double getSemiMinorAxis() {
		return mSemiMinorAxis;
	}

	public double getFlattening() {
		return mFlattening;
	}

	public double getInverseFlattening() {
		return mInverseFlattening;
	}
}
