/*
 * Base for iterators that walk one term's postings, stored in several sorted bulk runs with one
 * run per reader, and return document IDs in order as if the runs were one list. The constructor
 * adds up each header's plen into left and points at the first reader. Subclass next() methods
 * then advance current and currentCount, decode into last and decrement left. The batch methods
 * here call next() repeatedly until it returns a negative value. Weight starts at 1 and is
 * reported for every posting.
 */
package com.seldatix.ir.core.posting.bulk;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.Posting;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.structure.btree.bulk.sort.IBulkRunReader;

abstract class AbstractBulkRunPostingIterator<T extends Posting> extends
        WeightedTermPostingIterator<T> {

    protected final int nReader;

    protected final IBulkRunReader[] readers;

    protected final AscendingPostingHeader[] headers;

    protected IBulkRunReader currentReader;

    protected AscendingPostingHeader currentHeader;

    /**
     * Postings already taken from the current reader; when it reaches that reader's plen, next()
     * moves on to the following reader.
     */
    protected int currentCount;

    protected int current;

    protected int postingLength;

    /**
     * Postings not yet returned across all readers; it is the only end-of-data test, so next()
     * returns -1 once it reaches 0.
     */
    protected int left;

    /**
     * Last decoded document ID and the base that gap values are added to; it is -1 before the
     * first call.
     */
    protected int last;

    protected int weight = 1;

    protected int nextCount = 0;

    public AbstractBulkRunPostingIterator(final int nReader,
            final AscendingPostingHeader[] headers, final IBulkRunReader[] readers) {
        this.nReader = nReader;
        this.headers = headers;
        this.readers = readers;
        assert (nReader > 0 && nReader <= readers.length && nReader <= headers.length) : nReader + "," + readers.length + ","
                + headers.length;
        this.left = 0;
        for (int i = 0; i < nReader; i++) {
            left += headers[i].plen;
        }
        currentCount = 0;
        current = 0;
        currentReader = readers[current];
        currentHeader = headers[current];
        last = -1;
        // postingLength keeps the starting total, so guessedSize() stays fixed while left counts
        // down.
        postingLength = left;
    }

    @Override
    public int nextCount() {
        return nextCount;
    }

    public int left() {
        return left;
    }

    public int guessedSize() {
        return postingLength;
    }

    /**
     * Returns how many IDs were stored, not an end index. The -1 that stops the loop is still
     * written into docs; e.g. from=2, to=6 with 3 postings left fills docs[2..4] with IDs, puts -1
     * in docs[5] and returns 3.
     */
    public int next(final int[] docs, final int from, final int to) throws IRException {
        int actualSize = 0;
        for (int i = from; i < to; i++) {
            docs[i] = next();
            if (docs[i] < 0) break;
            actualSize++;
        }
        return actualSize;
    }

    public int nextAndWeight(final int[] docs, final int[] weights, final int from, final int to)
            throws IRException {
        int actualSize = 0;
        for (int i = from; i < to; i++) {
            docs[i] = next();
            // The weight is written before the end check, so the slot that holds -1 also gets a
            // weight.
            weights[i] = weight;
            if (docs[i] < 0) break;
            actualSize++;
        }
        return actualSize;
    }

    @Override
    public int getMaxWeight() {
        return weight;
    }
}
