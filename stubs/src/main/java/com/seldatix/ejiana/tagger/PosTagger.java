// Stand-in for the outside English part-of-speech tagger library com.seldatix.ejiana, written from this program's calls.
package com.seldatix.ejiana.tagger;

import com.seldatix.dqdic.dic.DicRepo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rule-based English tagger. Tags below 50 are content words: 0 noun, 1 plural noun, 2 proper
 * noun or user word, 11 past verb, 12 -ing verb, 20 adjective, 30 adverb, 40 other script; 50
 * determiner, 51 preposition, 52 pronoun, 53 conjunction, 54 auxiliary, 55 "to", 56 wh-word, 60
 * punctuation; 62 number and 63 letters with digits. Plurals, -ing, -ed and possessives are
 * stemmed; words of the user dictionary (home/data/udic.dcd) are kept as they are.
 */
public class PosTagger {
	private String userDic;
	private String cnDic;

	public void init(String home) {
		userDic = home + "/data/udic.dcd";
		cnDic = home + "/data/cndic.dcd";
	}

	public void reloadDic(String path) {
		userDic = path;
		DicRepo.changeDic(path);
	}

	public void reloadCNDic() {
		DicRepo.changeDic(cnDic);
	}

	public void fine() {
	}

	public void analyze(EJianaBuffer b) {
		char[] in = b.input, low = b.analInput;
		int l = in.length;
		b.termTag = new int[l];
		b.termStart = new int[l];
		b.termLength = new int[l];
		b.stemStart = new int[l];
		b.stemLength = new int[l];
		StringBuilder stems = new StringBuilder();
		Map<String, String> user = DicRepo.get(userDic);
		int n = 0;
		boolean sentenceStart = true;
		int i = 0;
		while (i < l) {
			char c = in[i];
			int q = i + 1;
			int tag;
			String stem = null;
			if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
				i++;
				continue;
			} else if (isLetter(c) || isDigit(c)) {
				boolean letters = isLetter(c), digits = isDigit(c);
				while (q < l && (isLetter(in[q]) || isDigit(in[q]) || (in[q] == '\'' && q + 1 < l && isLetter(in[q + 1]) && letters)
						|| ((in[q] == '.' || in[q] == ',') && !letters && q + 1 < l && isDigit(in[q + 1])))) {
					letters |= isLetter(in[q]);
					digits |= isDigit(in[q]);
					q++;
				}
				String w = new String(low, i, q - i);
				if (!letters) {
					tag = 62;
				} else if (digits) {
					tag = 63;
				} else if (user.containsKey(w) || user.containsKey(new String(in, i, q - i))) {
					tag = 2;
				} else {
					tag = CLOSED.containsKey(w) ? CLOSED.get(w) : 0;
					if (tag == 0) {
						stem = stem(w);
						tag = suffixTag(w, stem);
						if (tag == 0 && !sentenceStart && Character.isUpperCase(c))
							tag = 2;
					}
				}
				sentenceStart = false;
			} else if (Character.isLetter(c)) {
				while (q < l && Character.isLetter(in[q]) && !isLetter(in[q]))
					q++;
				tag = 40;
				sentenceStart = false;
			} else {
				tag = 60;
				sentenceStart = c == '.' || c == '!' || c == '?';
			}
			b.termTag[n] = tag;
			b.termStart[n] = i;
			b.termLength[n] = q - i;
			b.stemStart[n] = stems.length();
			if (stem == null || stem.equals(new String(low, i, q - i)))
				stems.append('=');
			else
				stems.append(stem);
			b.stemLength[n] = stems.length() - b.stemStart[n];
			n++;
			i = q;
		}
		b.nTerm = n;
		b.stem = stems.toString().toCharArray();
		additional(b, n);
	}

	/** Compounds of the compound dictionary met as consecutive words, and hyphenated words joined. */
	private void additional(EJianaBuffer b, int n) {
		Map<String, String> cn = DicRepo.get(cnDic);
		List<String> found = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			if (b.termTag[i] >= 60)
				continue;
			StringBuilder joined = new StringBuilder(), spaced = new StringBuilder();
			for (int j = i; j < n && j < i + 5 && b.termTag[j] < 60; j++) {
				String w = new String(b.analInput, b.termStart[j], b.termLength[j]);
				joined.append(w);
				spaced.append(j > i ? " " : "").append(w);
				if (j > i && spaced.toString().equals(cn.get(joined.toString())))
					found.add(spaced.toString());
			}
			if (i + 2 < n && b.input[b.termStart[i + 1]] == '-' && b.termLength[i + 1] == 1 && b.termTag[i + 2] < 60
					&& b.termStart[i] + b.termLength[i] == b.termStart[i + 1] && b.termStart[i + 2] == b.termStart[i + 1] + 1)
				found.add(new String(b.analInput, b.termStart[i], b.termLength[i])
						+ new String(b.analInput, b.termStart[i + 2], b.termLength[i + 2]));
		}
		b.nAdditional = found.size();
		b.additionalTag = new int[found.size()];
		b.additionalStart = new int[found.size()];
		b.additionalLength = new int[found.size()];
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < found.size(); i++) {
			b.additionalStart[i] = sb.length();
			b.additionalLength[i] = found.get(i).length();
			sb.append(found.get(i));
		}
		b.additional = sb.toString().toCharArray();
	}

	private static int suffixTag(String w, String stem) {
		int l = w.length();
		if (l > 4 && w.endsWith("ly"))
			return 30;
		if (l > 5 && w.endsWith("ing"))
			return 12;
		if (l > 4 && w.endsWith("ed"))
			return 11;
		for (String s : ADJ_SUFFIXES) {
			if (l > s.length() + 2 && w.endsWith(s))
				return 20;
		}
		return stem.length() < l && w.endsWith("s") && !w.endsWith("'s") ? 1 : 0;
	}

	/** Plurals, possessives, -ing and -ed removed; other words unchanged. */
	static String stem(String w) {
		int l = w.length();
		if (w.endsWith("'s"))
			return w.substring(0, l - 2);
		if (l > 4 && w.endsWith("ies"))
			return w.substring(0, l - 3) + "y";
		if (l > 4 && w.endsWith("sses"))
			return w.substring(0, l - 2);
		if (l > 4 && (w.endsWith("xes") || w.endsWith("zes") || w.endsWith("ches") || w.endsWith("shes")))
			return w.substring(0, l - 2);
		if (l > 3 && w.endsWith("s") && !w.endsWith("ss") && !w.endsWith("us") && !w.endsWith("is"))
			return w.substring(0, l - 1);
		if (l > 5 && w.endsWith("ing") && hasVowel(w, l - 3))
			return undouble(w.substring(0, l - 3));
		if (l > 4 && w.endsWith("ied"))
			return w.substring(0, l - 3) + "y";
		if (l > 4 && w.endsWith("ed") && hasVowel(w, l - 2))
			return undouble(w.substring(0, l - 2));
		return w;
	}

	private static String undouble(String s) {
		int l = s.length();
		if (l > 2 && s.charAt(l - 1) == s.charAt(l - 2) && "lsz".indexOf(s.charAt(l - 1)) < 0 && "aeiou".indexOf(s.charAt(l - 1)) < 0)
			return s.substring(0, l - 1);
		return s;
	}

	private static boolean hasVowel(String w, int end) {
		for (int i = 0; i < end; i++) {
			if ("aeiouy".indexOf(w.charAt(i)) >= 0)
				return true;
		}
		return false;
	}

	private static boolean isLetter(char c) {
		return c < 0x2E80 && Character.isLetter(c);
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	private static final String[] ADJ_SUFFIXES = { "ous", "ful", "ive", "able", "ible", "al", "ic", "less", "ish" };

	private static final Map<String, Integer> CLOSED = new HashMap<String, Integer>();

	private static void put(int tag, String... words) {
		for (String w : words)
			CLOSED.put(w, tag);
	}

	static {
		put(50, "the", "a", "an", "this", "that", "these", "those", "each", "every", "some", "any", "no", "all", "both",
				"either", "neither", "another");
		put(51, "of", "in", "on", "at", "by", "for", "with", "about", "against", "between", "into", "through", "during",
				"before", "after", "above", "below", "from", "up", "down", "over", "under", "within", "without", "upon",
				"across", "along", "among", "around", "behind", "beyond", "near", "since", "toward", "towards", "via", "per",
				"than");
		put(52, "i", "you", "he", "she", "it", "we", "they", "me", "him", "her", "us", "them", "my", "your", "his", "its",
				"our", "their", "mine", "yours", "hers", "ours", "theirs", "myself", "yourself", "himself", "herself", "itself",
				"ourselves", "themselves");
		put(53, "and", "or", "but", "nor", "so", "yet", "because", "although", "though", "while", "whereas", "if", "unless",
				"whether");
		put(54, "be", "am", "is", "are", "was", "were", "been", "being", "have", "has", "had", "having", "do", "does", "did",
				"will", "would", "shall", "should", "can", "could", "may", "might", "must", "not", "don't", "doesn't",
				"didn't", "isn't", "aren't", "wasn't", "weren't", "won't", "can't", "couldn't", "shouldn't", "wouldn't");
		put(55, "to");
		put(56, "what", "which", "who", "whom", "whose", "where", "when", "why", "how");
	}
}
