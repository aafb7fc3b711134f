/*
 * Intersects any number of weighted posting streams, emitting ids present in every child in
 * descending order. The constructor rejects an empty argument list and reads one posting from each
 * child into tempIdWeights. Each call runs prefetch, which settles on a common id while subclasses
 * track it through initMinPosting and setMinPosting and fill returnPosting in setReturnPosting.
 * nextAndWeight then copies the result out through setPosting.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.Posting;

import java.util.Collection;

public abstract class AbstractSetAndWeightedPostingIterator<T extends Posting> extends AbstractWeightedPostingIterator<T> {
    protected AbstractWeightedPostingIterator<T>[] iterators;
    protected T[] tempIdWeights;
    protected int iteratorSize;
    protected T initPosting;
    protected T minPosting;
    protected T returnPosting;

    public AbstractSetAndWeightedPostingIterator(Collection<? extends OperatedPostingIterator> args) throws IRException {
        this((AbstractWeightedPostingIterator<T>[]) args.toArray(new AbstractWeightedPostingIterator[args.size()]));
    }

    @SuppressWarnings("unchecked")
    public AbstractSetAndWeightedPostingIterator(OperatedPostingIterator[] args) throws IRException {
        if (args.length == 0) {
            throw new IRException(IRException.ERROR, "Iterator does not exist.");
        }

        iteratorSize = args.length;
        iterators = new AbstractWeightedPostingIterator[iteratorSize];
        for (int i = 0; i < iteratorSize; i++) {
            iterators[i] = (AbstractWeightedPostingIterator<T>) args[i];
        }

        tempIdWeights = (T[]) new Posting[iteratorSize];
        for (int i = 0; i < iteratorSize; i++) {
            tempIdWeights[i] = createIDWeight();
            iterators[i].nextAndWeight(tempIdWeights[i]);
        }

        initPosting = createIDWeight();
        minPosting = createIDWeight();
        // Integer.MAX_VALUE lets the first prefetch accept any child id as a lower candidate.
        minPosting.setId(Integer.MAX_VALUE);
        returnPosting = createIDWeight();
    }

    public void nextAndWeight(T idWeight) throws IRException {
        prefetch();

        // A negative returnPosting id means the intersection ran out, and the caller's posting is
        // reset before setPosting.
        if (returnPosting.getId() < 0) {
            idWeight.init();
        }

        setPosting(idWeight);

        nextCount++;
    }

    protected void prefetch() throws IRException {
        boolean ok = false;
        int loopMinDocid = minPosting.getId();

        // The candidate is the smallest current child id, since ids only fall and larger children
        // can still reach it; children above it skip down, and a child landing below it forces
        // another round with a lower candidate. Example: A at 9 then 5, B at 7 then 5: candidate
        // 7, A drops to 5 and fails, B matches and moves to 5, and the next round matches at 5.
        while (!ok && loopMinDocid >= 0) {
            for (int i = 0; i < iteratorSize; i++) {
                if (tempIdWeights[i].getId() < loopMinDocid) {
                    loopMinDocid = tempIdWeights[i].getId();
                    initMinPosting(tempIdWeights[i]);
                }
            }
            ok = true;

            for (int i = 0; i < iteratorSize; i++) {
                while (tempIdWeights[i].getId() > loopMinDocid) {
                    iterators[i].nextAndWeight(tempIdWeights[i]);
                }

                if (tempIdWeights[i].getId() == loopMinDocid) {
                    setMinPosting(tempIdWeights[i], i);
                    iterators[i].nextAndWeight(tempIdWeights[i]);
                } else {
                    ok = false;
                }
            }
        }
        setReturnPosting();
    }

    protected abstract void initMinPosting(T chosen);

    protected abstract void setReturnPosting();

    protected abstract void setMinPosting(T chosen, int ii);

    protected abstract void setPosting(T idWeight);

	@Override
	public int guessedSize() {
		long size = 0;
		double sum = 0;

		for (OperatedPostingIterator iter : iterators) {
			float guessedSize = iter.guessedSize();

			if (guessedSize > 0) {
				int nextCount = iter.nextCount() - 1;

				if (nextCount > 0) {
					// Each child's rate, guessed size over consumed count minus one, is weighted
					// by its size. Example: 100 over 10 and 50 over 5 give (1000 + 500) / 150 = 10
					// per emitted posting.
					sum += guessedSize / nextCount * guessedSize;
					size += guessedSize;
				}
			}
		}

		if (size == 0) {
			return 0;
		}

		return (int) (nextCount * (sum / size));
	}

    public int getMaxWeight() {
        int weight = 0;
        for (int i = 0; i < iterators.length; i++) {
            weight += iterators[i].getMaxWeight();
        }
        return weight;
    }
}
