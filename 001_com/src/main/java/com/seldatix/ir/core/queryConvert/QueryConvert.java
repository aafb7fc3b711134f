package com.seldatix.ir.core.queryConvert;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.queryConvert.spellcorrect.SpellCorrector;
import com.seldatix.ir.core.service.dictionarymanager.SpellCorrectModelManager;

/**
 * 한/영 자판 오타 변환. 영문 자판으로 친 한글(dkssud -> 안녕), 한글 자판으로 친 영문(ㅗ디ㅣㅐ -> hello),
 * 낱자모 조합(ㅎㅏㄴ -> 한)을 두벌식 자판 기준으로 변환하고, 맞춤법 교정은 SpellCorrector에 맡긴다.
 */
public class QueryConvert {

	/**
	 * Option bits; SearchUtil also looks them up by field name.
	 */
	public static class Option {
		/** latin letters typed for Hangul become Hangul */
		public static final int ENG_TO_KOR = 0x01;
		/** Hangul typed for latin letters become the latin keys */
		public static final int KOR_TO_ENG = 0x02;
		/** loose compatibility jamo are composed into syllables */
		public static final int JAMO_COMPOSE = 0x04;
		/** spell correction through the collection's model */
		public static final int SPELL_CORRECT = 0x08;

		public static boolean is(int option, int flag) {
			return (option & flag) == flag;
		}
	}

	/** keys a..z of the two-set keyboard */
	private static final char[] LOWER_KEYS = "ㅁㅠㅊㅇㄷㄹㅎㅗㅑㅓㅏㅣㅡㅜㅐㅔㅂㄱㄴㅅㅕㅍㅈㅌㅛㅋ".toCharArray();
	/** shifted keys A..Z: only Q W E R T O P differ */
	private static final char[] UPPER_KEYS = "ㅁㅠㅊㅇㄸㄹㅎㅗㅑㅓㅏㅣㅡㅜㅒㅖㅃㄲㄴㅆㅕㅍㅉㅌㅛㅋ".toCharArray();

	private static final String CHO = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
	private static final String JUNG = "ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ";
	private static final String JONG = " ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ";
	/** compound vowels and finals, each as its two parts followed by the result */
	private static final String[] VOWEL_PAIRS = { "ㅗㅏㅘ", "ㅗㅐㅙ", "ㅗㅣㅚ", "ㅜㅓㅝ", "ㅜㅔㅞ", "ㅜㅣㅟ", "ㅡㅣㅢ" };
	private static final String[] FINAL_PAIRS = { "ㄱㅅㄳ", "ㄴㅈㄵ", "ㄴㅎㄶ", "ㄹㄱㄺ", "ㄹㅁㄻ", "ㄹㅂㄼ", "ㄹㅅㄽ", "ㄹㅌㄾ", "ㄹㅍㄿ", "ㄹㅎㅀ", "ㅂㅅㅄ" };

