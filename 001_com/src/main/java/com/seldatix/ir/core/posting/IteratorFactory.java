/*
 * Declares the builders that combine posting iterators into query trees. Each boolean or weighted
 * merge comes twice, once for varargs and once for a collection. The contract also covers an empty
 * iterator for a keyword, date-range and n-of-m merges, a two-operand builder chosen by an opcode
 * byte, and a string key/value setter for settings.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.Collection;

public interface IteratorFactory
{
	OperatedPostingIterator and(OperatedPostingIterator ... x)
		throws IRException;

	OperatedPostingIterator or(OperatedPostingIterator ... x)
		throws IRException;

	OperatedPostingIterator anyone(OperatedPostingIterator ... x)
		throws IRException;

	OperatedPostingIterator andOne(OperatedPostingIterator ... x)
		throws IRException;

	OperatedPostingIterator maxAnd(OperatedPostingIterator ... x)
		throws IRException;

	OperatedPostingIterator maxOr(OperatedPostingIterator ... x)
		throws IRException;

	OperatedPostingIterator add(OperatedPostingIterator x, OperatedPostingIterator y)
		throws IRException;

	OperatedPostingIterator and(Collection<? extends OperatedPostingIterator> x)
		throws IRException;

	OperatedPostingIterator or(Collection<? extends OperatedPostingIterator> x)
		throws IRException;

	OperatedPostingIterator anyone(Collection<? extends OperatedPostingIterator> x)
		throws IRException;

	OperatedPostingIterator andOne(Collection<? extends OperatedPostingIterator> x)
		throws IRException;

	OperatedPostingIterator maxAnd(Collection<? extends OperatedPostingIterator> x)
		throws IRException;

	OperatedPostingIterator maxOr(Collection<? extends OperatedPostingIterator> x)
		throws IRException;

	OperatedPostingIterator zero(CharVector keyword);

	OperatedPostingIterator dateRange(Collection<? extends OperatedPostingIterator> x) throws IRException;
	
	OperatedPostingIterator nofm(Collection<? extends OperatedPostingIterator> x) throws IRException;
	
	/**
	 * Builds one two-operand node from an opcode; in PostingIteratorFactory an unknown opcode
	 * throws SearchException.
	 */
	OperatedPostingIterator create(byte opcode, OperatedPostingIterator source1, OperatedPostingIterator source2) throws IRException;
	
	/**
	 * Tunes later builder calls; in PostingIteratorFactory only the n-of-m ratio key is read and
	 * other keys are ignored.
	 */
	void setValue(String key, String value);
}
