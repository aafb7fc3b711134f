/*
 * Builds combined posting iterators for simulation searches from operand iterators, with one
 * method per boolean operator. Each variadic method handles zero operands first. The operand count
 * then picks a fresh zero iterator, the lone operand itself, a two-operand iterator or a set
 * iterator. AND-like methods return a zero operand at once, while OR-like methods drop zero
 * operands through filterZeroPostingIterator. The Collection overloads convert to an array and
 * delegate, and setValue must run before nofm for a configured ratio to take effect.
 */
package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.QueryConstant;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.common.SearchWarning;
import com.seldatix.ir.core.posting.IteratorFactory;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.ZeroPostingIterator;
import com.seldatix.ir.core.search.posting.AbstractWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationAndMaxWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationAndOnePostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationAndWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationDateWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationOrMaxWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationOrOnePostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationOrWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationSetAndMaxWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationSetAndOnePostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationSetAndWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationSetDateWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationSetNofmWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationSetOrMaxWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationSetOrOnePostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationSetOrWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationWeightAddPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.field.FieldAndSimulationAndWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.field.FieldAndSimulationNotWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.field.FieldAndSimulationOrWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.field.FieldAndSimulationWeightAddPostingIterator;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.Collection;

public class SimulationPostingIteratorFactory implements IteratorFactory {
	
	/**
	 * Ratio handed to the n-of-m set iterator. It stays 0 until setValue receives N_OF_M_RATIO,
	 * and at 1 or above a zero operand empties the whole result.
	 */
	private float nofmRatio;
	
	@Override
	public OperatedPostingIterator and(
			OperatedPostingIterator... operands) throws IRException {
		// A single zero operand makes the conjunction empty, so that operand is returned without
		// building anything; e.g. and(A, Z, B) returns Z.
		for (OperatedPostingIterator op : operands) {
			if (op instanceof ZeroPostingIterator) {
				return op;
			}
		}
		
		// No zero operands remain here. An empty call yields a fresh zero iterator, a single
		// operand is returned unwrapped, two use the binary iterator and three or more use the set
		// iterator.
		switch (operands.length) {
		case 0 : return new SimulationZeroTermPostingIterator();
		case 1 : return operands[0];
		case 2 : return new SimulationAndWeightedPostingIterator(operands[0], operands[1]);
		default : return new SimulationSetAndWeightedPostingIterator(operands);
		}
	}

	@Override
	public OperatedPostingIterator or(
			OperatedPostingIterator... operands) throws IRException {
		// Zero operands add nothing to a union, so they are removed first; or(A, Z) leaves [A] and
		// returns A itself, and or(Z, Z) leaves [] and returns a new zero iterator.
		operands = filterZeroPostingIterator(operands);
		switch (operands.length) {
		case 0 : return new SimulationZeroTermPostingIterator();
		case 1 : return operands[0];
		case 2 : return new SimulationOrWeightedPostingIterator(operands[0], operands[1]);
		default : return new SimulationSetOrWeightedPostingIterator(operands);
		}
	}

	@Override
	public final OperatedPostingIterator anyone(
			OperatedPostingIterator... operands) throws IRException {
		// Uses the same filtering and count dispatch as or, with the one-match iterators in place
		// of the weighted ones.
		operands = filterZeroPostingIterator(operands);
		switch (operands.length) {
		case 0 : return new SimulationZeroTermPostingIterator();
		case 1 : return operands[0];
		case 2 : return new SimulationOrOnePostingIterator(operands[0], operands[1]);
		default : return new SimulationSetOrOnePostingIterator(operands);
		}
	}
	
	@Override
	public final OperatedPostingIterator andOne(
			OperatedPostingIterator... operands) throws IRException {
		// As in and, one zero operand empties the result.
		for (OperatedPostingIterator op : operands) {
			if (op instanceof ZeroPostingIterator) {
				return op;
			}
		}
		
		switch (operands.length) {
		case 0 : return new SimulationZeroTermPostingIterator();
		case 1 : return operands[0];
		case 2 : return new SimulationAndOnePostingIterator(operands[0], operands[1]);
		default : return new SimulationSetAndOnePostingIterator(operands);
		}
	}
	
