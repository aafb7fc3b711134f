/*
 * Chains several weighted posting streams end to end instead of merging them by id: it drains the
 * last child first, then the one before it, down to the first. iteratorIdx marks the child being
 * read and only moves down, so an exhausted child is never read again. Each posting read is handed
 * to setMaxPosting before setPosting fills the caller's posting. Once every child is exhausted,
 * initMaxPosting runs and setPosting is called without counting an output.
 */
package com.seldatix.ir.core.search.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.Posting;

import java.util.Collection;

public abstract class AbstractSetDateWeightedPostingIterator<T extends Posting> extends AbstractWeightedPostingIterator<T> {
    protected AbstractWeightedPostingIterator<T>[] iterators;
    protected int iteratorSize;
    protected T initPosting;
    protected T maxPosting;
    protected int iteratorIdx = 0;
    protected T nextIdWeight;

    public AbstractSetDateWeightedPostingIterator(Collection<? extends OperatedPostingIterator> args) throws IRException {
        this((AbstractWeightedPostingIterator<T>[]) args.toArray(new AbstractWeightedPostingIterator[args.size()]));
    }

    @SuppressWarnings("unchecked")
    public AbstractSetDateWeightedPostingIterator(OperatedPostingIterator[] args) throws IRException {
        if (args.length == 0) {
            throw new IRException(IRException.ERROR, "Iterator does not exist.");
        }

        iteratorSize = args.length;
        iterators = new AbstractWeightedPostingIterator[iteratorSize];
        for (int i = 0; i < iteratorSize; i++) {
            iterators[i] = (AbstractWeightedPostingIterator<T>) args[i];
        }

        iteratorIdx = iteratorSize - 1;
        maxPosting = createIDWeight();
        nextIdWeight = createIDWeight();
    }

    public void nextAndWeight(T idWeight) throws IRException {
        // Reads the current child; an exhausted child is stepped past to the previous one in the
        // same call, so no gap is emitted between children.
        while (iteratorIdx >= 0) {
            iterators[iteratorIdx].nextAndWeight(nextIdWeight);
            if (nextIdWeight.getId() >= 0) {
                break;
            }
            iteratorIdx--;
        }
        // A negative iteratorIdx persists, so every later call repeats this end branch without
        // touching any child.
        if (iteratorIdx >= 0) {
            setMaxPosting(nextIdWeight);
            setPosting(idWeight);
            nextCount++;
        } else {
            initMaxPosting();
            setPosting(idWeight);
        }
    }

    protected abstract void initMaxPosting();

    protected abstract void setMaxPosting(T nextIdWeight);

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
					// The estimate is the size-weighted average of the child rates times the
					// postings emitted. Example: rates 10 and 4 over sizes 100 and 50 give (1000 +
					// 200) / 150 = 8 per emitted posting.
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

    @Override
    public int getMaxWeight() {
        int weight = 0;
        for (int i = 0; i < iterators.length; i++) {
            weight += iterators[i].getMaxWeight();
        }
        return weight;
    }
}
