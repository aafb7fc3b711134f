/*
 * Holds one document's ID and weight together with its position array and a found flag; the
 * proximity iterators fill it and init() resets it for reuse.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.core.posting.IDWeight;

import java.util.Arrays;

public class IDWeightProximity extends IDWeight {
	private int[] positionInfo = null;
	
	private boolean findIt;

	public IDWeightProximity() {
		super();
	}

	public IDWeightProximity(int id, int[] position) {
		super(id, 0);
		positionInfo = position;
	}

	public IDWeightProximity(int id, int weight, int[] position) {
		super(id, weight);
		positionInfo = position;
	}

	public void init() {
		super.init();
		positionInfo = null;
		findIt = false;
	}

	/**
	 * Copies the position array reference, not its contents, and leaves findIt unchanged.
	 */
	public void set(IDWeightProximity newId) {
		super.set(newId);
		positionInfo = newId.positionInfo;
	}

	public void setPositionInfo(int[] positions) {
		positionInfo = positions;
	}

	public int[] getPositionInfo() {
		return positionInfo;
	}

	public void setFindIt(boolean flag) {
		findIt = flag;
	}

	public boolean isFindIt() {
		return findIt;
	}

	/**
	 * Equality adds an element-wise position comparison to the base check; findIt takes no part in
	 * it.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		IDWeightProximity other = (IDWeightProximity) obj;
		if (!Arrays.equals(positionInfo, other.positionInfo))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "IDWeightProximity [position=" + Arrays.toString(positionInfo) + "]";
	}
}
