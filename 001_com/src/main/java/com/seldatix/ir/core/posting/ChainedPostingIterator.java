/*
 * Iterates over a chained posting, first through the in-memory dynamic group's iterator and then
 * backward through the stored blocks. Each block is found by the sequence number and offset
 * reached so far. left counts every remaining document, and iteratorLeft counts those left in the
 * current block. When a block runs out, next() loads the previous one into a reused ByteBuffer and
 * decodes it with CarryOverPostingIterator. The repository returns the offset of the block before
 * it, so sequence counts down to 0 as offset follows the chain. Every bulk and weighted method
 * reads through next() and gives every ID this iterator's weight.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.stable.CarryOverPostingIterator;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.nio.ByteBuffer;

class ChainedPostingIterator extends WeightedTermPostingIterator<IDWeight> {

	/**
	 * Starting buffer size in bytes; it grows only when the repository reports that a block needs
	 * more room.
	 */
	private static final int INITIAL_BUFFER_SIZE = 10000;

	private ByteVector term;
	private long offset;
	private int left;
	private int postingLength;
	private int iteratorLeft;
	private int sequence;
	private StablePostingRepository repository;
	private TermPostingIterator iter;
	private ByteBuffer buffer;

	public ChainedPostingIterator(
			ByteVector term,
			int length,
			int sequence,
			TermPostingIterator iterator,
			long offset,
			StablePostingRepository repository) {
		this.term = term;
		this.left = length;
		this.postingLength = length;
		this.sequence = sequence;
		this.offset = offset;
		this.iter = iterator;
		this.iteratorLeft = iterator.left();
		this.offset = offset;
		this.repository = repository;
		this.buffer = null;
	}

	@Override
	public int next() throws IRException {
		if (left > 0) {
			try {
				--left;
				// The check uses post-decrement, so when the current block is used up the counter
				// drops below zero and the next block is loaded.
				if (iteratorLeft-- > 0) { // using current iterator

					nextCount++;

					return iter.next();
				} else if (buffer == null) { // allocate a new buffer and make segment related to the buffer
					buffer = ByteBuffer.allocate(INITIAL_BUFFER_SIZE);
				}
				// Blocks are read from the highest sequence down; with nSequence 3 they come in
				// the order 2, 1, 0.
				--sequence;
				long ret = repository.get(offset, term, sequence, buffer);

				// A negative return gives the required byte size; the buffer is enlarged to that
				// size and the read is retried once.
				if (ret < 0) { // negative means requested byte size of buffer
					buffer = ByteBuffer.allocate((int) -ret);
					ret = repository.get(offset, term, sequence, buffer);
				}
				// The returned offset points at the previous block in the chain and is used for
				// the next load.
				offset = ret;

				iter = new CarryOverPostingIterator(buffer);
				// One ID is taken right away below, so the count for this block starts one lower.
				iteratorLeft = iter.left() - 1;
				
				assert iteratorLeft >= 0 : iteratorLeft;
				
				nextCount++;
				return iter.next();
			} catch (IRException e) {
				throw new IRException("Cannot retireve next document ID : " +
						"term = " + term.toString(), e);
			}
		} else {
			return -1;
		}
	}

	@Override
	public IndexPosting nextPosting() throws IRException {
		// When the iterator is exhausted this wraps -1, giving a posting with no document.
		return new BaseIndexPosting(next());
	}
	
	@Override
	public int left() {
		return left;
	}

	@Override
	public int guessedSize() {
		// Returns the total length given at construction, not the number of documents left.
		return postingLength;
	}

	@Override
	public void nextAndWeight(IDWeight idWeight) throws IRException {
		idWeight.setId(next());
		idWeight.setWeight(weight);
	}

	/**
	 * Fills docs from index from and leaves the negative ID at the stopping position; the return
	 * value counts only the valid IDs.
	 */
	public int next(int[] docs, int from, int to) throws IRException {
		int actualSize = 0;

		for (int i = from; i < to; i++) {
			docs[i] = next();

			if (docs[i] < 0) {
				break;
			}

			actualSize++;
		}

		return actualSize;
	}

	public int nextAndWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		int actualSize = 0;

		for (int i = from; i < to; i++) {
			docs[i] = next();
			weights[i] = weight;

			if (docs[i] < 0) {
				break;
			}

			actualSize++;
		}

		return actualSize;
	}

	@Override
	public int getMaxWeight() {
		return this.weight;
	}

	public ByteVector getTerm() {
		return term;
	}

	@Override
	public void next(SearchBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	@Override
	public void next(SimulationTermBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	@Override
	public void next(SimulationBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	private void internalNext(BulkEntry entry) throws IRException {
		int actualSize = 0;

		for (int i = entry.getFrom(), to = entry.getTo(); i < to; i++) {
			
			int curId = next();
			entry.setResult(curId, weight, i);
			
			if (curId < 0) break;
			actualSize++;
		}

		// Unlike the OR iterator, the end is set to an absolute index: from 10 with 3 IDs gives
		// 13.
		entry.setTo(entry.getFrom() + actualSize);
	}

	@Override
	public IDWeight createIDWeight() {
		return new IDWeight();
	}
}
