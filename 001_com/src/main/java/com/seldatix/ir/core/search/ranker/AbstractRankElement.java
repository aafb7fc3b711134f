/*
 * Holds the id and weight of a rank element, with plain getters and setters; the no-argument
 * constructor leaves both at 0.
 */
package com.seldatix.ir.core.search.ranker;

public abstract class AbstractRankElement implements IRankElement {

	protected int id;
	protected int weight;

	public AbstractRankElement() {
	}

	public AbstractRankElement(int id, int weight) {
		this.id = id;
		this.weight = weight;
	}

	public int getId() {
		return id;
	}

	public int getWeight() {
		return weight;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
}
