// Stand-in for the outside Korean morphological analyzer library com.seldatix.jiana, written from this program's calls.
package com.seldatix.jiana.morph;

import com.seldatix.dqdic.dic.DicRepo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Rule-based Korean analysis shared by Jiana and JianaCotton. The input is cut into eojeols at
 * white space, each eojeol into script runs (Hangul, Latin letters with digits, digits, hanja,
 * jamo, symbols), and each Hangul run into noun, particle, predicate and ending by suffix rules
 * (particles checked against the final consonant of the stem, the light verbs 하/되, tense and
 * politeness endings) and into unit nouns after numbers. Nouns found in the dictionaries under
 * home/data (udic.dcd, fcndic.dcd, lcndic.dcd) are kept whole, also before a particle; with
 * option COMPOUND_NOUN a noun of four or more syllables is split as the dictionary gives, into dictionary words (with unknown
 * pieces of two or three syllables between them), or 2+2 when it has four syllables.
 */
final class HangulAnalyzer {
	// morph tags
	static final int NOUN = 5, USER_NOUN = 6, UNIT = 7, UNKNOWN = 8, FOREIGN = 10, PREDICATE = 12,
			LIGHT_VERB = 13, HANJA = 15, NUMBER = 20, PARTICLE = 30, ENDING = 40, ADNOMINAL = 45, SYMBOL = 50;

	// option bits
	static final int COMPOUND_NOUN = 0x01, FULL_UNKNOWN = 0x20;

	private static final int SPACE = 0, HANGUL = 1, JAMO = 2, LATIN = 3, DIGIT = 4, CJK = 5, OTHER = 6;

	char[] input;
	int nMorph;
	int[] mStart, mLength, mTag;
	int nEoj;
	int[] eStart, eLength, eFirst, eLast;
	int nComp;
	int[] cFrom, cTo;

	private final int option;
	private final String[] dics;

	HangulAnalyzer(String home, int option) {
		this.option = option;
		dics = new String[] { home + "/data/udic.dcd", home + "/data/fcndic.dcd", home + "/data/lcndic.dcd" };
	}

	String userDicPath() {
		return dics[0];
	}

	String[] cnDicPaths() {
		return new String[] { dics[1], dics[2] };
	}

	void analyze(char[] input) {
		this.input = input;
		int n = input.length;
		if (mStart == null || mStart.length < n + 1) {
			mStart = new int[n + 1];
			mLength = new int[n + 1];
			mTag = new int[n + 1];
			eStart = new int[n + 1];
			eLength = new int[n + 1];
			eFirst = new int[n + 1];
			eLast = new int[n + 1];
			cFrom = new int[n + 1];
			cTo = new int[n + 1];
		}
		nMorph = nEoj = nComp = 0;
		int i = 0;
		while (i < n) {
			while (i < n && type(input[i]) == SPACE)
				i++;
			if (i == n)
				break;
			int s = i;
			while (i < n && type(input[i]) != SPACE)
				i++;
			eojeol(s, i);
		}
	}

	private void eojeol(int s, int e) {
		eStart[nEoj] = s;
		eLength[nEoj] = e - s;
		eFirst[nEoj] = nMorph;
		int p = s;
		while (p < e) {
			int t = type(input[p]);
			int q = p + 1;
			int prevTag = nMorph > eFirst[nEoj] ? mTag[nMorph - 1] : -1;
			if (t == LATIN || t == DIGIT) {
				boolean letters = t == LATIN;
				while (q < e) {
					int u = type(input[q]);
					if (u == LATIN)
						letters = true;
					else if (u != DIGIT && !((input[q] == '.' || input[q] == ',') && q + 1 < e
							&& type(input[q - 1]) == DIGIT && type(input[q + 1]) == DIGIT))
						break;
					q++;
				}
				add(p, q, letters ? FOREIGN : NUMBER);
			} else if (t == HANGUL) {
				while (q < e && type(input[q]) == HANGUL)
					q++;
				hangul(p, q, prevTag);
			} else {
				while (q < e && type(input[q]) == t)
					q++;
				if (t == CJK)
					add(p, q, HANJA);
				else if (t == JAMO || Character.isLetterOrDigit(input[p]))
					add(p, q, unknownTag());
				else
					add(p, q, SYMBOL);
			}
			p = q;
		}
		eLast[nEoj] = nMorph - 1;
		nEoj++;
	}

