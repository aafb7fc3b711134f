/*
 * Builds the posting iterators that answer a text query against one search index; the index
 * rejects document updates. getPostings and getSimulationPostings both go through getPostings0,
 * which uses the n-gram path (getNGramPostings0) when the configured extractor is an n-gram kind,
 * and otherwise uses the term-extractor path. Each keyword is symbol-mapped and checked against
 * banned words, which end the whole call with a zero iterator, and against stopwords, which are
 * skipped. The survivors are split into terms, compounds and remnants, expanded through two
 * thesaurus slots and weighted. Per-call state sits in SearchArguments and the helper maps,
 * extractors are borrowed from pools and returned in finally blocks, and combining is delegated to
 * the IteratorFactory chosen for each call.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.commons.collection.IntIterator;
import com.seldatix.commons.collection.IntSet;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.StopwordDictionary;
import com.seldatix.ir.common.msg.protocol.query.QueryConstant;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.repository.DocumentReq;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.common.SearchWarning;
import com.seldatix.ir.core.index.IndexService;
import com.seldatix.ir.core.index.extractor.AdditionalResult;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.index.extractor.ThesaurusExtractor;
import com.seldatix.ir.core.posting.IndexPostingType;
import com.seldatix.ir.core.posting.IteratorFactory;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.service.dictionarymanager.BannedWordManager;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.StopwordManager;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManagers;
import com.seldatix.ir.core.service.dictionarymanager.db.BannedWordManagerDummy;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.core.service.dictionarymanager.db.StopwordManagerDummy;
import com.seldatix.ir.core.service.dictionarymanager.db.ThesaurusManagersDummy;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.profile.ProfileManager;
import com.seldatix.ir.core.structure.IteratorFactoryFactory;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The constructors set up the extractor pools, flags and maxDF used by the search methods. The
 * single extractor field is created here too, but the search methods below take their extractors
 * from pools; that field is closed in close().
 */
public abstract class AbstractTextSearchIndexService extends SearchIndexService implements IndexService  {
	/**
	 * Pairs a compound's text with the set of term strings it was built from. Two compounds with
	 * the same text made of the same words compare equal even when they sit at different
	 * positions, which lets getPostings0 skip repeat lookups and lets the compound iteratorOf
	 * count identical compounds.
	 */
	private class AdditionalCheck implements Comparable<AdditionalCheck>{
		@Override
		public int compareTo(AdditionalCheck o) {
			// Orders by component count, largest first: for this with 3 components and o with 2,
			// diff is 2 - 3 = -1, so this sorts first. Ties fall back to the hash codes, so 0
			// comes back only when both hash codes match.
			int diff = o.components.size() - components.size();
			if (diff == 0){
				diff = o.hashCode() - hashCode();
			}
			return diff;
		}
		
		CharVector additional;
		/**
		 * Holds term strings rather than positions, so a compound built from positions {0, 2}
		 * where both positions hold the same text ends up with one element.
		 */
		Set<CharVector> components;
		
		/**
		 * result.constitution holds indexes into terms, which is termOrder from getPostings0, so
		 * every index must be below terms.size(). Sizing the set at 1 + size with load factor 1.0
		 * keeps it from rehashing while it is filled.
		 */
		public AdditionalCheck(AdditionalResult result, List<CharVector> terms) {
			additional = result.cv;
			components = new HashSet<CharVector>(1 + result.constitution.size(), (float)1.0);
			for (IntIterator intIterator=result.constitution.getIntIterator(); intIterator.hasNext();){
				components.add(terms.get(intIterator.next()));
			}
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			AdditionalCheck other = (AdditionalCheck) obj;
			if (additional == null) {
				if (other.additional != null) {
					return false;
				}
			} else if (!additional.equals(other.additional)) {
				return false;
			}
			if (components == null) {
				if (other.components != null) {
					return false;
				}
			} else if (!components.equals(other.components)) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((additional == null) ? 0 : additional.hashCode());
			result = prime * result + ((components == null) ? 0 : components.hashCode());
			return result;
		}

		@Override
		public String toString() {
			final String TAB = ", ";
			
			StringBuilder retValue = new StringBuilder();
			
			retValue.append("[")
					.append("additional=").append(this.additional).append(TAB)
					.append("components=").append(this.components)
					.append("]");
			
			return retValue.toString();
		}
	}

	private static final long serialVersionUID = -711068633758823065L;
	private static final int INITIAL_CAPACITY = 10;

	/**
	 * Used for n-gram synonym splitting when no bigram synonym extractor is configured, and always
	 * by the user-extractor constructors.
	 */
	private static final TermExtractorPool DEFAULT_POOL = TermExtractorPool.KOREAN_POOL;
	private static final int REMNANT_DISCOUNT = 100;
	/**
	 * These ratios only size collections in getPostings0, and each result is capped at
	 * INITIAL_CAPACITY. For a 9-char keyword: terms min(10, 1 + 3) = 4, synonyms min(10, 1 + (int)
	 * 2.4) = 3, remnants min(10, 1 + 2) = 3, compounds min(10, (int) 2.0) = 2.
	 */
	private static final int EXPECTED_SYNONYM_SIZE = 3;
	private static final double EXPECTED_TERM_LENGTH = 3.0;
	private static final double EXPECTED_HAS_TERM_SYNOYM = 0.2;
	private static final double EXPECTED_REMNANTS_PER_TERM = 0.5;
	private static final double EXPECTED_COMPOUNDS_PER_TERM = 0.25;
	
	/**
	 * Ceiling on a term's posting count, checked by testDocumentFrequency in semi-has-any queries
	 * only. It is lastDocumentId * maxDFRate truncated, e.g. 1000 * 0.3 = 300, and is recomputed
	 * by updateSemiHasAnyPostingSizeLimit. At 0, every term with any postings is dropped.
	 */
	private int maxDF = 0;
	/**
	 * Fraction form of the configured percentage; a setting of 30 gives 0.3.
	 */
	private float maxDFRate;
	
	protected TermExtractor extractor;
	protected LineExtractor lineExtractor;

	protected final DictionaryManager dictionaryManager;
	protected final ProfileManager profileManager;
	private final IndexManager indexManager;
	/**
	 * Pool for search-time term extraction. It comes from the search extractor setting when one is
	 * set, and otherwise from the index extractor setting.
	 */
	private final TermExtractorPool extractorPool;
	/**
	 * Handed to every pooled search extractor under the DELIMITER and USER_EXTRACTOR_OPTION keys,
	 * and also under REGEX in getPostings0.
	 */
	private final String searchDelim;
	
	/**
	 * Splits n-gram tokens into base words whose thesaurus entries are substituted back into the
	 * token.
	 */
	private final TermExtractorPool nGramSynonymExtractorPool;
	private final TermExtractorPool whitespaceExtractorPool;
	
	/**
	 * When true, getPostings0 takes the n-gram path. The user-extractor constructors always leave
	 * it false.
	 */
	private final boolean isNGram;
	/**
	 * When true and no truncation is requested, blanks between Hangul syllables are removed before
	 * n-gramming.
	 */
	private final boolean isNGramTrim;
	/**
	 * Sentence-position postings turn off compound extraction in getPostings0 and in the extractor
	 * input flag.
	 */
	private final boolean isSentencePositionProximity;
	
	/**
	 * Tags used only by trimKeywordOnlyKorean to tell whether the character before a blank is a
	 * Hangul syllable.
	 */
	private static final int TYPE_HANGUL = 2;
	private static final int TYPE_NONE = 4;
	/**
	 * Only the ASCII space counts as a blank in both trim methods; tabs and other whitespace are
	 * kept as ordinary characters.
	 */
	private static final char EMPTY_CHAR = ' ';

	public  AbstractTextSearchIndexService(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, boolean create, boolean incClean, 
			DictionaryManager dictionaryManager, ProfileManager profileManager, IndexManager indexManager, String baseDir) throws IRException {
		// Delegates with isService set to true.
		this(cs, s, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, true);
	}
	
	public  AbstractTextSearchIndexService(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, boolean create, boolean incClean, 
			DictionaryManager dictionaryManager, ProfileManager profileManager, IndexManager indexManager, String baseDir, boolean isService) throws IRException {
		super(cs, s, schema, create, incClean, baseDir, isService);
		
		try {
			this.dictionaryManager = dictionaryManager;
			this.profileManager = profileManager;
			
			// The index-time extractor receives the extractor option both at creation and again
			// under the REGEX key.
			extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
			extractor.setValue("DELIMITER", s.getDelim());
			extractor.setValue("REGEX", s.getExtractorOption());
			lineExtractor = new LineExtractor();
			// With no search extractor configured, search reuses the index extractor type. A name
			// containing KOREAN combined with the option MODEL (any case) fetches the pool with a
			// null option; any other option is passed through.
			if (StringUtil.isEmpty(setting.getSearchExtractor())) {
				String extractorNm = setting.getExtractor().toUpperCase();
				if (extractorNm.contains("KOREAN") && setting.getExtractorOption() != null &&
							setting.getExtractorOption().equalsIgnoreCase("MODEL")) {

					extractorPool = TermExtractorPool.getPool(setting.getExtractor(), null);
				} else {
					extractorPool = TermExtractorPool.getPool(setting.getExtractor(), setting.getExtractorOption());
				}
				searchDelim = setting.getDelim();
			}
			else {
				extractorPool = TermExtractorPool.getPool(setting.getSearchExtractor(), setting.getSearchExtractorOption());
				searchDelim = setting.getSearchExtractorDelim();
			}
			// A null bigram synonym setting falls back to DEFAULT_POOL; otherwise the named pool
			// is fetched with no option.
			final String bigramSymonymExtractor = s.getBigramSynonymExtractor();
			nGramSynonymExtractorPool = bigramSymonymExtractor == null ? DEFAULT_POOL : TermExtractorPool.getPool(bigramSymonymExtractor, null);
			whitespaceExtractorPool = TermExtractorPool.WHITE_SPACE_POOL;
			
			this.indexManager = indexManager;
			maxDFRate = setting.getMaxDFRate()/100f; 
			// Uses the index manager's last document id at construction time, so maxDF goes stale
			// until updateSemiHasAnyPostingSizeLimit is called.
			maxDF = (int) (indexManager.getLastDocumentId() * maxDFRate);
			
			final String extractorType =  setting.getExtractor();
			boolean isNGramExtractor = false;
			// Exactly these five extractor names, compared case-insensitively, turn on the n-gram
			// search path.
			if(("BIGRAM".equalsIgnoreCase(extractorType)) || ("TRIGRAM".equalsIgnoreCase(extractorType)) ||
					("QUADGRAM".equalsIgnoreCase(extractorType)) || ("TRUNCATION".equalsIgnoreCase(extractorType)) ||
					("UNIGRAM".equalsIgnoreCase(extractorType))) {
				isNGramExtractor = true;
			}
			this.isNGram = isNGramExtractor;
			
			// A null option leaves trimming off; any option starting with TRIM, in any case, turns
			// it on.
			final String extractorOption =  setting.getExtractorOption();
			boolean trimOption = false;
			if(extractorOption==null) {
				trimOption = false;
			}else {
				if(extractorOption.toUpperCase().startsWith("TRIM")) {
					trimOption = true;
				}
			}
			this.isNGramTrim = trimOption;
			
			this.isSentencePositionProximity = IndexPostingType.getType(setting.getType()) == IndexPostingType.SENTENCE_POSITION;
			
		} catch (IRException e) {
			throw new IRException(IRException.FATAL, "Cannot create TextSearchIndexService instance : " + name, ProfileKey.getKey(collectionID), e);
		}
	}
	
