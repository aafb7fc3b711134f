/*
 * Total search index for position-proximity postings that answers a term lookup from two halves, a
 * full index and an incremental one. For each half the term is looked up in the dynamic term
 * dictionary. A hit becomes a PositionProximityChainedPosting over the matching stable store,
 * decoded with the encoder and weighted by the caller's weight. getIterator merges both halves
 * with ProximityChainedOrPostingIterator, and getSimulationIterator wraps that merge together with
 * the term's characters.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.posting.ZeroPostingIterator;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.posting.proximity.PositionProximityChainedPosting;
import com.seldatix.ir.core.posting.proximity.PositionProximityPostingEncoder;
import com.seldatix.ir.core.posting.proximity.ProximityChainedOrPostingIterator;
import com.seldatix.ir.core.posting.proximity.ProximityZeroTermPostingIterator;
import com.seldatix.ir.core.posting.simulation.ProximitySimulationChainedPostingIterator;
import com.seldatix.ir.core.posting.simulation.SimulationZeroTermPostingIterator;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

public class PositionProximityTotalSearchIndex  extends AbstractTotalSearchIndex<IDWeightProximity> {
	public PositionProximityTotalSearchIndex(String baseDir, boolean create, boolean incCreate, int pagesize, String fileName, boolean isService) throws IRException{
		super(baseDir, create, incCreate, pagesize, fileName, isService);
	}
	
	/**
	 * Builds a new PositionProximityPostingEncoder on every call.
	 */
	protected StablePostingEncoder getEncoder() {
		return new PositionProximityPostingEncoder();
	}
	
	protected WeightedTermPostingIterator<IDWeightProximity> getFullIterator (ByteVector termVector, int weight) throws IRException
	{
		WritableByteVector readWbv = new WritableByteVector();
		
		// A miss yields an empty proximity iterator rather than null, so a term missing from one
		// half still merges with the other.
		if(!fullDynamic.find(termVector.vector, termVector.start, termVector.length, readWbv))
		{
			return new ProximityZeroTermPostingIterator();
		}
		
		// Rewinds the buffer passed to find back to its start, so the chained posting reads the
		// entry from its first byte.
		readWbv.position(readWbv.start);
		PositionProximityChainedPosting cp = new PositionProximityChainedPosting(termVector, readWbv, fullStable, encoder);
		WeightedTermPostingIterator<IDWeightProximity> iter = cp.getWeightedIterator();
		
		iter.setPostingWeight(weight);
		
		return iter;
	}

	protected WeightedTermPostingIterator<IDWeightProximity>	getIncIterator(ByteVector termVector, int weight) throws IRException
	{
		WritableByteVector readWbv = new WritableByteVector();
		
		// Same lookup as getFullIterator, but against incDynamic and incStable.
		if(!incDynamic.find(termVector.vector, termVector.start, termVector.length, readWbv)) {			
			return new ProximityZeroTermPostingIterator();
		}
		
		readWbv.position(readWbv.start);
		PositionProximityChainedPosting cp = new PositionProximityChainedPosting(termVector, readWbv, incStable, encoder);
		WeightedTermPostingIterator<IDWeightProximity> iter = cp.getWeightedIterator();
		
		iter.setPostingWeight(weight);
		
		return iter;
	}
	
	
	public WeightedTermPostingIterator<IDWeightProximity> getIterator (ByteVector termVector, int weight) throws IRException {
		return new ProximityChainedOrPostingIterator(getFullIterator(termVector, weight), getIncIterator(termVector, weight));
	}

	@Override
	public TermPostingIterator getSimulationIterator(char[] term, ByteVector termVector, int weight) throws IRException {
		WeightedTermPostingIterator<IDWeightProximity> full = getFullIterator(termVector, weight);
		WeightedTermPostingIterator<IDWeightProximity> inc = getIncIterator(termVector, weight);
		// When both halves are ZeroPostingIterator instances the term exists in neither, and a
		// simulation zero iterator carrying the full half's warning is returned instead of a
		// merged one.
		if(full instanceof ZeroPostingIterator && inc instanceof ZeroPostingIterator){
			return new SimulationZeroTermPostingIterator(full.getWarning());
		}
		WeightedTermPostingIterator<IDWeightProximity> iterator = new ProximityChainedOrPostingIterator(full, inc);
		return new ProximitySimulationChainedPostingIterator(iterator, term);
	}
}