	/**
	 * Applies the conversions the option asks for: Korean to English keys first, then English
	 * keys to jamo, then jamo composition (always done after English to Korean). Returns null when
	 * the option asks for none of them.
	 */
	public static String convert(String source, int option) {
		boolean engToKor = Option.is(option, Option.ENG_TO_KOR);
		boolean korToEng = Option.is(option, Option.KOR_TO_ENG);
		boolean compose = Option.is(option, Option.JAMO_COMPOSE);
		if (source == null || !(engToKor || korToEng || compose)) {
			return null;
		}

		StringBuilder buf = new StringBuilder(source.length() * 2);
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (korToEng && isHangul(c)) {
				appendKeys(buf, c);
			} else if (engToKor && c >= 'a' && c <= 'z') {
				buf.append(LOWER_KEYS[c - 'a']);
			} else if (engToKor && c >= 'A' && c <= 'Z') {
				buf.append(UPPER_KEYS[c - 'A']);
			} else {
				buf.append(c);
			}
		}
		String result = buf.toString();
		if (engToKor || compose) {
			result = compose(result);
		}
		return result;
	}

	public static String spellCorrect(String word, int resultNum, SpellCorrectModelManager manager) {
		return SpellCorrector.correct(word, resultNum, manager);
	}

	public static void reloadSpellCorrectorModel(String collectionID) throws IRException {
		SpellCorrector.reloadModel(collectionID);
	}

	private static boolean isHangul(char c) {
		return (c >= 0xAC00 && c <= 0xD7A3) || (c >= 0x3131 && c <= 0x3163);
	}

	private static boolean isConsonant(char c) {
		return c >= 0x3131 && c <= 0x314E;
	}

	private static boolean isVowel(char c) {
		return c >= 0x314F && c <= 0x3163;
	}

	/**
	 * The keys that type c: a syllable is split into its jamo, compound jamo into their parts.
	 */
	private static void appendKeys(StringBuilder buf, char c) {
		if (c >= 0xAC00 && c <= 0xD7A3) {
			int code = c - 0xAC00;
			appendKeys(buf, CHO.charAt(code / (21 * 28)));
			appendKeys(buf, JUNG.charAt((code / 28) % 21));
			if (code % 28 != 0) {
				appendKeys(buf, JONG.charAt(code % 28));
			}
			return;
		}
		String[][] pairs = { VOWEL_PAIRS, FINAL_PAIRS };
		for (String[] list : pairs) {
			for (String pair : list) {
				if (pair.charAt(2) == c) {
					appendKeys(buf, pair.charAt(0));
					appendKeys(buf, pair.charAt(1));
					return;
				}
			}
		}
		for (int k = 0; k < 26; k++) {
			if (LOWER_KEYS[k] == c) {
				buf.append((char) ('a' + k));
				return;
			}
		}
		for (int k = 0; k < 26; k++) {
			if (UPPER_KEYS[k] == c) {
				buf.append((char) ('A' + k));
				return;
			}
		}
		buf.append(c);
	}

	private static char pair(String[] pairs, char first, char second) {
		for (String pair : pairs) {
			if (pair.charAt(0) == first && pair.charAt(1) == second) {
				return pair.charAt(2);
			}
		}
		return 0;
	}

	/**
	 * Composes runs of compatibility jamo the way a two-set keyboard does: a consonant before a
	 * vowel starts a syllable, and a consonant after the vowel is its final unless a vowel follows
	 * it. Other chars are kept.
	 */
	private static String compose(String s) {
		StringBuilder buf = new StringBuilder(s.length());
		int n = s.length();
		int i = 0;
		while (i < n) {
			char c = s.charAt(i);
			if (CHO.indexOf(c) >= 0 && i + 1 < n && isVowel(s.charAt(i + 1))) {
				int cho = CHO.indexOf(c);
				char jung = s.charAt(i + 1);
				i += 2;
				if (i < n && pair(VOWEL_PAIRS, jung, s.charAt(i)) != 0) {
					jung = pair(VOWEL_PAIRS, jung, s.charAt(i));
					i++;
				}
				int jong = 0;
				if (i < n && JONG.indexOf(s.charAt(i)) > 0 && !(i + 1 < n && isVowel(s.charAt(i + 1)))) {
					char last = s.charAt(i);
					i++;
					if (i < n && pair(FINAL_PAIRS, last, s.charAt(i)) != 0 && !(i + 1 < n && isVowel(s.charAt(i + 1)))) {
						last = pair(FINAL_PAIRS, last, s.charAt(i));
						i++;
					}
					jong = JONG.indexOf(last);
				}
				buf.append((char) (0xAC00 + (cho * 21 + JUNG.indexOf(jung)) * 28 + jong));
			} else if (isVowel(c) && i + 1 < n && pair(VOWEL_PAIRS, c, s.charAt(i + 1)) != 0) {
				buf.append(pair(VOWEL_PAIRS, c, s.charAt(i + 1)));
				i += 2;
			} else if (isConsonant(c) && i + 1 < n && pair(FINAL_PAIRS, c, s.charAt(i + 1)) != 0
					&& !(i + 2 < n && isVowel(s.charAt(i + 2)))) {
				buf.append(pair(FINAL_PAIRS, c, s.charAt(i + 1)));
				i += 2;
			} else {
				buf.append(c);
				i++;
			}
		}
		return buf.toString();
	}
}
