/*
 * Carries one document-retrieval request: the select sets, the target document IDs, per-select
 * keyword and extended-keyword lists, thesaurus and symbol-mapping options, ranking and
 * highlighting flags, and a free string key/value map. Keywords for each select index are kept
 * either as a plain array or, once words are added, as an insertion-ordered set that rejects
 * duplicate contents; getKeywords and getExtKeywords fold the sets back into arrays. serialize
 * writes every field in one fixed order and deserialize reads them back in that same order, so any
 * new field must be added at the same position in both. Lengths read from the stream are checked
 * and buffers grow only as elements actually arrive.
 */
package com.seldatix.ir.common.msg.protocol.repository;

import com.seldatix.ir.common.msg.protocol.StringKeyValueSet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Select index i in keywords, extKeywords and symbolMapOptions refers to selectSet[i], so these
 * arrays are expected to share one outer length.
 */
public class DocumentReq {
    /**
     * Used by the shorter constructor; at most this many keywords may be added per select index.
     */
    public static final int DEFAULT_HIGHLIGHT_THRESHOLD = 10;

    /**
     * Upper bound on any array allocated from a length read in deserialize before the elements
     * have actually been read.
     */
    private static final int INITIAL_READ_CAPACITY = 1024;

    private SelectSet[] selectSet;
    private int[] docIDs;

    /**
     * For each select index, its keyword list; a slot is null while that index's words live in
     * keywordsAux instead.
     */
    private char[][][] keywords;
    private char[][][] extKeywords;
    
    /**
     * Per select index, a LinkedHashSet of CharArrayWrapper created on the first add to that
     * index; null when the array form is current.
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
     * Limit on keywords per select index checked before each add; -1 removes the limit.
     */
    private int highlightThreshold = DEFAULT_HIGHLIGHT_THRESHOLD;
    private boolean fullyHighlight;
    private boolean useIDFWeighting;
    private int totalDocNum;
    
    /**
     * Outer index is the select index; orSymbolMapOptions only ever turns entries on.
     */
    private boolean[][] symbolMapOptions;

    /**
     * Read in parallel with thesaurusExtend; serialize takes one weight per thesaurusExtend entry,
     * so it needs at least as many entries.
     */
    private double[] thesaurusWeights;
    
    private boolean[] useThesaurusAnyoneWeight;
    
    private int proximityMax = 0;

    /**
     * Extra string pairs, written last in the stream; created by both constructors so deserialize
     * can fill it.
     */
    private StringKeyValueSet data;

    /**
     * Leaves every array field null; deserialize or the setters must fill them before serialize or
     * the keyword methods are used.
     */
    public DocumentReq() {
        this.data =  new StringKeyValueSet();
    }

    public DocumentReq(SelectSet[] selectSet, int[] docIDs,
                       char[][][] keywords, char[][][] extKeywords, 
                       boolean[] thesaurusExtend, boolean stopwordExtend, 
                       boolean usePercentage,boolean bannedWordExtend,
                       boolean[][] symbolMapOptions, int highlightThreshold,
                       double[] thesaurusWeights, boolean fullyHighlight) {

        this.data = new StringKeyValueSet();
        this.selectSet = selectSet;
        this.docIDs = docIDs;

        // Goes through the setters so the auxiliary set arrays are sized to match the keyword
        // arrays.
        setKeywords(keywords);
        setExtKeywords(extKeywords);
        this.thesaurusExtend = thesaurusExtend;
        this.thesaurusWeights = thesaurusWeights;
        this.stopwordExtend = stopwordExtend;
        this.usePercentage = usePercentage;
        this.bannedWordExtend = bannedWordExtend;
        // Starts at 1 here, whereas the no-argument constructor leaves it at 0.
        this.maxWeight = 1;
        this.symbolMapOptions = symbolMapOptions;
        this.highlightThreshold = highlightThreshold;
        this.fullyHighlight = fullyHighlight;
    }

