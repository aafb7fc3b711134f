/*
 * Merges two or more weighted posting iterators as an OR. Each child keeps one look-ahead posting
 * in buffer. Each nextAndWeight call picks the largest buffered id, combines the weights of every
 * child on that id, advances those children, and scales the result by weight. Bulk reads in
 * next(entry) repeat nextAndWeight; the single-posting next methods throw.
 */
package com.seldatix.ir.core.search.simulation.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTerm;
import com.seldatix.ir.core.search.posting.AbstractWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

/**
 * Term로 구성된 Or Posting Iterator
 */
public class SimulationTermOrWeightedPostingIterator extends WeightedTermPostingIterator<IDWeightTerm> {

	/**
	 * Child iterators; pi[i] is the only source that refills buffer[i].
	 */
	@SuppressWarnings("unchecked")
	protected AbstractWeightedPostingIterator<IDWeightTerm>[] pi;
	/**
	 * Current unmerged posting of each child, index-aligned with pi.
	 */
	protected IDWeightTerm[] buffer;

	@SuppressWarnings("unchecked")
	public SimulationTermOrWeightedPostingIterator(AbstractWeightedPostingIterator<IDWeightTerm>[] piOrg) throws IRException {

		int nPi = piOrg.length;
		// Needs at least two children; this is checked only when assertions are enabled.
		assert nPi >= 2 : nPi;

		this.pi = new AbstractWeightedPostingIterator[nPi];
		this.buffer = new IDWeightTerm[nPi];
		System.arraycopy(piOrg, 0, pi, 0, nPi);

		for (int i = 0; i < nPi; i++) {
			buffer[i] = new IDWeightTerm();
			// Primes every buffer with its child's first posting before any merge call can run.
			pi[i].nextAndWeight(buffer[i]);
		}
	}

	@Override
	public void nextAndWeight(IDWeightTerm idWeight) throws IRException {
		idWeight.init();
		for (int i = 0; i < buffer.length; i++) {
			// Keeps the largest buffered id, so output ids descend; buffers 9, 4, 9 give 9.
			if (buffer[i].getId() > idWeight.getId()) {
				idWeight.setId(buffer[i].getId());
				idWeight.setTermInfo(null);
			}

		}
		for (int i = 0; i < buffer.length; i++) {
			// Every child on the chosen id contributes and advances, so with 9, 4, 9 one posting
			// carries both weights for 9 and the next call sees 4.
			if (buffer[i].getId() == idWeight.getId()) {
				idWeight.setAddWeight(idWeight, buffer[i]);
				pi[i].nextAndWeight(buffer[i]);

			}
		}
		idWeight.multipleWeight(weight);

		nextCount++;
	}

	public int guessedSize() {
		long guessedSum = 0;
		double rateSum = 0;
		for (AbstractWeightedPostingIterator<IDWeightTerm> iterator : pi) {
			float guessedSize = iterator.guessedSize();
			if (guessedSize > 0) {
				int nextCount = iterator.nextCount() - 1;
				if (nextCount > 0) {
					// Weights each child's guess-per-count ratio by its guess: guesses 100 and 50
					// with counts 11 and 6 give ratios 10 and 10, rateSum 1500 and guessedSum 150.
					rateSum += ((guessedSize / nextCount) * guessedSize);
					guessedSum += guessedSize;
				}
			}
		}

		if (guessedSum == 0)
			return 0;
		// That average of 10 times this iterator's nextCount, say 20, gives 200; if no child has a
		// usable count, the result is 0.
		return (int) (nextCount * (rateSum / guessedSum));
	}

	public int next() throws IRException {
		throw new IRException("This method is not supported.");
	}

	public IndexPosting nextPosting() throws IRException {
		throw new IRException("This method is not supported.");
	}

	@Override
	public int getMaxWeight() {
		int weight = 0;
		for (int i = 0; i < pi.length; i++) {
			// Sums the children's maxima, because one id can collect weight from every child.
			weight += pi[i].getMaxWeight();
		}
		return weight;
	}

	@Override
	public void next(SimulationTermBulkEntry entry) throws IRException {

		int actualSize = 0;
		final int count = entry.getTo();
		IDWeightTerm idWeight = new IDWeightTerm();

		for (int i = entry.getFrom(); i < count; i++) {
			nextAndWeight(idWeight);
			entry.setResult(idWeight, i);

			// The negative-id posting is still stored at slot i but not counted, so to becomes the
			// number of real postings.
			if (idWeight.getId() < 0) {
				break;
			}
			actualSize++;
		}

		entry.setTo(actualSize);
	}

	public int left() {
		return -1;
	}

	@Override
	public IDWeightTerm createIDWeight() {
		return new IDWeightTerm();
	}
}
