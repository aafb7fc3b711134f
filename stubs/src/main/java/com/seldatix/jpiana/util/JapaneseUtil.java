// Stand-in for the outside Japanese morphological analyzer library com.seldatix.jpiana, written from this program's calls.
package com.seldatix.jpiana.util;

/** Character classes of Japanese text; full-width Latin letters and digits count as Latin. */
public class JapaneseUtil {

	public static boolean isHiragana(char c) {
		return c >= 0x3041 && c <= 0x309F;
	}

	/** The katakana block (with ・ and ー) and half-width katakana. */
	public static boolean isKatakana(char c) {
		return (c >= 0x30A0 && c <= 0x30FF) || (c >= 0x31F0 && c <= 0x31FF) || (c >= 0xFF66 && c <= 0xFF9F);
	}

	public static boolean isKanji(char c) {
		return (c >= 0x4E00 && c <= 0x9FFF) || (c >= 0x3400 && c <= 0x4DBF) || (c >= 0xF900 && c <= 0xFAFF) || c == 0x3005
				|| c == 0x3006;
	}

	public static boolean isAlpha(char c) {
		return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= 0xFF21 && c <= 0xFF3A) || (c >= 0xFF41 && c <= 0xFF5A);
	}

	public static boolean isNum(char c) {
		return (c >= '0' && c <= '9') || (c >= 0xFF10 && c <= 0xFF19);
	}
}