    public DocumentReq(SelectSet[] selectSet, int[] docIDs,
            char[][][] keywords, char[][][] extKeywords, 
            boolean[] thesaurusExtend, boolean stopwordExtend, 
            boolean usePercentage,boolean bannedWordExtend,
            boolean[][] symbolMapOptions,
            double[] thesaurusWeights) {
        
        // Same as the full constructor with DEFAULT_HIGHLIGHT_THRESHOLD and fullyHighlight false.
        this(
            selectSet, docIDs, keywords, extKeywords, thesaurusExtend, 
            stopwordExtend, usePercentage, bannedWordExtend, symbolMapOptions, 
            DEFAULT_HIGHLIGHT_THRESHOLD, thesaurusWeights, false);
    }    
    
    public void setMaxWeight(int maxWeight) {
        this.maxWeight = maxWeight;
    }

    public int[] getDocIDs() {
        return docIDs;
    }

    /**
     * Folds any pending sets back into arrays and clears all sets, then returns the internal array
     * itself rather than a copy.
     */
    public char[][][] getKeywords() {
        drainTo(keywordsAux, keywords);
        return keywords;
    }

    /**
     * Reads only the sets, so words still held in array form (untouched indices, or everything
     * after getKeywords has drained) are not included; null when no set holds a word.
     */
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
     * Replaces the auxiliary sets with fresh empty slots, so words added earlier and not yet
     * drained are discarded.
     */
    public void setKeywords(char[][][] keywords) {
        this.keywordsAux = new LinkedHashSet[keywords.length];
        this.keywords = keywords;
    }

    /**
     * Resets keywords and extended keywords to one empty list per select set, discarding all
     * previous words.
     */
    public void setSelectSet(SelectSet[] selectSet) {
        this.selectSet = selectSet;
        char[][][] _keywords = new char[selectSet.length][][];
        char[][][] _extKeywords = new char[selectSet.length][][];
        for (int i = 0; i < _keywords.length; i++) {
            _keywords[i] = new char[0][];
            _extKeywords[i] = new char[0][];
        }
        setKeywords(_keywords);
        setExtKeywords(_extKeywords);
    }

    public char[][][] getExtKeywords() {
        drainTo(extKeywordsAux, extKeywords);
        return extKeywords;
    }

    public char[][] getAllExtKeywords() {
        return mergeKeywordSet(extKeywordsAux);
    }

    public void setExtKeywords(char[][][] extKeywords) {
        this.extKeywordsAux = new LinkedHashSet[extKeywords.length];
        this.extKeywords = extKeywords;
    }

    public boolean isStopwordExtend() {
        return this.stopwordExtend;
    }

    public void setStopwordExtend(boolean stopwordExtend) {
        this.stopwordExtend = stopwordExtend;
    }

    public int getMaxWeight() {
        return this.maxWeight;
    }

    public void setUsePercentage(boolean usePercentage) {
        this.usePercentage = usePercentage;
    }

    public boolean isUsePercentage() {
        return this.usePercentage;
    }

