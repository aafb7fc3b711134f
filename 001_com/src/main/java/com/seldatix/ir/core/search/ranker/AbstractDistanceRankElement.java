/*
 * Extends the id and weight of a rank element with a distance value; the no-argument constructor
 * leaves the distance at 0.0.
 */
package com.seldatix.ir.core.search.ranker;

public abstract class AbstractDistanceRankElement extends AbstractRankElement implements IDistanceRankElement {

	protected double distance;

	public AbstractDistanceRankElement() {
	}

	public AbstractDistanceRankElement(int id, int weight, double distance) {
		super(id, weight);
		this.distance = distance;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