	public  AbstractTextSearchIndexService(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, boolean create, boolean incClean, 
			DictionaryManager dictionaryManager, ProfileManager profileManager, IndexManager indexManager, String baseDir,
			String indexClass, String searchClass) throws IRException {
		// Delegates with isService set to true.
		this(cs, s, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, indexClass, searchClass, true);
	}
	
	/**
	 * Variant for user-supplied extractor classes. indexClass builds the index extractor and
	 * searchClass picks the search pool. The search delimiter comes from the user extractor's
	 * search option, n-gram routing and trimming stay off, and the synonym pool is always
	 * DEFAULT_POOL.
	 */
	public  AbstractTextSearchIndexService(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, boolean create, boolean incClean, 
			DictionaryManager dictionaryManager, ProfileManager profileManager, IndexManager indexManager, String baseDir,
			String indexClass, String searchClass, boolean isService) throws IRException {
		super(cs, s, schema, create, incClean, baseDir, isService);
		
		try {
			this.dictionaryManager = dictionaryManager;
			this.profileManager = profileManager;
			
			extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), indexClass, s.isUseExtractorSymbolMap());
			extractor.setValue("USER_EXTRACTOR_OPTION", s.getUserExtractor().getIndexOption());
			
			lineExtractor = new LineExtractor();
			
			extractorPool = TermExtractorPool.getPool(setting.getExtractor(), searchClass);
			this.searchDelim = s.getUserExtractor().getSearchOption();
			
			whitespaceExtractorPool = TermExtractorPool.WHITE_SPACE_POOL;
			
			this.indexManager = indexManager;
			maxDFRate = setting.getMaxDFRate()/100f; 
			maxDF = (int) (indexManager.getLastDocumentId() * maxDFRate);
			
