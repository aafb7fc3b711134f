/*
 * A distance rank element that is its own element, so getElement returns this object itself.
 */
package com.seldatix.ir.core.search.ranker;

public class DistanceRankElement extends AbstractDistanceRankElement {

	public DistanceRankElement() {
	}

	public DistanceRankElement(int id, int weight, double distance) {
		super(id, weight, distance);
	}

	public IRankElement getElement() {
		return this;
	}

	@Override
	public String toString() {
		return "DistanceRankElement [id=" + id + ", weight=" + weight + ", distance=" + distance + "]";
	}
}
