/*
 * Converts between degrees and radians with one shared factor, so toRadians(180) gives Math.PI and
 * toDegrees undoes it by dividing.
 */
package com.seldatix.ir.core.index.distance.util;

public class Angle {

	/**
	 * 0.017453292519943295769236907684886127134428718885417
	 */
	private static final double PiOver180 = Math.PI / 180;

	private Angle() {
	}

	public static double toRadians(double angle) {
		return angle * PiOver180;
	}

	public static double toDegrees(double radians) {
		return radians / PiOver180;
	}
}
