/*
 * Converts Unicode conjoining jamo back into the letters a user types, the reverse of
 * CompToJamoMap. One table serves all three positions because the initial (0x1100–0x1112), medial
 * (0x1161–0x1175) and final (0x11A8–0x11C2) ranges do not overlap, even though initial and final ㄱ
 * both map to 'ㄱ'. The table is static and filled at class load; getinstance only hands out a
 * shared object.
 */
package com.seldatix.ir.core.queryConvert.spellcorrect.consonant;

import com.seldatix.ir.core.queryConvert.datamaps.CharToCharMap;

public class JamoToCompMap {

	/**
	 * Holds 19 initials, 21 medials and 27 finals; any code point outside these has no entry and
	 * passes through unchanged.
	 */
	private static final CharToCharMap map = new CharToCharMap(128);
	private static JamoToCompMap instance = null;
	
	static {
		//초성에 대한 map 값
		map.put((char)0x1100,'ㄱ' );
		map.put((char)0x1101,'ㄲ' );
		map.put((char)0x1102,'ㄴ' );
		map.put((char)0x1103,'ㄷ' );
		map.put((char)0x1104,'ㄸ' );
		map.put((char)0x1105,'ㄹ' );
		map.put((char)0x1106,'ㅁ' );
		map.put((char)0x1107,'ㅂ' );
		map.put((char)0x1108,'ㅃ' );
		map.put((char)0x1109,'ㅅ' );
		map.put((char)0x110a,'ㅆ' );
		map.put((char)0x110b,'ㅇ' );
		map.put((char)0x110c,'ㅈ' );
		map.put((char)0x110d,'ㅉ' );
		map.put((char)0x110e,'ㅊ' );
		map.put((char)0x110f,'ㅋ' );
		map.put((char)0x1110,'ㅌ' );
		map.put((char)0x1111,'ㅍ' );
		map.put((char)0x1112,'ㅎ' );

		//중성에 대한 map 값
		map.put((char)0x1161,'ㅏ' );
		map.put((char)0x1162,'ㅐ' );
		map.put((char)0x1163,'ㅑ' );
		map.put((char)0x1164,'ㅒ' );
		map.put((char)0x1165,'ㅓ' );
		map.put((char)0x1166,'ㅔ' );
		map.put((char)0x1167,'ㅕ' );
		map.put((char)0x1168,'ㅖ' );
		map.put((char)0x1169,'ㅗ' );
		map.put((char)0x116a,'ㅘ' );
		map.put((char)0x116b,'ㅙ' );
		map.put((char)0x116c,'ㅚ' );
		map.put((char)0x116d,'ㅛ' );
		map.put((char)0x116e,'ㅜ' );
		map.put((char)0x116f,'ㅝ' );
		map.put((char)0x1170,'ㅞ' );
		map.put((char)0x1171,'ㅟ' );
		map.put((char)0x1172,'ㅠ' );
		map.put((char)0x1173,'ㅡ' );
		map.put((char)0x1174,'ㅢ' );
		map.put((char)0x1175,'ㅣ' );

		//종성에 대한 map 값
		map.put((char)0x11a8,'ㄱ' );
		map.put((char)0x11a9,'ㄲ' );
		map.put((char)0x11aa,'ㄳ' );
		map.put((char)0x11ab,'ㄴ' );
		map.put((char)0x11ac,'ㄵ' );
		map.put((char)0x11ad,'ㄶ' );
		map.put((char)0x11ae,'ㄷ' );
		map.put((char)0x11af,'ㄹ' );
		map.put((char)0x11b0,'ㄺ' );
		map.put((char)0x11b1,'ㄻ' );
		map.put((char)0x11b2,'ㄼ' );
		map.put((char)0x11b3,'ㄽ' );
		map.put((char)0x11b4,'ㄾ' );
		map.put((char)0x11b5,'ㄿ' );
		map.put((char)0x11b6,'ㅀ' );
		map.put((char)0x11b7,'ㅁ' );
		map.put((char)0x11b8,'ㅂ' );
		map.put((char)0x11b9,'ㅄ' );
		map.put((char)0x11ba,'ㅅ' );
		map.put((char)0x11bb,'ㅆ' );
		map.put((char)0x11bc,'ㅇ' );
		map.put((char)0x11bd,'ㅈ' );
		map.put((char)0x11be,'ㅊ' );
		map.put((char)0x11bf,'ㅋ' );
		map.put((char)0x11c0,'ㅌ' );
		map.put((char)0x11c1,'ㅍ' );
		map.put((char)0x11c2,'ㅎ' );		
	}
	
	/**
	 * ConsonantsHandler.getKeyStroke calls this with the computed code point of each position; a
	 * stored 0 counts as a miss, so the input is returned as is.
	 */
	public int getJamoToComp(char c)
	{
		if(map.get(c) == 0)
			return c;
		else
			return map.get(c);
	}
	
	/**
	 * Casts to char for the lookup but returns the original int on a miss.
	 */
	public int getJamoToComp(int c)
	{
		if(map.get((char)c) == 0)
			return c;
		else
			return map.get((char)c);
	}
	
	/**
	 * Lazily creates the object on the first call; ConsonantsHandler reaches it from a static
	 * field initializer when that class loads.
	 */
	public static JamoToCompMap getinstance(){
		if(instance == null){
			instance = new JamoToCompMap();
		}
		return instance;
	}
	

}
