/*
 * Serves a search index of date-like terms. At indexing time each field value is split into lines
 * and then terms, and each term is recorded under the current document id. At query time the first
 * keyword is split into a start and an end term, the index file's findDateRangeTerms fills a
 * buffer with the terms it finds for that range, and one posting iterator per term is merged
 * according to the query operation. The constructors fix the indexing extractor, the query
 * extractor pool with its delimiter, and the maxDF cap, which updateSemiHasAnyPostingSizeLimit
 * recomputes later. Query extractors are borrowed from a shared pool for each call and returned in
 * a finally block.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.repository.DocumentReq;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.common.SearchWarning;
import com.seldatix.ir.core.index.IndexService;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.posting.IteratorFactory;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.ZeroTermPostingIterator;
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
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.ArrayList;
import java.util.Collection;

public final class DateSearchIndexService extends SearchIndexService implements IndexService {

	private static final long serialVersionUID = 3622045677496790565L;

	/**
	 * Cap derived from the last document id times maxDFRate; set in the constructors and
	 * updateSemiHasAnyPostingSizeLimit, and read through getMaxDF.
	 */
	private int maxDF = 0;

	/**
	 * Held as a fraction, not a percent: the constructors divide the configured rate by 100, so a
	 * setting of 5 becomes 0.05.
	 */
	private float maxDFRate;

	/**
	 * Indexing-side extractor owned by this instance and closed in close(); queries never use it
	 * and borrow from extractorPool instead.
	 */
	private TermExtractor extractor;

	/**
	 * Splits an indexed value into lines before term extraction; it is instance state reused
	 * across calls, which is why addDocument holds the lock while it runs.
	 */
	private LineExtractor lineExtractor;

	private final DictionaryManager dictionaryManager;

	private final ProfileManager profileManager;

	private final IndexManager indexManager;

	private final TermExtractorPool extractorPool;

	/**
	 * Delimiter set on each borrowed query extractor before use; it follows the search-extractor
	 * delimiter when a search extractor is configured, else the indexing delimiter.
	 */
	private final String searchDelim;

	/**
	 * Reused posting whose id is reset to the document id at the start of every addDocument call,
	 * so every term added for that document carries it.
	 */
	private BaseIndexPosting indexPosting;

	/**
	 * Builds the indexing extractor from the setting's extractor and option, then picks the query
	 * pool. With no separate search extractor it reuses the indexing extractor name, except that a
	 * Korean extractor with option MODEL gets its pool with a null option; otherwise the search
	 * extractor, its option and its delimiter are used. Any IRException during setup is rethrown
	 * as FATAL with the collection's profile key.
	 */
	public DateSearchIndexService(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, boolean create, DictionaryManager dictionaryManager, ProfileManager profileManager, IndexManager indexManager, String baseDir) throws IRException {
		super(cs, s, schema, create, baseDir);

		try {
			this.dictionaryManager = dictionaryManager;
			this.profileManager = profileManager;

			this.extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
			this.extractor.setValue("DELIMITER", s.getDelim());
			this.lineExtractor = new LineExtractor();

			// extractorPool은 검색 질의를 위해서 사용한다.
			// extractor 필드는 색인 수행을 위해서 사용한다.
			if (StringUtil.isEmpty(this.setting.getSearchExtractor())) {
				final String extractorNm = this.setting.getExtractor().toUpperCase();

				if (extractorNm.contains("KOREAN") && this.setting.getExtractorOption() != null && this.setting.getExtractorOption().equalsIgnoreCase("MODEL")) {
					this.extractorPool = TermExtractorPool.getPool(this.setting.getExtractor(), null);
				} else {
					this.extractorPool = TermExtractorPool.getPool(this.setting.getExtractor(), this.setting.getExtractorOption());
				}
				this.searchDelim = this.setting.getDelim();
			} else {
				this.extractorPool = TermExtractorPool.getPool(this.setting.getSearchExtractor(), this.setting.getSearchExtractorOption());
				this.searchDelim = this.setting.getSearchExtractorDelim();
			}
			this.indexManager = indexManager;
			this.maxDFRate = setting.getMaxDFRate() / 100.0f;
			// Worked example: a rate setting of 5 and a last document id of 2000 give 2000 * 0.05
			// = 100; the int cast truncates, so 1999 gives 99.
			this.maxDF = (int) (indexManager.getLastDocumentId() * maxDFRate);

			this.indexPosting = new BaseIndexPosting();
		} catch (final IRException e) {
			throw new IRException(IRException.FATAL, "Cannot create TextSearchIndexService instance : " + this.name, ProfileKey.getKey(this.collectionID), e);
		}
	}

	/**
	 * Same setup as the other constructor, except that indexClass becomes the indexing extractor's
	 * option, searchClass becomes the query pool's option, and the query delimiter is always the
	 * indexing delimiter.
	 */
	public DateSearchIndexService(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, boolean create, DictionaryManager dictionaryManager, ProfileManager profileManager, IndexManager indexManager, String baseDir, String indexClass, String searchClass)
			throws IRException {
		super(cs, s, schema, create, baseDir);

		try {
			this.dictionaryManager = dictionaryManager;
			this.profileManager = profileManager;

			this.extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), indexClass, s.isUseExtractorSymbolMap());
			this.extractor.setValue("DELIMITER", s.getDelim());
			this.lineExtractor = new LineExtractor();

			// extractorPool은 검색 질의를 위해서 사용한다.
			// extractor 필드는 색인 수행을 위해서 사용한다.
			this.extractorPool = TermExtractorPool.getPool(this.setting.getExtractor(), searchClass);
			this.searchDelim = this.setting.getDelim();

			this.indexManager = indexManager;
			this.maxDFRate = setting.getMaxDFRate() / 100.0f;
			this.maxDF = (int) (indexManager.getLastDocumentId() * maxDFRate);

			this.indexPosting = new BaseIndexPosting();
		} catch (final IRException e) {
			throw new IRException(IRException.FATAL, "Cannot create TextSearchIndexService instance : " + this.name, ProfileKey.getKey(this.collectionID), e);
		}
	}

	/**
	 * Always throws; this index accepts no in-place update of a document.
	 */
	public void updateDocument(int docid, Document d) throws IRException {
		throw new IRException(IRException.ERROR, "Cannot update document at Wildcard Search Index.", ProfileKey.getKey(this.collectionID));
	}

	@Override
	public TermPostingIterator getPosting(char[] keyword) throws IRException {
		CharVector cv = new CharVector(keyword, 0, keyword.length);
		return getIterator(cv);
	}

	@Override
	public OperatedPostingIterator getPostings(char[][] keywords, int[] weights, DocumentReq documentReq, byte operation) throws IRException {
		return getPostings0(false, keywords, weights, documentReq, operation);
	}

	@Override
	public OperatedPostingIterator getSimulationPostings(char[][] keywords, int[] weights, DocumentReq documentReq, byte operation, boolean fromDB, DBDictionary dbDictionary) throws IRException {
		return getPostings0(true, keywords, weights, documentReq, operation, fromDB, dbDictionary);
	}

	/**
	 * Chooses the simulation lookup when isSimulation is set, so one query path serves both
	 * getPostings and getSimulationPostings.
	 */
	private TermPostingIterator getIterator(boolean isSimulation, CharVector term) throws IRException {
		return isSimulation ? getSimulationIterator(term) : getIterator(term);
	}

	private OperatedPostingIterator getPostings0(boolean isSimulation, char[][] keywords, int[] weights, DocumentReq documentReq, byte operation) throws IRException {
		return getPostings0(isSimulation, keywords, weights, documentReq, operation, false, null);
	}

	@SuppressWarnings("serial")
	private OperatedPostingIterator getPostings0(boolean isSimulation, char[][] keywords, int[] weights, DocumentReq documentReq, byte operation, boolean fromDB, DBDictionary dbDictionary) throws IRException {

		final SearchArguments argument = new SearchArguments(isSimulation, documentReq, operation, this.dictionaryManager, this.profileManager, fromDB, dbDictionary);

		// Adds this index's English, Hanja and special-character symbol-map flags to the request
		// for every selected field; the request object itself is changed.
		for (final int select : argument.selectFields) {
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.ENGLISH.ordinal(), this.useEngMap);
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.HANJA.ordinal(), this.useHanjaMap);
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.SPCHAR.ordinal(), this.useSpCharMap);
		}

		final TermExtractor termExtractor = this.extractorPool.acquireExtractor();
		// Set on every borrow so the query is split with this index's delimiter whatever the
		// pooled instance held before.
		termExtractor.setValue("DELIMITER", this.searchDelim);

		try {
			termExtractor.setInput(keywords[0]);
			final ArrayList<CharVector> termList = new ArrayList<CharVector>();

			for (CharVector term = new CharVector(); termExtractor.next(term); term = new CharVector()) {
				termList.add(term);
			}

			// Zero terms cannot form a range, so the query ends with an empty iterator and a
			// warning rather than an error.
			if (termList.size() < 1) {
				SearchWarning warning = new SearchWarning("date search has must 1 or 2 value : " + StringUtil.toString(keywords),
						16, ProfileKey.getKey(collectionID));
				return new ZeroTermPostingIterator(warning);

			} else if (termList.size() == 1) {
				// 단일 날짜는 시작과 끝이 같은 범위로 처리한다.
				termList.add(termList.get(0));
			}

			char[] startD = termList.get(0).toCharArray();
			char[] endD = termList.get(1).toCharArray();

			byte[] term1 = VectorUtil.charToByte(startD, 0, startD.length);
			byte[] term2 = VectorUtil.charToByte(endD, 0, endD.length);
			ByteVector result = new ByteVector(new byte[100], 0, 100);

			// A false return means the range could not be resolved; the caller gets an empty
			// iterator with a warning instead.
			if (!indexFile.findDateRangeTerms(term1, 0, term1.length, term2, 0, term2.length, result, -1)) {
				SearchWarning warning = new SearchWarning("can not get start end terms : " + StringUtil.toString(keywords), 16,
						ProfileKey.getKey(collectionID));
				return new ZeroTermPostingIterator(warning);
			}

			// result: 개수(int) 다음에 길이(short) + 날짜 term 이 반복된다.
			byte[] b = result.vector;
			int pos = 0;
			// Worked layout: a count of 2 with terms of 8 bytes each is 4 bytes for the count,
			// then 2 + 8 bytes per term, so pos ends at 4 + 2 * 10 = 24.
			int size = VectorUtil.readInt(b, pos);
			pos += 4;

			char[][] newDates = new char[size][];
			final Collection<TermPostingIterator> perDateIterators = new ArrayList<TermPostingIterator>(size);

			for (int i = 0; i < size; i++) {
				int l = VectorUtil.readShortInt(b, pos);
				pos += 2;

				newDates[i] = VectorUtil.byteToChar(b, pos, l);
				pos += l;

				TermPostingIterator iterator = this.getIterator(isSimulation, new CharVector(newDates[i], 0, newDates[i].length));
				// Every range term gets weights[0], since the whole range came from that single
				// keyword.
				iterator.setPostingWeight(weights[0]);
				perDateIterators.add(iterator);
			}

			return merge(argument, perDateIterators);
		} finally {
			// Runs on every exit, including the early warning returns and any exception, so the
			// borrowed extractor always goes back to the pool.
			this.extractorPool.releaseExtractor(termExtractor);
		}
	}

	/**
	 * Picks one combining operation by fixed precedence: date range first, then and, any-one,
	 * and-one, with or as the fallback when none of those flags is set. An operation that sets
	 * several flags takes the earliest in that order.
	 */
	private static OperatedPostingIterator merge(SearchArguments argument, Collection<? extends OperatedPostingIterator> xs) throws IRException {
		if (argument.useDateRange) {
			return argument.iteratorFac.dateRange(xs);
		} else if (argument.useAnd) {
			return argument.iteratorFac.and(xs);
		} else if (argument.useAnyOne) {
			return argument.iteratorFac.anyone(xs);
		} else if (argument.useAndOne) {
			return argument.iteratorFac.andOne(xs);
		} else {
			return argument.iteratorFac.or(xs);
		}
	}

	/**
	 * Feeds each line of the value to the given extractor separately, then drains both the regular
	 * terms and the remnant terms. Any term longer than 128 chars is skipped and every other one
	 * is added to memoryVocabulary under indexPosting's current id, so the caller must set that id
	 * first.
	 */
	private void indexString(TermExtractor extractor, char[] term) throws IRException {
		this.lineExtractor.setInput(term);
		CharVector termBuffer = new CharVector();
		CharVector line = new CharVector();
		while (this.lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length, true);
			while (extractor.next(termBuffer)) {
				if (termBuffer.length > 128)
					continue;
				this.memoryVocabulary.addCharTerm(termBuffer, this.indexPosting);
			}
			while (extractor.nextRemnant(termBuffer)) {
				if (termBuffer.length > 128)
					continue;
				this.memoryVocabulary.addCharTerm(termBuffer, this.indexPosting);
			}
		}
	}

	/**
	 * Holds the lock for the whole document because lineExtractor, extractor and indexPosting are
	 * shared instance state. Each index field's value, or each of its values when multi-valued, is
	 * symbol-mapped when useSymbolMap is set and then indexed through indexString.
	 */
	public void addDocument(int docid, Document d) throws IRException {
		lock();
		try {
			this.indexPosting.setId(docid);

			for (int i = 0; i < numIndexField; i++) {
				if (indexField[i].isMultiple()) {
					
					char[][] values = d.getMultiChar(indexField[i], indexFieldPosition[i]);
					
					for (int v = 0; v < values.length; v++) {
						if (useSymbolMap) {
							// The mapped value replaces the element in the array returned by the
							// document.
							values[v] = symbolMap.get(values[v]);
						}
						
						indexString(this.extractor, values[v]);
					}
				} else {
					char[] value = d.getChar(indexField[i], indexFieldPosition[i]);
					
					if (useSymbolMap) {
						value = symbolMap.get(value);
					}
					
					indexString(this.extractor, value);
				}
			}
		} finally {
			unlock();
		}
	}

	@Override
	public void close() throws IRException {
		try {
			// Closes the owned indexing extractor first; super.close runs even if that throws.
			TermExtractorFactory.closeExtractor(this.extractor);
		} finally {
			super.close();
		}
	}

	public int getMaxDF() {
		return maxDF;
	}

	/**
	 * Recomputes the cap from the current last document id using the rate fixed at construction.
	 */
	public void updateSemiHasAnyPostingSizeLimit() {
		this.maxDF = (int) (indexManager.getLastDocumentId() * maxDFRate);
	}

	/**
	 * Per-query options decoded from the operation byte and the request, plus the dictionaries and
	 * iterator factory to use; in this class merge reads the operation flags and the iterator
	 * factory.
	 */
	private class SearchArguments {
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
		final boolean useDateRange;

		final IteratorFactory iteratorFac;

		private SearchArguments(boolean isSimulation, DocumentReq documentReq, byte operation, DictionaryManager dictionaryManager,
				ProfileManager profileManager, boolean fromDB, DBDictionary dbDictionary) {
			// Checked only when assertions are enabled: the operation must be at least one of
			// has-all, has-any or semi-has-any, and not all three at once.
			assert ((WhereSet.isHasAll(operation) || WhereSet.isHasAny(operation) || WhereSet.isSemiHasAny(operation)) && (!WhereSet.isHasAll(operation) || !WhereSet.isHasAny(operation) || !WhereSet
					.isSemiHasAny(operation)));

			// 시뮬레이션 여부
			this.isSimulation = isSimulation;

			this.documentReq = documentReq;

			this.useAnd = WhereSet.isHasAll(operation);

			this.useAnyOne = WhereSet.isHasAnyOne(operation);

			// 연산자 == andone
			this.useAndOne = WhereSet.isHasAllOne(operation);

			this.useDateRange = WhereSet.isDateRange(operation);

			// 유의어 사전 확장을 위한 설정 값이다.
			final boolean[] thesaurusExtend = documentReq.isThesaurusExtend();
			// The array comes from the request and is updated in place: a thesaurus counts as
			// enabled when the request enables it or the operation carries its extend flag.
			for (int i = 0; i < thesaurusExtend.length; i++) {
				// 직접 유의어 사전 확장을 적용하던지
				// 질의에 유의어 사전 확장에 대한 설정 값이 포함되어 있으면 된다.
				thesaurusExtend[i] = thesaurusExtend[i] || WhereSet.isThesaurusExtend(ThesaurusManagers.getThesaurusID(i), operation);
			}
			this.useThesaurus = thesaurusExtend;

			// 질의에서 사용의어/불용어 사전 적용에 대한 설정 값을 가져온다.
			this.useBannedWord = documentReq.isBannedWordExtend();
			this.useStopword = documentReq.isStopwordExtend();

			// 추가 질의를 날릴것인가에 대한 설정 값을 가져온다.
			this.useAdditional = WhereSet.isHasAll(operation);
			this.isSemiHasAny = WhereSet.isSemiHasAny(operation);

			// truncation에 대한 값을 가져온다.
			this.useRightTruncation = WhereSet.isRightTruncation(operation);
			this.useLeftTruncation = WhereSet.isLeftTruncation(operation);
			this.useCenterTruncation = WhereSet.isCenterTruncation(operation);

			this.profile = documentReq.getProfile();
			// When the profile is empty, the thesaurus, stopword and banned-word managers below
			// come from dictionaryManager.
			this.useProfile = !CharUtil.isEmpty(profile);

			// profile 사용 시 DB 사전 또는 profile 사전을, 아니면 기본 사전을 사용한다.
			this.thesaurusManagers =
					fromDB && useProfile ? new ThesaurusManagersDummy(dbDictionary) :
							this.useProfile ? profileManager.getSearchProfile(profile).getDictionaryManager().getThesaurusManagers() :
									dictionaryManager.getThesaurusManagers();

			// System stopwords and banned words always come from dictionaryManager, whatever
			// profile or DB source is chosen for the other managers.
			this.sysStopwordManager = dictionaryManager.getSysStopwordManager();
			this.stopwordManager =
					fromDB && useProfile ? new StopwordManagerDummy(dbDictionary) :
							this.useProfile ? profileManager.getSearchProfile(profile).getDictionaryManager().getStopwordManager() :
									dictionaryManager.getStopwordManager();

			this.sysBannedwordManager = dictionaryManager.getSysBannedWordManager();
			this.bannedWordManager =
					fromDB && useProfile ? new BannedWordManagerDummy(dbDictionary) :
							this.useProfile ? profileManager.getSearchProfile(profile).getDictionaryManager().getBannedWordManager() :
									dictionaryManager.getBannedWordManager();

			this.selectFields = getUsedSelectFields(documentReq);

			this.thesaurusWeights = documentReq.thesaurusWeights();
			this.useThesaurusAnyoneWeight = documentReq.isThesaurusUseAnyoneWeight();

			// The factory is chosen by index type and the simulation flag, and merge builds every
			// combined iterator through it.
			this.iteratorFac = IteratorFactoryFactory.create(indexType, isSimulation);
		}

	}
}
