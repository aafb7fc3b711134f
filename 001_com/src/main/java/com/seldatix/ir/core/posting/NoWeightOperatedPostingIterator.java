package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchWarnable;

public interface NoWeightOperatedPostingIterator extends  SearchWarnable
{
	/**
	 * @return the value of the next element of this iterator.
	 */
	int next ()
		throws IRException;

	/**
	 * returns the next count.
	 */
	int nextCount ();

	/**
	 * Bulk form of next() that fills buf starting at index from.
	 */
	int next (int buf[], int from, int count)
		throws IRException;

	/**
	 * An estimate for sizing, not an exact count.
	 */
	int guessedSize ();
}
