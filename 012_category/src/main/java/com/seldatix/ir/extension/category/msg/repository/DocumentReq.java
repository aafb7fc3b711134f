/*
 * Collects the per-select keyword lists, extended-keyword lists and option flags for one document
 * request. Each keyword list is kept either as a plain array or, once keywords are added, as an
 * insertion-ordered LinkedHashSet of CharArrayWrapper that drops duplicates. While the set holds a
 * list, that list's array slot is null. getKeywords and getExtKeywords turn any sets back into
 * arrays through drainTo and discard the sets, so the next addition rebuilds a set from the array.
 * The highlight threshold limits how many entries a select's list may hold.
 */
package com.seldatix.ir.extension.category.msg.repository;

import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class DocumentReq {
	
	/** DEFAULT_HIGHLIGHT_THRESHOLD = 10 */
	public static final int DEFAULT_HIGHLIGHT_THRESHOLD = 10;
	
    /**
     * One entry per select; setSelectSet sizes both keyword arrays to its length, so selectIndex
     * in the add methods indexes the same position.
     */
    private SelectSet[] selectSet;
    private int[] docIDs;
    /**
     * keywords[selectIndex] lists that select's keywords; a slot is null while its contents live
     * in keywordsAux[selectIndex].
     */
    private char[][][] keywords;
    private char[][][] extKeywords;
    /**
     * Pending sets, the same length as keywords; a non-null entry is the current form of that
     * select's list.
     */
    private LinkedHashSet[] keywordsAux;
    private LinkedHashSet[] extKeywordsAux;

    private boolean synonymExtend;
    private boolean stopwordExtend;
    private boolean stopcategoryExtend;
    private boolean usePercentage;
    private boolean bannedWordExtend;
    
    /**
     * Set to 1 by the full constructor; the no-argument constructor leaves it at 0 until
     * setMaxWeight is called.
     */
    private int maxWeight;
    
    /**
     * A value of -1 removes the limit in both addable checks; any other value is an exclusive
     * upper bound on a list's size.
     */
    private int highlightThreshold = DEFAULT_HIGHLIGHT_THRESHOLD;
    
    private boolean[][] symbolMapOptions;

    public DocumentReq() {
        super();
    }

    /**
     * keywords and extKeywords must be non-null because their lengths size the pending-set arrays.
     */
    public DocumentReq(SelectSet[] selectSet, int[] docIDs, char[][][] keywords, char[][][] extKeywords, boolean synonymExtend
		, boolean stopwordExtend, boolean stopcategoryExtend, boolean usePercentage
		, boolean bannedWordExtend, boolean[][] symbolMapOptions, int highlightThreshold) {
        super();

        this.selectSet = selectSet;
        this.docIDs = docIDs;
        this.setKeywords(keywords);
        this.setExtKeywords(extKeywords);
        this.synonymExtend = synonymExtend;
        this.stopwordExtend = stopwordExtend;
        this.stopcategoryExtend = stopcategoryExtend;
        this.usePercentage = usePercentage;
        this.bannedWordExtend = bannedWordExtend;
        this.maxWeight = 1;
        this.symbolMapOptions = symbolMapOptions;
        this.highlightThreshold = highlightThreshold;
    }
    
    public DocumentReq(SelectSet[] selectSet, int[] docIDs, char[][][] keywords, char[][][] extKeywords, boolean synonymExtend
    		, boolean stopwordExtend, boolean stopcategoryExtend, boolean usePercentage
    		, boolean bannedWordExtend, boolean[][] symbolMapOptions) {
    	this(selectSet, docIDs, keywords, extKeywords, synonymExtend, stopwordExtend,
    			stopcategoryExtend, usePercentage, bannedWordExtend, symbolMapOptions, DEFAULT_HIGHLIGHT_THRESHOLD);
    }
    
    public void setMaxWeight(int maxWeight) {
        this.maxWeight = maxWeight;
    }
    
    public int[] getDocIDs() {
        return docIDs;
    }
    
    /**
     * Pending additions are turned back into arrays first, so the result holds every accepted
     * keyword in insertion order; later adds can null these slots again.
     */
    public char[][][] getKeywords() {
    	drainTo(keywordsAux, keywords);
        return keywords;
    }
    
    public SelectSet[] getSelectSet() {
        return selectSet;
    }
    
    public void setDocIDs(int[] docIDs) {
        this.docIDs = docIDs;
    }
    public void setKeywords(char[][][] keywords) {
    	// A fresh pending array means keywords added before this call, and not yet read through
    	// getKeywords, are lost.
    	keywordsAux = new LinkedHashSet[keywords.length];
    	this.keywords = keywords;
    }
    /**
     * On the first addition for a select, the array entries are copied into a new set so that
     * duplicates of them are detected, and the array slot is nulled. Returns false when an equal
     * keyword is already present.
     */
    private boolean addKeywords(int selectIndex, CharArrayWrapper keyword) {
    	if(keywordsAux[selectIndex] == null) {
    		keywordsAux[selectIndex] = new LinkedHashSet();
    		for(int i = 0 ; i < keywords[selectIndex].length ; i++) {
    			keywordsAux[selectIndex].add(new CharArrayWrapper(keywords[selectIndex][i]));
    		}
    		keywords[selectIndex] = null;
    	}
    	return keywordsAux[selectIndex].add(keyword);
    }
    private boolean addExtKeywords(int selectIndex, CharArrayWrapper keyword) {
    	if(extKeywordsAux[selectIndex] == null) {
    		extKeywordsAux[selectIndex] = new LinkedHashSet();
    		for(int i = 0 ; i < extKeywords[selectIndex].length ; i++) {
    			extKeywordsAux[selectIndex].add(new CharArrayWrapper(extKeywords[selectIndex][i]));
    		}
    		extKeywords[selectIndex] = null;
    	}
    	return extKeywordsAux[selectIndex].add(keyword);
    }
    
    /**
     * Counts from whichever form holds the list. With a threshold of 10, a list of 9 accepts one
     * more keyword; after that each add returns false. A duplicate offered at 9 is rejected by the
     * set and leaves the size at 9.
     */
    private boolean checkKeywordsAddable(int index) {
    	if(this.highlightThreshold == -1) return true;
    	
    	int size;
    	if(keywords[index] == null) {
    		size = keywordsAux[index].size();
    	} else {
    		size = keywords[index].length;
    	}
    	
    	if(size < this.highlightThreshold) return true;
    	return false;
    }
    
    private boolean checkExtKeywordsAddable(int index) {
    	if(this.highlightThreshold == -1) return true;
    	
    	int size;
    	if(extKeywords[index] == null) {
    		size = extKeywordsAux[index].size();
    	} else {
    		size = extKeywords[index].length;
    	}
    	
    	if(size < this.highlightThreshold) return true;
    	return false;
    }
    
    /**
     * The caller's array is copied, so later changes to it do not alter the stored keyword.
     */
    public boolean addKeywords(int selectIndex, char[] keyword) {
    	if(checkKeywordsAddable(selectIndex)) {
    		return addKeywords(selectIndex, new CharArrayWrapper(keyword, true));
    	}
    	return false;
    }
    /**
     * The array from toCharArray is wrapped without a further copy.
     */
    public boolean addKeywords(int selectIndex, CharVector keyword) {
    	if(checkKeywordsAddable(selectIndex)) {
    		return addKeywords(selectIndex, new CharArrayWrapper(keyword.toCharArray(), false));
    	}
    	return false;
    }
    
    public boolean addExtKeywords(int selectIndex, char[] keyword) {
    	if(checkExtKeywordsAddable(selectIndex)) {
    		return addExtKeywords(selectIndex, new CharArrayWrapper(keyword, true));
    	}
    	return false;
    }
    public boolean addExtKeywords(int selectIndex, CharVector keyword) {
    	if(checkExtKeywordsAddable(selectIndex)) {
    		return addExtKeywords(selectIndex, new CharArrayWrapper(keyword.toCharArray(), false));
    	}
    	return false;
    }

    /**
     * Replacing the selects resets both keyword lists to one empty array per select, dropping
     * every earlier keyword and pending set.
     */
    public void setSelectSet(SelectSet[] selectSet) {
        this.selectSet = selectSet;
        
        char[][][] _keywords = new char[selectSet.length][][];
        char[][][] _extKeywords = new char[selectSet.length][][];
        for(int i = 0 ; i < _keywords.length ; i++) {
        	_keywords[i] = new char[0][];
        	_extKeywords[i] = new char[0][];
        }
        
        setKeywords(_keywords);
        setExtKeywords(_extKeywords);
    }

    public boolean isSynonymExtend() {
        return synonymExtend;
    }

    public void setSynonymExtend(boolean synonymExtend) {
        this.synonymExtend = synonymExtend;
    }

    public char[][][] getExtKeywords() {
    	drainTo(extKeywordsAux, extKeywords);
    	return extKeywords;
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

    public boolean isStopcategoryExtend() {
        return stopcategoryExtend;
    }

    public void setStopcategoryExtend(boolean stopcategoryExtend) {
        this.stopcategoryExtend = stopcategoryExtend;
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
	 * Values are ORed in, so once an option is true for a select a later call with false leaves it
	 * true; the array must already be sized for select and option.
	 */
	public void orSymbolMapOptions(int select, int option, boolean usage) {
		this.symbolMapOptions[select][option] |= usage;
	}

	/**
	 * Wraps a char array so the sets compare keywords by content rather than by array identity.
	 */
	private class CharArrayWrapper {
		/**
		 * Cached hash; 0 means it has not been computed yet.
		 */
		private int hash = 0;

		private char[] array;

		CharArrayWrapper(char[] array) {
			this.array = array;
		}

		CharArrayWrapper(char[] array, boolean copy) {
			if(copy) {
				this.array = new char[array.length];
				System.arraycopy(array, 0, this.array, 0, array.length);
			} else {
				this.array = array;
			}
		}

		public char[] getArray() {
			return array;
		}
		
		@Override
		public boolean equals(Object obj) {
			return Arrays.equals(this.array, ((CharArrayWrapper)obj).array);
		}

		@Override
		public int hashCode() {
			// Only the chars at positions 0, 1, 3, 7, 15 and so on feed the hash; a result of 0 is
			// stored as 1 so the cache check does not recompute it on every call.
			if (hash == 0) {
				for (int i = 0; i < array.length; i = i + i + 1) {
					hash <<= 5 - hash + array[i];
				}
				if (hash == 0) {
					hash = 1;
				}
			}
			return hash;
		}
	}

	/**
	 * Rewrites each select that has a pending set as an array in the set's insertion order, then
	 * clears every pending slot. Selects without a set keep their array unchanged.
	 */
	private static void drainTo(LinkedHashSet[] set, char[][][] keyword) {
        for(int i = 0 ; i < set.length ; i++) {
        	if(set[i] != null) {
        		keyword[i] = new char[set[i].size()][];
        		int j = 0;
        		Iterator it = set[i].iterator();
        		while(it.hasNext()) {
        			CharArrayWrapper wrap = (CharArrayWrapper)it.next();
        			keyword[i][j++] = wrap.getArray();
        		}
        	}
    		set[i] = null;
        }
    }

	/**
	 * -1 disables the limit in the addable checks.
	 */
	public void setHighlightThreshold(int highlightThreshold) {
		this.highlightThreshold = highlightThreshold;
	}

	public int getHighlightThreshold() {
		return highlightThreshold;
	}

}
