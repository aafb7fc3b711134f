/*
 * Base for iterators that hand out postings with a weight through nextAndWeight, writing into a
 * posting object made by createIDWeight. It holds the shared state: the posting weight, the count
 * of postings read, and a warning. Every bulk next variant throws IRException here, so a subclass
 * supports bulk reads only by overriding them.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.Posting;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

public abstract class AbstractWeightedPostingIterator<T extends Posting> implements OperatedPostingIterator {

	public AbstractWeightedPostingIterator() {
	}

	/**
	 * Defaults to 1 and is also what getMaxWeight returns, so an iterator that does not override
	 * getMaxWeight reports this value as its maximum.
	 */
	protected int weight = 1;

	/**
	 * Incremented by subclasses once per nextAndWeight call; the size estimates divide a child's
	 * guess by this count minus one.
	 */
	protected int nextCount = 0;


	@Override
	public int nextCount() {
		return nextCount;
	}

	
	protected SearchWarningType warning = null;

	public SearchWarningType getWarning() {
		return warning;
	}

	public void setWarning(SearchWarningType warning) {
		this.warning = warning;
	}
	

	@Override
	public void setPostingWeight(int weight) {
		this.weight = weight;
	}

	@Override
	public int getPostingWeight() {
		return weight;
	}

	@Override
	public int getMaxWeight() {
		return weight;
	}

	public abstract T createIDWeight();
	
	public abstract void nextAndWeight(T idWeight) throws IRException;
	
	
	@Override
	public void next(SearchBulkEntry entry) throws IRException {
		throw new IRException("This method is not supported.");
	}

	
	@Override
	public void next(SimulationTermBulkEntry entry) throws IRException {
		throw new IRException("This method is not supported.");
	}

	
	@Override
	public void next(SimulationBulkEntry entry) throws IRException {
		throw new IRException("This method is not supported.");
	}
	
	
	@Override
	public void next(ProximityBulkEntry entry) throws IRException {
		throw new IRException("This method is not supported.");
	}
	
	
	@Override
	public void next(ProximitySimulationBulkEntry entry) throws IRException {
		throw new IRException("This method is not supported.");
	}

}
