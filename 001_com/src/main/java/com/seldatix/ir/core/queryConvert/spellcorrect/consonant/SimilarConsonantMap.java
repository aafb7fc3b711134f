/*
 * Keeps, for each Hangul letter, a list of letters treated as similar in one syllable position
 * (initial, medial or final) and returns that list with the queried letter removed. Unlike the
 * jamo maps, the tables belong to each instance and are filled by the constructor. Keys are the
 * keyboard letters that ConsonantsHandler.getKeyStroke produces, so a decomposed syllable's
 * letters can be looked up directly. Every list written here is empty, and an empty list makes the
 * getters return null.
 */
package com.seldatix.ir.core.queryConvert.spellcorrect.consonant;

import com.seldatix.ir.core.queryConvert.datamaps.CharToCharArrayMap;

public class SimilarConsonantMap {

	/**
	 * Keys are initial consonants; despite its name, the medial table is keyed by vowels.
	 */
	CharToCharArrayMap initConsonantMap = null;
	CharToCharArrayMap medConsonantMap  = null;
	CharToCharArrayMap finConsonantMap  = null;

	/**
	 * The three tables must exist before initConsonantMap fills them, so allocation comes first.
	 */
	public SimilarConsonantMap(){
		initConsonantMap = new CharToCharArrayMap(128);
		medConsonantMap  = new CharToCharArrayMap(128);
		finConsonantMap  = new CharToCharArrayMap(128);
		initConsonantMap();
	}
	
	/**
	 * Only the listed vowels and final consonants get keys in the medial and final tables; other
	 * letters are left without an entry.
	 */
	private void initConsonantMap(){
		//초성ㄱ에 대한 유사자소 
		initConsonantMap.put('ㄱ', new char[]{});
		
		//초성ㄲ에 대한 유사자소 
		initConsonantMap.put('ㄲ', new char[]{});
		
		//초성ㅋ에 대한 유사자소 
		initConsonantMap.put('ㅋ', new char[]{});
		
		//초성ㄷ에 대한 유사자소 
		initConsonantMap.put('ㄷ', new char[]{});
		
		//초성ㄸ에 대한 유사자소 
		initConsonantMap.put('ㄸ', new char[]{});
		
		//초성ㅌ에 대한 유사자소 
		initConsonantMap.put('ㅌ', new char[]{});
		
		//초성ㅈ에 대한 유사자소 
		initConsonantMap.put('ㅈ', new char[]{});
		
		//초성ㅉ에 대한 유사자소 
		initConsonantMap.put('ㅉ', new char[]{});
		
		//초성ㅊ에 대한 유사자소 
		initConsonantMap.put('ㅊ', new char[]{});
		
		//초성ㅂ에 대한 유사자소 
		initConsonantMap.put('ㅂ', new char[]{});
		
		//초성ㅃ에 대한 유사자소 
		initConsonantMap.put('ㅃ', new char[]{});
		
		//초성ㅅ에 대한 유사자소 
		initConsonantMap.put('ㅅ', new char[]{});

		//초성ㅆ에 대한 유사자소 
		initConsonantMap.put('ㅆ', new char[]{});

		//초성ㅍ에 대한 유사자소 
		initConsonantMap.put('ㅍ', new char[]{});

		//초성ㅎ에 대한 유사자소 
		initConsonantMap.put('ㅎ', new char[]{});
		
		//중성ㅏ~ㅣ에 대한 유사자소 
		medConsonantMap.put('ㅏ',
				new char[]{
		});
		medConsonantMap.put('ㅑ',
				new char[]{
		});
		medConsonantMap.put('ㅓ',
				new char[]{
		});
		medConsonantMap.put('ㅕ',
				new char[]{
		});
		medConsonantMap.put('ㅐ',
				new char[]{
		});
		medConsonantMap.put('ㅒ',
				new char[]{
		});
		medConsonantMap.put('ㅔ',
				new char[]{
		});
		medConsonantMap.put('ㅖ',
				new char[]{
		});
		medConsonantMap.put('ㅘ',
				new char[]{
		});
		medConsonantMap.put('ㅝ',
				new char[]{
		});		
		medConsonantMap.put('ㅣ', new char[]{});
		medConsonantMap.put('ㅟ', new char[]{});
		medConsonantMap.put('ㅗ', new char[]{});
		medConsonantMap.put('ㅛ', new char[]{});
		medConsonantMap.put('ㅜ', new char[]{});
		medConsonantMap.put('ㅠ', new char[]{});
		
		//종성ㄱ~ㅎ에 대한 유사자소 
		finConsonantMap.put('ㄱ', new char[]{});
		finConsonantMap.put('ㄲ', new char[]{});
		finConsonantMap.put('ㅋ', new char[]{});
		finConsonantMap.put('ㄷ', new char[]{});
		finConsonantMap.put('ㅌ', new char[]{});
		finConsonantMap.put('ㅅ', new char[]{});
		finConsonantMap.put('ㅆ', new char[]{});
		finConsonantMap.put('ㅈ', new char[]{});
		finConsonantMap.put('ㅊ', new char[]{});
		finConsonantMap.put('ㅂ', new char[]{});
		finConsonantMap.put('ㅍ', new char[]{});
	}
	
	/**
	 * The copy is one shorter than the list because c is expected to appear in its own list
	 * exactly once; for a list {ㄱ,ㄲ,ㅋ} and c = ㄱ the result is {ㄲ,ㅋ}. If c appears twice the last
	 * slot stays char 0, and if c is absent the copy throws ArrayIndexOutOfBoundsException.
	 */
	public char[] getSimilarInit(char c)
	{
		char[] chars = initConsonantMap.get(c);
		
		// Both a null lookup and an empty list give null, never an empty array.
		if(chars != null && chars.length > 0) {
			int charslen = chars.length - 1;
			char[] realChars = new char[charslen];
			
			int j = 0;
			for(int i=0; i<chars.length; i++) {
				if(chars[i] != c) realChars[j++] =  chars[i]; 
			}
			return realChars;
		}else {
			return null;
		}
	}

	/**
	 * Removes c from its vowel list the same way getSimilarInit does for initials.
	 */
	public char[] getSimilarMed(char c)
	{
		char[] chars = medConsonantMap.get(c);

		if(chars != null && chars.length > 0) {
			int charslen = chars.length - 1;
			char[] realChars = new char[charslen];

			int j = 0;
			for(int i=0; i<chars.length; i++) {
				if(chars[i] != c) realChars[j++] =  chars[i];
			}
			return realChars;
		}else {
			return null;
		}	}
	
	/**
	 * Removes c from its final-consonant list the same way getSimilarInit does for initials.
	 */
	public char[] getSimilarFin(char c)
	{
		char[] chars = finConsonantMap.get(c);

		if(chars != null && chars.length > 0) {
			int charslen = chars.length - 1;
			char[] realChars = new char[charslen];

			int j = 0;
			for(int i=0; i<chars.length; i++) {
				if(chars[i] != c) realChars[j++] =  chars[i];
			}
			return realChars;
		}else {
			return null;
		}
	}
	
	/**
	 * Builds a map and queries the similar initials for ㄱ.
	 */
	public static void main(String[] args) {
		SimilarConsonantMap map = new SimilarConsonantMap();
		char[] result = map.getSimilarInit('ㄱ');
		
		System.out.println(String.valueOf(result));
	}
	
}