	@Override
	public final OperatedPostingIterator maxAnd(
			OperatedPostingIterator... operands) throws IRException {
		// Short-circuits on a zero operand like and, then dispatches to the max-weight AND
		// iterators.
		for (OperatedPostingIterator op : operands) {
			if (op instanceof ZeroPostingIterator) {
				return op;
			}
		}
		
		switch (operands.length) {
		case 0 : return new SimulationZeroTermPostingIterator();
		case 1 : return operands[0];
		case 2 : return new SimulationAndMaxWeightedPostingIterator(operands[0], operands[1]);
		default : return new SimulationSetAndMaxWeightedPostingIterator(operands);
		}
	}
	
	@Override
	public final OperatedPostingIterator maxOr(
			OperatedPostingIterator... operands) throws IRException {
		// Filters zero operands like or before choosing a max-weight OR iterator.
		operands = filterZeroPostingIterator(operands);
		switch (operands.length) {
		case 0 : return new SimulationZeroTermPostingIterator();
		case 1 : return operands[0];
		case 2 : return new SimulationOrMaxWeightedPostingIterator(operands[0], operands[1]);
		default : return new SimulationSetOrMaxWeightedPostingIterator(operands);
		}
	}
	
	public OperatedPostingIterator nofm(OperatedPostingIterator... operands)
			throws IRException {
		// A zero operand only decides the result when the ratio is 1 or more. Below that, zero
		// operands stay in the set given to the n-of-m iterator, which also handles two-operand
		// calls because there is no binary case.
		for (OperatedPostingIterator op : operands) {
			if (op instanceof ZeroPostingIterator && nofmRatio >= 1) return op;
		}
		
		switch (operands.length) {
		case 0 : return new SimulationZeroTermPostingIterator();
		case 1 : return operands[0];
		default : return new SimulationSetNofmWeightedPostingIterator(operands, nofmRatio);
		}
	}

	@Override
	public OperatedPostingIterator add(OperatedPostingIterator term1,
			OperatedPostingIterator term2) throws IRException {
		// The assert only runs when assertions are enabled; otherwise a null term1 is returned or
		// passed to the add iterator.
		assert term1 != null;
		// A missing or zero second term adds no weight, so term1 is returned unwrapped.
		if (term2 == null || term2 instanceof ZeroPostingIterator) {
			return term1;
		}
		return new SimulationWeightAddPostingIterator(term1, term2);
	}

	@Override
	public final OperatedPostingIterator and(
			Collection<? extends OperatedPostingIterator> operands)
			throws IRException {
		// The target array type is AbstractWeightedPostingIterator, so toArray throws
		// ArrayStoreException for any element that is not one; the same holds for every Collection
		// overload below.
		return and(operands.toArray(new AbstractWeightedPostingIterator[operands.size()]));
	}
	
	@Override
	public final OperatedPostingIterator andOne(
			Collection<? extends OperatedPostingIterator> operands)
			throws IRException {
		return andOne(operands.toArray(new AbstractWeightedPostingIterator[operands.size()]));
	}

	@Override
	public final OperatedPostingIterator or(
			Collection<? extends OperatedPostingIterator> operands)
			throws IRException {
		return or(operands.toArray(new AbstractWeightedPostingIterator[operands.size()]));
	}
	
	@Override
	public final OperatedPostingIterator anyone(
			Collection<? extends OperatedPostingIterator> operands)
			throws IRException {
		return anyone(operands.toArray(new AbstractWeightedPostingIterator[operands.size()]));
	}
	
	@Override
	public final OperatedPostingIterator maxAnd(
			Collection<? extends OperatedPostingIterator> operands)
			throws IRException {
		return maxAnd(operands.toArray(new AbstractWeightedPostingIterator[operands.size()]));
	}
	
	@Override
	public final OperatedPostingIterator maxOr(
			Collection<? extends OperatedPostingIterator> operands)
			throws IRException {
		return maxOr(operands.toArray(new AbstractWeightedPostingIterator[operands.size()]));
	}
	
