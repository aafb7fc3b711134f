/*
 * Chooses a dynamic posting factory for an index posting type, in three kinds: descending,
 * ascending and chained. All three methods branch the same way. BASE gets the plain factory and
 * BIT_SENTENCE gets the bit-sentence factory. SENTENCE_POSITION and TERM_POSITION share one
 * position-proximity factory. Any other value, including null, falls back to the plain factory, so
 * callers never receive null, and each call builds a new instance. A constant added to
 * IndexPostingType needs a branch in all three methods, or it quietly takes the plain path.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.core.posting.dynamic.AscendingPostingFactory;
import com.seldatix.ir.core.posting.dynamic.DescendingPostingFactory;
import com.seldatix.ir.core.posting.dynamic.DynamicPostingFactory;
import com.seldatix.ir.core.posting.proximity.BitSentenceAscendingPostingFactory;
import com.seldatix.ir.core.posting.proximity.BitSentenceChainedPostingFactory;
import com.seldatix.ir.core.posting.proximity.BitSentenceDescendingPostingFactory;
import com.seldatix.ir.core.posting.proximity.PositionProximityAscendingPostingFactory;
import com.seldatix.ir.core.posting.proximity.PositionProximityChainedPostingFactory;
import com.seldatix.ir.core.posting.proximity.PositionProximityDescendingPostingFactory;

public class DynamicPostingFactoryCreator {

	/**
	 * The == tests compare enum constants by identity, so a null indexType matches no branch and
	 * reaches the final else instead of throwing.
	 */
	public static DynamicPostingFactory createDescending(IndexPostingType indexType) {
		if (IndexPostingType.BASE == indexType) {
			return new DescendingPostingFactory();
		} else if (IndexPostingType.BIT_SENTENCE == indexType) {
			return new BitSentenceDescendingPostingFactory();
		} else if (IndexPostingType.SENTENCE_POSITION == indexType) {
			return new PositionProximityDescendingPostingFactory();
		} else if (IndexPostingType.TERM_POSITION == indexType) {
			return new PositionProximityDescendingPostingFactory();
		} else {
			return new DescendingPostingFactory();
		}
	}

	public static DynamicPostingFactory createAscending(IndexPostingType indexType) {
		if (IndexPostingType.BASE == indexType) {
			return new AscendingPostingFactory();
		} else if (IndexPostingType.BIT_SENTENCE == indexType) {
			return new BitSentenceAscendingPostingFactory();
		} else if (IndexPostingType.SENTENCE_POSITION == indexType) {
			return new PositionProximityAscendingPostingFactory();
		} else if (IndexPostingType.TERM_POSITION == indexType) {
			return new PositionProximityAscendingPostingFactory();
		} else {
			return new AscendingPostingFactory();
		}
	}

	/**
	 * The return type is DynamicChainedPostingFactory, not DynamicPostingFactory, so chained
	 * factories are typed apart from the ascending and descending ones.
	 */
	public static DynamicChainedPostingFactory createChained(IndexPostingType indexType) {
		if (IndexPostingType.BASE == indexType) {
			return new ChainedPostingFactory();
		} else if (IndexPostingType.BIT_SENTENCE == indexType) {
			return new BitSentenceChainedPostingFactory();
		} else if (IndexPostingType.SENTENCE_POSITION == indexType) {
			return new PositionProximityChainedPostingFactory();
		} else if (IndexPostingType.TERM_POSITION == indexType) {
			return new PositionProximityChainedPostingFactory();
		} else {
			return new ChainedPostingFactory();
		}
	}
}
