/*
 * Rewrites text one character at a time. normalize can first strip ASCII whitespace, then sorts
 * each char into a type constant through typeOf, which asks the private is* tests in a fixed
 * order. A char whose type has its isRemove flag set becomes replaceCharacter; every other char is
 * copied as it is.
 */
package com.seldatix.ir.extension.normalize;

/**
 * 특수문자, 공백(탭,줄바꿈 포함), 한글, 한자, 일어, 영문, 숫자 등을 변환하는 기능을 구현한 클래스
 */
public class NormalizeUtil {
	/** 공백 타입 */
	public static final int WHITE_SPACE = 0;
	/** 한글 타입 */
	public static final int HANGUL      = 1;
	/** 한자 타입 */
	public static final int HANJA       = 2;
	/** 일본어 타입 */
	public static final int JAPANESE    = 3;
	/** 영문 타입 */
	public static final int ALPHABET    = 4;
	/** 숫자 타입 */
	public static final int DIGIT       = 5;
	/** 기타 문자 타입 */
	public static final int OTHER       = 6;

	/** 변환시 대체되는 문자열 */
	private String replaceCharacter   = "";

	/**
	 * When true, normalize strips every \p{Space} match, which by default covers only space, tab,
	 * newline, vertical tab, form feed and carriage return.
	 */
	private boolean isRemoveWhiteSpace = false;

	private boolean isRemoveHangul    = false;

	private boolean isRemoveHangja    = false;

	private boolean isRemoveJapanese  = false;

	private boolean isRemoveAlphabet  = false;

	private boolean isRemoveDigit     = false;

	private boolean isRemoveOther     = false;

	public NormalizeUtil(){
		
	}

	/**
	 * 텍스트를 재구성(Normalize)하는 함수
	 * @param keyword 입력 텍스트
	 * @return 출력 텍스트
	 */
	public String normalize(String keyword){
		StringBuffer term = new StringBuffer();

		// This runs before the loop. Any other Unicode whitespace stays and reaches the
		// WHITE_SPACE case. A null keyword throws NullPointerException.
		if(isRemoveWhiteSpace) keyword = keyword.replaceAll("\\p{Space}", "");

		for(int i = 0; i < keyword.length(); i++){
			char c = keyword.charAt(i);
			boolean isReplace = false;

			// 공백 문자는 대체하지 않음
			switch(typeOf(c)){
			case HANGUL:
				isReplace = isRemoveHangul;
				break;
			case HANJA:
				isReplace = isRemoveHangja;
				break;
			case JAPANESE:
				isReplace = isRemoveJapanese;
				break;
			case ALPHABET:
				isReplace = isRemoveAlphabet;
				break;
			case DIGIT:
				isReplace = isRemoveDigit;
				break;
			case OTHER:
				isReplace = isRemoveOther;
				break;
			// WHITE_SPACE comes here and is always kept. Example: with isRemoveDigit true and
			// replaceCharacter "*", "a1 가" gives "a* 가".
			default:
				break;
			}

			if(isReplace) term.append(replaceCharacter);
			else term.append(c);
		}

		return term.toString();
	}

	/**
	 * Later tests only see chars that failed the earlier ones. Surrogate halves match none of the
	 * tests, so they are OTHER.
	 */
	private static int typeOf(char c){
		int charType = OTHER;

		if(isWhiteSpace(c)){
			charType = WHITE_SPACE;
		} else if(isHangul(c)){
			charType = HANGUL;
		} else if(isAlphabet(c)){
			charType = ALPHABET;
		} else if(isDigit(c)){
			charType = DIGIT;
		} else if(isHanja(c)){
			charType = HANJA;
		} else if(isJapanese(c)) {
			charType = JAPANESE;
		} 

		return charType;
	}

	private static boolean isWhiteSpace(char c){
		return Character.isWhitespace(c);
	}

	/**
	 * Only precomposed syllables count, so standalone jamo are OTHER.
	 */
	private static boolean isHangul(char c){
		Character.UnicodeBlock uniBlock = Character.UnicodeBlock.of(c);

		if(Character.UnicodeBlock.HANGUL_SYLLABLES.equals(uniBlock)){
			return true;
		} else {
			return false;
		}
	}

	private static boolean isHanja(char c){
		Character.UnicodeBlock uniBlock = Character.UnicodeBlock.of(c);

		if(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS.equals(uniBlock)
				|| Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A.equals(uniBlock)
				|| Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B.equals(uniBlock)
				|| Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS.equals(uniBlock)
				|| Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT.equals(uniBlock)) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isJapanese(char c){
		Character.UnicodeBlock uniBlock = Character.UnicodeBlock.of(c);

		if(Character.UnicodeBlock.HIRAGANA.equals(uniBlock)
				|| Character.UnicodeBlock.KATAKANA.equals(uniBlock)
				|| Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS.equals(uniBlock)){
			return true;
		} else {
			return false;
		}
	}

	private static boolean isAlphabet(char c){
		// Only ASCII letters count, so fullwidth Latin letters are OTHER.
		if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) return true;
		else return false;
	}

	private static boolean isDigit(char c){
		// Any Unicode decimal digit counts here, such as fullwidth digits, not just 0-9.
		if(Character.isDigit(c)) return true;
		else return false;
	}

	/**
	 * With the default fields every flag is false, so both printed lines are the same.
	 */
	public static void main(String[] args) {
		String keword = "\u570b  .  E \u304a\u3043\u56ef\u56f6 - \u56fb\u56fd\u5700  !@# 4\u97d3  \uac001AwfSome2\ub098  \u304d\u308b  \uf95c    3\u91bc";
		NormalizeUtil nu = new NormalizeUtil();
		
		System.out.println(keword);
		System.out.println(nu.normalize(keword));
	}
}
