/*
 * Common view of any posting iterator in a query tree: warnings, bulk visits, a count, a size
 * estimate and weight accessors.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.core.common.SearchWarnable;

public interface OperatedPostingIterator
		extends SearchWarnable, OperatedIteratingVisitor {
	
	int nextCount ();

	int guessedSize ();

	void setPostingWeight (int x);

	int getPostingWeight ();

	int getMaxWeight ();
}
