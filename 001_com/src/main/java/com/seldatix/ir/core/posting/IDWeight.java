/*
 * Adds to Posting a document id and an integer weight, with helpers that overwrite this holder
 * from others. init resets it to id -1 and weight 0.
 */
package com.seldatix.ir.core.posting;

public class IDWeight extends Posting {

	public IDWeight() {
	}

	public IDWeight(int id) {
		super(id, 0);
	}

	public IDWeight(int id, int weight) {
		super(id, weight);
	}

	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		// Classes must match exactly, so a subclass instance never equals an IDWeight, even with
		// the same id and weight.
		if (obj.getClass() == this.getClass() == false)
			return false;
		if (this.id == ((IDWeight) obj).id && this.weight == ((IDWeight) obj).weight)
			return true;
		else
			return false;
	}

	public String toString() {
		return new StringBuilder().append("[id : ").append(id).append("]").append("[weight : ").append(weight)
				.append("]").toString();
	}

	@Override
	public void init() {
		this.id = -1;
		this.weight = 0;
	}

	public void set(IDWeight newId) {
		this.id = newId.id;
		this.weight = newId.weight;
	}

	/**
	 * Takes the id from newId and the larger of the two weights; with weights 3 and 5 the result
	 * has newId's id and weight 5.
	 */
	public void setMaxWeight(IDWeight newId, IDWeight b) {
		this.id = newId.id;
		this.weight = newId.weight >= b.weight ? newId.weight : b.weight;
	}

	/**
	 * Stores the sum of the two weights (4 + 2 gives 6) and leaves id untouched.
	 */
	public void setAddWeight(IDWeight newPosting, IDWeight addWeight) {
		this.weight = newPosting.weight + addWeight.weight;
	}
}
