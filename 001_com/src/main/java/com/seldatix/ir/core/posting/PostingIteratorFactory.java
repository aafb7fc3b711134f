/*
 * Turns lists of operand iterators into merged iterators for query evaluation. Intersection
 * builders return the first ZeroPostingIterator they find, because one empty operand empties the
 * result. Union and date-range builders drop empty operands through filterZeroPostingIterator. The
 * remaining count sets the shape: none gives a new ZeroTermPostingIterator, one is returned
 * unwrapped, two get a pairwise iterator and more get a set iterator. Collection overloads only
 * convert to an array and delegate. The one field, nofmRatio, is set through setValue and read by
 * nofm, so setValue must run first.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.QueryConstant;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.common.SearchWarning;
import com.seldatix.ir.core.search.posting.AbstractWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.AndMaxWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.AndOnePostingIterator;
import com.seldatix.ir.core.search.posting.AndWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.DateWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.NotWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.OrMaxWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.OrOnePostingIterator;
import com.seldatix.ir.core.search.posting.OrWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.SetAndMaxWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.SetAndOnePostingIterator;
import com.seldatix.ir.core.search.posting.SetAndWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.SetDateWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.SetNofmWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.SetOrMaxWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.SetOrOnePostingIterator;
import com.seldatix.ir.core.search.posting.SetOrWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.WeightAddPostingIterator;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.Collection;

@SuppressWarnings("deprecation")
public class PostingIteratorFactory implements IteratorFactory {

	/**
	 * Ratio handed to SetNofmWeightedPostingIterator, and also the test that lets nofm return
	 * early on an empty operand. It stays 0 until setValue supplies N_OF_M_RATIO, and every later
	 * nofm call on this instance uses the last value set.
	 */
	private float nofmRatio;

	@Override
	public OperatedPostingIterator and(OperatedPostingIterator... x) throws IRException {
		// An empty operand becomes the whole result before the length switch runs; with inputs [a,
		// Z, b] the result is Z itself.
		for (OperatedPostingIterator i : x) {
			if (i instanceof ZeroPostingIterator) {
				return i;
			}
		}
		// No operands gives a new empty iterator, and one operand is passed through unwrapped, so
		// callers may get back one of their own arguments.
		switch (x.length) {
		case 0:
			return new ZeroTermPostingIterator();
		case 1:
			return x[0];
		case 2:
			return new AndWeightedPostingIterator(x[0], x[1]);
		default:
			return new SetAndWeightedPostingIterator(x);
		}
	}

	@Override
	public OperatedPostingIterator andOne(OperatedPostingIterator... x) throws IRException {
		for (OperatedPostingIterator i : x) {
			if (i instanceof ZeroPostingIterator) {
				return i;
			}
		}
		switch (x.length) {
		case 0:
			return new ZeroTermPostingIterator();
		case 1:
			return x[0];
		case 2:
			return new AndOnePostingIterator(x[0], x[1]);
		default:
			return new SetAndOnePostingIterator(x);
		}
	}

	@Override
	public OperatedPostingIterator or(OperatedPostingIterator... x) throws IRException {
		// Empty operands cannot add matches to a union, so they are removed first; with [a, Z, b]
		// the switch sees [a, b] and builds an OrWeightedPostingIterator.
		x = filterZeroPostingIterator(x);
		switch (x.length) {
		case 0:
			return new ZeroTermPostingIterator();
		case 1:
			return x[0];
		case 2:
			return new OrWeightedPostingIterator(x[0], x[1]);
		default:
			return new SetOrWeightedPostingIterator(x);
		}
	}

	@Override
	public OperatedPostingIterator anyone(OperatedPostingIterator... x) throws IRException {
		x = filterZeroPostingIterator(x);
		switch (x.length) {
		case 0:
			return new ZeroTermPostingIterator();
		case 1:
			return x[0];
		case 2:
			return new OrOnePostingIterator(x[0], x[1]);
		default:
			return new SetOrOnePostingIterator(x);
		}
	}

	@Override
	public final OperatedPostingIterator maxAnd(OperatedPostingIterator... x) throws IRException {
		for (OperatedPostingIterator i : x) {
			if (i instanceof ZeroPostingIterator) {
				return i;
			}
		}
		switch (x.length) {
		case 0:
			return new ZeroTermPostingIterator();
		case 1:
			return x[0];
		case 2:
			return new AndMaxWeightedPostingIterator(x[0], x[1]);
		default:
			return new SetAndMaxWeightedPostingIterator(x);
		}
	}

	@Override
	public final OperatedPostingIterator maxOr(OperatedPostingIterator... x) throws IRException {
		x = filterZeroPostingIterator(x);
		switch (x.length) {
		case 0:
			return new ZeroTermPostingIterator();
		case 1:
			return x[0];
		case 2:
			return new OrMaxWeightedPostingIterator(x[0], x[1]);
		default:
			return new SetOrMaxWeightedPostingIterator(x);
		}
	}

	public OperatedPostingIterator nofm(OperatedPostingIterator... x) throws IRException {
		for (OperatedPostingIterator i : x) {
			// An empty operand ends the call only when nofmRatio is at least 1; below that, empty
			// operands stay in the array and count toward the total passed to the set iterator.
			if (i instanceof ZeroPostingIterator && nofmRatio >= 1) {
				return i;
			}
		}
		// There is no two-operand case: two or more operands all go to
		// SetNofmWeightedPostingIterator, and a single operand is returned as is whatever the
		// ratio.
		switch (x.length) {
		case 0:
			return new ZeroTermPostingIterator();
		case 1:
			return x[0];
		default:
			return new SetNofmWeightedPostingIterator(x, nofmRatio);
		}
	}

	@Override
	public OperatedPostingIterator add(OperatedPostingIterator x, OperatedPostingIterator y) throws IRException {
		// The assert runs only with assertions enabled; otherwise a null x is returned or wrapped
		// unchecked.
		assert (x != null);
		// A null or empty y leaves x unchanged, so no wrapper is built.
		if (y == null || y instanceof ZeroPostingIterator) {
			return x;
		}
		return new WeightAddPostingIterator(x, y);
	}

	@Override
	public final OperatedPostingIterator and(Collection<? extends OperatedPostingIterator> x)
			throws IRException {
		// The collection is copied into an AbstractWeightedPostingIterator array, so each element
		// must be of that class or toArray throws ArrayStoreException; the same holds for every
		// collection overload here.
		return and(x.toArray(new AbstractWeightedPostingIterator[x.size()]));
	}

	@Override
	public final OperatedPostingIterator andOne(Collection<? extends OperatedPostingIterator> x)
		throws IRException {
		return andOne(x.toArray(new AbstractWeightedPostingIterator[x.size()]));
	}

	@Override
	public final OperatedPostingIterator or(Collection<? extends OperatedPostingIterator> x)
			throws IRException {
		return or(x.toArray(new AbstractWeightedPostingIterator[x.size()]));
	}

	@Override
	public final OperatedPostingIterator anyone(Collection<? extends OperatedPostingIterator> x)
			throws IRException {
		return anyone(x.toArray(new AbstractWeightedPostingIterator[x.size()]));
	}

	@Override
	public final OperatedPostingIterator maxAnd(Collection<? extends OperatedPostingIterator> x)
			throws IRException {
		return maxAnd(x.toArray(new AbstractWeightedPostingIterator[x.size()]));
	}

	@Override
	public final OperatedPostingIterator maxOr(Collection<? extends OperatedPostingIterator> x)
			throws IRException {
		return maxOr(x.toArray(new AbstractWeightedPostingIterator[x.size()]));
	}

	@Override
	public OperatedPostingIterator nofm(Collection<? extends OperatedPostingIterator> x) throws IRException {
		return nofm(x.toArray(new AbstractWeightedPostingIterator[x.size()]));
	}

	@Override
	public final OperatedPostingIterator zero(CharVector keyword)
	{
		// A null keyword gives a plain empty iterator; otherwise the empty iterator carries the
		// SearchWarning built by warn.
		return keyword == null ? 
			new ZeroTermPostingIterator() :
			new ZeroTermPostingIterator(warn(keyword));
	}

	/**
	 * Returns the input array itself when it holds no ZeroPostingIterator. At the first empty
	 * operand it allocates length minus one slots and copies the entries before it, then appends
	 * each later non-empty entry. Trace [a, Z, b, Z]: at index 1 the buffer gets [a] with count 1,
	 * b makes count 2, and the second Z is skipped. Since 2 is less than 3, a trimmed [a, b] is
	 * returned. With exactly one empty operand the buffer is already full and is returned
	 * untrimmed.
	 */
	protected static final OperatedPostingIterator[] filterZeroPostingIterator(OperatedPostingIterator[] xs)
	{
		OperatedPostingIterator[] nonzeros = null;
		int count = 0;
		for (int i = 0; i < xs.length; ++i) {
			if (xs[i] instanceof ZeroPostingIterator) {
				if (nonzeros == null) {
					nonzeros = new OperatedPostingIterator[xs.length - 1];
					System.arraycopy(xs, 0, nonzeros, 0, i);
					count = i;
				}
			}
			else if (nonzeros != null) {
				nonzeros[count++] = xs[i];
			}
		}
		if (nonzeros == null) return xs;
		if (count == nonzeros.length) return nonzeros;
		OperatedPostingIterator[] trimmed = new OperatedPostingIterator[count];
		System.arraycopy(nonzeros, 0, trimmed, 0, count);
		return trimmed;
	}

	@SuppressWarnings("deprecation")
    private SearchWarning warn(CharVector c)
	{
		return new SearchWarning(
			"Banned keyword is detected.",
			132);
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.core.posting.IteratorFactory#create(byte, com.seldatix.ir.core.posting.OperatedPostingIterator, com.seldatix.ir.core.posting.OperatedPostingIterator)
	 */
	@SuppressWarnings("deprecation")
    @Override
	public OperatedPostingIterator create(byte protocol, OperatedPostingIterator iterator,	
			OperatedPostingIterator iterator2) throws IRException {
		 
		// Opcodes 5 to 8 build and, or, not and weight-add nodes; any other byte throws
		// SearchException.
		if (protocol == 5) {
			return new AndWeightedPostingIterator(iterator, iterator2);
		}
		else if (protocol == 6) {
			return new OrWeightedPostingIterator(iterator, iterator2);
		}
		else if (protocol == 7) {
			// The not and weight-add nodes take the operands in reverse, second then first, so
			// swapping the call arguments changes the result.
			return new NotWeightedPostingIterator(iterator2, iterator);
		}
		else if (protocol == 8) {
			return new WeightAddPostingIterator(iterator2, iterator);
		}
		else {
			throw new SearchException(""
					+ "Unknown boolean operation : " + protocol, 18);
		}
		
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.core.posting.IteratorFactory#setValue(java.lang.String, java.lang.String)
	 */
	@Override
	public void setValue(String key, String value) {
		 // Only the n-of-m ratio key is acted on; other keys are ignored.
		 if(QueryConstant.N_OF_M_RATIO.equals(key)){
			setNofmRatio(value);
		}
	}
	
	private void setNofmRatio(String value) {
		// Float.parseFloat throws for null or non-numeric text, so a bad value fails setValue and
		// leaves the previous ratio in place.
		this.nofmRatio = Float.parseFloat(value);
	}

	@Override
	public final OperatedPostingIterator dateRange(Collection<? extends OperatedPostingIterator> x) throws IRException {
		return dateRange(x.toArray(new AbstractWeightedPostingIterator[x.size()]));
	}

	public final OperatedPostingIterator dateRange(OperatedPostingIterator... x) throws IRException {
		// Filters empty operands as or does, then builds a DateWeightedPostingIterator for two
		// operands and the set variant for more.
		x = filterZeroPostingIterator(x);
		switch (x.length) {
		case 0:
			return new ZeroTermPostingIterator();
		case 1:
			return x[0];
		case 2:
			return new DateWeightedPostingIterator(x[0], x[1]);
		default:
			return new SetDateWeightedPostingIterator(x);
		}
	}

	
}
