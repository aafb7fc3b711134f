// Stand-in for the outside Korean morphological analyzer library com.seldatix.jiana, written from this program's calls.
package com.seldatix.jiana.morph;

import com.seldatix.dqdic.util.CharVector;

/**
 * Morphs of one analysis by eojeol. Tags: 5 noun, 6 dictionary noun, 7 unit noun, 8 unknown, 10
 * foreign word, 12 predicate, 15 hanja, 20 number, 30 particle, 40 ending, 45 adnominal ending, 50
 * symbol. morphStarts and the vectors are offsets into the input.
 */
public class Result {
	public int eojCnt;
	public int[] morphStarts;

	char[] input;
	int[] morphLengths;
	int[] morphTags;
	int[] morphEoj;
	int[] eojFirst;
	int[] eojLast;
	int[] eojOffsets;
	int[] eojLengths;

	public int getEojStart(int eoj) {
		return eojFirst[eoj];
	}

	public int getEojEnd(int eoj) {
		return eojLast[eoj];
	}

	public int getEojIndex(int morph) {
		return morphEoj[morph];
	}

	public String getEojString(int eoj) {
		return new String(input, eojOffsets[eoj], eojLengths[eoj]);
	}

	public CharVector getEojCv(int eoj) {
		return new CharVector(input, eojOffsets[eoj], eojLengths[eoj]);
	}

	public CharVector getMorphCv(int morph) {
		return new CharVector(input, morphStarts[morph], morphLengths[morph]);
	}

	/** Tag of candidate k of the morph; one candidate is kept, so other k give -1. */
	public int getMorphTag(int morph, int k) {
		return k == 0 ? morphTags[morph] : -1;
	}
}
