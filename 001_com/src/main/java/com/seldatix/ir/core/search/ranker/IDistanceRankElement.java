package com.seldatix.ir.core.search.ranker;

/**
 * Rank element that also carries a distance.
 */
public interface IDistanceRankElement extends IRankElement {

	public double getDistance();
	public void setDistance(double distance);
}
