package com.seldatix.ir.core.queryConvert;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.queryConvert.spellcorrect.SpellCorrector;
import com.seldatix.ir.core.service.dictionarymanager.SpellCorrectModelManager;

/**
 * 한글 오타 변환. 영문 자판으로 친 한글(dkssud -> 안녕), 낱자모 조합(ㅎㅏㄴ -> 한)을 두벌식 자판 기준으로
 * 변환하고 남은 낱자모를 지우며(안녕ㅎ -> 안녕), 맞춤법 교정은 SpellCorrector에 맡긴다.
 */
public class QueryConvert {

	/**
	 * Option bits; SearchUtil also looks them up by field name.
	 */
	public static class Option {
		/** latin letters typed on the Korean keyboard become Hangul */
		public static final int ALPHABETS_TO_HANGUL = 0x01;
		/** loose compatibility jamo are composed into syllables */
		public static final int HANGUL_TO_HANGUL = 0x02;
		/** loose jamo are composed, and every loose jamo that stays is removed */
		public static final int REMOVE_HANGUL_JAMO_ALL = 0x04;
		/** spell correction through the collection's model */
		public static final int CORRECT_HANGUL_SPELL = 0x08;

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
	 * Applies the conversions the option asks for: latin keys to jamo first, then jamo composition
	 * (done for any of the three), then removal of the jamo left. Returns null when the option asks
	 * for none of them.
	 */
	public static String convert(String source, int option) {
		boolean engToKor = Option.is(option, Option.ALPHABETS_TO_HANGUL);
		boolean compose = Option.is(option, Option.HANGUL_TO_HANGUL);
		boolean removeJamo = Option.is(option, Option.REMOVE_HANGUL_JAMO_ALL);
		if (source == null || !(engToKor || compose || removeJamo)) {
			return null;
		}

		StringBuilder buf = new StringBuilder(source.length() * 2);
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (engToKor && c >= 'a' && c <= 'z') {
				buf.append(LOWER_KEYS[c - 'a']);
			} else if (engToKor && c >= 'A' && c <= 'Z') {
				buf.append(UPPER_KEYS[c - 'A']);
			} else {
				buf.append(c);
			}
		}
		String result = compose(buf.toString());
		if (removeJamo) {
			result = result.replaceAll("[\\u3131-\\u3163]", "");
		}
		return result;
	}

	public static String spellCorrect(String word, int resultNum, SpellCorrectModelManager manager) {
		return SpellCorrector.correct(word, resultNum, manager);
	}

	public static void reloadSpellCorrectorModel(String collectionID) throws IRException {
		SpellCorrector.reloadModel(collectionID);
	}

	private static boolean isConsonant(char c) {
		return c >= 0x3131 && c <= 0x314E;
	}

	private static boolean isVowel(char c) {
		return c >= 0x314F && c <= 0x3163;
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
