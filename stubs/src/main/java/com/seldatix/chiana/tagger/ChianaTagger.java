// Stand-in for the outside Chinese tagger library com.seldatix.chiana, written from this program's calls.
package com.seldatix.chiana.tagger;

import com.seldatix.dqdic.dic.DicRepo;

import java.util.Arrays;
import java.util.Map;

/**
 * Rule-based Chinese segmentation. In a run of Chinese characters the longest word of the user
 * dictionary (dataDir/userword.dcd) is taken first; the other characters give the run itself when
 * it has one or two of them, else overlapping bigrams. Latin words and numbers are words of their
 * own. A run of exactly four Chinese characters is also reported as an idiom.
 */
public class ChianaTagger {
	public ChianaResult result = new ChianaResult();

	private String userDic;
	private static final int MAX_WORD = 8;

	private int wordCount, idiomCount;
	private int[] tag, pos, len, itag, ipos, ilen;

	public void init(String dataDir, int option) {
		userDic = dataDir + "/userword.dcd";
	}

	public void reloadSysUserDics() {
		DicRepo.changeDic(userDic);
	}

	public void fine() {
		result = new ChianaResult();
	}

	public void analyze(char[] input) {
		int l = input.length;
		tag = new int[2 * l + 1];
		pos = new int[2 * l + 1];
		len = new int[2 * l + 1];
		itag = new int[l + 1];
		ipos = new int[l + 1];
		ilen = new int[l + 1];
		wordCount = idiomCount = 0;
		Map<String, String> user = DicRepo.get(userDic);
		int i = 0;
		while (i < l) {
			char c = input[i];
			int q = i + 1;
			if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
				i++;
				continue;
			}
			if (isHan(c)) {
				while (q < l && isHan(input[q]))
					q++;
				han(input, i, q, user);
				if (q - i == 4) {
					itag[idiomCount] = 1;
					ipos[idiomCount] = i;
					ilen[idiomCount++] = 4;
				}
			} else if (Character.isDigit(c)) {
				while (q < l && (Character.isDigit(input[q]) || ((input[q] == '.' || input[q] == ',') && q + 1 < l
						&& Character.isDigit(input[q + 1]))))
					q++;
				add(i, q, 3);
			} else if (Character.isLetter(c)) {
				while (q < l && Character.isLetterOrDigit(input[q]) && !isHan(input[q]))
					q++;
				add(i, q, 2);
			} else {
				add(i, q, 0);
			}
			i = q;
		}
		result.input = input;
		result.morphResult.wordNum = wordCount;
		result.morphResult.tag = Arrays.copyOf(tag, wordCount);
		result.morphResult.position = Arrays.copyOf(pos, wordCount);
		result.morphResult.wordLength = Arrays.copyOf(len, wordCount);
		result.idiomResult.wordNum = idiomCount;
		result.idiomResult.tag = Arrays.copyOf(itag, idiomCount);
		result.idiomResult.position = Arrays.copyOf(ipos, idiomCount);
		result.idiomResult.wordLength = Arrays.copyOf(ilen, idiomCount);
	}

	private void han(char[] input, int s, int e, Map<String, String> user) {
		int rest = s;
		int i = s;
		while (i < e) {
			int w = 0;
			for (int p = Math.min(MAX_WORD, e - i); p >= 2 && w == 0; p--) {
				if (user.containsKey(new String(input, i, p)))
					w = p;
			}
			if (w == 0) {
				i++;
				continue;
			}
			unknown(rest, i);
			add(i, i + w, 1);
			i += w;
			rest = i;
		}
		unknown(rest, e);
	}

	private void unknown(int s, int e) {
		if (e - s <= 2) {
			if (e > s)
				add(s, e, 1);
			return;
		}
		for (int i = s; i + 1 < e; i++)
			add(i, i + 2, 1);
	}

	private void add(int s, int e, int t) {
		tag[wordCount] = t;
		pos[wordCount] = s;
		len[wordCount++] = e - s;
	}

	private static boolean isHan(char c) {
		return (c >= 0x4E00 && c <= 0x9FFF) || (c >= 0x3400 && c <= 0x4DBF) || (c >= 0xF900 && c <= 0xFAFF);
	}
}
