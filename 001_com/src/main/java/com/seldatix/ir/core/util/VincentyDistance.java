package com.seldatix.ir.core.util;

import com.seldatix.ir.core.index.distance.util.Ellipsoid;
import com.seldatix.ir.core.index.distance.util.GeodeticCalculator;
import com.seldatix.ir.core.index.distance.util.GeodeticCurve;
import com.seldatix.ir.core.index.distance.util.GlobalCoordinates;

public class VincentyDistance {
	
	
	// 1차원 좌표계 계산
	public static double calcDistance(double x1,double x2, final String ellipsoidValue, Ellipsoid reference) {
	
		return TwoDimensionalCalculation(x1, 0.00d, x2, 0.00d,
				ellipsoidValue, reference);
				
	}
	// 2차원 좌표계 계산
	public static double calcDistance(double[] fPoint, double[] sPoint, final String ellipsoidValue, Ellipsoid reference) {
		int size = (fPoint.length > sPoint.length) ? fPoint.length : sPoint.length;
		
		 if (size > 2) {
		      size = 2;
		 }
		 return TwoDimensionalCalculation(fPoint[0], fPoint[1], sPoint[0],sPoint[1], ellipsoidValue, reference);	
	}
	/**
	 * Vincenty's formulae로 타원체의 지구에서 2개의 경도 위도 좌표간 거리를 계산한다.
	 * 미터 단위의 궤적 (ellipsoidalDistance)을 킬로미터로 변환한다.
	 * 
	 * @param fLatVal 위도(latitude)
	 * @param fLonVal 경도(longitude)
	 * @param sLatVal 위도
	 * @param sLonVal 경도
	 * @return 킬로미터 단위의 거리를 반환한다.
	 */
	private static double TwoDimensionalCalculation(double fLatVal, double fLonVal,double  sLatVal, double sLonVal, final String ellipsoidValue, Ellipsoid reference){
		GeodeticCalculator geoCalc = new GeodeticCalculator();
		GlobalCoordinates  argumentCoordinates = new GlobalCoordinates(fLatVal, fLonVal);
		GlobalCoordinates  documentCoordinates = new GlobalCoordinates(sLatVal, sLonVal);
		GeodeticCurve geoCurve = geoCalc.calculateGeodeticCurve(reference, argumentCoordinates, documentCoordinates);		
		// For example, 1500 metres gives 1.5.
		double ellipseKilometers = geoCurve.getEllipsoidalDistance() / 1000; // meter to kilometer
		return ellipseKilometers;
	}
	
}
