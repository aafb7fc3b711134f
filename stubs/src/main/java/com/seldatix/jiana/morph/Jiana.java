// Stand-in for the outside Korean morphological analyzer library com.seldatix.jiana, written from this program's calls.
package com.seldatix.jiana.morph;

/**
 * Full analyzer: a noun followed by the light verb 하/되 in its eojeol becomes one predicate morph
 * (선호하 + 는). Option 1 splits compound nouns.
 */
public class Jiana {
	private HangulAnalyzer analyzer;

	public void init(String home) {
		init(home, 0);
	}

	public void init(String home, int option) {
		analyzer = new HangulAnalyzer(home, option);
	}

	public Result analyze(char[] input) {
		HangulAnalyzer a = analyzer;
		a.analyze(input);
		Result r = new Result();
		r.input = input;
		r.eojCnt = a.nEoj;
		r.morphStarts = new int[a.nMorph];
		r.morphLengths = new int[a.nMorph];
		r.morphTags = new int[a.nMorph];
		r.morphEoj = new int[a.nMorph];
		r.eojFirst = new int[a.nEoj];
		r.eojLast = new int[a.nEoj];
		r.eojOffsets = new int[a.nEoj];
		r.eojLengths = new int[a.nEoj];
		int n = 0;
		for (int e = 0; e < a.nEoj; e++) {
			r.eojOffsets[e] = a.eStart[e];
			r.eojLengths[e] = a.eLength[e];
			r.eojFirst[e] = n;
			for (int m = a.eFirst[e]; m <= a.eLast[e]; m++) {
				int tag = a.mTag[m];
				if (tag == HangulAnalyzer.LIGHT_VERB) {
					if (n > r.eojFirst[e] && isNoun(r.morphTags[n - 1])
							&& r.morphStarts[n - 1] + r.morphLengths[n - 1] == a.mStart[m]) {
						r.morphLengths[n - 1] += a.mLength[m];
						r.morphTags[n - 1] = HangulAnalyzer.PREDICATE;
						continue;
					}
					tag = HangulAnalyzer.PREDICATE;
				}
				r.morphStarts[n] = a.mStart[m];
				r.morphLengths[n] = a.mLength[m];
				r.morphTags[n] = tag;
				r.morphEoj[n] = e;
				n++;
			}
			r.eojLast[e] = n - 1;
		}
		return r;
	}

	public void fine() {
		analyzer = null;
	}

	private static boolean isNoun(int tag) {
		return tag == HangulAnalyzer.NOUN || tag == HangulAnalyzer.USER_NOUN || tag == HangulAnalyzer.HANJA
				|| tag == HangulAnalyzer.FOREIGN;
	}
}
