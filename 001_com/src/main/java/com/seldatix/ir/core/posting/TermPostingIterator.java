package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;

/**
 * A context-free iterator of a posting list.
 * @see #next()
 */
public interface TermPostingIterator extends OperatedPostingIterator
{
	/**
	 * @return the value of the next element of this iterator.
	 */
	int next ()
		throws IRException;

	/**
	 * @return the next posting.
	 */
	IndexPosting nextPosting()
		throws IRException;

	/**
	 * ZeroTermPostingIterator always returns 0 here.
	 */
	int left ();
}
