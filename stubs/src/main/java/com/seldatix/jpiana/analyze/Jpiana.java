// Stand-in for the outside Japanese morphological analyzer library com.seldatix.jpiana, written from this program's calls.
package com.seldatix.jpiana.analyze;

import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.jpiana.util.JapaneseUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rule-based Japanese analysis. Words of the user dictionary (home/data/userdic.dcd) and of the
 * compound noun dictionary (home/data/cndic.dcd) are taken first; the rest is cut where the script
 * changes (kanji, hiragana, katakana, Latin letters, digits, symbols). Kanji runs lose a counter
 * after a number, a prefix or suffix character, and split into dictionary words or two-character
 * pieces when four or longer (a compound noun); a kanji run before okurigana is a predicate stem;
 * hiragana runs give particles after a word and leave the rest as auxiliary or inflection.
 */
public class Jpiana {
	private String userDic;
	private String cnDic;
	private int maxWord = 10;

	private char[] in;
	private int n;
	private int[] start, len;
	private byte[] tag;
	private int cn;
	private int[] cnStart, cnLen, cnFrom, cnTo;

	/** maxWord is the longest dictionary word looked up. */
	public void init(String home, int maxWord) {
		userDic = home + "/data/userdic.dcd";
		cnDic = home + "/data/cndic.dcd";
		this.maxWord = Math.max(2, maxWord);
	}

	public Result analyze(String input) {
		return run(input);
	}

	/** Same analysis as analyze, for document text. */
	public Result analyzeDoc(String input) {
		return run(input);
	}

	public boolean reloadSysUserDics() {
		return DicRepo.changeDic(userDic);
	}

	public boolean reloadCNDic() {
		return DicRepo.changeDic(cnDic);
	}

	public void fine() {
		in = null;
	}

	private synchronized Result run(String input) {
		in = input.toCharArray();
		int l = in.length;
		start = new int[l];
		len = new int[l];
		tag = new byte[l];
		cnStart = new int[l];
		cnLen = new int[l];
		cnFrom = new int[l];
		cnTo = new int[l];
		n = cn = 0;

		int i = 0;
		while (i < l) {
			char c = in[i];
			int q = i + 1;
			int w = dicMatch(i);
			if (w > 0) {
				q = i + w;
				noun(i, q, wordTag(i, q), false);
			} else if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
				while (q < l && (Character.isWhitespace(in[q]) || Character.isSpaceChar(in[q])))
					q++;
				add(i, q, 64);
			} else if (JapaneseUtil.isNum(c)) {
				while (q < l && (JapaneseUtil.isNum(in[q])
						|| ((in[q] == '.' || in[q] == ',') && q + 1 < l && JapaneseUtil.isNum(in[q + 1]))))
					q++;
				add(i, q, 14);
			} else if (JapaneseUtil.isAlpha(c)) {
				while (q < l && (JapaneseUtil.isAlpha(in[q]) || (in[q] == '&' && q + 1 < l && JapaneseUtil.isAlpha(in[q + 1]))))
					q++;
				add(i, q, 2);
			} else if (c == 0x30FB) {
				add(i, q, 60);
			} else if (c == 0x30FC) {
				add(i, q, 73);
			} else if (JapaneseUtil.isKatakana(c)) {
				while (q < l && ((JapaneseUtil.isKatakana(in[q]) && in[q] != 0x30FB)
						|| (in[q] == 0x30FB && q + 1 < l && JapaneseUtil.isKatakana(in[q + 1]) && in[q + 1] != 0x30FB)))
					q++;
				noun(i, q, 1, false);
			} else if (JapaneseUtil.isKanji(c)) {
				while (q < l && JapaneseUtil.isKanji(in[q]))
					q++;
				kanji(i, q);
			} else if (JapaneseUtil.isHiragana(c)) {
				while (q < l && (JapaneseUtil.isHiragana(in[q]) || in[q] == 0x30FC))
					q++;
				hiragana(i, q);
			} else if (Character.isLetter(c)) {
				while (q < l && Character.isLetter(in[q]) && !JapaneseUtil.isKanji(in[q]) && !JapaneseUtil.isHiragana(in[q])
						&& !JapaneseUtil.isKatakana(in[q]) && !JapaneseUtil.isAlpha(in[q]))
					q++;
				add(i, q, 73);
			} else {
				add(i, q, symbolTag(c));
			}
			i = q;
		}

