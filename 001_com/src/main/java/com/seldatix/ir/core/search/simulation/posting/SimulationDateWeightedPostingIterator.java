/*
 * Combines two weighted child iterators for simulation on top of
 * AbstractDateWeightedPostingIterator, and serves only the weighted and bulk paths, since the
 * plain next and the array next throw IRException. Hooks overridden from the base either copy the
 * pending posting of the left or right child as it is, or build a combined posting from the left
 * id and the summed weights of both. guessedSize extrapolates from the children's read counts, and
 * the two bulk overloads share one loop that fills a simulation bulk entry.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;
import com.seldatix.ir.core.search.posting.AbstractDateWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationIteratorBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

public class SimulationDateWeightedPostingIterator extends AbstractDateWeightedPostingIterator<IDWeightTerm> {

	public SimulationDateWeightedPostingIterator(final OperatedPostingIterator a, final OperatedPostingIterator b) throws IRException {
		super(a, b);
	}

	@Override
	public int nextCount() {
		return this.nextCount;
	}

	/**
	 * Unweighted single-step reading is not offered here, so callers must use the weighted or bulk
	 * paths.
	 */
	public int next() throws IRException {
		throw new IRException("This method is not supported.");		
	}

	/**
	 * Each child's rate is its guessed size over one less than its nextCount. If one rate is zero
	 * the other is used alone, and otherwise the two are averaged, weighted by guessed size. E.g.
	 * 200 over 20 reads gives 10, and a zero right rate leaves 10, so 5 returned ids guess 50.
	 */
	@Override
	public int guessedSize() {
		int guessedA = left.guessedSize();
		int guessedB = right.guessedSize();
		int aNextCount = left.nextCount() > 0 ? left.nextCount() - 1 : 0;
		int bNextCount = right.nextCount() > 0 ? right.nextCount() - 1 : 0;
		float aRate = (guessedA != 0 && aNextCount != 0) ? ((float) guessedA / (float) aNextCount) : 0;
		float bRate = (guessedB != 0 && bNextCount != 0) ? ((float) guessedB / (float) bNextCount) : 0;
		float rate = 0;
		if (aRate == 0) {
			rate = bRate;
		} else if (bRate == 0) {
			rate = aRate;
		} else {
			rate = (aRate * (float) guessedA + bRate * (float) guessedB) / ((float) (guessedA + guessedB));
		}
		return (int) ((float) nextCount * rate);
	}

	public int next(int[] docs, int from, int to) throws IRException {
		throw new IRException("This method is not supported.");
	}

	@Override
	public void setPostingWeight(int weight) {
		this.weight = weight;
	}

	@Override
	public int getPostingWeight() {
		return this.weight;
	}

	/**
	 * The sum of both children's bounds, matching setPosting, which adds the two weights.
	 */
	@Override
	public int getMaxWeight() {
		return left.getMaxWeight()+right.getMaxWeight();
	}

	protected SearchWarningType warning = null;

	@Override
	public SearchWarningType getWarning() {
		return warning;
	}

	@Override
	public void setWarning(SearchWarningType warning) {
		this.warning = warning;
	}

	@Override
	public IDWeightTerm createIDWeight() {
		return new IDWeightTerm();
	}
	
	@Override
	protected void setAPosting(final IDWeightTerm idWeight){
		idWeight.set(this.nextAIDWeight);
	}
	
	@Override
	protected void setBPosting(final IDWeightTerm idWeight){
		idWeight.set(this.nextBIDWeight);
	}
	
	/**
	 * The id comes from the left pending posting, and setAddWeight adds the left and right
	 * weights.
	 */
	@Override
	protected void setPosting(final IDWeightTerm idWeight){
		//	id 설정
		idWeight.setId(this.nextAIDWeight.getId());
		//	두 word weight 의 합 설정
		idWeight.setAddWeight(nextAIDWeight, nextBIDWeight);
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
	 * Same bulk loop as in the other weighted simulation iterators: the terminating negative
	 * result is written at its index but not counted, and the entry's to ends up as the count of
	 * results before it.
	 */
	private void internalNext (SimulationIteratorBulkEntry entry) throws IRException {
		int actualSize = 0;
		
		IDWeightTerm idWeight = createIDWeight();
		int i = entry.getFrom();
		int to = entry.getTo();
		for ( ; i < to; i++ ) {
			nextAndWeight(idWeight);
			entry.setResult(idWeight, i);
			if ( idWeight.getId() < 0 ) {
				break;
			}
			actualSize++;
		}

		entry.setTo(actualSize);
	}
}
