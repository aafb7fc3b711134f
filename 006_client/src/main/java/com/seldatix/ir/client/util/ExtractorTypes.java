/*
 * Translates extractor and option codes into display labels, held in two static maps that are
 * filled once when the class loads. Each lookup upper-cases the code first, so case is ignored. An
 * unmatched code gives "UNKNOWN", and an empty code gives an empty string.
 */
package com.seldatix.ir.client.util;

import com.seldatix.commons.type.StringUtil;

import java.util.HashMap;

public class ExtractorTypes {

	private static final String UNKNOWN = "UNKNOWN";
	private static final String EMPTY = "";

	

	/**
	 * Keyed by upper-case extractor code; DELIMITER and DELIMS are two codes with the same label.
	 */
	private static HashMap extractorMap = new HashMap();
	
	/**
	 * Option labels are stored with their surrounding parentheses already in the text.
	 */
	private static HashMap optionMap = new HashMap();
	
	
	static {
		extractorMap.put("WHITE_SPACE", "어절분석");
		extractorMap.put("DELIMITER", "구분자 색인");
		extractorMap.put("FIELD", "FIELD");
		
		extractorMap.put("UNIGRAM", "UNIGRAM");
		extractorMap.put("BIGRAM", "BIGRAM");
		extractorMap.put("TRIGRAM", "TRIGRAM");
		extractorMap.put("QUADGRAM", "QUADGRAM");
		
		
		extractorMap.put("KOREAN", "한국어 형태소 분석");
		extractorMap.put("KOREAN_NOUN", "한국어 명사 분석");
		extractorMap.put("KOREAN_EXTEND", "확장 한국어 형태소 분석");
		extractorMap.put("PHRASE", "한국어 구");
		extractorMap.put("ENGLISH", "영어 형태소 분석");
		extractorMap.put("EPHRASE", "영어 구");
		extractorMap.put("JAPANESE", "일본어 형태소 분석");
		extractorMap.put("CHINESE", "중국어 형태소 분석");
		extractorMap.put("TRUNCATION", "절단");
		extractorMap.put("DELIMS", "구분자 색인");
		extractorMap.put("WILDCARD", "Wildcard");
		extractorMap.put("PRE_MATCH", "PreMatch");
		extractorMap.put("POST_MATCH", "PostMatch");
		extractorMap.put("LIKE", "Like");
		extractorMap.put("PREPOST", "Prepost");
		extractorMap.put("REGEX", "정규식");
		extractorMap.put("USEREXTRACTOR", "사용자추출기");
		extractorMap.put("DATE_RANGE", "DATE_RANGE");
		extractorMap.put("RANGE", "RANGE");
		
		optionMap.put("STEM", "(영문 STEMMIMG)");
		optionMap.put("ENG", "(영문 BIGRAM)");
		optionMap.put("MODEL", "(모델명추출)");
		optionMap.put("TRIM", "(TRIM)");
		optionMap.put("TRIMENG", "(영문 BIGRAM TRIM)");
		optionMap.put("SIMPLE", "(SIMPLE)");
		
		
	}

	public static String getExtractor(String extractor) {
		// Input that StringUtil.isEmpty accepts returns the empty string before the map is
		// consulted, so it never yields UNKNOWN.
		if (StringUtil.isEmpty(extractor)) return EMPTY;
		
		extractor = extractor.toUpperCase();
		
		String value = (String) extractorMap.get(extractor);
		
		if (value == null) {
			return UNKNOWN;
		} 
		
		return value;
	}
	
	public static String getOption(String option) {
		if (StringUtil.isEmpty(option)) return EMPTY;
		
		option = option.toUpperCase();
		
		// Matching is exact after upper-casing, with no prefix search: "ste" becomes "STE", which
		// is not a key, so the result is UNKNOWN even though "STEM" exists.
		String value = (String) optionMap.get(option);
		
		if (value == null) {
			return UNKNOWN;
		} 
		
		return value;		
	}
	
	
	/**
	 * Prints one hit, since "Korean" matches KOREAN after upper-casing, and one miss.
	 */
	public static void main(String[] args) {
		System.out.println(getExtractor("Korean"));
		System.out.println(getOption("ste"));
	}
}
