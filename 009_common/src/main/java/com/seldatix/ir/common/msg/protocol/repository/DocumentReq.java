/*
 * Holds a per-select-set document request: document IDs, per-select keyword lists, extended
 * keyword lists and highlight, thesaurus and ranking options. Each select index's keywords live
 * either in a plain array or, once something is added, in an insertion-ordered set of
 * content-compared wrappers that replaces the array slot. The add methods grow those sets up to
 * the highlight threshold. getKeywords and getExtKeywords write the sets back into arrays and
 * discard them, so reads after adds return the merged lists. The extended-keyword members mirror
 * the keyword members exactly.
 */
package com.seldatix.ir.common.msg.protocol.repository;

import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class DocumentReq {
	public static final int DEFAULT_HIGHLIGHT_THRESHOLD = 10;
	private SelectSet[] selectSet;
	private int[] docIDs;
	private char[][][] keywords;
	private char[][][] extKeywords;
	/**
	 * Slot i is null until the first add for select index i; while non-null it, not keywords[i],
	 * holds that index's keywords.
	 */
	private LinkedHashSet[] keywordsAux;
	private LinkedHashSet[] extKeywordsAux;
	private boolean[] thesaurusExtend;
	private boolean stopwordExtend;
	private boolean usePercentage;
	private boolean bannedWordExtend;
	private boolean phraseExact;
	private char[] profile;
	private boolean categoryRanking;
	private boolean documentRanking;
	private boolean rankingModel;
	private int maxWeight;
	/**
	 * A value of -1 turns off the per-index limit checked by the add methods.
	 */
	private int highlightThreshold = DEFAULT_HIGHLIGHT_THRESHOLD;
	private boolean symbolMapOptions[][]; // 심벌 맵핑 옵션 정보
	private double[] thesaurusWeights; 
	private boolean fullyHighlight;
	
	private boolean[] useThesaurusAnyoneWeight ;

	/**
	 * Leaves the keyword arrays null, so setSelectSet or both keyword setters must run before any
	 * add or get call on keywords.
	 */
	public DocumentReq() {
		
	}
	
	public DocumentReq(SelectSet[] selectSet, int[] docIDs, char[][][] keywords, char[][][] extKeywords, boolean[] thesaurusExtend, boolean stopwordExtend, boolean usePercentage, boolean bannedWordExtend, boolean symbolMapOptions[][], int highlightThreshold, double[] thesaurusWeights, boolean fullyHighlight) {
		this.selectSet = selectSet;
		this.docIDs = docIDs;
		setKeywords(keywords);
		setExtKeywords(extKeywords);
		this.thesaurusExtend = thesaurusExtend;
		this.thesaurusWeights = thesaurusWeights;
		this.stopwordExtend = stopwordExtend;
		this.usePercentage = usePercentage;
		this.bannedWordExtend = bannedWordExtend;
		// Starts at 1; only setMaxWeight changes it afterwards.
		maxWeight = 1;
		this.symbolMapOptions = symbolMapOptions;
		this.highlightThreshold = highlightThreshold;
		this.fullyHighlight = fullyHighlight;
	}

	public DocumentReq(SelectSet[] selectSet, int[] docIDs, char[][][] keywords, char[][][] extKeywords, boolean[] thesaurusExtend, boolean stopwordExtend, boolean usePercentage, boolean bannedWordExtend, boolean symbolMapOptions[][], double[] thesaurusWeights) {
		this(selectSet, docIDs, keywords, extKeywords, thesaurusExtend, stopwordExtend, usePercentage, bannedWordExtend, symbolMapOptions, DEFAULT_HIGHLIGHT_THRESHOLD, thesaurusWeights, false);
	}

	public void setMaxWeight(int maxWeight) {
		this.maxWeight = maxWeight;
	}

	public int[] getDocIDs() {
		return docIDs;
	}

	public char[][][] getKeywords() {
		drainTo(keywordsAux, keywords);
		return keywords;
	}

	public char[][] getAllKeywords() {
		return mergeKeywordSet(keywordsAux);
	}
	
	public SelectSet[] getSelectSet() {
		return selectSet;
	}
	
	public void setDocIDs(int[] docIDs) {
		this.docIDs = docIDs;
	}

	/**
	 * Discards any pending added keywords by replacing the set array, sized to match the new outer
	 * array; a null argument throws here.
	 */
	public void setKeywords(char[][][] keywords) {
		keywordsAux = new LinkedHashSet[keywords.length];
		
		this.keywords = keywords;
	}

	/**
	 * Gives char arrays content-based equality so the LinkedHashSet removes duplicate keywords by
	 * their characters rather than by array identity.
	 */
	private class CharArrayWrapper {
		private char[] array;
		private int hash;

		CharArrayWrapper(char[] array) {
			this.array = array;
		}

		/**
		 * The copying form keeps later changes to the caller's array from altering a keyword
		 * already stored in a set.
		 */
		CharArrayWrapper(char[] array, boolean copy) {
			if (copy) {
				this.array = new char[array.length];
				System.arraycopy(array, 0, this.array, 0, array.length);
			} else {
				this.array = array;
			}
		}

		public char[] getArray() {
			return array;
		}

		public boolean equals(Object obj) {
			return Arrays.equals(array, ((CharArrayWrapper)obj).array);
		}

		/**
		 * The result is cached in the field, and a computed 0 is turned into 1 so the cache test
		 * does not recompute it. The loop visits indices 0, 1, 3, 7, 15 and so on.
		 */
		public int hashCode() {
			if (hash == 0) {
				for (int i=0 ; i < array.length ; i+=i+1) {
					hash <<= 5 - hash + array[i];
				}

				if (hash == 0) hash = 1;
			}

			return hash ;
		}
	}

	/**
	 * On the first add for an index, existing array entries are moved into a new set in order,
	 * collapsing duplicates, and the array slot is nulled to mark the set as the live copy. The
	 * return value is false when the keyword was already present.
	 */
	private boolean addKeywords(int selectIndex, CharArrayWrapper keyword) {
		if (keywordsAux[selectIndex] == null) {
			keywordsAux[selectIndex] = new LinkedHashSet();

			for (int i=0 ; i < keywords[selectIndex].length ; i++)
				keywordsAux[selectIndex].add(new CharArrayWrapper(keywords[selectIndex][i]));

			keywords[selectIndex] = null;
		}
		
		return keywordsAux[selectIndex].add(keyword);
	}

	private boolean addExtKeywords(int selectIndex, CharArrayWrapper keyword) {
		if (extKeywordsAux[selectIndex] == null) {
			extKeywordsAux[selectIndex] = new LinkedHashSet();

			for (int i=0 ; i < extKeywords[selectIndex].length ; i++)
				extKeywordsAux[selectIndex].add(new CharArrayWrapper(extKeywords[selectIndex][i]));

			extKeywords[selectIndex] = null;
		}
		
		return extKeywordsAux[selectIndex].add(keyword);
	}
	
	/**
	 * Counts entries from whichever representation is live for the index. With the default
	 * threshold of 10, an index holding 9 keywords accepts one more and one holding 10 rejects it,
	 * even if the new keyword is a duplicate.
	 */
	private boolean checkKeywordsAddable(int index){

		if (highlightThreshold == -1) return true;

		int size;

		if(keywords[index] == null){
			size = keywordsAux[index].size();
		} else {
			size = keywords[index].length;
		}

		if(size < this.highlightThreshold){
			return true;
		}else{
			return false;
		}

	}

	private boolean checkExtKeywordsAddable(int index){

		if (highlightThreshold == -1) return true;

		int size;

		if(extKeywords[index] == null){
			size = extKeywordsAux[index].size();
		} else {
			size = extKeywords[index].length;
		}

		if(size < this.highlightThreshold){
			return true;
		}else{
			return false;
		}

	}

	public boolean addKeywords(int selectIndex, char[] keyword) {
		if(checkKeywordsAddable(selectIndex)){
			return addKeywords(selectIndex, new CharArrayWrapper(keyword, true));
		}else{
			return false;
		}
	}

	/**
	 * Unlike the char[] overload, the array returned by toCharArray is stored as is, without a
	 * further copy.
	 */
	public boolean addKeywords(int selectIndex, CharVector keyword) {
		if(checkKeywordsAddable(selectIndex)){
			return addKeywords(selectIndex, new CharArrayWrapper(keyword.toCharArray(), false));
		}else{
			return false;
		}
	}

	public boolean addExtKeywords(int selectIndex, char[] keyword) {
		if(checkExtKeywordsAddable(selectIndex)){
			return addExtKeywords(selectIndex, new CharArrayWrapper(keyword, true));
		}else{
			return false;
		}
	}

	public boolean addExtKeywords(int selectIndex, CharVector keyword) {
		if(checkExtKeywordsAddable(selectIndex)){
			return addExtKeywords(selectIndex, new CharArrayWrapper(keyword.toCharArray(), false));
		}else{
			return false;
		}
	}

	/**
	 * Gives every select index an empty keyword and extended-keyword list, so the outer arrays
	 * always match the select-set count.
	 */
	public void setSelectSet(SelectSet[] selectSet) {
		this.selectSet = selectSet;
		char[][][] _keywords = new char[selectSet.length][][];
		char[][][] _extKeywords = new char[selectSet.length][][];
		for(int i = 0; i < _keywords.length; i++) {
			_keywords[i] = new char[0][];
			_extKeywords[i] = new char[0][];
		}
		setKeywords(_keywords);
		setExtKeywords(_extKeywords);
	}

	/**
	 * Calling this clears the sets, so a later getAllExtKeywords sees only what was added after
	 * this call.
	 */
	public char[][][] getExtKeywords() {
		drainTo(extKeywordsAux, extKeywords);
		return extKeywords;
	}

	public char[][] getAllExtKeywords() {
		return mergeKeywordSet(extKeywordsAux);
	}

	public void setExtKeywords(char[][][] extKeywords) {
		extKeywordsAux = new LinkedHashSet[extKeywords.length];

		this.extKeywords = extKeywords;
	}

	public boolean isStopwordExtend() {
		return stopwordExtend;
	}

	public void setStopwordExtend(boolean stopwordExtend) {
		this.stopwordExtend = stopwordExtend;
	}

	public int getMaxWeight() {
		return maxWeight;
	}

	public void setUsePercentage(boolean usePercentage) {
		this.usePercentage = usePercentage;
	}

	public boolean isUsePercentage() {
		return usePercentage;
	}

	public boolean isBannedWordExtend() {
		return bannedWordExtend;
	}

	public void setBannedWordExtend(boolean bannedWordExtend) {
		this.bannedWordExtend = bannedWordExtend;
	}
	
	public boolean[][] getSymbolMapOptions() {
		return symbolMapOptions;
	}

	public void setSymbolMapOptions(boolean[][] symbolMapOptions) {
		this.symbolMapOptions = symbolMapOptions;
	}

	/**
	 * The OR means this can only switch an option on; clearing one needs setSymbolMapOptions.
	 */
	public void orSymbolMapOptions(int select , int option , boolean usage) {
		this.symbolMapOptions[select][option] |= usage;
	}

	/**
	 * Rebuilds each array slot that has a set, keeping insertion order, then nulls every set slot.
	 * Indices that were never added to keep their original array.
	 */
	private static void drainTo(LinkedHashSet[] sets, char[][][] keyword) {
		for (int i = 0; i < sets.length; i++) {
			if (sets[i] != null) {
				keyword[i] = new char[sets[i].size()][];
				int j = 0;
				for (Iterator it = sets[i].iterator(); it.hasNext();) {
					CharArrayWrapper wrap = (DocumentReq.CharArrayWrapper) it.next();
					keyword[i][j++] = wrap.getArray();
				}
			}
			
			sets[i] = null;
		}
	}

	/**
	 * Builds a union across select indices from sets only, so array-held keywords and indices
	 * never added to are left out, and duplicates across indices collapse to one entry. The result
	 * order follows the HashSet, and null is returned when no set holds anything.
	 */
	private static char[][] mergeKeywordSet(LinkedHashSet[] sets) {
		char[][] keywords = null;
		
		Set allKeyword = new HashSet();
		for (int i = 0; i < sets.length; i++) {
			if (sets[i] != null) 
				for (Iterator it = sets[i].iterator(); it.hasNext();)
					allKeyword.add((CharArrayWrapper) it.next());
		}
		
		if (allKeyword.size() > 0) {
			keywords = new char[allKeyword.size()][];
			int i = 0;
			for (Iterator it = allKeyword.iterator(); it.hasNext();) {
				CharArrayWrapper wrap = (CharArrayWrapper) it.next();
				keywords[i++] = wrap.getArray();
			}
		}
		
		return keywords;
	}

	public void setHighlightThreshold(int highlightThreshold){
		this.highlightThreshold = highlightThreshold;
	}

	public int getHighlightThreshold(){
		return this.highlightThreshold;
	}

	public boolean isCategoryRanking(){
		return categoryRanking;
	}

	public void setCategoryRanking(boolean categoryRanking){
		this.categoryRanking = categoryRanking;
	}

	public boolean isDocumentRanking(){
		return documentRanking;
	}

	public void setDocumentRanking(boolean documentRanking){
		this.documentRanking = documentRanking;
	}

	public boolean isRankingModel(){
		return rankingModel;
	}

	public void setRankingModel(boolean rankingModel){
		this.rankingModel = rankingModel;
	}

	public char[] getProfile(){
		return profile;
	}

	public void setProfile(char[] profile){
		this.profile = profile;
	}

	public boolean isPhraseExact() {
		return phraseExact;
	}

	public void setPhraseExact(boolean backSlashQuote) {
		this.phraseExact = backSlashQuote;
	}

	/**
	 * Returns a new array holding only the first two flags, so the stored array needs at least two
	 * entries.
	 */
	public boolean[] isThesaurusExtend() {
		boolean[] useThesaurus = new boolean[2];
		useThesaurus[0]= thesaurusExtend[0];
		useThesaurus[1]= thesaurusExtend[1];
		
		return useThesaurus;
	}

	public double[] thesaurusWeights() {
		return thesaurusWeights;
	}
	
	/**
	 * The byte ID is mapped to an index through log2, so ID 1 reads slot 0 and ID 2 reads slot 1.
	 */
	public boolean isThesaurusExtend(byte thesaurusID) {
		return thesaurusExtend[log2(thesaurusID)];
	}

	public void setThesaurusExtend(boolean[] thesaurusExtend) {
		this.thesaurusExtend = thesaurusExtend;
	}

	public void setThesaurusExtend(byte thesaurusID, boolean thesaurusExtend) {
		this.thesaurusExtend[log2(thesaurusID)] = thesaurusExtend;
	}

	public void setThesaurusWeights(double[] thesaurusWeights) {
		this.thesaurusWeights = thesaurusWeights;
	}

	public boolean isFullyHighlight() {
		return fullyHighlight;
	}

	public void setFullyHighlight(boolean fullyHighlight) {
		this.fullyHighlight = fullyHighlight;
	}

	/**
	 * Truncates the base-2 logarithm: 1 gives 0, 2 gives 1, 4 gives 2, and 3 also gives 1. Zero
	 * gives negative infinity, which casts to Integer.MIN_VALUE and fails as an array index.
	 */
	public int log2(byte num){
		return (int)(Math.log(num) / Math.log(2));
	}

	public boolean[] isThesaurusUseAnyoneWeight() {
		return this.useThesaurusAnyoneWeight;
	}
	
	public void setUseThesaurusAnyoneWeight(boolean[] thesaurusesUseAnyoneWeight){
		this.useThesaurusAnyoneWeight = thesaurusesUseAnyoneWeight;
	}

}
