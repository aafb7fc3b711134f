/*
 * A posting iterator that matches nothing: every cursor call reports the end or an empty count. It
 * can also carry a search warning for the caller.
 */
package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.posting.ZeroPostingIterator;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

public class SimulationZeroTermPostingIterator extends WeightedTermPostingIterator<IDWeightTerm> implements
		ZeroPostingIterator {

	public SimulationZeroTermPostingIterator() {
	}
	
	public SimulationZeroTermPostingIterator(SearchWarningType warning) {
		this.warning = warning;
	}
	
	@Override
	public int next() throws IRException {
		// -1 signals the end, so consumers stop at the first call.
		return -1;
	}

	@Override
	public IndexPosting nextPosting() throws IRException {
		return new BaseIndexPosting(next());
	}

	@Override
	public int left() {
		return 0;
	}

	@Override
	public int guessedSize() {
		return 0;
	}

	@Override
	public void nextAndWeight(IDWeightTerm idWeight) throws IRException {
		// Resets the caller's holder instead of filling it with a posting.
		idWeight.init();
	}

	@Override
	public int getMaxWeight() {
		// Returns the inherited weight field, not a constant.
		return this.weight;
	}

	@Override
	public IDWeightTerm createIDWeight() {
		return new IDWeightTerm();
	}

	@Override
	public void next(SimulationTermBulkEntry termBulkEntry) {
		// A bulk read yields zero entries.
		termBulkEntry.setTo(0);
	}

	@Override
	public int nextCount() {
		return 0;
	}

}