    public boolean isBannedWordExtend() {
        return this.bannedWordExtend;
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
     * OR keeps an option on once set; passing false never clears it.
     */
    public void orSymbolMapOptions(int select, int option, boolean usage) {
        symbolMapOptions[select][option] |= usage;
    }

    /**
     * First add for an index copies the existing array into a set and nulls the array slot, so
     * later size checks and getKeywords use the set; returns false when an equal word is already
     * present.
     */
    private boolean addKeywords(int selectIndex, CharArrayWrapper keyword) {
        if (keywordsAux[selectIndex] == null) {
            keywordsAux[selectIndex] = new LinkedHashSet<CharArrayWrapper>();
            for (int i = 0; i < keywords[selectIndex].length; i++) {
                keywordsAux[selectIndex].add(new CharArrayWrapper(keywords[selectIndex][i]));
            }
            this.keywords[selectIndex] = null;
        }
        
        return keywordsAux[selectIndex].add(keyword);
    }

    private boolean addExtKeywords(int selectIndex, CharArrayWrapper keyword) {

        
        if (extKeywordsAux[selectIndex] == null) {
            extKeywordsAux[selectIndex] = new LinkedHashSet<CharArrayWrapper>();
            for (int i = 0; i < extKeywords[selectIndex].length; i++) {
                extKeywordsAux[selectIndex].add(new CharArrayWrapper(extKeywords[selectIndex][i]));
            }
            this.extKeywords[selectIndex] = null;
        }
        return extKeywordsAux[selectIndex].add(keyword);
    }    
    
    /**
     * Counts from whichever form is current. With threshold 10 and 9 words another is allowed;
     * with 10 it is refused, even if the new word would be a duplicate.
     */
    private boolean checkKeywordsAddable(int index) {
        if (highlightThreshold == -1) return true;
        
        int size;
        if (this.keywords[index] == null) {
            size = this.keywordsAux[index].size();
        } else {
            size = this.keywords[index].length;
        }
        
        if (size < highlightThreshold) return true;
        
        return false;
    }

    private boolean checkExtKeywordsAddable(int index) {
        if (highlightThreshold == -1) return true;        
        
        int size;
        if (this.extKeywords[index] == null) {
            size = this.extKeywordsAux[index].size();
        } else {
            size = this.extKeywords[index].length;
        }
        
        if (size < highlightThreshold) return true;
        
        return false;        
    }    
    
    /**
     * Copies the caller's array, so later changes to it do not affect the stored keyword.
     */
    public boolean addKeywords(int selectIndex, char[] keyword) {
        if (checkKeywordsAddable(selectIndex)) {
            return this.addKeywords(selectIndex, new CharArrayWrapper(keyword, true));
        } 
        return false;
    }

    /**
     * Wraps the array returned by toCharArray without a further copy.
     */
    public boolean addKeywords(int selectIndex, CharVector keyword) {
        if (checkKeywordsAddable(selectIndex)) {
            return this.addKeywords(selectIndex, new CharArrayWrapper(keyword.toCharArray(), false));
        } 
        return false;        
    }

    public boolean addExtKeywords(int selectIndex, char[] keyword) {
        if (checkExtKeywordsAddable(selectIndex)) {
            return this.addExtKeywords(selectIndex, new CharArrayWrapper(keyword, true));
        } 
        return false;
    }

    public boolean addExtKeywords(int selectIndex, CharVector keyword) {
        if (checkExtKeywordsAddable(selectIndex)) {
            return this.addExtKeywords(selectIndex, new CharArrayWrapper(keyword.toCharArray(), false));
        } 
        return false;
    }

    /**
     * Gives char arrays content-based equality so the sets can drop duplicate words.
     */
    private class CharArrayWrapper {
        
        private int hash;
        private char[] array;

        CharArrayWrapper(char[] array) {
            this.array = array;
        }
        
        /**
         * With copy false the wrapper shares the caller's array.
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

        /**
         * Assumes the other object is also a CharArrayWrapper; the cast throws otherwise.
         */
        public boolean equals(final Object obj) {
            return Arrays.equals(this.array, ((CharArrayWrapper)obj).array);
        }

        public int hashCode() {
            // Computed once and cached; since 0 marks "not yet computed", a computed 0 is stored
            // as 1. Depends only on array contents, so equal arrays give equal hashes.
            if (hash == 0)
            {
                int abOff = 0;
                for (int i = 0; i < array.length;i +=i+1)
                {
                    hash <<= 5
                        - hash
                        + array[abOff + i];
                }
                if (hash == 0) hash = 1;
            }
            return hash;
        }
    }    
    
    /**
     * For each non-null set, replaces destination[i] with its words in insertion order, sharing
     * the wrappers' arrays. Every set slot is cleared afterwards, so the next add rebuilds the set
     * from the array.
     */
    private static void drainTo(final LinkedHashSet[] source, final char[][][] destination) {
        LinkedHashSet[] sets = source;
        CharArrayWrapper wrap;
        for (int i = 0; i < sets.length; i++) {
            if (sets[i] != null) {
                destination[i] = new char[sets[i].size()][];
                int j = 0;
                for ( Iterator it = sets[i].iterator(); it.hasNext();) {
                    wrap = ((CharArrayWrapper)it.next());
                    destination[i][j++] = wrap.getArray();
                }
            }
            sets[i] = null;
        }
    }

    /**
     * Union across all select indices in a HashSet, so a word used by two selects appears once and
     * output order is unspecified.
     */
    private static char[][] mergeKeywordSet(LinkedHashSet[] sets) {
        char[][] keywords = null;
        Set allKeyword = new HashSet();
        for (int i = 0; i < sets.length; i++) {
            if (sets[i] != null) {
                for (Iterator it = sets[i].iterator();it.hasNext();) {
                    allKeyword.add(((CharArrayWrapper)it.next()));
                }
            }
        }

        if (allKeyword.size() > 0) {
            keywords = new char[allKeyword.size()][];
            int i = 0;
            
            for(Iterator it = allKeyword.iterator(); it.hasNext();) {
                CharArrayWrapper wrap = (CharArrayWrapper)it.next();
                keywords[i++] = wrap.getArray();
            }
            return keywords;
        }

        return keywords;
    }
    
    public void setHighlightThreshold(int highlightThreshold) {
        this.highlightThreshold = highlightThreshold;
    }

    public int getHighlightThreshold() {
        return highlightThreshold;
    }
    
    public boolean isCategoryRanking() {
        return categoryRanking;
    }

    public void setCategoryRanking(boolean categoryRanking) {
        this.categoryRanking = categoryRanking;
    }

    public boolean isDocumentRanking() {
        return documentRanking;
    }

    public void setDocumentRanking(boolean documentRanking) {
        this.documentRanking = documentRanking;
    }

    public boolean isRankingModel() {
        return rankingModel;
    }

    public void setRankingModel(boolean rankingModel) {
        this.rankingModel = rankingModel;
    }

    public char[] getProfile() {
        return profile;
    }

    public void setProfile(char[] profile) {
        this.profile = profile;
    }

    public boolean isPhraseExact() {
        return phraseExact;
    }

    public void setPhraseExact(boolean phraseExact) {
        this.phraseExact = phraseExact;
    }

    /**
     * Returns a copy of only the first two flags; thesaurusExtend must have at least two entries.
     */
    public boolean[] isThesaurusExtend() {
        boolean[] useThesaurus = new boolean[2];
        useThesaurus[0] = this.thesaurusExtend[0];
        useThesaurus[1] = this.thesaurusExtend[1];
        
        return useThesaurus;
    }

    public double[] thesaurusWeights() {
        return thesaurusWeights;
    }
    
    /**
     * Thesaurus IDs are powers of two mapped to an array index: ID 1 gives 0, 2 gives 1, 4 gives
     * 2.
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
     * Reads the same flag that setUseIDFWeighting writes.
     */
    public boolean isUseDocumentInfoWeighting() {
        return useIDFWeighting;
    }
    
    public void setUseIDFWeighting(boolean useIDFWeighting) {
        this.useIDFWeighting = useIDFWeighting;
    }
    
    public int getTotalDocNum() {
        return totalDocNum;
    }

    public void setTotalDocNum(int totalDocNum) {
        this.totalDocNum = totalDocNum;
    }

    /**
     * Truncates the floating-point quotient; for 4, log(4)/log(2) is 2, giving index 2.
     */
    public int log2(byte num) {
        return (int) (Math.log(num)/Math.log(2));
    }

    public int getProximityMax() {
        return proximityMax;
    }
    
    public void setProximityMax(int proximityMax) {
        this.proximityMax = proximityMax;
    }

    /**
     * Field order here is the wire format and must match deserialize step for step;
     * useThesaurusAnyoneWeight is not part of the stream.
     */
    public void serialize(final OutputStream out) throws IOException {
        ByteUtil.writeInt(out, selectSet.length);
        for (int i = 0; i < selectSet.length; i++) {
            selectSet[i].serialize(out);
        }
        
        ByteUtil.writeInt(out, docIDs.length);
        for (int i = 0; i < docIDs.length; i++) {
            ByteUtil.writeInt(out, docIDs[i]);
        }

        // getKeywords drains pending sets first, so words added since the last drain are written;
        // this also clears the sets as a side effect.
        char[][][] keywordToSerialize = this.getKeywords();
        ByteUtil.writeInt(out, keywordToSerialize.length);
        for (int i = 0; i < keywordToSerialize.length; i++) {
            ByteUtil.writeInt(out, keywordToSerialize[i].length);
            for (int j = 0; j < keywordToSerialize[i].length; j++) {
                ByteUtil.writeInt(out, keywordToSerialize[i][j].length);
                for (int k = 0; k < keywordToSerialize[i][j].length; k++) {
                    ByteUtil.writeChar(out, keywordToSerialize[i][j][k]);
                }
            }
        }
        
        char[][][] extKeywordToSerialize = this.getExtKeywords();
        ByteUtil.writeInt(out,extKeywordToSerialize.length);
        for (int i = 0; i < extKeywordToSerialize.length; i++) {
            ByteUtil.writeInt(out, extKeywordToSerialize[i].length);
            for (int j = 0; j < extKeywordToSerialize[i].length; j++) {
                ByteUtil.writeInt(out, extKeywordToSerialize[i][j].length);
                for (int k = 0; k < extKeywordToSerialize[i][j].length; k++) {
                    ByteUtil.writeChar(out, extKeywordToSerialize[i][j][k]);
                }
            }
        }
        
        // Each thesaurus entry is written as its flag immediately followed by its weight.
        ByteUtil.writeInt(out, thesaurusExtend.length);
        for (int i = 0;i  < thesaurusExtend.length; i++) {
            ByteUtil.writeBoolean(out, thesaurusExtend[i]);
            ByteUtil.writeDouble(out, this.thesaurusWeights[i]);
        }
        
        ByteUtil.writeBoolean(out, stopwordExtend);
        ByteUtil.writeBoolean(out, usePercentage);
        ByteUtil.writeBoolean(out, bannedWordExtend);

        ByteUtil.writeChars(out, profile);
        ByteUtil.writeBoolean(out, categoryRanking);
        ByteUtil.writeBoolean(out, documentRanking);
        ByteUtil.writeBoolean(out, rankingModel);
        ByteUtil.writeInt(out, maxWeight);
        
        ByteUtil.writeInt(out, symbolMapOptions.length);
        for (int i = 0; i < symbolMapOptions.length; i++) {
            ByteUtil.writeInt(out, symbolMapOptions[i].length);
            for (int j = 0; j < symbolMapOptions[i].length; j++) {
                ByteUtil.writeBoolean(out, symbolMapOptions[i][j]);
            }
        }
        
        ByteUtil.writeBoolean(out, fullyHighlight);
        ByteUtil.writeBoolean(out, useIDFWeighting);
        ByteUtil.writeInt(out, totalDocNum);
        
        ByteUtil.writeInt(out, highlightThreshold);
        ByteUtil.writeInt(out, proximityMax);
        data.serialize(out);
    }

    /**
     * Reads fields in exactly the order serialize writes them, overwriting this object's state;
     * data is filled in place.
     */
    public void deserialize(final InputStream in) throws IOException {
        int selectCount = readLength(in);
        // Allocation starts at most INITIAL_READ_CAPACITY and grows only as elements are read, so
        // a large declared count cannot force a large allocation before the data is there.
        selectSet = new SelectSet[initialCapacity(selectCount)];
        for (int i = 0; i < selectCount; i++) {
            if (i == selectSet.length) {
                selectSet = Arrays.copyOf(selectSet, grow(i, selectCount));
            }
            selectSet[i] = SelectSet.deserialize(in);
        }

        int docCount = readLength(in);
        docIDs = new int[initialCapacity(docCount)];
        for (int i = 0; i < docCount; i++) {
            if (i == docIDs.length) {
                docIDs = Arrays.copyOf(docIDs, grow(i, docCount));
            }
            docIDs[i] = ByteUtil.readInt(in);
        }

        // setKeywords is called again to size keywordsAux to the count just read and drop stale
        // sets.
        keywords = readKeywordSets(in);
        this.setKeywords(keywords);

        extKeywords = readKeywordSets(in);
        this.setExtKeywords(extKeywords);

        // Flags and weights are interleaved in the stream, so both arrays grow together and keep
        // the same length.
        int thesaurusExtendSize = readLength(in);
        thesaurusExtend = new boolean[initialCapacity(thesaurusExtendSize)];
        thesaurusWeights = new double[initialCapacity(thesaurusExtendSize)];
        for (int i = 0;i  < thesaurusExtendSize; i++) {
            if (i == thesaurusExtend.length) {
                thesaurusExtend = Arrays.copyOf(thesaurusExtend, grow(i, thesaurusExtendSize));
                thesaurusWeights = Arrays.copyOf(thesaurusWeights, grow(i, thesaurusExtendSize));
            }
            thesaurusExtend[i] = ByteUtil.readBoolean(in);
            thesaurusWeights[i] = ByteUtil.readDouble(in);
        }

        stopwordExtend = ByteUtil.readBoolean(in);
        usePercentage = ByteUtil.readBoolean(in);
        bannedWordExtend = ByteUtil.readBoolean(in);

        profile = ByteUtil.readChars(in);
        categoryRanking = ByteUtil.readBoolean(in);
        documentRanking = ByteUtil.readBoolean(in);
        rankingModel = ByteUtil.readBoolean(in);
        maxWeight = ByteUtil.readInt(in);

        int symbolMapCount = readLength(in);
        symbolMapOptions = new boolean[initialCapacity(symbolMapCount)][];
        for (int i = 0; i < symbolMapCount; i++) {
            if (i == symbolMapOptions.length) {
                symbolMapOptions = Arrays.copyOf(symbolMapOptions, grow(i, symbolMapCount));
            }
            int optionCount = readLength(in);
            boolean[] options = new boolean[initialCapacity(optionCount)];
            for (int j = 0; j < optionCount; j++) {
                if (j == options.length) {
                    options = Arrays.copyOf(options, grow(j, optionCount));
                }
                options[j] = ByteUtil.readBoolean(in);
            }
            symbolMapOptions[i] = options;
        }
        
        fullyHighlight = ByteUtil.readBoolean(in);
        useIDFWeighting = ByteUtil.readBoolean(in);
        totalDocNum = ByteUtil.readInt(in);
        
        highlightThreshold = ByteUtil.readInt(in);
        proximityMax = ByteUtil.readInt(in);
        data.deserialize(in);
    }

    /**
     * Rejects negative counts before they are used as array sizes.
     */
    private static int readLength(final InputStream in) throws IOException {
        int length = ByteUtil.readInt(in);
        if (length < 0) {
            throw new IOException("Invalid length: " + length);
        }
        return length;
    }

    private static int initialCapacity(int length) {
        return Math.min(length, INITIAL_READ_CAPACITY);
    }

    /**
     * Doubles the current size, capped at the declared length; long arithmetic keeps 2 * current
     * from overflowing, and the floor of 1 covers a current size of 0. For a declared 5000: 1024,
     * then 2048, 4096, 5000.
     */
    private static int grow(int current, int length) {
        return (int) Math.min((long) length, Math.max(1L, 2L * current));
    }

    /**
     * Three nested levels (sets, words, characters), each using the same capped start and doubling
     * growth as the top-level arrays.
     */
    private static char[][][] readKeywordSets(final InputStream in) throws IOException {
        int setCount = readLength(in);
        char[][][] sets = new char[initialCapacity(setCount)][][];
        for (int i = 0; i < setCount; i++) {
            if (i == sets.length) {
                sets = Arrays.copyOf(sets, grow(i, setCount));
            }
            int wordCount = readLength(in);
            char[][] words = new char[initialCapacity(wordCount)][];
            for (int j = 0; j < wordCount; j++) {
                if (j == words.length) {
                    words = Arrays.copyOf(words, grow(j, wordCount));
                }
                int charCount = readLength(in);
                char[] word = new char[initialCapacity(charCount)];
                for (int k = 0; k < charCount; k++) {
                    if (k == word.length) {
                        word = Arrays.copyOf(word, grow(k, charCount));
                    }
                    word[k] = ByteUtil.readChar(in);
                }
                words[j] = word;
            }
            sets[i] = words;
        }
        return sets;
    }

    /**
     * Returns the internal array; this flag set is held only in memory and not serialized.
     */
    public boolean[] isThesaurusUseAnyoneWeight() {
        return useThesaurusAnyoneWeight;
    }
    
    public void setUseThesaurusAnyoneWeight(boolean[] thesaurusesUseAnyoneWeight) {
        useThesaurusAnyoneWeight = thesaurusesUseAnyoneWeight;
    }
    
    /**
     * Stored in data, which is written at the end of the stream.
     */
    public void setValue( String key, String value ) { 
        data.put(key, value);
    }

    public String getValue( String key ) {
        return data.get(key);
    }

}
