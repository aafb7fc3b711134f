/*
 * Integer codes for the kinds of dictionary, with dicNames giving each code's name at the same
 * index.
 */
package com.seldatix.ir.common.msg.dictionary;

public class DictionaryType {
	public final static int BANNEDWORD = 0;
	public final static int CATEGORY_RANKING = 1;
	public final static int DOCUMENT_RANKING = 2;
	public final static int RECOMMEND = 3;
	public final static int REDIRECT = 4;
	public final static int STOPWORD = 5;
	public final static int FIELD_STOPWORD = 6;
	public final static int USER_DIC_KO = 7;
	public final static int USER_CN_DIC_KO = 8;
	public final static int EQUIV_SYNONYM = 9;
	public final static int QUASI_SYNONYM = 10;
	public final static int KEYWORD_PROFILE = 11;
	
	/**
	 * Must stay in code order, with one name per constant from 0 to 11; index 8, USER_CN_DIC_KO,
	 * is named CompoundNoun.
	 */
	public final static String [] dicNames = {"BannedWord", "CategoryRanking", "DocumentRanking", "Recommend", "Redirect", "Stopword","FieldStopword","UserDic","CompoundNoun","EquivSynonym","QuasiSynonym","KeywordProfile"};
}
