/*
 * Assigns an integer code to each dictionary kind, with dicNames giving a display name per code.
 */
package com.seldatix.ir.common.msg.dictionary;

public class DictionaryType {
	public static final int BANNEDWORD         =  0;
	public static final int CATEGORY_RANKING   =  1;
	public static final int DOCUMENT_RANKING   =  2;
	public static final int RECOMMEND          =  3;
	public static final int REDIRECT           =  4;
	public static final int STOPWORD           =  5;
	public static final int FIELD_STOPWORD     =  6;
	public static final int USER_DIC_KO        =  7;
	public static final int USER_CN_DIC_KO     =  8;
	public static final int EQUIV_SYNONYM      =	9;
	public static final int QUASI_SYNONYM      = 10;
	public static final int KEYWORD_PROFILE	   = 11;
	public static final int USER_SUB_CN_DIC_KO = 12;
	public static final int QUERY_MAP	       = 13;
	
	/**
	 * Order must follow the codes, since dicNames[code] gives the name; for example
	 * dicNames[USER_CN_DIC_KO] is "CompoundNoun".
	 */
	public static final String[] dicNames = new String[] {"BannedWord", "CategoryRanking", "DocumentRanking",
			"Recommend", "Redirect", "Stopword", "FieldStopword", "UserDic", "CompoundNoun", "EquivSynonym",
			"QuasiSynonym", "KeywordProfile", "UserSubCNDic", "QueryMap"};
}
