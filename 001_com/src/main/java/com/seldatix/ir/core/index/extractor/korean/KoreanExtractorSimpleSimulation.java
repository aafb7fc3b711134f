/*
 * Builds KoreanExtractorSimple with the simulation flag fixed to true; the no-argument form
 * enables compound nouns only.
 */
package com.seldatix.ir.core.index.extractor.korean;

public final class KoreanExtractorSimpleSimulation extends KoreanExtractorSimple {

	public KoreanExtractorSimpleSimulation() {
		this(true, false, false);
	}
	
	public KoreanExtractorSimpleSimulation(boolean useCompoundNoun, boolean useStemming, boolean useModel) {
		super(useCompoundNoun, useStemming, useModel, true);
	}
}
