/*
 * Lets an operated posting iterator give out postings that carry term info, through IDWeightTerm.
 */
package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;

public interface SimulationPostingIterator extends OperatedPostingIterator {
	public void nextAndWeight(final IDWeightTerm idWeight) throws IRException;
}
