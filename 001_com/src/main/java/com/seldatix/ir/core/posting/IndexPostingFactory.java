/*
 * Builds an empty posting for a posting type: BIT_SENTENCE gets a ProximityPosting, and every
 * other value, null included, gets a BaseIndexPosting.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.core.posting.proximity.ProximityPosting;

public class IndexPostingFactory {

	public static IndexPosting create(IndexPostingType type) {
		if (IndexPostingType.BASE == type) {
			return new BaseIndexPosting();
		} else if (IndexPostingType.BIT_SENTENCE == type) {
			return new ProximityPosting();
		} else {
			return new BaseIndexPosting();
		}
	}
}