	@Override
	public OperatedPostingIterator nofm(
			Collection<? extends OperatedPostingIterator> operands)
			throws IRException {
		return nofm(operands.toArray(new AbstractWeightedPostingIterator[operands.size()]));
	}
	
	@Override
	public OperatedPostingIterator zero(CharVector keyword) {
		// A null keyword gives a plain zero iterator; otherwise the zero iterator carries the
		// warning built by warn.
		return keyword == null ? 
				new SimulationZeroTermPostingIterator() 
				:
					new SimulationZeroTermPostingIterator(warn(keyword));
	}
	
	// Returns the operands without zero iterators; the original array if there are none.
	protected final OperatedPostingIterator[] filterZeroPostingIterator(OperatedPostingIterator operands[]) {
		// Allocated lazily at the first zero operand. One slot fewer is enough because that
		// operand is dropped, and the prefix before it is copied in one go.
		OperatedPostingIterator[] newOperands = null;
		int cursor = 0;
		
		for (int i = 0; i < operands.length; i++) {
			if (operands[i] instanceof ZeroPostingIterator) {
				if (newOperands == null) {
					newOperands = new OperatedPostingIterator[operands.length - 1];
					System.arraycopy(operands, 0, newOperands, 0, i);
					// cursor is the next free slot in newOperands and starts right after the
					// copied prefix.
					cursor = i;
				}
			} else if (newOperands != null){
				newOperands[cursor++] = operands[i];
			}
		}
		
		if (newOperands == null)
			newOperands = operands;
		else if (cursor != newOperands.length) {
			OperatedPostingIterator[] tmp = new OperatedPostingIterator[cursor];
			System.arraycopy(newOperands, 0, tmp, 0, cursor);
			newOperands = tmp;
		}
		
		return newOperands;
	}
	
	private SearchWarning warn(CharVector keyword) {
		return new SearchWarning("Banned keyword is detected.", 132);
	}

	@Override
	public OperatedPostingIterator create(byte protocolId,
			OperatedPostingIterator term1, OperatedPostingIterator term2)
			throws IRException {
		// Protocol ids 5 to 8 each choose a field-level iterator; ids 7 and 8 pass the terms in
		// reverse order, term2 first.
		if (protocolId == 5) {
			return new FieldAndSimulationAndWeightedPostingIterator(term1, term2);
		} else if (protocolId == 6) {
			return new FieldAndSimulationOrWeightedPostingIterator(term1, term2);
		} else if (protocolId == 7) {
			return new FieldAndSimulationNotWeightedPostingIterator(term2, term1);
		} else if (protocolId == 8) {
			return new FieldAndSimulationWeightAddPostingIterator(term2, term1);
		}
		
		// Any other id is rejected with a SearchException.
		throw new SearchException("Unknown boolean operation : " + protocolId, 18);
	}

	@Override
	public void setValue(String name, String value) {
		// Only the n-of-m ratio key is handled; other names are ignored.
		if (QueryConstant.N_OF_M_RATIO.equals(name)) {
			setNofmRatio(value);
		}
	}

	private void setNofmRatio(String value) {
		// Float.parseFloat throws NumberFormatException on non-numeric text and
		// NullPointerException on null, so the previous ratio is left in place.
		nofmRatio = Float.parseFloat(value);
	}

	@Override
	public final OperatedPostingIterator dateRange(Collection<? extends OperatedPostingIterator> operands)
			throws IRException {
		return dateRange(operands.toArray(new AbstractWeightedPostingIterator[operands.size()]));
	}

	public final OperatedPostingIterator dateRange(OperatedPostingIterator... operands)
			throws IRException {
		// Filters zero operands and dispatches by count like or, using the date iterators.
		operands = filterZeroPostingIterator(operands);
		switch (operands.length) {
		case 0 : return new SimulationZeroTermPostingIterator();
		case 1 : return operands[0];
		case 2 : return new SimulationDateWeightedPostingIterator(operands[0], operands[1]);
		default : return new SimulationSetDateWeightedPostingIterator(operands);
		}
	}
}
