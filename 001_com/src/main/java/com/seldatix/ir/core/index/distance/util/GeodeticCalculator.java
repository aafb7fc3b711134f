/*
 * Stateless: calculateGeodeticCurve reads the axes and flattening from the Ellipsoid, converts the
 * coordinates' degrees to radians with Angle, and refines lambda in a loop. It then turns the
 * final sigma terms into a distance through the A and B series. Both azimuths are computed from
 * the last lambda and folded into degrees in [0, 360), and everything is returned as a new
 * GeodeticCurve.
 */
package com.seldatix.ir.core.index.distance.util;

/**
 * Vincenty's inverse formula: the geodetic curve between two points on an ellipsoid, iterated
 * until the longitude on the auxiliary sphere changes by less than 1e-13 radians. For nearly
 * antipodal points, which may not converge, the last iteration is used.
 */
public class GeodeticCalculator {

	/**
	 * If this many rounds pass without convergence, the loop just ends and the values from the
	 * last round are used.
	 */
	private static final int MAX_ITERATIONS = 200;
	private static final double CONVERGENCE = 1e-13;

	public GeodeticCurve calculateGeodeticCurve(Ellipsoid ellipsoid, GlobalCoordinates start, GlobalCoordinates end) {
		double a = ellipsoid.getSemiMajorAxis();
		double b = ellipsoid.getSemiMinorAxis();
		double f = ellipsoid.getFlattening();

		double phi1 = Angle.toRadians(start.getLatitude());
		double phi2 = Angle.toRadians(end.getLatitude());
		double L = Angle.toRadians(end.getLongitude() - start.getLongitude());

		// reduced latitudes
		double U1 = Math.atan((1 - f) * Math.tan(phi1));
		double U2 = Math.atan((1 - f) * Math.tan(phi2));
		double sinU1 = Math.sin(U1), cosU1 = Math.cos(U1);
		double sinU2 = Math.sin(U2), cosU2 = Math.cos(U2);

		// The first guess is the longitude difference itself, which would be exact on a sphere.
		double lambda = L;
		double sinLambda = 0, cosLambda = 0;
		double sinSigma = 0, cosSigma = 0, sigma = 0;
		double cosSqAlpha = 0, cos2SigmaM = 0;

		for (int i = 0; i < MAX_ITERATIONS; i++) {
			sinLambda = Math.sin(lambda);
			cosLambda = Math.cos(lambda);
			double t1 = cosU2 * sinLambda;
			double t2 = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda;
			sinSigma = Math.sqrt(t1 * t1 + t2 * t2);
			if (sinSigma == 0) {
				// the same point
				return new GeodeticCurve(0.0, 0.0, 0.0);
			}
			cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
			sigma = Math.atan2(sinSigma, cosSigma);
			double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
			cosSqAlpha = 1 - sinAlpha * sinAlpha;
			// on the equator cosSqAlpha is 0
			cos2SigmaM = cosSqAlpha == 0 ? 0 : cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha;
			double C = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha));
			double lambdaPrev = lambda;
			lambda = L + (1 - C) * f * sinAlpha
					* (sigma + C * sinSigma * (cos2SigmaM + C * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
			// Stops once lambda moves by less than CONVERGENCE radians.
			if (Math.abs(lambda - lambdaPrev) < CONVERGENCE) {
				break;
			}
		}

		// uSq grows with the ellipsoid's eccentricity; on a sphere a equals b, so uSq, B and
		// deltaSigma are 0, A is 1 and s is just b times sigma.
		double uSq = cosSqAlpha * (a * a - b * b) / (b * b);
		double A = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
		double B = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
		double deltaSigma = B * sinSigma * (cos2SigmaM + B / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
				- B / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
		// s is in the unit of the axes, meters for the constants in Ellipsoid.
		double s = b * A * (sigma - deltaSigma);

		double alpha1 = Math.atan2(cosU2 * sinLambda, cosU1 * sinU2 - sinU1 * cosU2 * cosLambda);
		// Adding 180 degrees turns the azimuth at the end point, along the direction of travel,
		// into the bearing back toward the start.
		double alpha2 = Math.atan2(cosU1 * sinLambda, -sinU1 * cosU2 + cosU1 * sinU2 * cosLambda);

		return new GeodeticCurve(s, normalize(Angle.toDegrees(alpha1)), normalize(Angle.toDegrees(alpha2) + 180));
	}

	/**
	 * Into [0, 360).
	 */
	private static double normalize(double degrees) {
		// Java's % keeps the sign of the dividend, so -90 gives -90 and becomes 270, while 360
		// gives 0.
		double d = degrees % 360;
		return d < 0 ? d + 360 : d;
	}
}
