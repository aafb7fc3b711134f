/*
 * Builds term-position proximity operators the way the sentence factory does, choosing an iterator
 * by operand count after empty operands are handled, but also carries three query settings set
 * through setValue. The range, isProximity and isWithin values are passed to the pair and and or
 * iterators when they are created, so setValue has to be called before the operators it should
 * affect are built. The set iterators for three or more operands get only range, and the anyone
 * iterators get none of the settings.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.QueryConstant;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.PostingIteratorFactory;
import com.seldatix.ir.core.posting.ZeroPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.PositionProximityWeightAddPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.TermPositionProximityAndWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.TermPositionProximityOrOneWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.TermPositionProximityOrWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.TermPositionProximitySetAndWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.TermPositionProximitySetOrOneWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.proximity.TermPositionProximitySetOrWeightedPostingIterator;

public class TermPositionProximityPostingIteratorFactory extends PostingIteratorFactory {
	/**
	 * Stays 0 until a PROXIMITY_MAX value arrives; setRange never stores 0 itself.
	 */
	private int range;
	private boolean isProximity = false;
	private boolean isWithin = false;

	@Override
	public final OperatedPostingIterator and(OperatedPostingIterator... x) throws IRException {
		for (OperatedPostingIterator i : x) {
			if (i instanceof ZeroPostingIterator) {
				return i;
			}
		}
		// Example: and(a, b) builds a pair iterator with range, isProximity and isWithin, while
		// and(a, b, c) builds a set iterator with only range.
		switch (x.length) {
			case 0 : return new ProximityZeroTermPostingIterator();
			case 1 : return x[0];
			case 2 : return new TermPositionProximityAndWeightedPostingIterator(x[0], x[1], range, isProximity, isWithin);
			default : return new TermPositionProximitySetAndWeightedPostingIterator(x, range);
		}
	}

	@Override
	public OperatedPostingIterator or(OperatedPostingIterator... x) throws IRException {
		x = filterZeroPostingIterator(x); // filter zero posting iterators
		switch (x.length) {
			case 0 : return new ProximityZeroTermPostingIterator();
			case 1 : return x[0];
			case 2 : return new TermPositionProximityOrWeightedPostingIterator(x[0], x[1], range, isProximity, isWithin);
			default : return new TermPositionProximitySetOrWeightedPostingIterator(x, range);
		}
	}

	@Override
	public final OperatedPostingIterator add(OperatedPostingIterator x, OperatedPostingIterator y) throws IRException {
		assert x != null;
		if (y != null && !(y instanceof ProximityZeroTermPostingIterator)) {
			return new PositionProximityWeightAddPostingIterator(x, y);
		} else {
			return x;
		}
	}
	
	@Override
	public void setValue(String key, String value) {
		if(QueryConstant.IS_PROXIMITY.equals(key)) {
			setIsProximity(value);
		}
		
		if(QueryConstant.IS_WITHIN.equals(key)) {
			setIsWithin(value);
		}
		
		if(QueryConstant.PROXIMITY_MAX.equals(key)) {
			setRange(value);
		}
	}
	
	private void setIsWithin(String value) {
		if (value == null) {
			isWithin = false;
		} else {
			// Boolean.parseBoolean yields true only for "true" in any letter case, so any other
			// text turns the flag off.
			isWithin = Boolean.parseBoolean(value);
		}
	}

	private void setIsProximity(String value) {
		if (value == null) {
			isProximity = false;
		} else {
			isProximity = Boolean.parseBoolean(value);
		}

	}

	private void setRange(String value) {
		// Null, "0" and text that is not an integer all fall back to 10. For example "5" gives 5
		// and "abc" gives 10, while "-3" parses and is kept as -3.
		if (value == null || value.equals("0")) {
			range = 10;
		} else {
			try {
				range = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				range = 10;
			}
		}
	}

	@Override
	public final OperatedPostingIterator anyone(OperatedPostingIterator... x) throws IRException {
		x = filterZeroPostingIterator(x);
		switch (x.length) {
			case 0 : return new ProximityZeroTermPostingIterator();
			case 1 : return x[0];
			// Unlike or, the pair and set variants here take no range or flags.
			case 2 : return new TermPositionProximityOrOneWeightedPostingIterator(x[0], x[1]);
			default : return new TermPositionProximitySetOrOneWeightedPostingIterator(x);
		}
	}

}