		Result r = new Result();
		r.input = in;
		r.nTerm = n;
		r.termStart = Arrays.copyOf(start, n);
		r.termLength = Arrays.copyOf(len, n);
		r.posTag = Arrays.copyOf(tag, n);
		r.cnNum = cn;
		r.cnStart = Arrays.copyOf(cnStart, cn);
		r.cnLen = Arrays.copyOf(cnLen, cn);
		r.cnMorphStart = Arrays.copyOf(cnFrom, cn);
		r.cnMorphEnd = Arrays.copyOf(cnTo, cn);
		return r;
	}

	private void kanji(int s, int e) {
		// counters and time units after a number: 2005年, 3個, 10万円
		while (s < e && n > 0 && (tag[n - 1] == 14 || (tag[n - 1] == 20 && n > 1 && tag[n - 2] == 14))
				&& start[n - 1] + len[n - 1] == s && COUNTERS.indexOf(in[s]) >= 0) {
			add(s, s + 1, 20);
			s++;
		}
		if (s == e)
			return;
		boolean numeral = true;
		for (int i = s; i < e && numeral; i++)
			numeral = NUMERALS.indexOf(in[i]) >= 0;
		if (numeral) {
			add(s, e, 14);
			return;
		}
		int ps = s, pe = e;
		if (e - s >= 3 && PREFIXES.indexOf(in[s]) >= 0) {
			add(s, s + 1, 32);
			ps++;
		}
		boolean suffix = pe - ps >= 3 && SUFFIXES.indexOf(in[e - 1]) >= 0;
		if (suffix)
			pe--;
		noun(ps, pe, 0, true);
		if (suffix)
			add(pe, e, 20);
		else if (e < in.length && JapaneseUtil.isHiragana(in[e]) && particle(e, hiraganaEnd(e)) == 0)
			tag[n - 1] = 36;
	}

	private void hiragana(int s, int e) {
		boolean afterWord = n > 0 && tag[n - 1] != 64 && tag[n - 1] < 60;
		int k = s;
		while (k < e) {
			if (afterWord) {
				int p = particle(k, e);
				if (p > 0) {
					add(k, k + p, PARTICLES.get(new String(in, k, p)).byteValue());
					k += p;
					continue;
				}
			}
			int w = longest(k, e, WORDS);
			if (w == 0)
				break;
			add(k, k + w, 58);
			k += w;
			afterWord = true;
		}
		if (k < e)
			add(k, e, 58);
	}

	/** Length of the particle at k, or 0. One-character particles other than the common ones need to end the run. */
	private int particle(int k, int e) {
		for (int p = Math.min(4, e - k); p > 0; p--) {
			String s = new String(in, k, p);
			if (PARTICLES.containsKey(s) && (p > 1 || k + p == e || "はがをにのへでとも".indexOf(s.charAt(0)) >= 0))
				return p;
		}
		return 0;
	}

	private int hiraganaEnd(int k) {
		while (k < in.length && (JapaneseUtil.isHiragana(in[k]) || in[k] == 0x30FC))
			k++;
		return k;
	}

	private int longest(int k, int e, java.util.Set<String> words) {
		for (int p = Math.min(5, e - k); p > 0; p--) {
			if (words.contains(new String(in, k, p)))
				return p;
		}
		return 0;
	}

	/** A noun, split into its parts when it is a compound: by dictionary, or two-character kanji pieces. */
	private void noun(int s, int e, int nounTag, boolean chunk) {
		String w = new String(in, s, e - s);
		String parts = lookup(w);
		int[] cuts = null;
		if (parts != null) {
			if (parts.length() > 0)
				cuts = DicRepo.cuts(w, parts);
		} else if (e - s >= 4) {
			cuts = DicRepo.split(w, x -> lookup(x) != null, maxWord, 0);
			if (cuts == null && chunk) {
				cuts = new int[(e - s) / 2 - 1];
				for (int i = 0; i < cuts.length; i++)
					cuts[i] = 2 * (i + 1);
			}
		}
		if (cuts == null || cuts.length == 0) {
			add(s, e, nounTag);
			return;
		}
		cnStart[cn] = s;
		cnLen[cn] = e - s;
		cnFrom[cn] = n;
		int last = s;
		for (int c : cuts) {
			add(last, s + c, wordTag(last, s + c));
			last = s + c;
		}
		add(last, e, wordTag(last, e));
		cnTo[cn++] = n - 1;
	}

	/** Length of the longest dictionary word at i that does not end inside a run of its last script, or 0. */
	private int dicMatch(int i) {
		for (int p = Math.min(maxWord, in.length - i); p >= 2; p--) {
			if (lookup(new String(in, i, p)) != null && (i + p == in.length || scriptOf(in[i + p]) != scriptOf(in[i + p - 1])
					|| scriptOf(in[i + p]) == 3))
				return p;
		}
		return 0;
	}

	private String lookup(String w) {
		String v = DicRepo.get(userDic).get(w);
		return v != null ? v : DicRepo.get(cnDic).get(w);
	}

	private byte wordTag(int s, int e) {
		boolean kata = true, alpha = true;
		for (int i = s; i < e; i++) {
			kata &= JapaneseUtil.isKatakana(in[i]);
			alpha &= JapaneseUtil.isAlpha(in[i]);
		}
		return (byte) (kata ? 1 : alpha ? 2 : 0);
	}

	private static int scriptOf(char c) {
		return JapaneseUtil.isKanji(c) ? 0 : JapaneseUtil.isKatakana(c) ? 1 : JapaneseUtil.isHiragana(c) ? 3
				: JapaneseUtil.isAlpha(c) ? 2 : JapaneseUtil.isNum(c) ? 4 : 5;
	}

	private static int symbolTag(char c) {
		if ("\"',-./:;<>?!~=+".indexOf(c) >= 0)
			return 60;
		if ("、。，．".indexOf(c) >= 0)
			return 62;
		if ("「」『』（）【】〔〕［］｛｝〈〉《》()[]{}".indexOf(c) >= 0)
			return 63;
		return 65;
	}

	private void add(int s, int e, int t) {
		start[n] = s;
		len[n] = e - s;
		tag[n++] = (byte) t;
	}

	private static final String COUNTERS = "年月日時分秒後前個人円回件本枚台歳階番号名点倍位度匹冊杯週万億兆千百";
	private static final String NUMERALS = "〇一二三四五六七八九十百千万億兆";
	private static final String PREFIXES = "各全非超再副新旧元反未無不第約総最両諸";
	private static final String SUFFIXES = "的性化者式用製県市区町村氏様達等語人家員長省庁党";

	private static final Map<String, Integer> PARTICLES = new LinkedHashMap<String, Integer>();
	private static final java.util.Set<String> WORDS = new java.util.HashSet<String>(Arrays.asList("これ", "それ", "あれ",
			"どれ", "ここ", "そこ", "あそこ", "どこ", "この", "その", "あの", "どの", "こと", "もの", "ため", "よう", "とき", "ところ",
			"わたし", "あなた", "かれ", "みんな", "ほか", "まま"));
	static {
		for (String p : new String[] { "が", "を", "に", "へ", "で", "と", "から", "より", "まで", "にて", "として", "について",
				"によって", "での", "との", "への", "からの", "までの" })
			PARTICLES.put(p, 46);
		for (String p : new String[] { "は", "も", "こそ", "しか", "でも", "では", "には", "とは", "さえ", "だけ", "ばかり", "ほど",
				"くらい", "ぐらい", "なら", "にも", "とも", "からは", "までは" })
			PARTICLES.put(p, 47);
		PARTICLES.put("の", 48);
		for (String p : new String[] { "や", "とか", "など", "か", "やら", "なり" })
			PARTICLES.put(p, 49);
		for (String p : new String[] { "ね", "よ", "わ", "な", "ぞ", "さ", "よね" })
			PARTICLES.put(p, 50);
	}
}
