/*
 * Builds a term's posting by adding document IDs to an in-memory dynamic group that holds at most
 * 16384 IDs. When the group is full, the next add or index call encodes it in descending order,
 * stores it in the repository as a new block and starts an empty group. Each block is stored with
 * the previous block's offset, and the offset the repository returns becomes nextOffset, so the
 * stored blocks form a backward chain that ChainedPostingIterator walks. makeStable flushes the
 * current group on demand, and getWeightedIterator reads the dynamic group first and then the
 * stored blocks.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.dynamic.DynamicPostingFactory;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.VectorReader;

import java.io.InputStream;

public class ChainedPosting extends AbstractChainedPosting {
	
	
	public ChainedPosting(ByteVector term, StablePostingRepository repository, StablePostingEncoder encoder) {
		super(term, repository, encoder);
	}
	
	public ChainedPosting(
			ByteVector term, 
			VectorReader v, 
			StablePostingRepository repository, 
			StablePostingEncoder encoder) throws IRException {
		super(term, v, repository, encoder);
	}
	
	public ChainedPosting(
			ByteVector term, 
			InputStream in, 
			StablePostingRepository repository, 
			StablePostingEncoder encoder) throws IRException {
		super(term, in, repository, encoder);
	}
	
	
	@Override
	public int encodeLength() {
		// The encoded length is the total document count, the same as length().
		return length;
	}


	@Override
	public int add(int docID) throws IRException {
		try {
			// a full dynamic group is flushed to the stable repository
			if (dynamic.length() == 16384) {
				encoder.encodeDescendingIterator(dynamic.iterator());
				// The repository receives the previous block's offset and returns the offset of
				// this block, which later links to it.
				nextOffset = repository.add(term, nSequence, nextOffset, encoder.toByteBuffer());
				nSequence++;
				dynamic = dynamicFac.create();
			}
			// length is increased before dynamic.add; if that add throws, length already counts
			// the failed document.
			++length;
			return dynamic.add(docID);
		} catch (IRException e) {
			throw new IRException("Cannot add a document to posting : term = " + 
					term.toString() + ", nSequence = " + nSequence + ", length = " + length + ", docID = " + docID, e);
		}
	}
	
	@Override
	public void makeStable() throws IRException {
		try {
			TermPostingIterator pi = dynamic.iterator();
			// An empty group leaves the chain untouched.
			if (pi.left() < 1) return;
			int lastDocID = pi.next();
			for (int left = pi.left(), count; left > 0; left -= count) {
				count = (left < 16384)? left : 16384;
				encoder.encodeDescendingIterator(pi, count);
				nextOffset = repository.add(term, nSequence, nextOffset, encoder.toByteBuffer());
				nSequence++;
			}
			assert pi.left() == 0 : pi.left();
			dynamic = dynamicFac.create();
			dynamic.add(lastDocID);
		} catch (IRException e) {
			throw new IRException("Cannot migrate dynamic posting to stable posting.", e);
		}
	}

	@Override
	protected DynamicPostingFactory getDynamicFactory() {
		return DynamicPostingFactoryCreator.createDescending(IndexPostingType.BASE);
	}

	@Override
	public TermPostingIterator iterator() {
		return getWeightedIterator();
	}

	public WeightedTermPostingIterator<IDWeight> getWeightedIterator() {
		// The iterator gets a snapshot of length, nSequence and nextOffset, so later adds are not
		// visible to it.
		return new ChainedPostingIterator(term, length, nSequence, dynamic.iterator(), nextOffset, repository);
	}

	public ByteVector getTerm() {
		return term;
	}

	/**
	 * Follows the same flush rule as add, but hands the posting to the dynamic group as a visitor
	 * instead of adding a bare ID.
	 */
	@Override
	public int index(BaseIndexPosting posting) throws IRException {
		try {
			if (dynamic.length() == 16384) {
				encoder.encodeDescendingIterator(dynamic.iterator());
				nextOffset = repository.add(term, nSequence, nextOffset, encoder.toByteBuffer());
				nSequence++;
				dynamic = dynamicFac.create();
			}
			++length;
			return posting.accept(dynamic);
		} catch (IRException e) {
			throw new IRException("Cannot add a document to posting : term = " + 
					term.toString() + ", nSequence = " + nSequence + ", length = " + length + ", docID = " + posting.getId(), e);
		}
	}
}