			nGramSynonymExtractorPool = DEFAULT_POOL;
			this.isNGram = false;
			this.isNGramTrim = false;
			this.isSentencePositionProximity = IndexPostingType.getType(setting.getType()) == IndexPostingType.SENTENCE_POSITION;
			
		} catch (IRException e) {
			throw new IRException(IRException.FATAL, "Cannot create TextSearchIndexService instance : " + name, ProfileKey.getKey(collectionID), e);
		}
	}
	
	/**
	 * Greedily picks compounds whose constitution positions overlap none picked so far, and
	 * removes each pick from results. Order follows the HashSet's iteration order. The first
	 * compound examined always passes because selected starts empty, so each call removes at least
	 * one item and the caller's loop ends. Example: {0,1}, {1,2}, {2,3} met in that order give
	 * {0,1} and {2,3}; the next call returns {1,2}.
	 */
	private static final Set<AdditionalResult> consume(Set<AdditionalResult> results){
		Set<AdditionalResult> bag = new HashSet<AdditionalResult>(results.size()>>1);
		BitSet selected = new BitSet();
		BitSet temp = new BitSet();
		for (Iterator<AdditionalResult> iterator=results.iterator(); iterator.hasNext();){
			// temp is shared across iterations and intSet2BitSet only sets bits, so it must be
			// cleared before each compound.
			temp.clear();
			AdditionalResult additional = iterator.next();
			intSet2BitSet(additional.constitution, temp);
			if (!selected.intersects(temp)){
				bag.add(additional);
				selected.or(temp);
				iterator.remove();
			}
		}
		return bag;
	}
	
	/**
	 * Builds the iterator for one term plus its thesaurus substitutes. The original gets weight *
	 * count, and a substitute in slot i gets weight * count * thesaurusWeights[i], truncated:
	 * weight 100, count 2, factor 0.5 gives 100. The anyone-weight flags decide the combination:
	 * each flagged slot is joined with the original under anyOne, and unflagged slots are OR-ed
	 * alongside. thesaurusRepositories, useThesaurusAnyoneWeight and thesaurusWeights must each
	 * have at least two entries.
	 */
	private static final OperatedPostingIterator expand(SearchArguments argument,
			IteratorRepository termIterators, CharVector term, int count, ThesaurusRepository[] thesaurusRepositories) throws IRException{
		// Sizes are only capacity hints, but reading termSize[1] still needs a second repository.
		int[] termSize = new int[thesaurusRepositories.length];
		for (int dicIdx = 0; dicIdx < thesaurusRepositories.length; dicIdx++) {
			termSize[dicIdx] = thesaurusRepositories[dicIdx].size();
		}
		Collection<OperatedPostingIterator> tempEquiv = new ArrayList<OperatedPostingIterator>(termSize[0]);
		Collection<OperatedPostingIterator> tempQuasi = new ArrayList<OperatedPostingIterator>(termSize[1]);
		boolean[] useThesaurusAnyoneWeight = argument.useThesaurusAnyoneWeight;
		// A term with no recorded substitutes yields null here and contributes nothing.
		Set<CharVector> equivThesauruses = thesaurusRepositories[0].get(term);
		if (equivThesauruses != null) {
			for(CharVector thesaurus : equivThesauruses) {
				tempEquiv.add(termIterators.useIterator(thesaurus, (int)(termIterators.weight * count * argument.thesaurusWeights[0])));
			}	
		}
		
		Set<CharVector> quasiThesauruses = thesaurusRepositories[1].get(term);
		if(quasiThesauruses != null) {
			for(CharVector thesaurus : quasiThesauruses) {
				tempQuasi.add(termIterators.useIterator(thesaurus, (int)(termIterators.weight * count * argument.thesaurusWeights[1])));
			}
		}
		
		// Both slots flagged: the original and every substitute from both slots go into a single
		// anyOne.
		if(useThesaurusAnyoneWeight[0] && useThesaurusAnyoneWeight[1]) { 
			Collection<OperatedPostingIterator> temp = new ArrayList<OperatedPostingIterator>(termSize[0]+termSize[1]+1);
			temp.add(termIterators.useIterator(term, termIterators.weight * count));
			for(Iterator<OperatedPostingIterator> iterEquiv = tempEquiv.iterator(); iterEquiv.hasNext(); ) {
				temp.add(iterEquiv.next());
			}
			for(Iterator<OperatedPostingIterator> iterQuasi = tempQuasi.iterator(); iterQuasi.hasNext(); ) {
				temp.add(iterQuasi.next());
			}
			return anyOne(argument, temp);
		} else if(useThesaurusAnyoneWeight[0]) {
			Collection<OperatedPostingIterator> temp = new ArrayList<OperatedPostingIterator>(termSize[0]+1);
			temp.add(termIterators.useIterator(term, termIterators.weight * count));
			for(Iterator<OperatedPostingIterator> iter = tempEquiv.iterator(); iter.hasNext(); ) {
				temp.add(iter.next());
			}
			return or(argument, anyOne(argument, temp), or(argument, tempQuasi));
		} else if(useThesaurusAnyoneWeight[1]) {
			Collection<OperatedPostingIterator> temp = new ArrayList<OperatedPostingIterator>(termSize[1]+1);
			temp.add(termIterators.useIterator(term, termIterators.weight * count));
			for(Iterator<OperatedPostingIterator> iter = tempQuasi.iterator(); iter.hasNext(); ) {
				temp.add(iter.next());
			}
			return or(argument, anyOne(argument, temp), or(argument, tempEquiv));
		} else {
			Collection<OperatedPostingIterator> temp = new ArrayList<OperatedPostingIterator>(termSize[0]+termSize[1]+1);
			temp.add(termIterators.useIterator(term, termIterators.weight * count));
			for(Iterator<OperatedPostingIterator> iterEquiv = tempEquiv.iterator(); iterEquiv.hasNext(); ) {
				temp.add(iterEquiv.next());
			}
			for(Iterator<OperatedPostingIterator> iterQuasi = tempQuasi.iterator(); iterQuasi.hasNext(); ) {
				temp.add(iterQuasi.next());
			}
			return or(argument, temp);
		}
	}

	/**
	 * Adds the term to the keyword list of each selected field, unless the operation asks for no
	 * highlighting. The ext form puts thesaurus substitutes in a separate ext keyword list.
	 */
	private static final void highlight(SearchArguments argument, CharVector term){
		highlight(argument, term, false);
	}
	
	private static final void highlight(SearchArguments argument, CharVector term, boolean ext){
		if (!argument.useNoHighlight){
			if (ext){
				for (int field : argument.selectFields){
					argument.documentReq.addExtKeywords(field, term);
				}
			} else {
				for (int field : argument.selectFields){
					argument.documentReq.addKeywords(field, term);
				}
			}
		}
	}
	
	/**
	 * Only sets bits and never clears them, so the caller decides whether earlier bits survive.
	 */
	private static final void intSet2BitSet(IntSet is, BitSet reused){
		for (IntIterator intIterator = is.getIntIterator(); intIterator.hasNext();){
			reused.set(intIterator.next());
		}
	}
	
	/**
	 * Checks the system list before the per-profile list; a null manager is skipped instead of
	 * failing.
	 */
	private boolean isBannedWord(BannedWordManager sysManager, BannedWordManager manager, CharVector expect) throws IRException {
		if(sysManager != null && sysManager.find(expect)) {
			return true;
		}
		if(manager != null && manager.find(expect)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks the field-level dictionary first, then the system list, then the per-profile list;
	 * any hit counts as a stopword.
	 */
	private boolean isStopword(StopwordManager sysManager, StopwordManager manager, StopwordDictionary fieldStopwordDic, CharVector term) throws IRException {
		if(fieldStopwordDic != null && fieldStopwordDic.find(term)) {
			return true;
		}
		if(sysManager != null && sysManager.find(term)) {
			return true;
		}
		if(manager != null && manager.find(term)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Upper-cased forms are used only for dictionary checks. Postings, highlights and counters
	 * keep the original case.
	 */
	private static final CharVector normalize(char[] keyword){
		return CharVector.valueOf(CharUtil.getUpperCase(keyword));
	}
	
	
	private static final CharVector normalize(CharVector keyword){
		return keyword.getUpperCharVector();
	}
	
	/**
	 * Returns a new vector in which target's length of chars starting at subAt (relative to
	 * source.start) is replaced. Target's content is not compared. Example: source ABCDE, target
	 * BC, replacement XYZ, subAt 1 gives A + XYZ + DE = AXYZDE, length 5 - 2 + 3 = 6. subAt +
	 * target.length must not exceed source.length.
	 */
	private static final CharVector replace(CharVector source, CharVector target, CharVector replacement, int subAt){
		char[] result = new char[source.length - target.length + replacement.length]; 
		int offset = 0;
		System.arraycopy(source.vector, source.start, result, offset, subAt);
		offset = subAt;
		System.arraycopy(replacement.vector, replacement.start, result, offset, replacement.length);
		offset += replacement.length;
		System.arraycopy(source.vector, source.start + subAt + target.length, result, offset, source.length - (subAt + target.length));
		return new CharVector(result, 0, result.length);
	}
	
	
	/**
	 * Counts toCheck unless it is banned or a stopword, and caches the verdict in filtered so each
	 * distinct string is checked at most once per call. A string already in counter or known to be
	 * clean is counted directly. A banned string here is only dropped; it does not turn the query
	 * into a zero result.
	 */
	private void countAndCheckFilter(SearchArguments argument, Counter<CharVector> counter, Ternary<CharVector> filtered, CharVector toCheck)
			throws IRException {
		if (counter.containsKey(toCheck)) {
			counter.count(toCheck);
		} else if (filtered.isFalse(toCheck)) {
			counter.count(toCheck);
		} else {
			CharVector normalizedRemnant = normalize(toCheck);
			if (testBannedWord(argument, normalizedRemnant) || testStopword(argument, normalizedRemnant)) {
				filtered.setTrue(toCheck);
			} else {
				filtered.setFalse(toCheck);
				counter.count(toCheck);
			}
		}
	}

	/**
	 * Returns at most two entries, key 0 and key 1, each an already filtered array of substitutes.
	 * The map is empty when no thesaurus flag is on or nothing was found.
	 */
	private Map<Integer, CharVector[]> expandThesaurus(SearchArguments argument, CharVector term) throws IRException {
		if (!useThesaurus(argument)) {
			return new HashMap<Integer, CharVector[]>(0);
		}

		Map<Integer, CharVector[]> dicMap = null;
		// With DB-backed profile dictionaries, the two lookups use fixed byte codes. A null array
		// leaves its key out of the map.
		if (argument.thesaurusManagers instanceof ThesaurusManagersDummy) {
			ThesaurusManagersDummy dummy = (ThesaurusManagersDummy) argument.thesaurusManagers; 
			dicMap = new HashMap<Integer, CharVector[]>(2);
			CharVector[] ecv = dummy.getThesauruses((byte) 1, term);
			CharVector[] qcv = dummy.getThesauruses((byte) 4, term);
			
			if(ecv != null) {
				dicMap.put(0, ecv);
			}
			
			if(qcv != null) {
				dicMap.put(1, qcv);
			}
		} else {
			dicMap = ThesaurusExtractor.extendThesauruses(argument.thesaurusManagers, argument.useThesaurus, term);
		}

		// A map without entries is swapped for a fresh empty map, so callers can always use
		// containsKey.
		if (dicMap.size() < 1) {
			return new HashMap<Integer, CharVector[]>(0);
		}
		
		// A slot left empty by filtering keeps its key with an empty array, so callers loop over
		// nothing.
		if(dicMap.containsKey(0)) {
			CharVector[] esynonyms = dicMap.get(0);
			esynonyms = filterThesaurus(argument, esynonyms);
			dicMap.put(0, esynonyms);
		}

		if(dicMap.containsKey(1)) {
			CharVector[] qsynonyms = dicMap.get(1);
			qsynonyms = filterThesaurus(argument, qsynonyms);
			dicMap.put(1, qsynonyms);
		}

		return dicMap;
	}

	/**
	 * Symbol-maps each substitute and then removes stopwords and banned words. The set used for
	 * mapping collapses substitutes that map to the same form and drops the original order.
	 */
	private CharVector[] filterThesaurus(SearchArguments argument, CharVector[] thesauruses) throws IRException {
		if(useSymbolMap) {
			HashSet<CharVector> set = new HashSet<CharVector>(thesauruses.length << 1);
			for (CharVector thesaurus:thesauruses){
				set.add(symbolMap.get(thesaurus));
			}
			thesauruses = set.toArray(new CharVector[set.size()]);
		}
		thesauruses = filterStopword(argument.sysStopwordManager, argument.stopwordManager, thesauruses);
		thesauruses = filterBannedWord(argument.sysBannedwordManager, argument.bannedWordManager, thesauruses);
		return thesauruses;
	}
	
	/**
	 * True if any slot flag is on; an empty flag array gives false.
	 */
	private boolean useThesaurus(SearchArguments argument) {
		boolean ret = false;
		for(int i = 0; i < argument.useThesaurus.length; i++) {
			ret |= argument.useThesaurus[i];
		}
		return ret;
	}

	/**
	 * Copies lazily: if no stopword is found, the same array is returned. Example [a, s, b] with s
	 * a stopword: at position 1 the copy gets a, then b is added, count 2 equals the copy length,
	 * and the copy is returned. For [s, t, b], count ends at 1 and the result is trimmed to [b].
	 */
	private CharVector[] filterStopword(StopwordManager sysManager, StopwordManager manager, CharVector[] synonyms)
			throws IRException {
		CharVector[] copy = null;
		int count = 0;
		for (int position = 0; position < synonyms.length; position++) {
			CharVector synonym = synonyms[position];
			if (isStopword(sysManager, manager, synonym.getUpperCharVector())) {
				// The copy is sized for exactly one removal. Every later removal leaves one unused
				// slot, which the trim below cuts away.
				if (copy == null) {
					copy = new CharVector[synonyms.length - 1];
					System.arraycopy(synonyms, 0, copy, 0, position);
					count = position;
				}
			} else {
				if (copy != null) {
					copy[count++] = synonym;
				}
			}
		}
		if (copy == null) {
			return synonyms;
		}
		if (copy != null && count != copy.length) {
			CharVector[] trim = new CharVector[count];
			System.arraycopy(copy, 0, trim, 0, count);
			return trim;
		} else {
			return copy;
		}
	}

	/**
	 * Same copy-on-first-removal scheme as filterStopword, applied to the system and per-profile
	 * banned lists.
	 */
	private CharVector[] filterBannedWord(BannedWordManager sysManager, BannedWordManager manager, CharVector[] synonyms)
			throws IRException {
		CharVector[] copy = null;
		int count = 0;
		for (int position = 0; position < synonyms.length; position++) {
			CharVector synonym = synonyms[position];
			if (isBannedWord(sysManager, manager, synonym.getUpperCharVector())) {
				if (copy == null) {
					copy = new CharVector[synonyms.length - 1];
					System.arraycopy(synonyms, 0, copy, 0, position);
					count = position;
				}
			} else {
				if (copy != null) {
					copy[count++] = synonym;
				}
			}
		}
		if (copy == null) {
			return synonyms;
		}
		if (copy != null && count != copy.length) {
			CharVector[] trim = new CharVector[count];
			System.arraycopy(copy, 0, trim, 0, count);
			return trim;
		} else {
			return copy;
		}
	}
	
	private TermPostingIterator getIterator(boolean isSimulation, CharVector term) throws IRException{
		// Simulation and real lookups hit different posting sources; everything else in the query
		// path is shared.
		return (isSimulation) ? getSimulationIterator(term) : getIterator(term);
	}
	
	/**
	 * N-gram query path. For each keyword, every blank-separated token is n-grammed into terms and
	 * remnants. Each base word of the token found by the synonym extractor has its thesaurus
	 * entries substituted into the token and n-grammed again, and the variants are OR-ed per
	 * token. The tokens are merged with the query operator, then OR-ed with thesaurus paths taken
	 * from additional results over the whole keyword, and finally all keywords are merged. A
	 * banned keyword, token or base ends the call with a zero iterator.
	 */
	private OperatedPostingIterator getNGramPostings0(boolean isSimulation, char[][] keywords, int[] weights, 
			DocumentReq documentReq, byte operation, boolean fromDB, DBDictionary dbDictionary) throws IRException{
		SearchArguments argument = createSearchArgument(isSimulation, documentReq, operation, fromDB, dbDictionary);
		
		// Records in the request which symbol maps this index applies, for every selected field.
		for (int select : argument.selectFields) {
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.ENGLISH.ordinal(), useEngMap);
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.HANJA.ordinal(), useHanjaMap);
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.SPCHAR.ordinal(), useSpCharMap);
		}
		
		// terms and remnants are cleared before each ngram call and reused. filtered and
		// baseFiltered are never cleared, so a verdict reached for one token or keyword holds for
		// the rest of the call.
		Counter<CharVector> terms = new Counter<CharVector>(INITIAL_CAPACITY);
		Counter<CharVector> remnants = new Counter<CharVector>(INITIAL_CAPACITY);
		Ternary<CharVector> filtered = new Ternary<CharVector>();
		Ternary<CharVector> baseFiltered = new Ternary<CharVector>();
		
		TermExtractor whitespaceExtractor = whitespaceExtractorPool.acquireExtractor();
		TermExtractor synonymExtractor = nGramSynonymExtractorPool.acquireExtractor();
		try {
			Collection<OperatedPostingIterator> perKeywordIterators = new ArrayList<OperatedPostingIterator>(keywords.length);
			char[][] preprocessed = preprocess(keywords);
			for (int keywordIndex = 0; keywordIndex < preprocessed.length; keywordIndex++) {
				char[] keyword = preprocessed[keywordIndex];
				int weight = weights[keywordIndex];
				
				Collection<OperatedPostingIterator> perTokenIterators = new ArrayList<OperatedPostingIterator>();

				CharVector trimKeyword = null;
				// Any truncation removes every blank. Otherwise the trim option removes only
				// blanks between Hangul syllables, and with neither the keyword is wrapped
				// unchanged.
				if(argument.useLeftTruncation || argument.useRightTruncation || argument.useCenterTruncation) {
					trimKeyword = trimKeyword(keyword);
				} else {
					if(isNGramTrim){
						trimKeyword = trimKeywordOnlyKorean(keyword);
					} else {
						trimKeyword = new CharVector(keyword, 0, keyword.length);
					}
				}
				
				CharVector normalizedKeyword = normalize(trimKeyword);
				// A banned keyword stops the whole query, while a stopword keyword only skips this
				// keyword.
				if (testBannedWord(argument, normalizedKeyword)) {
					return zero(argument, normalizedKeyword);
				}
				if (testStopword(argument, normalizedKeyword)) {
					continue;
				}

				whitespaceExtractor.setInput(trimKeyword.vector, trimKeyword.start, trimKeyword.length);
				// A fresh vector is created per token because the filled one is kept as a key in
				// filtered and in the counters.
				for (CharVector token = new CharVector(); whitespaceExtractor.next(token); token = new CharVector()) {
					Collection<OperatedPostingIterator> singlePathIterators = new ArrayList<OperatedPostingIterator>(); 
					CharVector normalizedToken = token.getUpperCharVector();
					if (testBannedWord(argument, normalizedToken)) {
						return zero(argument, normalizedToken);
					}
					if (testStopword(argument, normalizedToken)) {
						// Caches the stopword verdict, so an n-gram equal to this token is not
						// counted later.
						filtered.setTrue(token);
						continue;
					}
					highlight(argument, token);
					// A new repository per token, using the live document count (total minus
					// deleted) for IDF weighting.
					IteratorRepository termIterators = new IteratorRepository(argument.isSimulation, INITIAL_CAPACITY, weight, documentReq.isUseDocumentInfoWeighting(),
							documentReq.getTotalDocNum() - indexManager.getDelList().nEntry());
					terms.clear();
					remnants.clear();
					ngram(argument, terms, remnants, token, extractorPool, filtered);

					OperatedPostingIterator ngramIterator = iteratorOf(argument, terms, termIterators);
					// Remnants get a factor of 0.01: weight 100 and count 1 gives a remnant weight
					// of 1.
					OperatedPostingIterator remnantIterator = bigramRemnantIteratorOf(argument, remnants, termIterators, 0.01);

					singlePathIterators.add(add(argument, ngramIterator, remnantIterator));
					
					// Tracks where each base sits inside the token. When a base starts exactly
					// where the previous one ended and the previous one had thesaurus results, it
					// is sequential and both substitutions are also tried together. Example: token
					// ABCD with bases AB then CD, so AB is found at 0, offset becomes 2, and CD
					// found at 2 is sequential.
					synonymExtractor.setInput(token.toCharArray());
					int previousFound = 0;
					CharVector previousBase = null;
					Map<Integer, CharVector[]> previousThesauruses = null;
					int offset = 0;
					for (CharVector base = new CharVector(); synonymExtractor.next(base); base = new CharVector()) {
						boolean sequential = false;
						int found = token.relativeIndexOf(base, offset);
						// A base not found after the previous one resets the chain and is searched
						// again from the start; if it is absent entirely, it is skipped.
						if (found == -1) {
							previousFound = 0;
							previousBase = null;
							previousThesauruses = null;
							found = token.relativeIndexOf(base, 0);
							if (found == -1) {
								continue;
							}
						} else {
							sequential = (offset == found) && previousBase != null && previousThesauruses != null;
						}
						offset = found + base.length;
						
						// Only bases already found to be stopwords are skipped. Bases marked
						// clean, including earlier thesaurus substitutes, are processed again.
						if (!baseFiltered.isTrue(base)) {
							CharVector normalizedBase = normalize(base);
							if (testBannedWord(argument, normalizedBase)) {
								return zero(argument, normalizedBase);
							}
							if (testStopword(argument, normalizedBase)) {
								baseFiltered.setTrue(base);
								previousFound = 0;
								previousBase = null;
								previousThesauruses = null;
								continue;
							}
							baseFiltered.setFalse(base);
							highlight(argument, base);
							// Lookups use the upper-cased base, but the substitution in
							// addThesaurusItrator replaces the base as it appears in the token.
							Map<Integer, CharVector[]> dicMap = expandThesaurus(argument, normalizedBase);
							
							if(argument.useThesaurus[0] && dicMap.containsKey(0)) {
								CharVector[] ethesauruses = dicMap.get(0);
								addThesaurusItrator(argument, terms, remnants, filtered, baseFiltered,
										token, singlePathIterators, termIterators, previousFound,
										previousBase, previousThesauruses, base, sequential, found,
										ethesauruses, 0);
							}
							if(argument.useThesaurus[1] && dicMap.containsKey(1)) {
								CharVector[] qthesauruses = dicMap.get(1);
								addThesaurusItrator(argument, terms, remnants, filtered, baseFiltered,
										token, singlePathIterators, termIterators, previousFound,
										previousBase, previousThesauruses, base, sequential, found,
										qthesauruses, 1);
							}
							
							// Only a base that passed the filters becomes the link for the next
							// sequential match.
							previousFound = found;
							previousBase = base;
							previousThesauruses = dicMap;
						}
					}					
					perTokenIterators.add(or(argument, singlePathIterators));
				}

				// Merge applies the query operator across tokens; the OR below lets the additional
				// thesaurus paths stand as alternatives.
				Collection<OperatedPostingIterator> tokensAndAdditionalIterators = new ArrayList<OperatedPostingIterator>();	
				tokensAndAdditionalIterators.add(merge(argument, perTokenIterators));

				// Second pass over the whole trimmed keyword, so additional results that span a
				// blank can still get thesaurus substitution. Offsets here are relative to
				// trimKeyword, not to a token.
				synonymExtractor.setInput(trimKeyword.vector, trimKeyword.start, trimKeyword.length);
				int previousFound = 0;
				CharVector previousBase = null;
				Map<Integer, CharVector[]> previousThesauruses = null;
				int offset = 0;
				// Unlike the per-token repository, this one does not subtract deleted documents
				// from the document count.
				IteratorRepository termIterators = new IteratorRepository(argument.isSimulation, INITIAL_CAPACITY, weight, documentReq.isUseDocumentInfoWeighting(), documentReq.getTotalDocNum());
				Collection<OperatedPostingIterator> additionalThesaurusIterators = new ArrayList<OperatedPostingIterator>();
				for (AdditionalResult additional = new AdditionalResult(); synonymExtractor.nextAdditional(additional); additional = new AdditionalResult()) {
					CharVector base = additional.cv;
					boolean sequential = false;
					int found = trimKeyword.relativeIndexOf(base, offset);
					if (found == -1) {
						previousFound = 0;
						previousBase = null;
						previousThesauruses = null;
						found = trimKeyword.relativeIndexOf(base, 0);
						if (found == -1) {
							continue;
						}
					} else {
						sequential = (offset == found) && previousBase != null && previousThesauruses != null;
					}
					offset = found + base.length;

					// A stopword base is skipped without resetting the chain, so the next base can
					// still match as sequential.
					if (baseFiltered.isTrue(base)) {
						continue;
					}
					CharVector normalizedBase = normalize(base);
					if (testBannedWord(argument, normalizedBase)) {
						return zero(argument, normalizedBase);
					}
					if (testStopword(argument, normalizedBase)) {
						baseFiltered.setTrue(base);
						previousFound = 0;
						previousBase = null;
						previousThesauruses = null;
						continue;
					}
					baseFiltered.setFalse(base);
					highlight(argument, base);
					Map<Integer, CharVector[]> dicMap = expandThesaurus(argument, normalizedBase);
					
					if(argument.useThesaurus[0] && dicMap.containsKey(0)) {
						CharVector[] ethesauruses = dicMap.get(0);
						addThesaurusItrator(argument, terms, remnants, filtered, baseFiltered,
								trimKeyword, additionalThesaurusIterators, termIterators, previousFound,
								previousBase, previousThesauruses, base, sequential, found,
								ethesauruses, 0);
					}
					if(argument.useThesaurus[1] && dicMap.containsKey(1)) {
						CharVector[] qthesauruses = dicMap.get(1);
						addThesaurusItrator(argument, terms, remnants, filtered, baseFiltered,
								trimKeyword, additionalThesaurusIterators, termIterators, previousFound,
								previousBase, previousThesauruses, base, sequential, found,
								qthesauruses, 1);
					}
					
					previousFound = found;
					previousBase = base;
					previousThesauruses = dicMap;
				}
				tokensAndAdditionalIterators.add(or(argument, additionalThesaurusIterators));

				perKeywordIterators.add(or(argument, tokensAndAdditionalIterators));
			}
			return merge(argument, perKeywordIterators);
		} finally {
			whitespaceExtractorPool.releaseExtractor(whitespaceExtractor);
			nGramSynonymExtractorPool.releaseExtractor(synonymExtractor);
		}
	}

	
	/**
	 * For each substitute, rebuilds the token with the base replaced at found, n-grams it, and
	 * adds an n-gram iterator at thesaurusWeights[i] plus a remnant iterator at one hundredth of
	 * that. In the sequential case, each substitute of the previous base in the same slot is also
	 * swapped in. Example: token ABCD, previous AB mapped to X, base CD mapped to YZ gives ABYZ
	 * and XYZ.
	 */
	private void addThesaurusItrator(SearchArguments argument, Counter<CharVector> terms, Counter<CharVector> remnants,
			Ternary<CharVector> filtered, Ternary<CharVector> baseFiltered, CharVector token,
			Collection<OperatedPostingIterator> singlePathIterators, IteratorRepository termIterators,
			int previousFound, CharVector previousBase, Map<Integer, CharVector[]> previousThesauruses,
			CharVector base, boolean sequential, int found, CharVector[] thesauruses, int thesaurusIndex)
			throws IRException {
		for (CharVector thesaurus : thesauruses) {
			// Marks the substitute as a clean base, so the n-gram pass does not later skip it as a
			// filtered base.
			baseFiltered.setFalse(thesaurus);
			highlight(argument, thesaurus, true);
			
			CharVector uniReplaced = replace(token, base, thesaurus, found);
			terms.clear();
			remnants.clear();
			ngram(argument, terms, remnants, uniReplaced, extractorPool, filtered);
			
			// The int cast happens inside iteratorOf: weight 100, count 1 and a slot weight of 0.8
			// give 80 for n-grams and 0 for remnants after truncating 0.8.
			OperatedPostingIterator ngramIterator = iteratorOf(argument, terms, termIterators, 1.0 * argument.thesaurusWeights[thesaurusIndex]);
			OperatedPostingIterator remnantIterator = iteratorOf(argument, remnants, termIterators, 1.0 * argument.thesaurusWeights[thesaurusIndex] / 100.0);
			singlePathIterators.add(add(argument, ngramIterator, remnantIterator));
			
			if (sequential && previousThesauruses.containsKey(thesaurusIndex)) {
				for (CharVector previousThesaurus : previousThesauruses.get(thesaurusIndex)) {
					// previousFound stays valid in uniReplaced because, in the sequential case,
					// the previous base ends exactly where the replaced base starts.
					CharVector biReplaced = replace(uniReplaced, previousBase, previousThesaurus, previousFound);

					terms.clear();
					remnants.clear();
					ngram(argument, terms, remnants, biReplaced, extractorPool, filtered);
					
					OperatedPostingIterator ngramIterator1 = iteratorOf(argument, terms, termIterators, 1.0 * argument.thesaurusWeights[thesaurusIndex]);
					OperatedPostingIterator remnantIterator1 = iteratorOf(argument, remnants, termIterators, 1.0 * argument.thesaurusWeights[thesaurusIndex] / 100.0);
					singlePathIterators.add(add(argument, ngramIterator1, remnantIterator1));
				}
			}
		}
	}
	
	/**
	 * Removes every space by compacting in place in the given array, so its chars after trimLength
	 * keep old values. Example: A B C becomes ABC in the first three slots.
	 */
	private CharVector trimKeyword(char[] symbol) {
		char[] newSymbol = symbol;
		int realLength = symbol.length;
		int trimLength = 0;

		for (int idx = 0; idx < realLength; idx++) {
			char c = symbol[idx];
			if (c != EMPTY_CHAR) {
				newSymbol[trimLength++] = symbol[idx];
			}
		}
		return new CharVector(newSymbol, 0, trimLength);
	}
	
	// Removes blanks only between two Hangul syllables; other blanks are kept.
	private CharVector trimKeywordOnlyKorean(char[] symbol) {
		// Compacts in place like trimKeyword. Leading and trailing blank runs are dropped, a run
		// between two Hangul syllables is removed, and any other run shrinks to a single space.
		// Example: A two-spaces B becomes A B.
		char[] newSymbol = symbol;
		int realLength = symbol.length;
		int typePre = -1;
		int trimLength = 0;
		for (int idx = 0; idx < realLength; idx++) {
			char c = symbol[idx];
			if (c != EMPTY_CHAR) {
				newSymbol[trimLength++] = symbol[idx];
			} else {
				// Blanks before the first written char are dropped.
				if (trimLength == 0)
					continue;
				int typeCur;
				{
					char last = newSymbol[trimLength - 1];
					// The range 0xAC00 to 0xD7A3 is the Unicode Hangul syllables block; jamo and
					// other scripts count as TYPE_NONE.
					if (last >= 0xAC00 && last < 0xD7A4) {
						typeCur = TYPE_HANGUL;
					} else {
						typeCur = TYPE_NONE;
					}
				}
				typePre = typeCur;
				
				int blank = 0;
				// Skips the whole blank run. If the array ends inside the run, nothing is written,
				// which drops trailing blanks.
				while(idx<realLength) {
					char check = symbol[idx];
					if (check == EMPTY_CHAR) {
						idx++;
						blank ++;
					} else {
						if (check >= 0xAC00 && check < 0xD7A4 && typePre == TYPE_HANGUL) {
							newSymbol[trimLength++] = check;
						} else {
							// symbol[idx - blank] is the first blank of the run, so exactly one
							// space is written. idx-- makes the outer loop read the non-blank char
							// again and write it normally.
							newSymbol[trimLength++] = symbol[idx-blank];
							idx--;
						}
						break;
					}
				}
			}
		}
		return new CharVector(newSymbol, 0, trimLength);
	}
	
	private OperatedPostingIterator getPostings0(boolean isSimulation, char[][] keywords, int[] weights, 
			DocumentReq documentReq, byte operation) throws IRException {
		
		return getPostings0(isSimulation, keywords, weights, documentReq, operation, false, null);
	}
	
	private OperatedPostingIterator getPostings0(boolean isSimulation, char[][] keywords, int[] weights, 
			DocumentReq documentReq, byte operation, boolean fromDB, DBDictionary dbDictionary) throws IRException {
		// Choosing the n-gram path skips the term, compound and remnant analysis below.
		if (isNGram) {
			return getNGramPostings0(isSimulation, keywords, weights, documentReq, operation, fromDB, dbDictionary);
		} else {
			SearchArguments argument = createSearchArgument(isSimulation, documentReq, operation, fromDB, dbDictionary);

			for (int select : argument.selectFields) {
				documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.ENGLISH.ordinal(), useEngMap);
				documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.HANJA.ordinal(), useHanjaMap);
				documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.SPCHAR.ordinal(), useSpCharMap);
			}

			// The pooled extractor gets the search delimiter under all three keys before use.
			TermExtractor termExtractor = extractorPool.acquireExtractor();
			termExtractor.setValue("DELIMITER", searchDelim); 
			termExtractor.setValue("USER_EXTRACTOR_OPTION", searchDelim); 
			termExtractor.setValue("REGEX", searchDelim); 
			 
			try {
				Collection<OperatedPostingIterator> perKeywordIterators = new ArrayList<OperatedPostingIterator>(keywords.length);
				char[][] preprocessed = preprocess(keywords);
				
				for (int keywordIndex = 0; keywordIndex < preprocessed.length; keywordIndex++) {
					char[] keyword = preprocessed[keywordIndex];
					int weight = weights[keywordIndex];
					// Turns false when any term is dropped as a stopword or for document
					// frequency. In that case the whole-token highlighting at the end is skipped,
					// and only the terms that passed stay highlighted.
					boolean exclusionFree = true;
					OperatedPostingIterator perKeywordIterator = null;

					// A banned keyword ends the call with a zero iterator; a stopword keyword is
					// left out of the merge.
					CharVector normalizedKeyword = normalize(keyword);
					if (testBannedWord(argument, normalizedKeyword)) {
						return zero(argument, normalizedKeyword);
					}
					if (testStopword(argument, normalizedKeyword)) {
						continue;
					}
					int expectedNumberOfTerms = Math.min(INITIAL_CAPACITY, 1 + (int) (keyword.length / EXPECTED_TERM_LENGTH));
					int expectedNumberOfSynonyms = Math.min(INITIAL_CAPACITY, 1 + (int) (expectedNumberOfTerms * EXPECTED_HAS_TERM_SYNOYM
							* EXPECTED_SYNONYM_SIZE));
					int expectedNumberOfRemnants = Math.min(INITIAL_CAPACITY, 1 + (int) (EXPECTED_REMNANTS_PER_TERM * expectedNumberOfTerms));
					Counter<CharVector> terms = new Counter<CharVector>(expectedNumberOfTerms);
					List<CharVector> termOrder = new ArrayList<CharVector>(expectedNumberOfTerms);
					ThesaurusRepository[] thesaurusRepositories = expandThesaurusRepository(argument, expectedNumberOfSynonyms);

					Counter<CharVector> remnants = new Counter<CharVector>(expectedNumberOfRemnants);
					Set<AdditionalResult> compounds = null;
					IteratorRepository termIterators = new IteratorRepository(argument.isSimulation, expectedNumberOfSynonyms + expectedNumberOfTerms,
							weight, documentReq.isUseDocumentInfoWeighting(), (documentReq.getTotalDocNum() - indexManager.getDelList().nEntry()));

					// The flag passed is true exactly when the compound block below will not run,
					// that is, with neither has-all nor andOne, or with sentence-position
					// postings.
					termExtractor.setInput(keyword, (!argument.useAdditional && !argument.useAndOne) || isSentencePositionProximity);
					// termOrder keeps every occurrence, including repeats and filtered terms,
					// because compound constitutions index into it. The containsKey and checked
					// tests let each distinct term be checked once and counted once, so counts
					// here stay at 1.
					Set<CharVector> checked = new HashSet<CharVector>(expectedNumberOfTerms);
					for (CharVector term = new CharVector(); termExtractor.next(term); term = new CharVector()) {
						termOrder.add(term);

						if (!terms.containsKey(term) && checked.add(term)) {
							CharVector normalizedTerm = normalize(term);
							if (testBannedWord(argument, normalizedTerm)) {
								return zero(argument, normalizedTerm);
							}
							if (testStopword(argument, normalizedTerm)) {
								exclusionFree = false;
								continue;
							}
							// The posting is fetched before the frequency test so that its left()
							// count can be read, and it is stored for reuse by useIterator.
							TermPostingIterator iterator = getIterator(argument.isSimulation, term);
							if (testDocumentFrequency(argument, iterator)) {
								exclusionFree = false;
								continue;
							}
							highlight(argument, term);
							Map<Integer, CharVector[]> thesaurusMap = expandThesaurus(argument, normalizedTerm);

							if (argument.useThesaurus[0] && thesaurusMap.containsKey(0)) {
								CharVector[] ethesauruses = thesaurusMap.get(0);
								addThesaurusIterator(argument, thesaurusRepositories, termIterators, term, ethesauruses, 0);
							}
							if (argument.useThesaurus[1] && thesaurusMap.containsKey(1)) {
								CharVector[] qthesauruses = thesaurusMap.get(1);
								addThesaurusIterator(argument, thesaurusRepositories, termIterators, term, qthesauruses, 1);
							}
							
							terms.count(term);
							termIterators.add(term, iterator);
						}
					}

					// Compounds are read only after the term loop, and their constitutions refer
					// to positions in termOrder.
					if ((argument.useAdditional || argument.useAndOne) && !isSentencePositionProximity) {
						int expectedNumberOfCompounds = Math.min(INITIAL_CAPACITY, (int) (expectedNumberOfTerms * EXPECTED_COMPOUNDS_PER_TERM + 1));
						compounds = new HashSet<AdditionalResult>(expectedNumberOfCompounds);
						Set<AdditionalCheck> accepted = new HashSet<AdditionalCheck>(expectedNumberOfCompounds);
						Set<CharVector> checked1 = new HashSet<CharVector>(expectedNumberOfCompounds);
						for (AdditionalResult compound = new AdditionalResult(); termExtractor.nextAdditional(compound); compound = new AdditionalResult()) {
							AdditionalCheck wrapper = new AdditionalCheck(compound, termOrder);
							// A compound equal in text and components to one already accepted is
							// added without being checked again.
							if (accepted.contains(wrapper)) {
								compounds.add(compound);
							} else {
								// Compound text seen before but with different components is
								// dropped, since checked1 records text only.
								if (checked1.add(compound.cv)) {
									CharVector normalizedCompound = normalize(compound.cv);
									if (testBannedWord(argument, normalizedCompound)) {
										return zero(argument, normalizedCompound);
									}
									if (testStopword(argument, normalizedCompound)) {
										continue;
									}
									TermPostingIterator iterator = getIterator(argument.isSimulation, compound.cv);
									if (testDocumentFrequency(argument, iterator)) {
										continue;
									}
									
									highlight(argument, compound.cv);
									Map<Integer, CharVector[]> thesaurusMap = expandThesaurus(argument, normalizedCompound);

									if (argument.useThesaurus[0] && thesaurusMap.containsKey(0)) {
										CharVector[] ethesauruses = thesaurusMap.get(0);
										addThesaurusIterator(argument, thesaurusRepositories, termIterators, compound.cv, ethesauruses, 0);
									}
									if (argument.useThesaurus[1] && thesaurusMap.containsKey(1)) {
										CharVector[] qthesauruses = thesaurusMap.get(1);
										addThesaurusIterator(argument, thesaurusRepositories, termIterators, compound.cv, qthesauruses, 1);
									}
									
									accepted.add(wrapper);
									compounds.add(compound);
									termIterators.add(compound.cv, iterator);
								}
							}
						}
					}

					// Unlike terms, every occurrence of a remnant that passes is counted, and
					// remnants that fail the filter or frequency test are only dropped.
					for (CharVector remnant = new CharVector(); termExtractor.nextRemnant(remnant); remnant = new CharVector()) {
						if (remnants.containsKey(remnant)) {
							remnants.count(remnant);
						} else {
							CharVector normalizedRemnant = normalize(remnant);
							if (testBannedWord(argument, normalizedRemnant) || testStopword(argument, normalizedRemnant)) {
								continue;
							} else {
								TermPostingIterator iterator = getIterator(argument.isSimulation, remnant);
								if (testDocumentFrequency(argument, iterator)) {
									continue;
								}
								remnants.count(remnant);
								termIterators.add(remnant, iterator);
							}
						}
					}

					// Combines terms, compounds, remnants and substitutes into the iterator for
					// this keyword.
					perKeywordIterator = iteratorOf(argument, terms, remnants, termIterators, thesaurusRepositories, compounds, termOrder);
					
					
					if (exclusionFree) {
						TermExtractor whitespaceExtractor = whitespaceExtractorPool.acquireExtractor();
						try {
							whitespaceExtractor.setInput(keyword);
							// A new vector after each token, as in the n-gram path, because next
							// fills the vector it is given.
							CharVector token = new CharVector();
							while (whitespaceExtractor.next(token)) {
								CharVector normalizedToken = token.getUpperCharVector();
								if (!(testBannedWord(argument, normalizedToken) || testStopword(argument, normalizedToken))) {
									highlight(argument, token);
								}
								token = new CharVector();
							}
						} finally {
							whitespaceExtractorPool.releaseExtractor(whitespaceExtractor);
						}			
					}

					perKeywordIterators.add(perKeywordIterator);
				}
				// Stopword keywords never reach this list, so if all keywords are stopwords the
				// merge gets an empty collection.
				return merge(argument, perKeywordIterators);
			} finally {
				extractorPool.releaseExtractor(termExtractor);
			}
		}
	}

	/**
	 * Subclasses can override this to build their own SearchArguments.
	 */
	protected SearchArguments createSearchArgument(boolean isSimulation, DocumentReq documentReq, byte operation, boolean fromDB, DBDictionary dbDictionary){
		return new SearchArguments(isSimulation, documentReq, operation, dictionaryManager, profileManager, fromDB, dbDictionary);
	}
	
	/**
	 * Records each substitute that passes the frequency test under term in the slot's repository
	 * and stores its posting for later use by expand. A substitute above maxDF is left out
	 * entirely, including from highlighting.
	 */
	private void addThesaurusIterator(SearchArguments argument, ThesaurusRepository[] thesaurusRepositories,
			IteratorRepository termIterators, CharVector term, CharVector[] thesauruses, int thesaurusIndex)
			throws IRException {
		for (CharVector thesaurus : thesauruses) {
			TermPostingIterator synIterator = getIterator(argument.isSimulation, thesaurus);
			
			if (testDocumentFrequency(argument, synIterator)) {
				continue;
			}
			
			highlight(argument, thesaurus, true);
			thesaurusRepositories[thesaurusIndex].add(term, thesaurus);
			termIterators.add(thesaurus, synIterator);
		}
	}
	
	/**
	 * One repository per thesaurus flag. expand reads indexes 0 and 1, so the request must carry
	 * at least two flags.
	 */
	private ThesaurusRepository[] expandThesaurusRepository(SearchArguments argument, int expectedNumberOfSynonyms){
		int thesaurusDicSize = argument.useThesaurus.length;
		ThesaurusRepository[] thesaurusRepositories = new ThesaurusRepository[thesaurusDicSize];
		
		for(int i = 0; i < thesaurusDicSize; i++) {
			thesaurusRepositories[i] = new ThesaurusRepository(expectedNumberOfSynonyms);
		}
		
		return thesaurusRepositories;
	}

	private boolean isStopword(StopwordManager sysManager, StopwordManager manager, CharVector term) throws IRException {
		// Looks up the field stopword dictionary by this index's name on every check.
		StopwordDictionary fieldStopwordDic = dictionaryManager.getFieldStopwordManager().getFieldstopDic(name);
		return isStopword(sysManager, manager, fieldStopwordDic, term);
	}

	private OperatedPostingIterator iteratorOf(SearchArguments argument, Counter<CharVector> terms,
			IteratorRepository termIterators) throws IRException {
		return iteratorOf(argument, terms, termIterators, 1);
	}
	
	/**
	 * Each term's weight is weight * count * factor, truncated: weight 100, count 3, factor 0.01
	 * gives 3. The iterators are combined with merge, so the query operator applies.
	 */
	private OperatedPostingIterator iteratorOf(SearchArguments argument, Counter<CharVector> terms,
			IteratorRepository termIterators, double factor) throws IRException {
		Collection<OperatedPostingIterator> iterators = new ArrayList<OperatedPostingIterator>(terms.size());
		for (Iterator<Map.Entry<CharVector, Integer>> iterator = terms.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<CharVector, Integer> termEntry = iterator.next();
			CharVector term = termEntry.getKey();
			int count = termEntry.getValue();
			iterators.add(termIterators.useIterator(term, (int) (termIterators.weight * count * factor)));
		}
		return merge(argument, iterators);
	}
	
	/**
	 * Same weighting as iteratorOf, but combined with anyone, andOne or or, never with the and or
	 * nofm combinators that merge can pick.
	 */
	private OperatedPostingIterator bigramRemnantIteratorOf(SearchArguments argument, Counter<CharVector> terms,
			IteratorRepository termIterators, double factor) throws IRException {
		Collection<OperatedPostingIterator> iterators = new ArrayList<OperatedPostingIterator>(terms.size());
		for (Iterator<Map.Entry<CharVector, Integer>> iterator = terms.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<CharVector, Integer> termEntry = iterator.next();
			CharVector term = termEntry.getKey();
			int count = termEntry.getValue();
			iterators.add(termIterators.useIterator(term, (int) (termIterators.weight * count * factor)));
		}
		if(argument.useAnyOne) {
			return argument.iteratorFac.anyone(iterators);
		} else if (argument.useAndOne) {
			return argument.iteratorFac.andOne(iterators);
		} else {
			return argument.iteratorFac.or(iterators);
		}
	}

	/**
	 * Final assembly for one keyword. With compounds, each round of consume yields a group of
	 * non-overlapping compounds. Every compound in a group gives the merge of its component
	 * expansions joined with its own expansion, and terms not covered are expanded alone. The
	 * groups are combined with maxOr, and remnants are added at 0.01. Without compounds: no terms
	 * gives zero, one term gives its expansion plus remnants at factor 1, and more terms give a
	 * merge plus remnants at 0.01.
	 */
	private OperatedPostingIterator iteratorOf(SearchArguments argument, Counter<CharVector> terms,
			Counter<CharVector> remnants, IteratorRepository termIterators, ThesaurusRepository[] thesaurusRepositories,
			Set<AdditionalResult> compounds, List<CharVector> termOrder) throws IRException {

		if ((argument.useAdditional || argument.useAndOne) && compounds != null
				&& !compounds.isEmpty()) {
			Collection<OperatedPostingIterator> combinedIterators = new ArrayList<OperatedPostingIterator>(1);
			while (!compounds.isEmpty()) {
				Set<AdditionalResult> selectedCompounds = consume(compounds);
				// Counts identical compounds within the group; non-overlapping positions can hold
				// the same compound twice, giving a count of 2 that multiplies its weight.
				Counter<AdditionalCheck> counter = new Counter<AdditionalCheck>(selectedCompounds.size()
						>> 1);
				Map<AdditionalResult, AdditionalCheck> mapping = new HashMap<AdditionalResult, AdditionalCheck>(
						selectedCompounds.size() >> 1);
				for (AdditionalResult compound : selectedCompounds) {
					AdditionalCheck wrap = new AdditionalCheck(compound, termOrder);
					counter.count(wrap);
					mapping.put(compound, wrap);
				}
				Collection<OperatedPostingIterator> its = new ArrayList<OperatedPostingIterator>(
						selectedCompounds.size() << 1);
				// A fresh copy per group, so each group starts from the full term counts.
				// Subtracting a compound's count removes its components, and the terms left over
				// are expanded on their own.
				Counter<CharVector> termsCloned = new Counter<CharVector>(terms);
				for (AdditionalResult compound : selectedCompounds) {
					int count = counter.getCount(mapping.get(compound));
					Collection<OperatedPostingIterator> constitutionIterators = new ArrayList<OperatedPostingIterator>(
							compound.constitution.size());

					for (IntIterator positions = compound.constitution.getIntIterator(); positions
							.hasNext();) {
						CharVector candidateTerm = termOrder.get(positions.next());
						// A component already taken by an earlier compound in the same group is
						// not expanded again.
						if (termsCloned.containsKey(candidateTerm)) {
							termsCloned.count(candidateTerm, -count);

							constitutionIterators.add(expand(argument, termIterators, candidateTerm, count, thesaurusRepositories));
						}
					}
					OperatedPostingIterator constitutionIterator = merge(argument, constitutionIterators);
					OperatedPostingIterator compoundIterator = expand(argument, termIterators, compound.cv, count, thesaurusRepositories);
					// With andOne, the components and the compound are joined with anyOne;
					// otherwise with or.
					if(argument.useAndOne) {
						its.add(anyOne(argument, constitutionIterator, compoundIterator));
					} else {
						its.add(or(argument, constitutionIterator, compoundIterator));
					}
				}
				// Removes any non-positive counts before the leftover terms are expanded.
				termsCloned.refine();
				for (Iterator<Map.Entry<CharVector, Integer>> remain = termsCloned.entrySet().iterator(); remain
						.hasNext();) {
					Map.Entry<CharVector, Integer> remainEntry = remain.next();
					CharVector term = remainEntry.getKey();
					int count = remainEntry.getValue();
					its.add(expand(argument, termIterators, term, count, thesaurusRepositories));
				}
				combinedIterators.add(merge(argument, its));
			}
			// Each group is a full reading of the keyword, and maxOr picks among the readings.
			OperatedPostingIterator combined = maxOr(argument, combinedIterators);
			return add(argument, combined, iteratorOf(argument, remnants, termIterators, 0.01));
		} else {
			switch (terms.size()) {
			case 0:
				return zero(argument);
			case 1:
				OperatedPostingIterator expandedIterator = null;
				for (Iterator<Map.Entry<CharVector, Integer>> iterator = terms.entrySet().iterator(); iterator
						.hasNext();) {
					Map.Entry<CharVector, Integer> termEntry = iterator.next();
					CharVector term = termEntry.getKey();
					int count = termEntry.getValue();
					expandedIterator = expand(argument, termIterators, term, count, thesaurusRepositories);
					break;
				}
				return add(argument, expandedIterator,
						iteratorOf(argument, remnants, termIterators, 1));
			default:
				Collection<OperatedPostingIterator> expandedIterators = new ArrayList<OperatedPostingIterator>(
						terms.size());
				for (Iterator<Map.Entry<CharVector, Integer>> iterator = terms.entrySet().iterator(); iterator
						.hasNext();) {
					Map.Entry<CharVector, Integer> termEntry = iterator.next();
					CharVector term = termEntry.getKey();
					int count = termEntry.getValue();
					expandedIterators.add(expand(argument, termIterators, term, count, thesaurusRepositories));
				}
				OperatedPostingIterator combined = merge(argument, expandedIterators);
				return add(argument, combined, iteratorOf(argument, remnants, termIterators, 0.01));
			}
		}
	}

	/**
	 * Runs the pooled search extractor over one token and feeds its terms, then its remnants,
	 * through countAndCheckFilter. Both share the filtered cache, so a string filtered as a term
	 * is also skipped as a remnant. Truncation flags go to the extractor's four-argument setInput.
	 */
	private void ngram(SearchArguments argument, Counter<CharVector> terms, Counter<CharVector> remnants, CharVector token,
			TermExtractorPool termExtractorPool, Ternary<CharVector> filtered)
			throws IRException {
		TermExtractor termExtractor = termExtractorPool.acquireExtractor();
		termExtractor.setValue("DELIMITER", searchDelim); 
		termExtractor.setValue("USER_EXTRACTOR_OPTION", searchDelim);
		try {
			if (argument.useRightTruncation || argument.useLeftTruncation || argument.useCenterTruncation) {
				termExtractor.setInput(token.toCharArray(), argument.useLeftTruncation, argument.useRightTruncation, argument.useCenterTruncation);
			} else {
				termExtractor.setInput(token.toCharArray());
			}
			{
				CharVector term = new CharVector();
				while (termExtractor.next(term)) {
					countAndCheckFilter(argument, terms, filtered, term);
					term = new CharVector();
				}
			}
			{
				CharVector remnant = new CharVector();
				while (termExtractor.nextRemnant(remnant)) {
					countAndCheckFilter(argument, remnants, filtered, remnant);
					remnant = new CharVector();
				} 
			}
		} finally {
			termExtractorPool.releaseExtractor(termExtractor);
		}
	}

	private char[][] preprocess(char[][] keywords) {
		// With a symbol map, each keyword is mapped into a new array; otherwise the caller's
		// arrays are returned, and the trim methods may compact them in place.
		if (useSymbolMap) {
			char[][] mapped = new char[keywords.length][];
			for (int i = 0; i < keywords.length; i++) {
				mapped[i] = symbolMap.get(keywords[i]);
			}
			return mapped;
		} else {
			return keywords;
		}
	}

	private boolean testBannedWord(SearchArguments argument, CharVector k) throws IRException {
		if (argument.useBannedWord && isBannedWord(argument.sysBannedwordManager, argument.bannedWordManager, k)) {
			return true;
		}
		return false;
	}

	/**
	 * Drops a term only in semi-has-any queries, when its posting count exceeds maxDF: with maxDF
	 * 300, a count of 301 is dropped and 300 is kept.
	 */
	private boolean testDocumentFrequency(SearchArguments argument, TermPostingIterator iterator){
		if (argument.isSemiHasAny && iterator.left()>maxDF){
			return true;
		}
		return false;
	}
	
	private boolean testStopword(SearchArguments argument, CharVector k) throws IRException {
		if (argument.useStopword && isStopword(argument.sysStopwordManager, argument.stopwordManager, k)) {
			return true;
		}
		return false;
	}
	
	@Deprecated
	@SuppressWarnings("unused")
	private SearchWarning warn(CharVector c){
		return new SearchWarning("Banned keyword is detected.", 132, ProfileKey.getKey(collectionID));
	}

	/**
	 * super.close runs even if closing the extractor throws, but the field extractor manager is
	 * closed only when both earlier steps succeed.
	 */
	@Override
	public void close() throws IRException {
		try {
			TermExtractorFactory.closeExtractor(extractor);
		} finally {
			super.close();
		}

		if(indexFieldTermExtractorManager != null) {
			indexFieldTermExtractorManager.close();
		}
	}
	
	public int getMaxDF(){
		return maxDF;
	}

	@Override
	public TermPostingIterator getPosting(char[] keyword) throws IRException {
		CharVector cv = new CharVector(keyword, 0, keyword.length);
		return getIterator(cv);
	}

	@Override
	public OperatedPostingIterator getPostings(char[][] keywords, int[] weights,
			DocumentReq documentReq, byte operation) throws IRException {
		return getPostings0(false, keywords, weights, documentReq, operation);
	}

	@Override
	public OperatedPostingIterator getSimulationPostings(char[][] keywords,
			int[] weights, DocumentReq documentReq, byte operation, boolean fromDB, DBDictionary dbDictionary) throws IRException {
		return getPostings0(true, keywords, weights, documentReq, operation, fromDB, dbDictionary);
	}

	/**
	 * Always throws, so this index cannot update documents in place.
	 */
	public void updateDocument(int docid, Document d) throws IRException {
		throw new IRException(IRException.ERROR, "Cannot update document at Search Index.", ProfileKey.getKey(collectionID));
	}
	
	/**
	 * Reapplies the rate fixed at construction to the current last document id.
	 */
	public void updateSemiHasAnyPostingSizeLimit(){
		maxDF = (int) (indexManager.getLastDocumentId() * maxDFRate);
	}

	/**
	 * Maps a term to the posting iterators already fetched for it during analysis. useIterator
	 * takes the last stored one, or fetches a new one when none remain, so each stored iterator is
	 * handed out at most once.
	 */
	private class IteratorRepository extends HashMap<CharVector, LinkedList<TermPostingIterator>> {
		final boolean isSimulation;
		final int weight;
		final boolean useDocumentInfoWeighting;
		final int totalDocNum;
		final int MAX_WEIGHT = 10000;
		
		private static final long serialVersionUID = 2793293721975277088L;

		public IteratorRepository(boolean isSimulation, int capa, int weight, boolean useDocumentInfoWeighting, int totalDocNum) {
			super(capa);
			this.isSimulation = isSimulation;
			// Integer.MIN_VALUE stands for no request weight and falls back to the index's own
			// weight.
			this.weight = (weight == Integer.MIN_VALUE) ? AbstractTextSearchIndexService.this.getWeight() : weight;
			this.useDocumentInfoWeighting = useDocumentInfoWeighting;
			this.totalDocNum = totalDocNum;
		}

		private TermPostingIterator useIterator0(CharVector term) throws IRException {
			LinkedList<TermPostingIterator> list = get(term);
			if (list == null) {
				return getIterator(isSimulation, term);
			} else if (list.isEmpty()) {
				// An emptied list is removed before a new iterator is fetched, so the repository
				// keeps no empty lists.
				remove(term);
				return getIterator(isSimulation, term);
			} else {
				return list.removeLast();
			}
		}

		public void add(CharVector original, TermPostingIterator iter) {
			LinkedList<TermPostingIterator> set = get(original);
			if (set == null) {
				set = new LinkedList<TermPostingIterator>();
				put(original, set);
			}
			
			// A negative weight leaves the iterator's weight untouched. With document-info
			// weighting, IDF replaces the request weight entirely.
			if (weight >= 0) {
				if (useDocumentInfoWeighting) {
					int IDFWeight = getIDFWeight(iter.left(), totalDocNum);
					iter.setPostingWeight(IDFWeight);
				} else {
					iter.setPostingWeight(weight);
				}
			}

			set.add(iter);
		}

		public int getWeight() {
			return weight;
		}

		public TermPostingIterator useIterator(CharVector term) throws IRException {
			return useIterator(term, weight);
		}

		/**
		 * The weight argument shadows the field. Under document-info weighting it is ignored in
		 * favour of IDF, so thesaurus factors and counts have no effect there.
		 */
		public TermPostingIterator useIterator(CharVector term, int weight) throws IRException {
			TermPostingIterator iter = useIterator0(term);
			if (weight >= 0) {
				if (useDocumentInfoWeighting) {
					int IDFWeight = getIDFWeight(iter.left(), totalDocNum);
					iter.setPostingWeight(IDFWeight);
				} else {
					iter.setPostingWeight(weight);
				}
			}
			
			return iter;
		}

		/**
		 * df 1 gives the maximum of 10000, and df equal to the collection size gives 1. Otherwise
		 * the result is log10((N - df + 0.5) / (df + 0.5)) scaled by 10000. Example: N 1000, df 10
		 * gives about 19747. When df is over half of N the log is negative, e.g. df 600, and the
		 * result is held at 1, as for df equal to N.
		 */
		private int getIDFWeight(int df, int totalDocSize) {
			if (df == 1) {
				return MAX_WEIGHT;
			} else if (df == totalDocSize) {
				return 1;
			} else {
				double idf = Math.log10((totalDocSize - df + 0.5) / (df + 0.5));
				return (int) Math.max(idf * (double) MAX_WEIGHT, 1);
			}
		}
	}

	/**
	 * A map holding three states per key: absent means unknown, TRUE means filtered out and FALSE
	 * means checked and clean. The identity tests work because every setter stores only the
	 * Boolean.TRUE or Boolean.FALSE constants.
	 */
	private class Ternary<K> extends HashMap<K, Boolean> {
		private static final long serialVersionUID = 110061162977855512L;

		public boolean isFalse(K k) {
			if (get(k) == Boolean.FALSE) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isTrue(K k) {
			if (get(k) == Boolean.TRUE) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isUnknown(K k) {
			if (get(k) == null) {
				return true;
			} else {
				return false;
			}
		}

		public void set(K k, boolean b) {
			put(k, (b) ? Boolean.TRUE : Boolean.FALSE);
		}

		public void setFalse(K k) {
			put(k, Boolean.FALSE);
		}

		public void setTrue(K k) {
			put(k, Boolean.TRUE);
		}

		public void setUnknown(K k) {
			remove(k);
		}
	}

	/**
	 * Maps an original term or compound to the set of substitutes that passed filtering, so
	 * duplicate substitutes collapse.
	 */
	private class ThesaurusRepository extends HashMap<CharVector, Set<CharVector>> {
		private static final long serialVersionUID = 3729596661407239201L;

		public ThesaurusRepository(int capa) {
			super(capa);
		}

		public void add(CharVector original, CharVector thesaurus) {
			Set<CharVector> set = get(original);
			if (set == null) {
				set = new HashSet<CharVector>(EXPECTED_SYNONYM_SIZE);
				put(original, set);
			}
			set.add(thesaurus);
		}
	}

	/**
	 * Insertion order is kept, so iterating over terms follows the order in which they were first
	 * counted. count removes a key once its count reaches 0 or below: count(key, -2) on a count of
	 * 1 removes it and returns 0.
	 */
	private class Counter<K> extends LinkedHashMap<K, Integer> {
		private static final long serialVersionUID = -6706711511186230594L;

		public Counter(Counter<CharVector> terms) {
			// Copies another counter's entries; the raw cast lets a CharVector counter be copied
			// into a counter of the same key type.
			super((Map<? extends K, ? extends Integer>) (Map) terms);
		}

		public Counter(int i) {
			super(i);
		}

		public int count(K key) {
			return count(key, 1);
		}

		public int count(K key, int add) {
			int newC = getCount(key) + add;
			if (newC <= 0) {
				remove(key);
				return 0;
			} else {
				Integer newCount = Integer.valueOf(newC);
				put(key, newCount);
				return newCount.intValue();
			}
		}

		public int getCount(K key) {
			Integer c = get(key);
			return (c == null) ? 0 : c.intValue();
		}

		/**
		 * Removes entries at 0 or below and reports whether any were removed.
		 */
		public boolean refine() {
			boolean flag = false;
			for (Iterator<Integer> iter = values().iterator(); iter.hasNext();) {
				if (iter.next() <= 0) {
					iter.remove();
					flag = true;
				} else {
					continue;
				}
			}
			return flag;
		}

	}


	/**
	 * Per-call snapshot of the operation flags, dictionaries, selected fields, thesaurus weights
	 * and iterator factory, built once for each getPostings0 call.
	 */
	protected class SearchArguments {
		final boolean isSimulation;
		final boolean useAnd;
		final boolean useAnyOne;
		final boolean[] useThesaurus;
		final boolean useBannedWord;
		final boolean useStopword;
		final boolean useAdditional;
		final boolean isSemiHasAny;
		final boolean useRightTruncation;
		final boolean useLeftTruncation;
		final boolean useCenterTruncation;
		
		final char[] profile;
		final boolean useProfile;
		
		private final ThesaurusManagers thesaurusManagers;

		final StopwordManager sysStopwordManager;
		final StopwordManager stopwordManager; 
		final BannedWordManager sysBannedwordManager;
		final BannedWordManager bannedWordManager;

		final int[] selectFields;
		
		final DocumentReq documentReq;
		
		final double[] thesaurusWeights;
		final boolean[] useThesaurusAnyoneWeight;
		
		final boolean useAndOne;
		final boolean useNoHighlight;
		final boolean useNofm;
		final float nofmRatio;
		final IteratorFactory iteratorFac;
		
		protected SearchArguments(boolean isSimulation, DocumentReq documentReq, byte operation,
				DictionaryManager dictionaryManager, ProfileManager profileManager, boolean fromDB, DBDictionary dbDictionary) {
			// Requires at least one of has-all, has-any or semi-has-any and forbids all three
			// together; it is checked only when assertions are enabled.
			assert ((WhereSet.isHasAll(operation) || WhereSet.isHasAny(operation) || WhereSet.isSemiHasAny(operation)) 
					&& (!WhereSet.isHasAll(operation) || !WhereSet.isHasAny(operation)
					|| !WhereSet.isSemiHasAny(operation)));
			this.isSimulation = isSimulation;
			this.documentReq = documentReq;
			useAnd = WhereSet.isHasAll(operation);
			useAnyOne = WhereSet.isHasAnyOne(operation);
			useAndOne = WhereSet.isHasAllOne(operation);
			useNoHighlight = WhereSet.isNoHighlight(operation);
			useNofm = WhereSet.isNofm(operation);
			// The proximity maximum is read as a percentage: 60 gives 0.6, passed to the factory
			// as a string.
			nofmRatio = useNofm ? documentReq.getProximityMax() / 100f : 0f;

			// Writes the operation's per-slot thesaurus flags into the array the request returns,
			// and that same array becomes useThesaurus.
			boolean[] thesaurusExtend = documentReq.isThesaurusExtend();
			for (int i = 0; i < thesaurusExtend.length; i++) {
				thesaurusExtend[i] = thesaurusExtend[i] || WhereSet.isThesaurusExtend(i, operation);
			}
			useThesaurus = thesaurusExtend;
			
			useBannedWord = documentReq.isBannedWordExtend();
			useStopword = documentReq.isStopwordExtend();
			
			// Equal to useAnd: compounds are read only for has-all, or when andOne is set.
			useAdditional = WhereSet.isHasAll(operation);
			isSemiHasAny = WhereSet.isSemiHasAny(operation);
			
			useRightTruncation = WhereSet.isRightTruncation(operation);
			useLeftTruncation = WhereSet.isLeftTruncation(operation);
			useCenterTruncation = WhereSet.isCenterTruncation(operation);
			
			profile = documentReq.getProfile();
			useProfile = !CharUtil.isEmpty(profile);
			
			// The source of each profile dictionary is picked three ways: DB plus profile uses a
			// dummy over dbDictionary, a profile alone uses the profile's managers, and otherwise
			// the index's managers are used. System stopwords and banned words always come from
			// the index's manager.
			thesaurusManagers = fromDB && useProfile ? 
					new ThesaurusManagersDummy(dbDictionary) :
					(useProfile) ? 
							profileManager.getSearchProfile(profile).getDictionaryManager().getThesaurusManagers() :
							dictionaryManager.getThesaurusManagers();
			sysStopwordManager = dictionaryManager.getSysStopwordManager();
			stopwordManager = fromDB && useProfile ?
					new StopwordManagerDummy(dbDictionary) :
					(useProfile) ? 
							profileManager.getSearchProfile(profile).getDictionaryManager().getStopwordManager() :
							dictionaryManager.getStopwordManager();
			sysBannedwordManager = dictionaryManager.getSysBannedWordManager();
			bannedWordManager = fromDB && useProfile ?
					new BannedWordManagerDummy(dbDictionary) :
					(useProfile) ? 
							profileManager.getSearchProfile(profile).getDictionaryManager().getBannedWordManager() :
							dictionaryManager.getBannedWordManager();
							
			selectFields = getUsedSelectFields(documentReq);
			
			thesaurusWeights = documentReq.thesaurusWeights();
			
			useThesaurusAnyoneWeight = documentReq.isThesaurusUseAnyoneWeight();
			
			// A new factory per call, for this index type, in simulation or real mode.
			iteratorFac = IteratorFactoryFactory.create(indexType, isSimulation);
			
			if (useNofm) {
				iteratorFac.setValue(QueryConstant.N_OF_M_RATIO, String.valueOf(nofmRatio));
			}
		}
	}
	
	/**
	 * Picks one combinator in this order: and, anyOne, andOne, nofm, and or when no flag is set.
	 */
	private static OperatedPostingIterator merge(SearchArguments argument, 
			Collection<? extends OperatedPostingIterator> xs) throws IRException{
		if(argument.useAnd) {
			return argument.iteratorFac.and(xs);
		} else if(argument.useAnyOne) {
			return argument.iteratorFac.anyone(xs);
		} else if(argument.useAndOne) {
			return argument.iteratorFac.andOne(xs);
		} else if(argument.useNofm) {
			return argument.iteratorFac.nofm(xs);
		} else {
			return argument.iteratorFac.or(xs);
		}
	}
	
	private static OperatedPostingIterator or(SearchArguments argument, 
			OperatedPostingIterator x, OperatedPostingIterator y) throws IRException{
		return argument.iteratorFac.or(x, y);
	}

	private static OperatedPostingIterator or(SearchArguments argument, 
			Collection<? extends OperatedPostingIterator> xs) throws IRException{
		return argument.iteratorFac.or(xs);
	}
	
	/**
	 * Combining with add keeps both operands; scoring is left to the factory for this index type.
	 */
	private static OperatedPostingIterator add(SearchArguments argument, OperatedPostingIterator x,
			OperatedPostingIterator y) throws IRException{
		return argument.iteratorFac.add(x, y);
	}

	private static OperatedPostingIterator maxOr(SearchArguments argument, 
			Collection<? extends OperatedPostingIterator> xs) throws IRException{
		return argument.iteratorFac.maxOr(xs);
	}
	
	private OperatedPostingIterator zero(SearchArguments argument){
		return zero(argument, null);
	}
	
	/**
	 * Carries the keyword that caused the empty result; a null keyword is used when no terms
	 * remained.
	 */
	private OperatedPostingIterator zero(SearchArguments argument, CharVector keyword){
		return argument.iteratorFac.zero(keyword);
	}
	
	private static OperatedPostingIterator anyOne(SearchArguments argument,
			Collection<? extends OperatedPostingIterator> xs) throws IRException {
		return argument.iteratorFac.anyone(xs);
	}

	private static OperatedPostingIterator anyOne(SearchArguments argument,
			OperatedPostingIterator x, OperatedPostingIterator y) throws IRException {
		return argument.iteratorFac.anyone(x, y);
	}
}
