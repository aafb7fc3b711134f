/*
 * Serves weighted posting iterators for a term from two stores, a full one and an incremental one.
 * Each store pairs a dynamic dictionary (fullDynamic, incDynamic) with a stable posting area
 * (fullStable, incStable), and all are inherited from the superclass. A dictionary hit becomes a
 * bit-sentence chained posting whose weighted iterator carries the caller's weight. A miss becomes
 * an empty proximity iterator. getIterator and getSimulationIterator both build the two sides and
 * then merge them through a chained OR iterator.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.posting.ZeroPostingIterator;
import com.seldatix.ir.core.posting.proximity.BitSentenceChainedPosting;
import com.seldatix.ir.core.posting.proximity.BitSentencePostingEncoder;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.posting.proximity.ProximityChainedOrPostingIterator;
import com.seldatix.ir.core.posting.proximity.ProximityZeroTermPostingIterator;
import com.seldatix.ir.core.posting.simulation.ProximitySimulationChainedPostingIterator;
import com.seldatix.ir.core.posting.simulation.SimulationZeroTermPostingIterator;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

public class BitSentenceTotalSearchIndex extends AbstractTotalSearchIndex<IDWeightProximity> {

	public BitSentenceTotalSearchIndex(String baseDir, boolean create, boolean incCreate, int pagesize, String fileName, boolean isService) throws IRException {
		super(baseDir, create, incCreate, pagesize, fileName, isService);
	}

	// --------------------------------------------------------------------------------------------------
	// abstract methods

	@Override
	protected StablePostingEncoder getEncoder() {
		// Supplies the bit-sentence encoder; the chained postings built below are decoded with the
		// inherited encoder field.
		return new BitSentencePostingEncoder();
	}

	@Override
	protected WeightedTermPostingIterator<IDWeightProximity> getFullIterator(ByteVector termVector, int weight) throws IRException {
		WritableByteVector readWbv = new WritableByteVector();
		// find copies the dictionary entry for the term's bytes (vector, start, length) into
		// readWbv and reports whether the term exists in the full store.
		boolean exists = fullDynamic.find(termVector.vector, termVector.start, termVector.length, readWbv);
		if (!exists) {
			return new ProximityZeroTermPostingIterator();
		}

		// Rewinds the buffer to its start so the chained posting reads the found entry from its
		// first byte.
		readWbv.position(readWbv.start);
		BitSentenceChainedPosting cp = new BitSentenceChainedPosting(termVector, readWbv, fullStable, encoder);

		WeightedTermPostingIterator<IDWeightProximity> iter = cp.getWeightedIterator();
		iter.setPostingWeight(weight);

		return iter;
	}

	@Override
	protected WeightedTermPostingIterator<IDWeightProximity> getIncIterator(ByteVector termVector, int weight) throws IRException {
		WritableByteVector readWbv = new WritableByteVector();
		boolean exists = incDynamic.find(termVector.vector, termVector.start, termVector.length, readWbv);
		if (!exists) {
			// A miss yields the same empty iterator type as the full side, so the OR merge always
			// receives two iterators.
			return new ProximityZeroTermPostingIterator();
		}

		readWbv.position(readWbv.start);
		BitSentenceChainedPosting cp = new BitSentenceChainedPosting(termVector, readWbv, incStable, encoder);

		WeightedTermPostingIterator<IDWeightProximity> iter = cp.getWeightedIterator();
		iter.setPostingWeight(weight);

		return iter;
	}

	@Override
	public WeightedTermPostingIterator<IDWeightProximity> getIterator(ByteVector termVector, int weight) throws IRException {
		// Both sides get the same weight, and either side may be an empty iterator when that store
		// lacks the term.
		return new ProximityChainedOrPostingIterator(getFullIterator(termVector, weight), getIncIterator(termVector, weight));
	}

	@Override
	public TermPostingIterator getSimulationIterator(char[] term, ByteVector termVector, int weight) throws IRException {
		WeightedTermPostingIterator<IDWeightProximity> full = getFullIterator(termVector, weight);
		WeightedTermPostingIterator<IDWeightProximity> inc = getIncIterator(termVector, weight);

		// The empty simulation result is chosen only when neither store holds the term.
		if (full instanceof ZeroPostingIterator && inc instanceof ZeroPostingIterator) {
			// The warning is taken from the full side's iterator alone.
			return new SimulationZeroTermPostingIterator(full.getWarning());

		} else {
			return new ProximitySimulationChainedPostingIterator(new ProximityChainedOrPostingIterator(full, inc), term);
		}
	}

}
