/*
 * Splits a precomposed Hangul syllable into its typed letters and rebuilds a syllable from them,
 * using the Unicode layout code = 0xAC00 + (initial*21 + medial)*28 + final, where final 0 means
 * none. Decomposition turns conjoining jamo back into keyboard letters through JamoToCompMap, and
 * composition goes the other way through CompToJamoMap.
 */
package com.seldatix.ir.core.queryConvert.spellcorrect.consonant;

public class ConsonantsHandler {
	private static JamoToCompMap jamoToComp = JamoToCompMap.getinstance();
	private static CompToJamoMap compToJamo = CompToJamoMap.getInstance();

	public static final int TYPE_INIT = 1;
	public static final int TYPE_MED = 2;
	public static final int TYPE_FIN = 3;
	
	
	//초성 0x1100~0x11ff까지 초중종
	private final static int BASE = 0xAC00;
	
	private final static int INIT_BASE = 0x1100;
	private final static int MED_BASE = 0x1161;
	/**
	 * A final's index is one higher than its offset from 0x11A8 because index 0 is reserved for no
	 * final, so 0x11A8 is index 1.
	 */
	private final static int FIN_BASE = 0x11A7 + 1;
	
	public static char[] getKeyStroke(char key)
	{
		// 한글 완성자가 아니라면 그냥 넘어감
		int intCh = key;
		if(!(0xAC00 <= intCh && intCh <= 0xD7AF)){
			return new char[]{key};
		}

		// For '한' (0xD55C) the offset is 10588: 10588 % 28 = 4 is the final, 10584 / 28 = 378,
		// then 378 / 21 = 18 gives ㅎ, 378 % 21 = 0 gives ㅏ, and 4 + 0x11A7 = 0x11AB gives ㄴ.
		intCh = intCh - BASE;
		int fin = intCh % 28;
		int keyStrokeLen = fin == 0 ? 2 : 3;
		int init = (((intCh - fin) / 28) / 21) + INIT_BASE;
		int med = (((intCh - fin) / 28) % 21) + MED_BASE;

		char[] keyStrokes = new char[keyStrokeLen];

		keyStrokes[0] = (char)jamoToComp.getJamoToComp((char)init);
		keyStrokes[1] = (char)jamoToComp.getJamoToComp((char)med);

		if(fin != 0)
		{
			fin = fin + FIN_BASE -1;
			keyStrokes[2] = (char)jamoToComp.getJamoToComp((char)fin);
		}

		return keyStrokes;
	}
	
	public static char makeFromKeyStrokes(char[] keyStrokes)
	{
		// Fewer than two letters cannot form a syllable; 0 signals failure here and when the
		// computed code falls outside the checked range.
		if(keyStrokes.length < 2)
			return (char)0;

		int intInit = compToJamo.getCompToInitJamo(keyStrokes[0]) - INIT_BASE;
		int intMed	= compToJamo.getCompToMedJamo(keyStrokes[1]) - MED_BASE;
		int intFin = 0;

		// A third letter is looked up as a final; any letters after it are ignored.
		if(keyStrokes.length > 2)
			intFin = compToJamo.getCompToFinJamo(keyStrokes[2]) - FIN_BASE + 1;


		int intCh = (((intInit * 21) + intMed) * 28) + intFin + BASE;

		if(0xAC00 <= intCh && intCh <= 0xD7AF){
			return (char)intCh;
		}else{
			return (char) 0;
		}
	}
	
	public static void main(String[] args) {
		
		char arr[] = "".toCharArray();
		char test = makeFromKeyStrokes(arr);
		
		System.out.println(String.valueOf(test));
	}
}
