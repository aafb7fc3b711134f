/*
 * A variant of the simulation factory whose AND, OR and add build position-proximity iterators,
 * while the other operators keep the parent's behavior. Proximity settings arrive as strings
 * through setValue and are stored in three fields that later and and or calls read, so they should
 * be set before the query tree is built. Binary AND and OR receive the range and both flags, the
 * set AND receives only the range, and the set OR receives none of them.
 */
package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.QueryConstant;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.ZeroPostingIterator;
import com.seldatix.ir.core.posting.proximity.ProximityZeroTermPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.proximity.PositionProximitySimulationWeightAddPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.proximity.TermPositionProximitySimulationAndWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.proximity.TermPositionProximitySimulationOrWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.proximity.TermPositionProximitySimulationSetAndWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.proximity.TermPositionProximitySimulationSetOrWeightedPostingIterator;

public class TermPositionProximitySimulationPostingIteratorFactory extends SimulationPostingIteratorFactory {

	/**
	 * Maximum proximity distance. It is 0 until PROXIMITY_MAX is set, and setRange maps null, "0"
	 * or unparseable text to 10.
	 */
	private int range;
	private boolean isProximity = false;
	private boolean isWithin = false;

	@Override
	public final OperatedPostingIterator and(OperatedPostingIterator... operands) throws IRException {
		// A zero operand empties the conjunction, as in the parent.
		for (OperatedPostingIterator op : operands) {
			if (op instanceof ZeroPostingIterator) {
				return op;
			}
		}

		switch (operands.length) {
		case 0:
			return new SimulationZeroTermPostingIterator();
		case 1:
			return operands[0];
		case 2:
			return new TermPositionProximitySimulationAndWeightedPostingIterator(operands[0], operands[1], range, isProximity, isWithin);
		default:
			return new TermPositionProximitySimulationSetAndWeightedPostingIterator(operands, range);
		}
	}

	@Override
	public final OperatedPostingIterator or(OperatedPostingIterator... operands) throws IRException {
		// Zero operands are dropped before counting, so or(A, Z) returns A unwrapped.
		operands = filterZeroPostingIterator(operands);
		switch (operands.length) {
		case 0:
			return new SimulationZeroTermPostingIterator();
		case 1:
			return operands[0];
		case 2:
			return new TermPositionProximitySimulationOrWeightedPostingIterator(operands[0], operands[1], range, isProximity, isWithin);
		default:
			return new TermPositionProximitySimulationSetOrWeightedPostingIterator(operands);
		}
	}

	@Override
	public OperatedPostingIterator add(OperatedPostingIterator term1, OperatedPostingIterator term2) throws IRException {
		assert term1 != null;
		// ProximityZeroTermPostingIterator and SimulationZeroTermPostingIterator are skipped here.
		// Any other zero iterator passed as term2 is wrapped.
		if (term2 == null || term2 instanceof ProximityZeroTermPostingIterator || term2 instanceof SimulationZeroTermPostingIterator) {
			return term1;
		}
		return new PositionProximitySimulationWeightAddPostingIterator(term1, term2);
	}

	@Override
	public void setValue(String name, String value) {
		// Each key is checked on its own and the parent's setValue is not called, so the n-of-m
		// ratio key has no effect on this factory.
		if (QueryConstant.IS_PROXIMITY.equals(name)) {
			setIsProximity(value);
		}
		if (QueryConstant.IS_WITHIN.equals(name)) {
			setIsWithin(value);
		}
		if (QueryConstant.PROXIMITY_MAX.equals(name)) {
			setRange(value);
		}
	}

	private void setIsWithin(String value) {
		if (value == null) {
			isWithin = false;
		} else {
			// parseBoolean is true only for "true" in any letter case; "yes" or "1" give false.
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
		// "0" is treated like a missing value, so this method never sets range to 0; negative
		// numbers are kept as parsed.
		if (value == null || value.equals("0")) {
			range = 10;
		} else {
			try {
				range = Integer.parseInt(value);
			} catch (NumberFormatException nfe) {
				// e.g. "abc" or "5.5" also fall back to 10.
				range = 10;
			}
		}
	}
}
