/*
 * Intersects two weighted posting streams whose ids come in descending order, emitting only ids
 * that both children yield. Each call advances both children once, then repeatedly advances
 * whichever side holds the larger id until the two ids agree. It then lets the subclass combine
 * aIDWeight and bIDWeight through setPosting and scales the result by this iterator's weight.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarning;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.Posting;

public abstract class AbstractAndWeightedPostingIterator<T extends Posting> extends AbstractWeightedPostingIterator<T> {
    protected AbstractWeightedPostingIterator<T> left;
    protected AbstractWeightedPostingIterator<T> right;
    protected T aIDWeight;
    protected T bIDWeight;

    public AbstractAndWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException {
        left = (AbstractWeightedPostingIterator<T>) a;
        right = (AbstractWeightedPostingIterator<T>) b;

        SearchWarning.set(this, a, b);

        aIDWeight = left.createIDWeight();
        bIDWeight = right.createIDWeight();
    }

    public void nextAndWeight(T idWeight) throws IRException {
        // No posting is read in the constructor, so each call starts by moving both children past
        // the previous match.
        left.nextAndWeight(aIDWeight);
        right.nextAndWeight(bIDWeight);

        while (aIDWeight.getId() != bIDWeight.getId()) {
            while (aIDWeight.getId() > bIDWeight.getId()) {
                left.nextAndWeight(aIDWeight);
            }

            while (bIDWeight.getId() > aIDWeight.getId()) {
                right.nextAndWeight(bIDWeight);
            }
        }

        setPosting(idWeight);

        idWeight.multipleWeight(weight);

        nextCount++;
    }

    protected abstract void setPosting(T idWeight);

	@Override
	public int guessedSize() {
		int leftSize = left.guessedSize();
		int rightSize = right.guessedSize();

		int leftNextCount = (left.nextCount() > 0) ? left.nextCount() - 1 : 0;
		int rightNextCount = (right.nextCount() > 0) ? right.nextCount() - 1 : 0;

		// A child's rate is its guessed size over its consumed count minus one, and the estimate
		// stays 0 unless both rates are known. Example: left 100 over 10 and right 50 over 5 give
		// rates 10 and 10, so after 3 matches the guess is 30.
		float leftRate = (leftSize == 0 || leftNextCount == 0) ? 0 : (float) leftSize / leftNextCount;
		float rightRate = (rightSize == 0 || rightNextCount == 0) ? 0 : (float) rightSize / rightNextCount;
		float rate = 0;

		if (leftRate != 0 && rightRate != 0) {
			rate = ((leftRate * leftSize) + (rightRate * rightSize)) / (leftSize + rightSize);
		}

		return (int) (nextCount * rate);
	}

    public int getMaxWeight() {
        return left.getMaxWeight() + right.getMaxWeight();
    }

}
