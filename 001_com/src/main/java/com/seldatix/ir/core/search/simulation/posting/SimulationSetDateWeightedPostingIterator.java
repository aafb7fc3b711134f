/*
 * Builds a weighted set iterator on the date-weighted abstract base, using IDWeightTerm postings.
 * Its setMaxPosting hook replaces maxPosting with a child's whole posting rather than adding
 * weights, and setPosting copies maxPosting out. The bulk read, the size estimate and the max
 * weight are computed here from the child iterators.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;
import com.seldatix.ir.core.search.posting.AbstractSetDateWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationIteratorBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

import java.util.Collection;

public class SimulationSetDateWeightedPostingIterator extends AbstractSetDateWeightedPostingIterator<IDWeightTerm> {

	public SimulationSetDateWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException {
		super(postingIterators);
	}

	public SimulationSetDateWeightedPostingIterator(OperatedPostingIterator[] iterators) throws IRException {
		super(iterators);
	}

	@Override
	public int nextCount() {
		return nextCount;
	}

	@Override
	public void next(SimulationTermBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	@Override
	public void next(ProximitySimulationBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	/**
	 * Stops at the first negative id, which is still written into its slot. setTo receives the
	 * count of non-negative ids, so from 0 with two ids left gives 2.
	 */
	private void internalNext(SimulationIteratorBulkEntry entry) throws IRException {
		int actualSize = 0;
		IDWeightTerm idWeight = createIDWeight();
		int i = entry.getFrom();
		int to = entry.getTo();
		for (; i < to; i++) {
			nextAndWeight(idWeight);
			int curId = idWeight.getId();
			entry.setResult(idWeight, i);
			if (curId < 0) break;
			actualSize ++;
		}
		entry.setTo(actualSize);
	}

	@Override
	public void setPostingWeight(int weight) {
		this.weight = weight;
	}

	@Override
	public int getPostingWeight() {
		return this.weight;
	}

	@Override
	public int guessedSize() {
		// Each child with a positive size estimate and more than one next call adds size squared
		// over (nextCount minus 1) to rateSum, and adds its size to guessedSum. For example, sizes
		// 100 and 50 with counts 11 and 6 give rateSum 1000 + 500 = 1500 and guessedSum 150, a
		// rate of 10. With this.nextCount of 4 the result is 40. The method returns 0 when no
		// child qualifies.
		long guessedSum = 0;
		double rateSum = 0;
		for (OperatedPostingIterator iterator : iterators) {
			float guessedSize = iterator.guessedSize();
			if (guessedSize > 0) {
				int nextCount = iterator.nextCount() - 1;
				if (nextCount > 0) {
					rateSum += guessedSize / nextCount * guessedSize;
					guessedSum += guessedSize;
				}
			}
		}
		if (guessedSum == 0) return 0;
		return (int) (this.nextCount * (rateSum / guessedSum));
	}

	@Override
	public int getMaxWeight() {
		// The sum of the children's maxima, so 3 and 5 give 8.
		int weight = 0;
		for (int i = 0; i < iterators.length; i ++) weight += iterators[i].getMaxWeight();
		return weight;
	}

	SearchWarningType warning = null;

	@Override
	public SearchWarningType getWarning() {
		return warning;
	}

	@Override
	public void setWarning(SearchWarningType warning) {
		this.warning = warning;
	}

	@Override
	protected void initMaxPosting() {
		// Only resets; no child's id is applied here, unlike the OR and N-of-M variants.
		maxPosting.init();
	}

	@Override
	public IDWeightTerm createIDWeight() {
		return new IDWeightTerm();
	}

	@Override
	protected void setMaxPosting(IDWeightTerm tempIdWeight) {
		// A full copy of the child's posting, so the previous id, weight and term info are
		// overwritten rather than combined.
		maxPosting.set(tempIdWeight);
	}

	@Override
	protected void setPosting(IDWeightTerm idWeight) {
		idWeight.set(maxPosting);
	}

}
