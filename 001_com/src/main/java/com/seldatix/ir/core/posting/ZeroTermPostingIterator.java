/*
 * An iterator that yields no postings. PostingIteratorFactory builds it for empty operand lists
 * and keywords, and detects it as a ZeroPostingIterator to short-circuit or drop operands. Every
 * count, size and bulk call reports nothing, and an optional warning travels with it.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

@SuppressWarnings("serial")
public class ZeroTermPostingIterator
		extends WeightedTermPostingIterator<IDWeight> implements ZeroPostingIterator {

	/**
	 * The constant 1 that getMaxWeight reports; nothing changes it.
	 */
	private int weight = 1;

	public int left() {
		return 0;
	}

	public ZeroTermPostingIterator()
	{
		super();
	}

	public ZeroTermPostingIterator(SearchWarningType warning)
	{
		super();
		this.warning = warning;
	}

	@Override
	public int nextCount()
	{
		return 0;
	}

	@Override
	public int next()
		throws IRException
	{
		// Always -1 in place of a document id; nextPosting wraps this same -1 in a
		// BaseIndexPosting.
		return -1;
	}

	@Override
	public IndexPosting nextPosting()
		throws IRException
	{
		return new BaseIndexPosting(next());
	}

	@Override
	public int guessedSize() {
		return 0;
	}

	@Override
	public void nextAndWeight(IDWeight idWeight)
		throws IRException
	{
		// Resets the holder to id -1 and weight 0 through IDWeight.init, in line with next.
		idWeight.init();
	}

	public int next(final int[] docs, final int from, final int to)
		throws IRException
	{
		return 0;
	}

	public int nextAndWeight (int[] docs, int[] weights, int from, int to)
			throws IRException {
		return 0;
	}

	@Override
	public int getMaxWeight() {
		return weight;
	}

	@Override
	public void next(SearchBulkEntry entry) throws IRException {
		// Each bulk visit only calls setTo(0) on the entry.
		entry.setTo(0);
	}

	@Override
	public void next(SimulationTermBulkEntry entry) throws IRException {
		entry.setTo(0);
	}

	@Override
	public void next(SimulationBulkEntry entry) throws IRException {
		entry.setTo(0);
	}

	@Override
	public IDWeight createIDWeight() {
		return new IDWeight();
	}
}