	private void hangul(int p, int q, int prevTag) {
		String w = new String(input, p, q - p);
		if (prevTag == NUMBER) {
			int u = prefix(w, UNITS);
			if (u > 0) {
				add(p, p + u, UNIT);
				p += u;
				if (p == q)
					return;
				w = w.substring(u);
				prevTag = UNIT;
			}
		}
		if (lookup(w) != null) {
			noun(p, q);
			return;
		}
		// a dictionary noun followed by a particle wins over the suffix rules (결과 + 는)
		for (int k = w.length() - 1; k > 0; k--) {
			if (lookup(w.substring(0, k)) != null && particleAfter(w.substring(0, k), w.substring(k))) {
				noun(p, p + k);
				add(p + k, q, PARTICLE);
				return;
			}
		}
		// after a number, a unit or a Latin word the run may hold particles or a light verb only
		if (prevTag != -1 && (AFTER_CONS.contains(w) || AFTER_VOWEL.contains(w) || ANY.contains(w))) {
			add(p, q, PARTICLE);
			return;
		}
		int lv = lightVerb(w, prevTag == -1 ? 2 : 0);
		if (lv >= 0) {
			if (lv > 0)
				noun(p, p + lv);
			add(p + lv, p + lv + 1, LIGHT_VERB);
			ending(p + lv + 1, q);
			return;
		}
		int ve = verbEnding(w);
		if (ve > 0) {
			add(p, q - ve, PREDICATE);
			ending(q - ve, q);
			return;
		}
		int pl = particle(w);
		if (pl > 0) {
			noun(p, q - pl);
			add(q - pl, q, PARTICLE);
			return;
		}
		noun(p, q);
	}

	private void noun(int p, int q) {
		String w = new String(input, p, q - p);
		String parts = lookup(w);
		if ((option & COMPOUND_NOUN) != 0 && q - p >= 4) {
			int[] cuts = split(w, parts);
			if (cuts != null) {
				cFrom[nComp] = nMorph;
				int last = p;
				for (int c : cuts) {
					add(last, p + c, lookup(new String(input, last, p + c - last)) != null ? USER_NOUN : NOUN);
					last = p + c;
				}
				add(last, q, lookup(new String(input, last, q - last)) != null ? USER_NOUN : NOUN);
				cTo[nComp++] = nMorph - 1;
				return;
			}
		}
		add(p, q, parts != null ? USER_NOUN : NOUN);
	}

	/** Inner cut positions of a compound noun, or null to keep it whole. */
	private int[] split(String w, String parts) {
		if (parts != null)
			return parts.length() == 0 ? null : DicRepo.cuts(w, parts);
		int[] cuts = DicRepo.split(w, x -> lookup(x) != null, w.length(), 3);
		return cuts != null || w.length() != 4 ? cuts : new int[] { 2 };
	}

	private void ending(int p, int q) {
		if (p < q)
			add(p, q, ADNOMINAL_ENDINGS.contains(new String(input, p, q - p)) ? ADNOMINAL : ENDING);
	}

	/** Index of a light-verb syllable at or after minNoun that the rest of w ends, or -1. */
	private static int lightVerb(String w, int minNoun) {
		for (int i = minNoun; i < w.length(); i++) {
			char c = w.charAt(i);
			if (LIGHT.indexOf(c) < 0)
				continue;
			String rest = w.substring(i + 1);
			if (rest.length() == 0 ? LIGHT_FINAL.indexOf(c) >= 0 : ENDINGS.contains(rest))
				return i;
		}
		return -1;
	}

