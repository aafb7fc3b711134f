package com.seldatix.ir.core.index.distance.util;

import java.io.Serializable;

/**
 * The shortest path between two points on an ellipsoid: its length in meters and the azimuths in
 * degrees at the start (toward the end) and at the end (back toward the start).
 */
public class GeodeticCurve implements Serializable {

	private final double mEllipsoidalDistance;
	private final double mAzimuth;
	private final double mReverseAzimuth;

	public GeodeticCurve(double ellipsoidalDistance, double azimuth, double reverseAzimuth) {
		mEllipsoidalDistance = ellipsoidalDistance;
		mAzimuth = azimuth;
		mReverseAzimuth = reverseAzimuth;
	}

	public double getEllipsoidalDistance() {
		return mEllipsoidalDistance;
	}

	public double getAzimuth() {
		return mAzimuth;
	}

	public double getReverseAzimuth() {
		return mReverseAzimuth;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("s=").append(mEllipsoidalDistance);
		buffer.append(";a12=").append(mAzimuth);
		buffer.append(";a21=").append(mReverseAzimuth);
		buffer.append(";");
		return buffer.toString();
	}
}
