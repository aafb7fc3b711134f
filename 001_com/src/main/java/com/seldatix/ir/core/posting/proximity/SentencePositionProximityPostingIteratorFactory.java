/*
 * Builds the boolean operators of a sentence-position proximity query by choosing an iterator
 * class from the number of operands. and returns the first operand that is a ZeroPostingIterator,
 * because any empty operand empties the intersection. or and anyone first drop empty operands,
 * since they add nothing to a union. With no operands left every operator returns a new
 * ProximityZeroTermPostingIterator, and with one it returns that operand unwrapped; two operands
 * get a pair iterator and three or more a set iterator.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.PostingIteratorFactory;
import com.seldatix.ir.core.posting.ZeroPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.PositionProximityWeightAddPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.SentencePositionProximityAndWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.SentencePositionProximityOrOneWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.SentencePositionProximityOrWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.SentencePositionProximitySetAndWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.SentencePositionProximitySetOrOneWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.SentencePositionProximitySetOrWeightedPostingIterator;

public class SentencePositionProximityPostingIteratorFactory extends PostingIteratorFactory {

	@Override
	public final OperatedPostingIterator and(OperatedPostingIterator... x) throws IRException {
		// Scans every operand before building anything; for example and(a, zero, b) returns zero
		// itself without creating a combined iterator.
		for (OperatedPostingIterator i : x) {
			if (i instanceof ZeroPostingIterator) {
				return i;
			}
		}
		switch (x.length) {
			case 0 : return new ProximityZeroTermPostingIterator();
			case 1 : return x[0];
			case 2 : return new SentencePositionProximityAndWeightedPostingIterator(x[0], x[1]);
			default : return new SentencePositionProximitySetAndWeightedPostingIterator(x);
		}
	}
	
	@Override
	public OperatedPostingIterator or(OperatedPostingIterator... x)	throws IRException {
		x = filterZeroPostingIterator(x);		// filter zero posting iterators
		switch (x.length) {
			case 0 : return new ProximityZeroTermPostingIterator();
			case 1 : return x[0];
			case 2 : return new SentencePositionProximityOrWeightedPostingIterator(x[0], x[1]);
			default : return new SentencePositionProximitySetOrWeightedPostingIterator(x);
		}
	}
	
	@Override
	public final OperatedPostingIterator add(OperatedPostingIterator x, OperatedPostingIterator y) throws IRException {
		assert x != null;
		// This checks the concrete ProximityZeroTermPostingIterator class, while and, or and
		// anyone test the ZeroPostingIterator interface. A null or empty y leaves x returned as
		// is, with no add wrapper.
		if (y != null && !(y instanceof ProximityZeroTermPostingIterator)) {
			return new PositionProximityWeightAddPostingIterator(x, y);
		} else {
			return x;
		}		
	}
	
	@Override
	public final OperatedPostingIterator anyone(OperatedPostingIterator... x) throws IRException {
		x = filterZeroPostingIterator(x);		// filter zero posting iterators
		switch (x.length) {
			case 0 : return new ProximityZeroTermPostingIterator();
			case 1 : return x[0];
			case 2 : return new SentencePositionProximityOrOneWeightedPostingIterator(x[0], x[1]);
			default : return new SentencePositionProximitySetOrOneWeightedPostingIterator(x);
		}
	}
}
