/*
 * Holds a latitude and longitude in degrees and keeps them canonical. The constructor and both
 * setters call canonicalize, which puts latitude in [-90, 90] and longitude in (-180, 180].
 * Ordering compares longitude before latitude, and equality requires both values to match exactly.
 */
package com.seldatix.ir.core.index.distance.util;

import java.io.Serializable;

public class GlobalCoordinates implements Comparable<GlobalCoordinates>, Serializable {

	private double mLatitude; /* [90S, 90N] */
	private double mLongitude; /* [180W, 180E] */

	private void canonicalize() {
		// Java's % keeps the dividend's sign, which is why 360 is added back for negatives.
		// Example: latitude 100 with longitude 10 folds over the pole to latitude 80 and longitude
		// 190, and 190 then wraps to -170.
		mLatitude = (mLatitude + 180) % 360;
		if (mLatitude < 0) mLatitude += 360;
		mLatitude -= 180; /* [-180, 180) */

		/* (mLatitude > 90) || (mLatitude < -90) */
		if (mLatitude > 90) {
			mLatitude = 180 - mLatitude;
			mLongitude += 180;
		} else if (mLatitude < -90) {
			mLatitude = -180 - mLatitude;
			mLongitude += 180;
		}

		mLongitude = (mLongitude + 180) % 360;
		// Using <= maps -180 to 180, so the longitude interval excludes -180.
		if (mLongitude <= 0) mLongitude += 360;
		mLongitude -= 180; /* (-180, 180] */
	}

	public GlobalCoordinates(double latitude, double longitude) {
		this.mLatitude = latitude;
		this.mLongitude = longitude;
		canonicalize();
	}

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double latitude) {
		// Changing the latitude can also shift the longitude by 180 when the new value crosses a
		// pole.
		mLatitude = latitude;
		canonicalize();
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double longitude) {
		mLongitude = longitude;
		canonicalize();
	}

	public int compareTo(GlobalCoordinates c) {
		int retval;

		if (mLongitude < c.mLongitude)
			retval = -1;
		else if (mLongitude > c.mLongitude)
			retval = 1;
		else if (mLatitude < c.mLatitude)
			retval = -1;
		else if (mLatitude > c.mLatitude)
			retval = 1;
		else
			retval = 0;

		return retval;
	}

	public int hashCode() {
		return (int) (mLongitude * mLatitude * 1000000 + 1021) * 1000033;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof GlobalCoordinates))
			return false;

		GlobalCoordinates c = (GlobalCoordinates) obj;

		if (mLongitude != c.mLongitude || mLatitude != c.mLatitude)
			return false;

		return true;
	}

	public String toString() {
		// Example: (-33.5, 151.2) prints as 33.5S;151.2E; with a trailing semicolon, and zero
		// counts as N or E.
		StringBuffer buffer = new StringBuffer();

		buffer.append(Math.abs(mLatitude));
		buffer.append(mLatitude >= 0 ? 'N' : 'S');
		buffer.append(';');
		buffer.append(Math.abs(mLongitude));
		buffer.append(mLongitude >= 0 ? 'E' : 'W');
		buffer.append(';');

		return buffer.toString();
	}
}
