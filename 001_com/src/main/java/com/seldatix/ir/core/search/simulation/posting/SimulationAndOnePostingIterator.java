/*
 * Variant of the AND weighted iterator whose combined posting keeps the id and weight of the left
 * pending posting alone and joins the term info of both pending postings in one OrOneTermInfo.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;
import com.seldatix.ir.core.posting.simulation.OrOneTermInfo;

public class SimulationAndOnePostingIterator extends SimulationAndWeightedPostingIterator {

	public SimulationAndOnePostingIterator(final OperatedPostingIterator a, final OperatedPostingIterator b) throws IRException {
		super(a, b);
	}
	
	@Override
	protected void setPosting(final IDWeightTerm idWeight){
		idWeight.setId(this.aIDWeight.getId());
		idWeight.setWeight(this.aIDWeight.getWeight());
		idWeight.setTermInfo(new OrOneTermInfo( aIDWeight.getTermInfo(), bIDWeight.getTermInfo() ));
	}
	
}
