/*
 * Weighted set operator over many children whose reported posting is one whole child posting held
 * in maxPosting. initMaxPosting resets it, setMaxPosting replaces it, and setPosting copies it
 * out. Stepping comes from the inherited nextAndWeight, and this class adds bulk filling, size
 * estimation, a summed weight bound and a settable weight.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;

import java.util.Collection;

public class SetDateWeightedPostingIterator extends AbstractSetDateWeightedPostingIterator<IDWeight>{
	public SetDateWeightedPostingIterator(Collection<? extends OperatedPostingIterator> postingIterators) throws IRException {
		super(postingIterators);
	}

	public SetDateWeightedPostingIterator(OperatedPostingIterator[] iterators) throws IRException {
		super(iterators);
	}

	public int nextCount() {
		return nextCount;
	}
	
	@Override
	public void next(SearchBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	@Override
	public void next(ProximityBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	private void internalNext(SearchBulkEntry entry) throws IRException {
		int actualSize = 0;
		IDWeight idWeight = createIDWeight();
		for (int i = entry.getFrom(), to=entry.getTo(); i < to; i++) {
			nextAndWeight(idWeight);
			int curId = idWeight.getId();
			entry.setResult(idWeight, i);
			if (curId < 0)
				break;
			else
				actualSize++;
		}
		entry.setTo(actualSize);
	}

	public void setPostingWeight(int weight) {
		this.weight = weight;
	}

	public int getPostingWeight() {
		return weight;
	}
	
	public int guessedSize() {
		long guessedSum = 0;
		double rateSum = 0;
		for (OperatedPostingIterator iterator : iterators) {
			float guessedSize = iterator.guessedSize();
			// Skips children with no estimate or with at most one counted call. If every child is
			// skipped, the estimate is 0.
			if(guessedSize > 0) {
				int nextCount = iterator.nextCount() - 1;
				if(nextCount > 0) {
					// Example: an estimate of 200 over 5 calls gives a rate of 50, and 100 over 11
					// calls gives 10. The weighted rate is (50*200 + 10*100) / 300 ≈ 36.7, so 3
					// ids returned estimate 110.
					rateSum += guessedSize / nextCount * guessedSize;
					guessedSum += guessedSize;
				}
			}
		}
		if (guessedSum == 0) {
			return 0;
		} else {
			return (int) (nextCount * (rateSum / guessedSum));
		}
	}
	
	public int getMaxWeight() {
		int weight = 0;
		for(int i = 0; i < iterators.length; i++) {
			// Sums the children's bounds, giving 0 when there are no children.
			weight += iterators[i].getMaxWeight();
		}
		return weight;
	}
	
	SearchWarningType warning = null;
	public SearchWarningType getWarning() {
		return warning;
	}
	public void setWarning(SearchWarningType warning) {
		this.warning = warning;
	}
	
	@Override
	protected void initMaxPosting() {
		maxPosting.init();
		
	}

	@Override
	public IDWeight createIDWeight() {
		return new IDWeight();
	}

	@Override
	protected void setMaxPosting(IDWeight tempIdWeight) {
		// Replaces the whole posting, id included, rather than adding weights as the AND and
		// n-of-m classes do.
		maxPosting.set(tempIdWeight);
		
	}

	@Override
	protected void setPosting(IDWeight idWeight) {
		idWeight.set(maxPosting);
	}
}
