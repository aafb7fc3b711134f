/*
 * Builds a term's proximity posting as a dynamic in-memory part plus a chain of stable blocks in a
 * StablePostingRepository. Each block is stored under the term and a sequence number, and each add
 * returns the offset passed to the next one. index() adds postings to the dynamic part, first
 * moving that part into the repository once its encoded length reaches 16384. makeStable() moves
 * whatever remains in blocks of at most 16384 postings.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.AbstractChainedPosting;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.VectorReader;

import java.io.InputStream;

public abstract class ProximityChainedPosting extends AbstractChainedPosting {

	public ProximityChainedPosting(ByteVector term, StablePostingRepository repository, StablePostingEncoder encoder) {
		super(term, repository, encoder);
	}

	public ProximityChainedPosting(ByteVector term, VectorReader v, StablePostingRepository repository,
			StablePostingEncoder encoder) throws IRException {
		super(term, v, repository, encoder);
	}

	public ProximityChainedPosting(ByteVector term, InputStream in, StablePostingRepository repository,
			StablePostingEncoder encoder) throws IRException {
		super(term, in, repository, encoder);
	}

	public int encodeLength() {
		return dynamic.encodeLength();
	}

	public int add(int docID) throws IRException {
		// Bare document IDs are ignored here and 0 is returned; postings come in through index().
		return 0;
	}

	public int index(ProximityPosting posting) throws IRException {
		try {
			// flush the dynamic posting into the stable repository once it is full
			if (dynamic.encodeLength() >= 16384
					&& this.encoder.encodeDescendingIterator(dynamic.iterator())) {
				nextOffset = repository.add(term, nSequence, nextOffset, encoder.toByteBuffer());
				nSequence++;
				dynamic = dynamicFac.create();
			}
			length++;
			return posting.accept(dynamic);
		} catch (IRException e) {
			throw new IRException("Cannot add a document to posting : " + "term = " + term.toString()
					+ ", nSequence = " + nSequence + ", length = " + length + ", docID = " + posting.getId(), e);
		}
	}

	@Override
	public void makeStable() throws IRException {
		try {
			TermPostingIterator pi = dynamic.iterator();
			// An empty dynamic part writes no block and keeps its sequence number.
			if (pi.left() < 1)
				return;
			// The loop steps down by encoder.length(), so it relies on that being the count just
			// encoded; e.g. 40000 postings give blocks of 16384, 16384 and 7232.
			for (int left = pi.left(); left > 0; left -= encoder.length()) {
				int count = left < 16384 ? left : 16384;
				encoder.encodeDescendingIterator(pi, count);
				nextOffset = repository.add(term, nSequence, nextOffset, encoder.toByteBuffer());

				nSequence++;
			}
			assert pi.left() == 0 : pi.left();
			dynamic = dynamicFac.create();

		} catch (IRException e) {
			throw new IRException("Cannot migrate dynamic posting to stable posting. " + "term : "
					+ VectorUtil.toString(term.vector), e);
		}
	}
}
