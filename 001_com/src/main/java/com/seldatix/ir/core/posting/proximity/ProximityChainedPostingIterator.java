/*
 * Iterates a chained proximity posting, starting from a given iterator. When that block runs out,
 * it loads the block with the next lower sequence number from the repository at the stored offset.
 * left counts postings over the whole chain and iteratorLeft counts those left in the current
 * block. Subclasses decode each loaded buffer through createIterator, and next() goes through
 * nextPosting(), so IDs and positions always advance together.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.nio.ByteBuffer;

abstract class ProximityChainedPostingIterator extends WeightedTermPostingIterator<IDWeightProximity> {

	protected static final int INITIAL_BUFFER_SIZE = 10000;
	protected ByteVector term;
	protected long offset;
	protected int left;
	protected int postingLength;
	protected int iteratorLeft;
	protected int sequence;
	protected StablePostingRepository repository;

	protected WeightedTermPostingIterator<IDWeightProximity> iter;
	protected ByteBuffer buffer;

	public ProximityChainedPostingIterator(ByteVector term, int length, int sequence, TermPostingIterator iterator,
			long offset, StablePostingRepository repository) {

		this.term = term;
		this.left = length;
		this.postingLength = length;
		this.sequence = sequence;
		this.offset = offset;

		iter = (WeightedTermPostingIterator<IDWeightProximity>) iterator;
		// Taken before any read, so it counts every posting still in the starting iterator.
		iteratorLeft = iterator.left();
		this.offset = offset;
		this.repository = repository;
		buffer = null;
	}

	@Override
	public int next() throws IRException {
		return nextPosting().getId();
	}

	@Override
	public int left() {
		return left;
	}

	@Override
	public int guessedSize() {
		return postingLength;
	}

	public IndexPosting nextPosting() throws IRException {
		if (left > 0) {
			try {
				left--;
				// The test uses the old value: with iteratorLeft 1 the current block serves one
				// more posting, and at 0 a new block is loaded, which resets iteratorLeft itself.
				if (iteratorLeft-- > 0) {
					nextCount++;
					return iter.nextPosting();
				} else {
					craeteIterator();
					return iter.nextPosting();
				}
			} catch (IRException e) {
				throw new IRException("Cannot retireve next document ID : " + "term = " + term.toString(), e);
			}
		}
		return new ProximityPosting();
	}

	@Override
	public void nextAndWeight(IDWeightProximity idWeight) throws IRException {
		if (left <= 0) {
			// When the chain is exhausted, the holder is reset through init() rather than filled.
			idWeight.init();
			return;
		}
		left--;
		try {
			if (iteratorLeft-- > 0) {
				nextCount++;
				iter.nextAndWeight(idWeight);
			} else {
				craeteIterator();
				iter.nextAndWeight(idWeight);
			}
		} catch (IRException e) {
			throw new IRException("Cannot retireve next document ID : " + "term = " + term.toString(), e);
		}
	}

	// loads the previous stable block; a negative result is the buffer size that is required
	private void craeteIterator() throws IRException {
		// The buffer is allocated lazily with 10000 bytes and kept for later blocks; if a block
		// needs 25000, get returns -25000, the buffer is reallocated to 25000 bytes and the block
		// is read again.
		if (buffer == null)
			buffer = ByteBuffer.allocate(INITIAL_BUFFER_SIZE);

		sequence--;
		long ret = repository.get(offset, term, sequence, buffer);
		if (ret < 0) {
			buffer = ByteBuffer.allocate((int) -ret);
			ret = repository.get(offset, term, sequence, buffer);
		}

		// The returned offset is kept for the next lookup.
		offset = ret;
		iter = this.createIterator(buffer);
		// Minus one because the caller reads one posting right after loading, e.g. a 100-posting
		// block leaves 99.
		iteratorLeft = iter.left() - 1;
		assert (iteratorLeft >= 0) : "" + iteratorLeft;
		nextCount++;
	}

	protected abstract WeightedTermPostingIterator<IDWeightProximity> createIterator(ByteBuffer buffer);

	/**
	 * Goes through nextPosting, so positions are decoded and then dropped.
	 */
	public int next(int[] docs, int from, int to) throws IRException {
		int actualSize = 0;
		for (int i = from; i < to; i++) {
			docs[i] = this.next();
			if (docs[i] < 0)
				break;
			actualSize++;
		}
		return actualSize;
	}

	public int nextAndWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		int actualSize = 0;
		for (int i = from; i < to; i++) {
			docs[i] = this.next();
			weights[i] = weight;
			if (docs[i] < 0)
				break;
			actualSize++;
		}
		return actualSize;
	}

	@Override
	public int getMaxWeight() {
		return weight;
	}

	public ByteVector getTerm() {
		return term;
	}

	@Override
	public void next(ProximityBulkEntry entry) throws IRException {
		int actualSize = 0;
		for (int i = entry.getFrom(), to = entry.getTo(); i < to; i++) {
			// Same filling rule as the other bulk reads: the -1 slot is written and setTo gets
			// only the real count.
			ProximityPosting posting = (ProximityPosting) this.nextPosting();
			int curId = posting.getId();
			int bitSentence[] = posting.getPositionInfo();
			entry.setResult(curId, weight, i);
			entry.setPositionInfo(bitSentence, i);
			if (curId < 0)
				break;
			actualSize++;
		}
		entry.setTo(actualSize);
	}

	public IDWeightProximity createIDWeight() {
		return new IDWeightProximity();
	}
}
