/*
 * Yields the postings of the left stream whose ids do not occur in the right stream, in descending
 * id order. The constructor primes both children. Each call moves past left ids matched by right
 * and past right ids above the current left id. It then hands aIDWeight to setPosting and advances
 * the left child for the next call.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarning;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.Posting;

public abstract class AbstractNotWeightedPostingIterator<T extends Posting> extends AbstractWeightedPostingIterator<T> {
    protected AbstractWeightedPostingIterator<T> left;
    protected AbstractWeightedPostingIterator<T> right;
    protected T aIDWeight;
    protected T bIDWeight;

    public AbstractNotWeightedPostingIterator(OperatedPostingIterator a, OperatedPostingIterator b) throws IRException {
        this.left = (AbstractWeightedPostingIterator<T>) a;
        this.right = (AbstractWeightedPostingIterator<T>) b;

        SearchWarning.set(this, a, b);

        aIDWeight = left.createIDWeight();
        bIDWeight = right.createIDWeight();

        left.nextAndWeight(aIDWeight);
        right.nextAndWeight(bIDWeight);
    }

    public void nextAndWeight(T idWeight) throws IRException {

        // Example: left at 5, right at 7 then 3; since 5 < 7, right advances to 3, the loop ends
        // and 5 is emitted. Had right been at 5, left would advance instead. A negative left id
        // ends the search.
        while (aIDWeight.getId() <= bIDWeight.getId()) {
            if (aIDWeight.getId() == bIDWeight.getId()) {
                left.nextAndWeight(aIDWeight);
            } else {
                right.nextAndWeight(bIDWeight);
            }

            while (aIDWeight.getId() < bIDWeight.getId()) {
                right.nextAndWeight(bIDWeight);
            }
            if (aIDWeight.getId() < 0) {
                break;
            }
        }

        setPosting(idWeight);

        left.nextAndWeight(aIDWeight);

        nextCount++;
    }

    protected abstract void setPosting(T idWeight);

	@Override
	public int guessedSize() {
		int guessedSize = left.guessedSize();

		// Only the left child's consumption rate drives the estimate, since every output is taken
		// from the left side.
		int nextCount = (left.nextCount() > 0) ? left.nextCount() - 1 : 0;

		float rate = (guessedSize == 0 || nextCount == 0) ? 0 : (float) guessedSize / nextCount;

		return (int) (this.nextCount * rate);
	}

    public int getMaxWeight() {
        return left.getMaxWeight();
    }

}
