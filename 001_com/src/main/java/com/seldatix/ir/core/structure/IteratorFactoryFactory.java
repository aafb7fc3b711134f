/*
 * Returns the IteratorFactory that matches a posting type and whether simulation mode is on. Each
 * of the four known types has its own factory in each mode. Any other value, including null
 * because the checks use ==, falls back to that mode's base factory. create is static, so the
 * empty public constructor is never needed to use it.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.core.posting.IndexPostingType;
import com.seldatix.ir.core.posting.IteratorFactory;
import com.seldatix.ir.core.posting.PostingIteratorFactory;
import com.seldatix.ir.core.posting.proximity.BitSentencePostingIteratorFactory;
import com.seldatix.ir.core.posting.proximity.SentencePositionProximityPostingIteratorFactory;
import com.seldatix.ir.core.posting.proximity.TermPositionProximityPostingIteratorFactory;
import com.seldatix.ir.core.posting.simulation.BitSentenceSimulationPostingIteratorFactory;
import com.seldatix.ir.core.posting.simulation.SentencePositionProximitySimulationPostingIteratorFactory;
import com.seldatix.ir.core.posting.simulation.SimulationPostingIteratorFactory;
import com.seldatix.ir.core.posting.simulation.TermPositionProximitySimulationPostingIteratorFactory;

public class IteratorFactoryFactory
{
	public IteratorFactoryFactory() { }

	public static IteratorFactory create(IndexPostingType indexPostingType, boolean isSimulation)
	{
		// The simulation branch mirrors the normal branch type for type.
		if( isSimulation ) {
			if (IndexPostingType.BASE == indexPostingType) {
				return new SimulationPostingIteratorFactory();
			} else if (IndexPostingType.BIT_SENTENCE == indexPostingType) {
				return new BitSentenceSimulationPostingIteratorFactory();
			} else if (IndexPostingType.SENTENCE_POSITION == indexPostingType) {
				return new SentencePositionProximitySimulationPostingIteratorFactory();
			} else if (IndexPostingType.TERM_POSITION == indexPostingType) {
				return new TermPositionProximitySimulationPostingIteratorFactory();
			} else {
				return new SimulationPostingIteratorFactory();
			}
		} else {
			if (IndexPostingType.BASE == indexPostingType) {
				return new PostingIteratorFactory();
			} else if (IndexPostingType.BIT_SENTENCE == indexPostingType) {
				return new BitSentencePostingIteratorFactory();
			} else if (IndexPostingType.SENTENCE_POSITION == indexPostingType) {
				return new SentencePositionProximityPostingIteratorFactory();
			} else if (IndexPostingType.TERM_POSITION == indexPostingType) {
				return new TermPositionProximityPostingIteratorFactory();
			} else {
				return new PostingIteratorFactory();
			}
		}
	}

}
