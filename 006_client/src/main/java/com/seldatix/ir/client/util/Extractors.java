/*
 * Supplies two display names per extractor code: getName reads koMap and getEnName reads enMap.
 * Both lookups upper-case the key and return an empty string for an unknown code, whereas
 * ExtractorTypes returns "UNKNOWN". Each n-gram extractor is reachable under two spellings, such
 * as BIGRAM and 2GRAM.
 */
package com.seldatix.ir.client.util;

import java.util.HashMap;

public class Extractors {
	
	/**
	 * Returned for every miss; no stored value is empty, so an empty result always means the code
	 * was not found.
	 */
	private static final String empty = "";
	
	/**
	 * Also holds JAPANESE_EXTEND, which ExtractorTypes has no entry for, and lacks the DELIMITER
	 * code that ExtractorTypes accepts.
	 */
	private static final HashMap koMap = new HashMap();
	
	private static final HashMap enMap = new HashMap();
	
	static {
		koMap.put("WHITE_SPACE", "어절");
		koMap.put("UNIGRAM", "Unigram");
		koMap.put("1GRAM", "Unigram");
		koMap.put("BIGRAM", "Bigram");
		koMap.put("2GRAM", "Bigram");
		koMap.put("TRIGRAM", "Trigram");
		koMap.put("3GRAM", "Trigram");
		koMap.put("QUADGRAM", "Quadgram");
		koMap.put("4GRAM", "Quadgram");
		koMap.put("PHRASE", "한국어 구");
		koMap.put("FIELD", "필드");
		koMap.put("KOREAN", "한국어");
		koMap.put("KOREAN_NOUN", "한국어 명사");
		koMap.put("KOREAN_EXTEND", "한국어 확장");
		koMap.put("ENGLISH", "영어");
		koMap.put("EPHRASE", "영어 구");
		koMap.put("JAPANESE", "일본어");
		koMap.put("JAPANESE_EXTEND", "일본어 확장");
		koMap.put("CHINESE", "중국어");
		koMap.put("TRUNCATION", "절단");
		koMap.put("DELIMS", "구분자");
		koMap.put("PRE_MATCH", "PreMatch");
		koMap.put("POST_MATCH", "PostMatch");
		koMap.put("LIKE", "Like");
		koMap.put("WILDCARD", "Wildcard");
		koMap.put("PREPOST", "Prepost");
		koMap.put("REGEX", "정규식");
		koMap.put("USEREXTRACTOR", "사용자추출기");
		koMap.put("DATE_RANGE", "DATE_RANGE");
		koMap.put("RANGE", "RANGE");
		
		// enMap has no PRE_MATCH, POST_MATCH or LIKE entry, so getEnName returns empty for
		// codes that getName still knows.
		enMap.put("WHITE_SPACE", "WhiteSpace");
		enMap.put("UNIGRAM", "Unigram");
		enMap.put("1GRAM", "Unigram");
		enMap.put("BIGRAM", "Bigram");
		enMap.put("2GRAM", "Bigram");
		enMap.put("TRIGRAM", "Trigram");
		enMap.put("3GRAM", "Trigram");
		enMap.put("QUADGRAM", "Quadgram");
		enMap.put("4GRAM", "Quadgram");
		enMap.put("PHRASE", "KoreanPhrase");
		enMap.put("FIELD", "Field");
		enMap.put("KOREAN", "Korean");
		enMap.put("KOREAN_NOUN", "Korean Noun");
		enMap.put("KOREAN_EXTEND", "Korean Extend");
		enMap.put("ENGLISH", "English");
		enMap.put("EPHRASE", "EnglishPhrase");
		enMap.put("JAPANESE", "Japanese");
		enMap.put("JAPANESE_EXTEND", "Japanese Extend");
		enMap.put("CHINESE", "Chinese");
		enMap.put("TRUNCATION", "Truncation");
		enMap.put("DELIMS", "Delimiter");
		enMap.put("WILDCARD", "Wildcard");
		enMap.put("PREPOST", "Prepost");
		enMap.put("REGEX", "Regex");
		enMap.put("USEREXTRACTOR", "User Extractor");
		enMap.put("DATE_RANGE", "DATE_RANGE");
		enMap.put("RANGE", "RANGE");
		
	}
	
	/**
	 * The key must not be null, because toUpperCase is called on it directly; "2gram" becomes
	 * "2GRAM" and returns the same label as "bigram".
	 */
	public static final String getName(String key) {
		key = key.toUpperCase();
		String value = (String) koMap.get(key);
		
		if(value == null)
			return empty;
		else
			return value;
	}
	
	/**
	 * Same steps as getName but against enMap, so the non-null key rule also applies here.
	 */
	public static final String getEnName(String key) {
		key = key.toUpperCase();
		String value = (String) enMap.get(key);
		
		if(value == null)
			return empty;
		else
			return value;
	}
}
