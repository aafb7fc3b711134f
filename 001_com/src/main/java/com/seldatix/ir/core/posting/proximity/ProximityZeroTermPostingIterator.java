/*
 * Empty weighted posting iterator used where a proximity query has no matching postings. Each read
 * reports nothing: next returns -1, the counts and batch reads return 0, and nextAndWeight only
 * resets the caller's IDWeightProximity. The factories in this package both return it and test for
 * it to skip or short-circuit operands.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.posting.ZeroPostingIterator;

public class ProximityZeroTermPostingIterator extends WeightedTermPostingIterator<IDWeightProximity> implements ZeroPostingIterator {
	/**
	 * Kept only so callers can construct it with a warning; nothing in this class reads it.
	 */
	SearchWarningType warning = null;

	public int left() {
		return 0;
	}
	
	public ProximityZeroTermPostingIterator() {
	}
	
	public ProximityZeroTermPostingIterator(SearchWarningType warning) {
		this.warning = warning;
	}
	
	@Override
	public int nextCount() {
		return 0;
	}
	
	public int next() throws IRException {
		return -1;
	}

	/**
	 * Wraps the -1 end marker from next() in a posting, so callers get an object rather than null.
	 */
	public IndexPosting nextPosting() throws IRException {
		return new BaseIndexPosting(next());
	}
	
	public int guessedSize() {
		return 0;
	}
	
	/**
	 * Fixed at 1 and returned by getMaxWeight.
	 */
	private int weight = 1;
	
	@Override
	public void nextAndWeight(IDWeightProximity idWeight) throws IRException {
		// Resets the caller's holder instead of filling it, since there is no document to report.
		idWeight.init();
	}
	
	public int next(int[] docs, int from, int to) throws IRException {
		return 0;
	}
	
	public int nextAndWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		return 0;
	}
	
	@Override
	public int getMaxWeight() {
		return weight;
	}
	
	@Override
	public IDWeightProximity createIDWeight() {
		return new IDWeightProximity();
	}
}
