/*
 * Wraps a weighted posting iterator for one term so that its postings come out tagged with that
 * term. Most calls go straight to the wrapped iterator. The wrapper keeps a one-term TermInfo and
 * a weight alongside it, and setPostingWeight keeps the two in step with the wrapped iterator.
 * Bulk reads go through internalNext, which lets the wrapped iterator fill the entry and then
 * stamps every filled slot with the weight and the term info.
 */
package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.Posting;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationIteratorBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

public abstract class AbstractSimulationChainedPostingIterator<E extends Posting, T extends IDWeightTerm> extends WeightedTermPostingIterator<T> {
    protected TermInfo termInfo;
    protected WeightedTermPostingIterator<E> iterator;

    public AbstractSimulationChainedPostingIterator(final WeightedTermPostingIterator<E> iterator, final char[] term) {
        // Builds a single-term TermInfo whose only weight is the wrapped iterator's current
        // posting weight, so the term and the weight stay paired by index.
        this.termInfo = new TermInfo(new char[][] { term }, new int[] { iterator.getPostingWeight() });
        this.weight = iterator.getPostingWeight();
        this.iterator = iterator;
    }

    public int left() {
        return iterator.left();
    }

    @Override
    public int getMaxWeight() {
        return iterator.getMaxWeight();
    }

    @Override
    public int getPostingWeight() {
        return iterator.getPostingWeight();
    }

    public int guessedSize() {
        return iterator.guessedSize();
    }

    public int next() throws IRException {
        // The counter counts calls made through this wrapper; the wrapped iterator may keep its
        // own count as well.
        ++nextCount;
        return iterator.next();
    }

    public IndexPosting nextPosting() throws IRException {
        ++nextCount;
        return iterator.nextPosting();
    }

    @Override
    public void setPostingWeight(final int weight) {
        iterator.setPostingWeight(weight);
        // Updates the wrapped iterator, the TermInfo weight array and the local weight together,
        // because bulk reads stamp slots with the local copies.
        termInfo.setWeights(new int[] { weight });
        this.weight = weight;
    }

    @Override
    public SearchWarningType getWarning() {
        return iterator.getWarning();
    }

    @Override
    public void setWarning(final SearchWarningType warning) {
        iterator.setWarning(warning);
    }

    public int nextAndWeight(final int[] docs, final int[] weights, final int from, final int to) throws IRException {
        // Array-based bulk reading is not offered here; callers must use the bulk-entry overloads
        // of next.
        throw new UnsupportedOperationException();
    }

    @Override
    public void next(final SimulationTermBulkEntry bulkEntry) throws IRException {
        internalNext(bulkEntry);
    }

    @Override
    public void next(final ProximitySimulationBulkEntry bulkEntry) throws IRException {
        internalNext(bulkEntry);
    }

    private void internalNext(final SimulationIteratorBulkEntry bulkEntry) throws IRException {
        bulkEntry.accept(this.iterator);
        // After accept, getTo is used as the number of filled slots starting at getFrom. For
        // example, from 10 and getTo 3 stamp slots 10, 11 and 12; a zero iterator's setTo(0)
        // leaves nothing stamped.
        final int actualSize = bulkEntry.getTo();
        final int from = bulkEntry.getFrom();
        for (int i = from; i < from + actualSize; ++i) {
            bulkEntry.setWeight(weight, i);
            bulkEntry.setTermInfo(termInfo, i);
        }
    }
}
