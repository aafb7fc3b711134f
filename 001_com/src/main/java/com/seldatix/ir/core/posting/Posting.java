package com.seldatix.ir.core.posting;

/**
 * One posting: document id and weight. Subclasses add what their iterators carry and say what an
 * empty posting is.
 */
public abstract class Posting {

	protected int id;
	protected int weight;

	public Posting() {
	}

	public Posting(int id, int weight) {
		this.id = id;
		this.weight = weight;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void addWeight(int weight) {
		this.weight += weight;
	}

	public void multipleWeight(int weight) {
		this.weight *= weight;
	}

	public abstract void init();
}
