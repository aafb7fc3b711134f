/*
 * Variant of the AND weighted iterator whose matched posting takes the larger of the two pending
 * weights through setMaxWeight instead of their sum.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;

public class SimulationAndMaxWeightedPostingIterator extends SimulationAndWeightedPostingIterator {

	public SimulationAndMaxWeightedPostingIterator(final OperatedPostingIterator a, final OperatedPostingIterator b) throws IRException {
		super(a, b);
	}
	
	@Override
	protected void setPosting(final IDWeightTerm idWeight){
		//	최대 웨이트 설정
		idWeight.setMaxWeight(aIDWeight, bIDWeight);
	}
	
	/**
	 * Because the combined weight is a maximum, the bound is the larger child bound, e.g. bounds 7
	 * and 4 give 7.
	 */
	@Override
	public int getMaxWeight() {
		int aw = left.getMaxWeight();
		int bw = right.getMaxWeight();
		return aw >= bw ? aw : bw;
	}
	
}
