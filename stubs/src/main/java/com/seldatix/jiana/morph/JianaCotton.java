// Stand-in for the outside Korean morphological analyzer library com.seldatix.jiana, written from this program's calls.
package com.seldatix.jiana.morph;

import com.seldatix.dqdic.dic.DicRepo;

import java.util.Arrays;

/**
 * Index-term analyzer: fills a CottonBuffer with the terms of its input. Option bits: 0x01 splits
 * compound nouns (the whole noun becomes an additional entry), 0x20 tags words of no known script
 * or jamo runs unknown instead of noun.
 */
public class JianaCotton {
	private HangulAnalyzer analyzer;

	public void init(String home, byte option) {
		analyzer = new HangulAnalyzer(home, option);
	}

	public void analyze(CottonBuffer cb) {
		HangulAnalyzer a = analyzer;
		a.analyze(cb.input);

		cb.nTerm = a.nMorph;
		cb.termStart = Arrays.copyOf(a.mStart, a.nMorph);
		cb.termLength = Arrays.copyOf(a.mLength, a.nMorph);
		cb.termTag = new int[a.nMorph];
		for (int i = 0; i < a.nMorph; i++)
			cb.termTag[i] = indexTag(a.mTag[i]);

		cb.nEoj = a.nEoj;
		cb.eojStart = Arrays.copyOf(a.eStart, a.nEoj);
		cb.eojLength = Arrays.copyOf(a.eLength, a.nEoj);

		cb.nAdditional = a.nComp;
		cb.additionalTag = new int[a.nComp];
		cb.additionalStart = new int[a.nComp];
		cb.additionalLength = new int[a.nComp];
		cb.additionalMFrom = Arrays.copyOf(a.cFrom, a.nComp);
		cb.additionalMTo = Arrays.copyOf(a.cTo, a.nComp);
		int size = 0;
		for (int i = 0; i < a.nComp; i++)
			size += a.mStart[a.cTo[i]] + a.mLength[a.cTo[i]] - a.mStart[a.cFrom[i]];
		cb.additional = new char[size];
		for (int i = 0, pos = 0; i < a.nComp; i++) {
			int start = a.mStart[a.cFrom[i]];
			int length = a.mStart[a.cTo[i]] + a.mLength[a.cTo[i]] - start;
			System.arraycopy(cb.input, start, cb.additional, pos, length);
			cb.additionalTag[i] = 1;
			cb.additionalStart[i] = pos;
			cb.additionalLength[i] = length;
			pos += length;
		}
	}

	public void reloadSysUserDics() {
		DicRepo.changeDic(analyzer.userDicPath());
	}

	public void reloadCnDics() {
		for (String path : analyzer.cnDicPaths())
			DicRepo.changeDic(path);
	}

	public void fine() {
		analyzer = null;
	}

	private static int indexTag(int tag) {
		switch (tag) {
		case HangulAnalyzer.NOUN:
		case HangulAnalyzer.USER_NOUN:
		case HangulAnalyzer.HANJA:
			return 1;
		case HangulAnalyzer.FOREIGN:
		case HangulAnalyzer.NUMBER:
			return 2;
		case HangulAnalyzer.UNKNOWN:
			return 3;
		case HangulAnalyzer.UNIT:
			return 4;
		default:
			return 0;
		}
	}
}