	/** Length of a tense or politeness ending that closes w after a stem, or 0. */
	private static int verbEnding(String w) {
		int n = w.length();
		for (int len = Math.min(n - 1, 5); len > 0; len--) {
			if (STRONG_ENDINGS.contains(w.substring(n - len)))
				return len;
		}
		// 샀다, 있고 (past or 있 with ㅆ), 갑니다 (ㅂ + 니다), 간다 (ㄴ + 다)
		for (String e : AFTER_SS) {
			if (n > e.length() && w.endsWith(e) && jong(w.charAt(n - e.length() - 1)) == 20)
				return e.length();
		}
		if (n >= 3 && w.endsWith("니다") && jong(w.charAt(n - 3)) == 17)
			return 2;
		if (n >= 2 && w.endsWith("다") && jong(w.charAt(n - 2)) == 4)
			return 1;
		return 0;
	}

	/** Length of the particle that ends w, checked against the final consonant of the stem, or 0. */
	private static int particle(String w) {
		int n = w.length();
		for (int len = Math.min(n - 1, 5); len > 0; len--) {
			String p = w.substring(n - len);
			int jong = jong(w.charAt(n - len - 1));
			if (AFTER_CONS.contains(p) && jong != 0)
				return len;
			if (AFTER_VOWEL.contains(p) && (jong == 0 || (jong == 8 && p.charAt(0) == '로')))
				return len;
			if (ANY.contains(p) && (len > 1 || n - len >= 2))
				return len;
		}
		return 0;
	}

	/** Whether rest is a particle that may follow stem, by the final consonant of stem. */
	private static boolean particleAfter(String stem, String rest) {
		int jong = jong(stem.charAt(stem.length() - 1));
		return AFTER_CONS.contains(rest) && jong != 0 || ANY.contains(rest)
				|| AFTER_VOWEL.contains(rest) && (jong == 0 || (jong == 8 && rest.charAt(0) == '로'));
	}

	private static int prefix(String w, String[] list) {
		for (String u : list) {
			if (w.startsWith(u))
				return u.length();
		}
		return 0;
	}

	private String lookup(String w) {
		for (String path : dics) {
			String v = DicRepo.get(path).get(w);
			if (v != null)
				return v;
		}
		return null;
	}

	private int unknownTag() {
		return (option & FULL_UNKNOWN) != 0 ? UNKNOWN : NOUN;
	}

	private void add(int s, int e, int tag) {
		mStart[nMorph] = s;
		mLength[nMorph] = e - s;
		mTag[nMorph] = tag;
		nMorph++;
	}

	private static int jong(char c) {
		return c >= 0xAC00 && c <= 0xD7A3 ? (c - 0xAC00) % 28 : 0;
	}

	private static int type(char c) {
		if (Character.isWhitespace(c) || Character.isSpaceChar(c) || c < 0x20)
			return SPACE;
		if (c >= 0xAC00 && c <= 0xD7A3)
			return HANGUL;
		if ((c >= 0x3131 && c <= 0x318E) || (c >= 0x1100 && c <= 0x11FF))
			return JAMO;
		if ((c >= '0' && c <= '9') || (c >= 0xFF10 && c <= 0xFF19))
			return DIGIT;
		if ((c >= 0x4E00 && c <= 0x9FFF) || (c >= 0x3400 && c <= 0x4DBF) || (c >= 0xF900 && c <= 0xFAFF))
			return CJK;
		if (c < 0x2E80 && Character.isLetter(c) || (c >= 0xFF21 && c <= 0xFF3A) || (c >= 0xFF41 && c <= 0xFF5A))
			return LATIN;
		return OTHER;
	}

	private static Set<String> set(String... s) {
		return new HashSet<String>(Arrays.asList(s));
	}

