/*
 * Abstract base that joins the weighted iterator machinery to the TermPostingIterator contract and
 * adds no members of its own.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.core.search.posting.AbstractWeightedPostingIterator;

public abstract class WeightedTermPostingIterator<T extends Posting>
	extends AbstractWeightedPostingIterator<T>
	implements TermPostingIterator
{
}
