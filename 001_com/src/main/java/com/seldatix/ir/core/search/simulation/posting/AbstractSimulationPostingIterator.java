/*
 * Base for simulation posting iterators that rejects the array form of nextAndWeight with
 * UnsupportedOperationException and holds the search warning, which subclasses and callers read
 * and set through final accessors.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.simulation.SimulationPostingIterator;

public abstract class AbstractSimulationPostingIterator implements SimulationPostingIterator {

	final public int nextAndWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		throw new UnsupportedOperationException();
	}
	
	protected SearchWarningType warning = null;
	
	final public SearchWarningType getWarning() {
		return warning;
	}
	
	final public void setWarning(SearchWarningType warning) {
		this.warning = warning;
	}
}
