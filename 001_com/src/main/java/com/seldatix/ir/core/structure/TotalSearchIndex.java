/*
 * Answers term lookups over a full and an incremental index. It finds the term in each part's
 * dictionary, opens a chained posting over that part's stable storage, and merges the two weighted
 * iterators with an OR iterator. A part that lacks the term contributes an empty iterator, so a
 * term found in only one part still yields postings. Postings are decoded with a carry-over
 * encoder, and the simulation variant wraps the same merge together with the query term.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.ChainedOrPostingIterator;
import com.seldatix.ir.core.posting.ChainedPosting;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.posting.ZeroPostingIterator;
import com.seldatix.ir.core.posting.ZeroTermPostingIterator;
import com.seldatix.ir.core.posting.simulation.SimulationChainedPostingIterator;
import com.seldatix.ir.core.posting.simulation.SimulationZeroTermPostingIterator;
import com.seldatix.ir.core.posting.stable.CarryOverPostingEncoder;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

public class TotalSearchIndex extends AbstractTotalSearchIndex<IDWeight> {

    public TotalSearchIndex(String baseDir, boolean create, boolean incCreate, int pagesize, String fileName, boolean isService) throws IRException {
        super(baseDir, create, incCreate, pagesize, fileName, isService);
    }

    @Override
    protected StablePostingEncoder getEncoder() {
        // A new encoder object is returned on each call.
        return new CarryOverPostingEncoder();
    }

    @Override
    protected WeightedTermPostingIterator<IDWeight> getFullIterator(ByteVector termVector, int weight) throws IRException {

        WritableByteVector readWbv = new WritableByteVector();
        // On a hit, the dictionary writes the term's posting locator into readWbv; a miss yields
        // an empty iterator rather than null.
        if (!fullDynamic.find(termVector.vector, termVector.start, termVector.length, readWbv))
            return new ZeroTermPostingIterator();

        // Rewinds to the start of the found bytes so that ChainedPosting reads the locator from
        // its beginning.
        readWbv.position(readWbv.start);

        ChainedPosting cp = new ChainedPosting(termVector, readWbv, fullStable, encoder);
        WeightedTermPostingIterator<IDWeight> iter = cp.getWeightedIterator();
        // The weight is set on each part's iterator before merging, so both parts carry the same
        // query weight.
        iter.setPostingWeight(weight);
        return iter;
    }

    @Override
    protected WeightedTermPostingIterator<IDWeight> getIncIterator(ByteVector termVector, int weight) throws IRException {
        WritableByteVector readWbv = new WritableByteVector();
        if (!incDynamic.find(termVector.vector, termVector.start, termVector.length, readWbv))
            return new ZeroTermPostingIterator();

        readWbv.position(readWbv.start);

        ChainedPosting cp = new ChainedPosting(termVector, readWbv, incStable, encoder);
        WeightedTermPostingIterator<IDWeight> iter = cp.getWeightedIterator();
        iter.setPostingWeight(weight);
        return iter;

    }

    @Override
    public WeightedTermPostingIterator<IDWeight> getIterator(ByteVector termVector, int weight) throws IRException {
        // Full postings are the first operand and incremental ones the second; either may be the
        // empty iterator.
        return new ChainedOrPostingIterator(getFullIterator(termVector, weight), getIncIterator(termVector, weight));
    }

    @Override
    public TermPostingIterator getSimulationIterator(char[] term, ByteVector termVector, int weight) throws IRException {
        WeightedTermPostingIterator<IDWeight> full = getFullIterator(termVector, weight);
        WeightedTermPostingIterator<IDWeight> inc = getIncIterator(termVector, weight);

        // Only when neither part has the term is an empty simulation iterator returned, and it
        // carries the full part's warning.
        if (full instanceof ZeroPostingIterator && inc instanceof ZeroPostingIterator)
            return new SimulationZeroTermPostingIterator(full.getWarning());

        WeightedTermPostingIterator<IDWeight> iterator = new ChainedOrPostingIterator(full, inc);

        return new SimulationChainedPostingIterator(iterator, term);

    }
}
