/*
 * Merges two posting iterators in OR fashion over IDWeightProximity postings and can also score
 * how close the two terms' positions lie. setAPosting and setBPosting copy one side's current
 * posting unchanged. setPosting takes both current postings, combines their weights and, when
 * isProximity is set, adds distance and order bonuses. nextAIDWeight and nextBIDWeight come from
 * the base class. next fills a ProximityBulkEntry by calling nextAndWeight repeatedly.
 */
package com.seldatix.ir.core.search.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.search.posting.AbstractOrWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;

public class TermPositionProximityOrWeightedPostingIterator extends AbstractOrWeightedPostingIterator<IDWeightProximity> {
	
	private int range;
	private boolean isProximity = false;
	private boolean isWithin = false;

	public TermPositionProximityOrWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b)
	throws IRException {
		// With the default range of 1, only adjacent or identical positions count as near.
		this(a, b, 1);
	}
	
	public TermPositionProximityOrWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b, int range)
	throws IRException {
		super(a, b);
		this.range = range;
		this.isProximity = false;
		this.isWithin = false;
	}
	
	public TermPositionProximityOrWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b, int range, boolean isProximity)
	throws IRException {
		super(a, b);
		this.range = range;
		this.isProximity = isProximity;
		this.isWithin = false;
	}
	
	public TermPositionProximityOrWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b, int range, boolean isProximity, boolean isWithin)
	throws IRException {
		super(a, b);
		this.range = range;
		this.isProximity = isProximity;
		this.isWithin = isWithin;
	}

	@Override
	protected void setAPosting(IDWeightProximity idWeight) {
		idWeight.set(nextAIDWeight);
	}

	@Override
	protected void setBPosting(IDWeightProximity idWeight) {
		idWeight.set(nextBIDWeight);
	}

	@Override
	protected void setPosting(IDWeightProximity idWeight) {	
		idWeight.setId(nextAIDWeight.getId());
		idWeight.setAddWeight(nextAIDWeight, nextBIDWeight);

		// Without proximity scoring, every combined posting is marked found and carries only the
		// combined weight.
		if (this.isProximity == false) {
			idWeight.setFindIt(true);
			return;
		}
		
		int[] aPos = nextAIDWeight.getPositionInfo();
		int[] bPos = nextBIDWeight.getPositionInfo();
		
		// If either side has no positions, the posting keeps the combined weight and findIt is not
		// set here.
		if (aPos == null || bPos == null) {
			return;
		}
		
		byte proxWeight = 0;
		int aIdx = 0;
		int bIdx = 0;
		int aLength = aPos.length;
		int bLength = bPos.length;
		int minDistance = Integer.MAX_VALUE;
		
		// Walks both position arrays, advancing the index whose current position is larger, so
		// each pass moves exactly one index; the walk ends when either array is used up.
		while (aIdx != aLength && bIdx != bLength) {
			if (isProximity(aPos[aIdx], bPos[bIdx]) == true) {
				idWeight.setFindIt(true);
				// proxWeight turns 1 at the first near pair where B's position follows A's, and
				// the loop then stops.
				if (proxWeight == 0) {
					proxWeight = (bPos[bIdx] > aPos[aIdx]) ? (byte)1 : 0;
				}
				// Ties also overwrite, so minDistance ends as the smallest distance among the near
				// pairs seen.
				if (minDistance >= distance(aPos[aIdx], bPos[bIdx])) {
					minDistance = distance(aPos[aIdx], bPos[bIdx]);
				}
			}
			
			if (proxWeight == 1) break;
			
			if (aPos[aIdx] > bPos[bIdx]) {
				aIdx += 1;
			} else {
				bIdx += 1;
			}
		}
		
		if (idWeight.isFindIt() == true) {
			addDistanceWeight(idWeight, minDistance);
			// The ordered-match bonus is A's weight plus a tenth of it, e.g. a weight of 100 adds
			// 110.
			if (proxWeight == 1) {
				idWeight.addWeight(nextAIDWeight.getWeight() + (nextAIDWeight.getWeight()/10));
			}
		}
		
	}

	@Override
	public IDWeightProximity createIDWeight() {
		return new IDWeightProximity();
	}

	@Override
	public void next(ProximityBulkEntry entry) throws IRException {
		int actualSize = 0;
		int i, to;

		IDWeightProximity idWeight = createIDWeight();

		// The same idWeight object is passed to setResult for every slot. A negative id is the end
		// marker, which is still written but not counted.
		for (i = entry.getFrom(), to = entry.getTo(); i < to; i++) {
			nextAndWeight(idWeight);
			entry.setResult(idWeight, i);
			
			if (idWeight.getId() < 0) { // end marker
				break;
			} else {
				actualSize++;
			}		
		}
		
		// setTo receives the number of postings with a non-negative id, not an end index.
		entry.setTo(actualSize);
	}

	private void addDistanceWeight(IDWeightProximity idWeight, int minDistance) {
		int weightToAdd = 0;
		// The bonus scales with how far inside the range the pair lies: range 5, distance 2 and A
		// weight 100 give (5-2)/5*100 = 60, while distance 1 gives the full 100. With range 1,
		// only distance 0 qualifies.
		if (minDistance < this.range) {
			if (minDistance == 1) {
				weightToAdd = nextAIDWeight.getWeight(); 
			} else {
				weightToAdd = (int) (((float) (this.range - minDistance) / this.range) * nextAIDWeight.getWeight());
			}
		}
		idWeight.addWeight(weightToAdd);
	}

	/**
	 * The bound is inclusive, so a distance equal to range counts as near even though
	 * addDistanceWeight only rewards distances below range.
	 */
	private boolean isProximity(int a, int b) {
		if (distance(a, b) <= this.range) {
			return true;
		}
		return false;
	}

	private int distance(int a, int b) {
		return java.lang.Math.abs(a -b);
	}

}