	// longest first
	private static final String[] UNITS = { "킬로그램", "킬로미터", "센티미터", "퍼센트", "만원", "천원", "억원", "백원",
			"달러", "미터", "킬로", "그램", "리터", "시간", "개월", "주년", "번째", "가지", "마리", "켤레", "개", "명", "원", "년",
			"월", "일", "시", "분", "초", "번", "권", "대", "장", "살", "세", "회", "층", "차", "톤", "평", "위", "등", "점", "잔",
			"병", "벌", "채", "곳", "건", "배", "만", "천", "백", "억", "조", "주", "박", "인", "호", "편", "종", "쪽", "줄", "도" };

	private static final String LIGHT = "하했해한할함합되됐돼된될됨됩";
	private static final String LIGHT_FINAL = "해한할함돼된될됨";

	private static final Set<String> ENDINGS = set("다", "고", "며", "면", "서", "지", "게", "기", "는", "은", "을", "던",
			"요", "여", "야", "자", "니", "나", "냐", "죠", "네", "음", "니다", "습니다", "였다", "었다", "였고", "었고", "였으며",
			"었으며", "였던", "었던", "였는데", "었는데", "였지만", "었지만", "였습니다", "었습니다", "였어요", "었어요", "였어", "었어",
			"였으나", "었으나", "였다가", "었다가", "는데", "는다", "지만", "도록", "려고", "려면", "면서", "므로", "니까", "다가", "거나",
			"든지", "어", "어서", "어요", "어야", "여서", "여야", "야지", "세요", "십시오", "셨다", "셨습니다", "시는", "시고", "시다",
			"신", "실", "겠다", "겠습니다", "겠지만", "겠고", "기도", "기로", "기에", "기는", "기를", "기가", "는지", "지요", "고요",
			"게요", "다는", "다고", "다면", "라고", "는가", "던데", "고서", "고는", "고도", "고자", "서도", "지도", "지는");

	private static final Set<String> STRONG_ENDINGS = set("었다", "았다", "였다", "겠다", "었습니다", "았습니다", "였습니다",
			"습니다", "겠습니다", "는다", "었고", "았고", "었는데", "았는데", "었던", "았던", "었으며", "았으며", "었지만", "았지만",
			"었어요", "았어요", "었어", "았어", "었으나", "았으나", "어요", "아요", "세요", "으세요", "십시오", "으십시오");

	private static final String[] AFTER_SS = { "습니다", "는데", "지만", "어요", "으며", "으나", "으면", "으니", "는지",
			"다", "고", "던", "어", "는" };

	private static final Set<String> ADNOMINAL_ENDINGS = set("는", "은", "을", "던", "었던", "였던", "았던");

	private static final Set<String> AFTER_CONS = set("은", "을", "이", "과", "으로", "으로서", "으로써", "으로는", "으로도",
			"으로부터", "이나", "이랑", "이며", "이고", "이다", "이라고", "이라는", "이란", "이에요", "이었다", "이었던", "이었고",
			"이지만", "이면", "이라면", "이든", "이든지", "이라도", "이야", "이여", "과의", "과는", "과도", "이요");

	private static final Set<String> AFTER_VOWEL = set("는", "를", "가", "와", "로", "로서", "로써", "로는", "로도", "로부터",
			"나", "랑", "며", "라고", "라는", "란", "예요", "였다", "였던", "였고", "라면", "든", "든지", "라도", "야", "여", "와의",
			"와는", "와도");

	private static final Set<String> ANY = set("의", "도", "만", "에", "께", "에서", "에게", "에게서", "한테", "한테서", "까지",
			"부터", "보다", "처럼", "같이", "마다", "조차", "밖에", "뿐", "만큼", "대로", "께서", "에서는", "에서도", "에서의", "에서만",
			"에는", "에도", "에의", "에만", "까지는", "까지도", "까지의", "부터는", "부터도", "부터의", "에게는", "에게도", "보다는",
			"처럼은", "만은", "만이", "만을", "만의", "입니다", "이었습니다", "하고", "으로의", "로의", "에서부터");
}
