/*
 * Pairs a DistanceRankElement with the sort data kept by AbstractRankElementWithData: id, weight
 * and distance reads and writes all go to the inner element, so the wrapper itself stores only the
 * data bytes.
 */
package com.seldatix.ir.core.search.ranker;

/**
 * Forwards id, weight and distance to one inner distance element.
 */
public final class DistanceRankElementWithData extends AbstractRankElementWithData implements IDistanceRankElement {

	private DistanceRankElement rankElement;

	public DistanceRankElementWithData(int id, int weight, double distance) {
		this.rankElement = new DistanceRankElement(id, weight, distance);
	}

	/**
	 * Keeps the given element itself.
	 */
	public DistanceRankElementWithData(DistanceRankElement rankElement) {
		this.rankElement = rankElement;
	}

	public int getId() {
		return rankElement.getId();
	}

	public int getWeight() {
		return rankElement.getWeight();
	}

	public void setId(int id) {
		rankElement.setId(id);
	}

	public void setWeight(int weight) {
		rankElement.setWeight(weight);
	}

	public double getDistance() {
		return rankElement.getDistance();
	}

	public void setDistance(double distance) {
		rankElement.setDistance(distance);
	}

	/**
	 * Gives back the inner element rather than this wrapper, so a caller that unwraps gets no sort
	 * data.
	 */
	public IRankElement getElement() {
		return rankElement;
	}
}
