package com.seldatix.ir.core.index.extractor.korean;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.PositionalTermExtractor;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * 한국어 명사 분석: 분석기가 명사로 찾은 term 만 추출한다. 명사가 없는 어절을 통째로 넘기지 않고,
 * 추가 분석 결과와 모델명도 추출하지 않는다. 단위명사는 nextRemnant 로 앞 명사와 붙여 준다.
 */
public class KoreanExtractorNoun extends KoreanExtractorSimple {

	/**
	 * Compound nouns on; stemming and model off.
	 */
	public KoreanExtractorNoun() {
		this(true, false, false);
	}

	public KoreanExtractorNoun(boolean useStemming, boolean useModel) {
		this(true, useStemming, useModel);
	}

	public KoreanExtractorNoun(boolean useCompoundNoun, boolean useStemming, boolean useModel) {
		super(useCompoundNoun, useStemming, useModel);
	}

	/**
	 * Unknown words (tag 3) are only handed to the UKALL seeker; tag 2 goes through the stemmer
	 * when stemming is on.
	 */
	@Override
	protected boolean nextCore(CharVector result) throws IRException {
		latest = null;

		while (nounRemain > 0) {
			nounRemain--;
			nounCount++;
			int index = nounCount - 1;

			if (cb.termTag[index] == 2 && useStemming) {
				subExtractor.setInput(cb.input, subExtractorOffset = cb.termStart[index],
						subExtractorLength = cb.termLength[index]);
				if (subExtractor.next(result)) {
					if (subExtractor instanceof PositionalTermExtractor) {
						PositionalTermExtractor.Position position = ((PositionalTermExtractor) subExtractor).getPosition();
						subExtractorOffset = position.offset;
						subExtractorLength = position.length;
					}
					latest = Extractors.SUBEXTRACTOR;
					return true;
				}
			} else if (cb.termTag[index] > 0 && cb.termTag[index] != 3) {
				result.init(cb.input, extractorOffset = cb.termStart[index], extractorLength = cb.termLength[index]);
				if (cb.termTag[index] == 4) {
					unitNounTag[index] = true;
				}
				latest = Extractors.EXTRACTOR;
				return true;
			} else if (cb.termTag[index] == 3) {
				if (uks != null)
					uks.addUkall(nounCount);
			}
		}
		return false;
	}
}
