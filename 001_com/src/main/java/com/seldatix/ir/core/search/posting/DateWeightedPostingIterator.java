/*
 * Concrete IDWeight version of AbstractDateWeightedPostingIterator, supplying the posting hooks,
 * the size estimate and bulk reads for search and proximity entries. setAPosting and setBPosting
 * copy one child's current posting, while setPosting takes a's id and combines both weights
 * through setAddWeight. The plain next and array next methods throw IRException, so callers must
 * go through nextAndWeight or the bulk entries.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;

public class DateWeightedPostingIterator extends AbstractDateWeightedPostingIterator<IDWeight> {

	public DateWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException {
		super(a, b);
	}

	@Override
	public int nextCount() {
		return nextCount;
	}
	
	public int next() throws IRException {
		throw new IRException("This method is not supported.");
	}
	
	
	@Override
	public int guessedSize() {
		
		// The rate for each side is guess/(reads-1), or zero if either is zero. One zero rate
		// falls back to the other; otherwise both rates are weighted by guess. E.g. 120 after 13
		// reads and 40 after 5 reads give 10 each, so 7 reads estimate 70.
		int guessedA = left.guessedSize();
		int guessedB = right.guessedSize();
		
		int aNextCount = left.nextCount() > 0 ? left.nextCount() - 1 : 0;
		int bNextCount = right.nextCount() > 0 ? right.nextCount() - 1 : 0;
		
		float aRate = ((guessedA == 0 || aNextCount == 0) ? 0 : ((float)guessedA/aNextCount));
		float bRate = ((guessedB == 0 || bNextCount == 0) ? 0 : ((float)guessedB/bNextCount));
		
		float rate;
		if(aRate == 0) {
			rate = bRate;
		} else if(bRate == 0) {
			rate = aRate;
		} else {
			rate = (aRate * guessedA + bRate * guessedB) / (guessedA + guessedB);
		}
		
		return (int)(this.nextCount * rate);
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

	@Override
	public int getMaxWeight() {
		// Upper bound is the sum of both sides' maximum weights.
		return left.getMaxWeight() + right.getMaxWeight();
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
	public IDWeight createIDWeight() {
		return new IDWeight();
	}

	@Override
	protected void setAPosting(IDWeight idWeight) {
		idWeight.set(nextAIDWeight);
	}
	
	@Override
	protected void setBPosting(IDWeight idWeight) {
		idWeight.set(nextBIDWeight);
	}
	
	@Override
	protected void setPosting(IDWeight idWeight) {
		idWeight.setId(nextAIDWeight.getId());
		idWeight.setAddWeight(nextAIDWeight, nextBIDWeight);
	}	

	@Override
	public void next(SearchBulkEntry entry) throws IRException {
		internalNext(entry);
	}
	
	@Override
	public void next(ProximityBulkEntry entry) throws IRException {
		internalNext(entry);
	}	
		
	/**
	 * One IDWeight serves every slot; the negative end id is stored but not counted, and setTo is
	 * given the count of valid results.
	 */
	private void internalNext(SearchBulkEntry entry) throws IRException {

		int actualSize = 0;
		IDWeight idWeight = createIDWeight();
		for(int i=entry.getFrom(),to = entry.getTo();i<to;i++) {
			this.nextAndWeight(idWeight);
			entry.setResult(idWeight, i);
			
			if(idWeight.getId()<0) break;
			else actualSize++;
		}
		
		entry.setTo(actualSize);
	}

}
