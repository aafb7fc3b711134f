/*
 * Picks the stable posting encoder for a posting type: BASE gets the carry-over encoder,
 * BIT_SENTENCE gets the bit-sentence encoder, and SENTENCE_POSITION and TERM_POSITION share the
 * position-proximity encoder.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.core.posting.proximity.BitSentencePostingEncoder;
import com.seldatix.ir.core.posting.proximity.PositionProximityPostingEncoder;
import com.seldatix.ir.core.posting.stable.CarryOverPostingEncoder;
import com.seldatix.ir.core.posting.stable.StablePostingEncoder;

public class StablePostingEncoderFactory {

	public static StablePostingEncoder create(IndexPostingType indexType) {
		if (IndexPostingType.BASE == indexType) {
			return new CarryOverPostingEncoder();
		} else if (IndexPostingType.BIT_SENTENCE == indexType) {
			return new BitSentencePostingEncoder();
		} else if (IndexPostingType.SENTENCE_POSITION == indexType) {
			return new PositionProximityPostingEncoder();
		} else if (IndexPostingType.TERM_POSITION == indexType) {
			return new PositionProximityPostingEncoder();
		} else {
			// Null or any other value falls back to the carry-over encoder, so a new constant
			// needs its own branch here to get a different encoder.
			return new CarryOverPostingEncoder();
		}
	}
}
