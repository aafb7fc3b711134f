/*
 * Converts the standalone Hangul letters typed on a keyboard (compatibility jamo) into Unicode
 * conjoining jamo for a chosen syllable position, so syllable arithmetic can subtract a fixed base
 * per position. Three tables are needed because one letter such as ㄱ becomes 0x1100 as an initial
 * but 0x11A8 as a final. The tables are static and filled once at class load, so every object from
 * getInstance reads the same data, and each getter returns its input unchanged when its table has
 * no entry.
 */
package com.seldatix.ir.core.queryConvert.spellcorrect.consonant;

import com.seldatix.ir.core.queryConvert.datamaps.CharToCharMap;

public class CompToJamoMap {
	
	/**
	 * Created lazily on the first getInstance call; the lookup tables do not depend on it.
	 */
	private static CompToJamoMap instance = null;
	
	/**
	 * Keys are the 19 initial consonants, with values running consecutively from 0x1100, so
	 * subtracting 0x1100 gives initial index 0–18.
	 */
	private static final CharToCharMap initMap = new CharToCharMap(128);
	/**
	 * The 21 vowels are mapped in index order from 0x1161, giving medial index 0–20 after
	 * subtracting that base.
	 */
	private static final CharToCharMap medMap = new CharToCharMap(128);
	/**
	 * The 27 final consonants, clusters such as ㄳ included, are mapped from 0x11A8; the doubled ㄸ,
	 * ㅃ and ㅉ have no entry here.
	 */
	private static final CharToCharMap finMap = new CharToCharMap(128);
	
	static {
		//초성에 대한 map 값
		initMap.put('ㄱ', (char)0x1100);
		initMap.put('ㄲ', (char)0x1101);
		initMap.put('ㄴ', (char)0x1102);
		initMap.put('ㄷ', (char)0x1103);
		initMap.put('ㄸ', (char)0x1104);
		initMap.put('ㄹ', (char)0x1105);
		initMap.put('ㅁ', (char)0x1106);
		initMap.put('ㅂ', (char)0x1107);
		initMap.put('ㅃ', (char)0x1108);
		initMap.put('ㅅ', (char)0x1109);
		initMap.put('ㅆ', (char)0x110a);
		initMap.put('ㅇ', (char)0x110b);
		initMap.put('ㅈ', (char)0x110c);
		initMap.put('ㅉ', (char)0x110d);
		initMap.put('ㅊ', (char)0x110e);
		initMap.put('ㅋ', (char)0x110f);
		initMap.put('ㅌ', (char)0x1110);
		initMap.put('ㅍ', (char)0x1111);
		initMap.put('ㅎ', (char)0x1112);
		
		//중성에 대한 map 값
		medMap.put('ㅏ', (char)0x1161);
		medMap.put('ㅐ', (char)0x1162);
		medMap.put('ㅑ', (char)0x1163);
		medMap.put('ㅒ', (char)0x1164);
		medMap.put('ㅓ', (char)0x1165);
		medMap.put('ㅔ', (char)0x1166);
		medMap.put('ㅕ', (char)0x1167);
		medMap.put('ㅖ', (char)0x1168);
		medMap.put('ㅗ', (char)0x1169);
		medMap.put('ㅘ', (char)0x116a);
		medMap.put('ㅙ', (char)0x116b);
		medMap.put('ㅚ', (char)0x116c);
		medMap.put('ㅛ', (char)0x116d);
		medMap.put('ㅜ', (char)0x116e);
		medMap.put('ㅝ', (char)0x116f);
		medMap.put('ㅞ', (char)0x1170);
		medMap.put('ㅟ', (char)0x1171);
		medMap.put('ㅠ', (char)0x1172);
		medMap.put('ㅡ', (char)0x1173);
		medMap.put('ㅢ', (char)0x1174);
		medMap.put('ㅣ', (char)0x1175);
		
		//종성에 대한 map 값
		finMap.put('ㄱ', (char)0x11A8);
		finMap.put('ㄲ', (char)0x11A9);
		finMap.put('ㄳ', (char)0x11AA);
		finMap.put('ㄴ', (char)0x11AB);
		finMap.put('ㄵ', (char)0x11AC);
		finMap.put('ㄶ', (char)0x11AD);
		finMap.put('ㄷ', (char)0x11AE);
		finMap.put('ㄹ', (char)0x11AF);
		finMap.put('ㄺ', (char)0x11B0);
		finMap.put('ㄻ', (char)0x11B1);
		finMap.put('ㄼ', (char)0x11B2);
		finMap.put('ㄽ', (char)0x11B3);
		finMap.put('ㄾ', (char)0x11B4);
		finMap.put('ㄿ', (char)0x11B5);
		finMap.put('ㅀ', (char)0x11B6);
		finMap.put('ㅁ', (char)0x11B7);
		finMap.put('ㅂ', (char)0x11B8);
		finMap.put('ㅄ', (char)0x11B9);
		finMap.put('ㅅ', (char)0x11BA);
		finMap.put('ㅆ', (char)0x11BB);
		finMap.put('ㅇ', (char)0x11BC);
		finMap.put('ㅈ', (char)0x11BD);
		finMap.put('ㅊ', (char)0x11BE);
		finMap.put('ㅋ', (char)0x11BF);
		finMap.put('ㅌ', (char)0x11C0);
		finMap.put('ㅍ', (char)0x11C1);
		finMap.put('ㅎ', (char)0x11C2);		
	}
	
	public static CompToJamoMap getInstance(){
		if(instance == null)
			instance = new CompToJamoMap();
		
		return instance;
	}
	
	/**
	 * A stored 0 is read as no entry, so 'a' comes back as 'a' while 'ㄱ' becomes 0x1100.
	 */
	public int getCompToInitJamo(char c)
	{
		if(initMap.get(c) == 0)
			return c;
		else
			return initMap.get(c);
	}

	/**
	 * The int is cast to char only for the lookup; on a miss the original int, not the truncated
	 * one, is returned.
	 */
	public int getCompToInitJamo(int c)
	{
		if(initMap.get((char)c) == 0)
			return c;
		else
			return initMap.get((char)c);
	}
	
	public int getCompToMedJamo(char c)
	{
		if(medMap.get(c) == 0)
			return c;
		else
			return medMap.get(c);
	}

	public int getCompToMedJamo(int c)
	{
		if(medMap.get((char)c) == 0)
			return c;
		else
			return medMap.get((char)c);
	}

	public int getCompToFinJamo(char c)
	{
		if(finMap.get(c) == 0)
			return c;
		else
			return finMap.get(c);
	}

	public int getCompToFinJamo(int c)
	{
		if(finMap.get((char)c) == 0)
			return c;
		else
			return finMap.get((char)c);
	}
}
