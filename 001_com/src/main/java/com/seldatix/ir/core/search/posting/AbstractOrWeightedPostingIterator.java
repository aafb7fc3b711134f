/*
 * Combines two weighted posting streams into their union in descending id order. Both children are
 * primed in the constructor. Each call emits whichever current posting has the larger id through
 * setAPosting or setBPosting, or merges both through setPosting when the ids match. It advances
 * only the consumed children and multiplies the result by this iterator's weight.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarning;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.Posting;

public abstract class AbstractOrWeightedPostingIterator<T extends Posting> extends AbstractWeightedPostingIterator<T> {
	protected AbstractWeightedPostingIterator<T> left;
	protected AbstractWeightedPostingIterator<T> right;
	protected T nextAIDWeight;
	protected T nextBIDWeight;

	public AbstractOrWeightedPostingIterator(OperatedPostingIterator a,
			OperatedPostingIterator b) throws IRException {
		left = (AbstractWeightedPostingIterator<T>) a;
		right = (AbstractWeightedPostingIterator<T>) b;

		SearchWarning.set(this, a, b);

		nextAIDWeight = left.createIDWeight();
		nextBIDWeight = right.createIDWeight();
		left.nextAndWeight(nextAIDWeight);
		right.nextAndWeight(nextBIDWeight);
	}

	public void nextAndWeight(T idWeight) throws IRException {
		if (nextAIDWeight.getId() > nextBIDWeight.getId()) {
			setAPosting(idWeight);

			left.nextAndWeight(nextAIDWeight);
		} else if (nextBIDWeight.getId() > nextAIDWeight.getId()) {
			setBPosting(idWeight);

			right.nextAndWeight(nextBIDWeight);
		} else {
			// An id found in both children is emitted once and both sides move on, so a shared id
			// is not repeated.
			setPosting(idWeight);

			left.nextAndWeight(nextAIDWeight);
			right.nextAndWeight(nextBIDWeight);
		}

		idWeight.multipleWeight(weight);

		nextCount++;
	}

	protected abstract void setAPosting(T idWeight);

	protected abstract void setBPosting(T idWeight);

	protected abstract void setPosting(T idWeight);

	@Override
	public int guessedSize() {
		int leftSize = left.guessedSize();
		int rightSize = right.guessedSize();

		int leftNextCount = (left.nextCount() > 0) ? left.nextCount() - 1 : 0;
		int rightNextCount = (right.nextCount() > 0) ? right.nextCount() - 1 : 0;

		// A zero size or consumed count makes that child's rate 0, and the other child's rate is
		// then used alone; when both are known, a size-weighted average is taken.
		float leftRate = (leftSize == 0 || leftNextCount == 0) ? 0 : (float) leftSize / leftNextCount;
		float rightRate = (rightSize == 0 || rightNextCount == 0) ? 0 : (float) rightSize / rightNextCount;
		float rate = 0;

		if (leftRate == 0) {
			rate = rightRate;
		} else if (rightRate == 0) {
			rate = leftRate;
		} else {
			rate = ((leftRate * leftSize) + (rightRate * rightSize)) / (leftSize + rightSize);
		}

		return (int) (nextCount * rate);
	}

	public int getMaxWeight() {
		return left.getMaxWeight() + right.getMaxWeight();
	}
}
