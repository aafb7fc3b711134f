/*
 * Builds a range-searchable term index and answers range queries against it. For indexing, each
 * field value is split into lines and then into terms, and every term of at most 128 chars is
 * added to the memory vocabulary under the current document id. A prebuilt IndexDocument instead
 * supplies length-prefixed byte terms. For a query, a pooled search extractor splits each keyword
 * into one or two bounds. The nested RangeSearch class turns those bounds into the list of stored
 * terms between them, and one posting iterator per term is merged with AND or OR. The shared
 * indexPosting carries the document id, so it must be set before that document's terms are added;
 * updates are always rejected.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.repository.DocumentReq;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.posting.IteratorFactory;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.Posting;
import com.seldatix.ir.core.posting.PostingIteratorFactory;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.simulation.SimulationPostingIteratorFactory;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.IndexDocument;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.core.service.profile.ProfileManager;
import com.seldatix.ir.core.structure.AbstractTotalSearchIndex;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Search Index with Service
 */
public class RangeSearchIndexService extends SearchIndexService {

	private static final long serialVersionUID = -3218020892544952406L;

	/**
	 * Indexing-side extractor built from the index setting and using the index delimiter; it is
	 * owned by this instance and closed in close().
	 */
	private final TermExtractor extractor;

	private final LineExtractor lineExtractor;

	/**
	 * Search-side extractors come from a pool, so each query takes its own instance and concurrent
	 * queries do not share extractor state.
	 */
	private final TermExtractorPool extractorPool;

	private final String searchDelim;

	/**
	 * temporary storage
	 */
	private BaseIndexPosting indexPosting;

	/**
	 * Only the extractor-related settings are read here; the rest is handled by the superclass
	 * constructor.
	 */
	public RangeSearchIndexService(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, boolean create, boolean incClean,
			DictionaryManager dictionaryManager, ProfileManager profileManager, String baseDir, boolean isService) throws IRException {
		super(cs, s, schema, create, baseDir);
		this.extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());

		this.extractor.setValue("DELIMITER", s.getDelim());

		this.lineExtractor = new LineExtractor();
		this.extractorPool = TermExtractorPool.getPool(s.getSearchExtractor(), s.getSearchExtractorOption());
		this.searchDelim = s.getSearchExtractorDelim();
		// A single posting object is reused for every term, and only its id changes from one
		// document to the next.
		indexPosting = new BaseIndexPosting();
	}

	/**
	 * Index the fields of a document
	 */
	public void addDocument(int docid, Document d) throws IRException {
		// Documents that arrive already tokenized skip extraction and symbol mapping entirely.
		if (d instanceof IndexDocument) {
			addIndexDocument(docid, (IndexDocument) d);
			return;
		}
		// The id is set before any term is added, because memoryVocabulary records indexPosting as
		// it stands at each call.
		indexPosting.setId(docid);

		for (int i = 0; i < numIndexField; i++) {
			if (indexField[i].isMultiple()) {
				char[][] values = d.getMultiChar(indexField[i], indexFieldPosition[i]);
				for (int v = 0; v < values.length; v++) {
					if (this.useSymbolMap) {
						// The mapped value replaces the entry in the array returned by the
						// document before it is indexed.
						values[v] = symbolMap.get(values[v]);
					}
					indexString(indexField[i], values[v]);
				}
			} else {
				char[] value = d.getChar(indexField[i], indexFieldPosition[i]);
				if (this.useSymbolMap) {
					value = symbolMap.get(value);
				}
				indexString(indexField[i], value);
			}
		}
	}

	/**
	 * indexing term for one field
	 */
	private void indexString(FieldSetting nField, char[] term) throws IRException {
		// Fresh buffers are made on every call, so no term text carries over between fields or
		// documents.
		CharVector line = new CharVector();
		CharVector termBuffer = new CharVector();

		this.lineExtractor.setInput(term);
		while ((this.lineExtractor.next(line))) {
			this.extractor.setInput(line.vector, line.start, line.length, true);
			while (this.extractor.next(termBuffer)) {

				// Longer tokens are dropped without error; for example, a 130-char token is simply
				// not indexed.
				if (termBuffer.length <= 128) {
					memoryVocabulary.addCharTerm(termBuffer, indexPosting);
				}
			}
		}
	}

	private void addIndexDocument(int docid, IndexDocument d) throws IRException {
		indexPosting.setId(docid);

		// The value is a run of entries, each a variable-byte length followed by that many term
		// bytes; for example, with a one-byte prefix, [3,'a','b','c'] gives termLen 3 and offset
		// 1, then adds "abc" and ends at offset 4.
		byte[] value = d.getIndexField(name);
		for (int offset = 0; offset < value.length;) {
			int termLen = ByteUtil.readVbInt(value, offset);
			offset += ByteUtil.checkVbLengthInt(termLen);

			// Terms over 256 bytes are skipped, but the offset still advances by termLen
			// afterwards, so the next entry is read at the right place.
			if (termLen <= 256) {
				memoryVocabulary.addByteTerm(value, offset, termLen, indexPosting);
			}
			offset += termLen;
		}
	}

	/**
	 * Range indexes cannot be changed in place, so every call fails with an IRException.
	 */
	public void updateDocument(int docid, Document d) throws IRException {
		throw new IRException(IRException.ERROR, "Cannot update document at RangeSearch Index.", ProfileKey.getKey(collectionID));
	}

	@Override
	public TermPostingIterator getPosting(char[] keyword) throws IRException {
		CharVector cv = new CharVector(keyword, 0, keyword.length);
		return getIterator(cv);
	}

	@Override
	public OperatedPostingIterator getPostings(char[][] k, int[] weights, DocumentReq documentReq, byte operation) throws IRException {
		return getPostings0(false, k, weights, documentReq, operation);
	}

	@Override
	public OperatedPostingIterator getSimulationPostings(char[][] k, int[] weights, DocumentReq documentReq, byte operation, boolean fromDB,
			DBDictionary dbDictionary) throws IRException {
		return getPostings0(true, k, weights, documentReq, operation, fromDB, dbDictionary);
	}

	/**
	 * The non-simulation entry point passes fromDB false and a null dictionary.
	 */
	private OperatedPostingIterator getPostings0(boolean isSimulation, char[][] k, int[] weights, DocumentReq documentReq, byte operation) throws IRException {
		return getPostings0(isSimulation, k, weights, documentReq, operation, false, null);
	}

	private TermPostingIterator getIterator(boolean isSimulation, CharVector term) throws IRException {
		return isSimulation ? getSimulationIterator(term) : getIterator(term);
	}

	private OperatedPostingIterator getPostings0(boolean isSimulation, char[][] k, int[] weights, DocumentReq documentReq, byte operation,
			boolean fromDB, DBDictionary dbDictionary) throws IRException {
		// make SymbolOptionArray

		int[] usedSelectFields = super.getUsedSelectFields(documentReq);
		// Each selected field's symbol-map options are ORed with this index's English, Hanja and
		// special-char settings.
		for (int select : usedSelectFields) {
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.ENGLISH.ordinal(), useEngMap);
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.HANJA.ordinal(), useHanjaMap);
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.SPCHAR.ordinal(), useSpCharMap);
		}

		// The extractor is borrowed for the whole query and given the search delimiter before use.
		TermExtractor termT = this.extractorPool.acquireExtractor();
		termT.setValue("DELIMITER", this.searchDelim);
		try {
			List<CharVector> extractorTermList = new ArrayList<CharVector>();
			Set<CharVector> termSet = null;
			Collection<TermPostingIterator> perKeywordIterators = null;

			k = preprocess(k);
			char[][] rangeTerms = null;
			char[] keyword, preKeyword;
			int presize = 0;

			for (int i = 0; i < k.length; i++) {
				preKeyword = k[i];
				int weight = weights[i];
				termT.setInput(preKeyword);
				extractorTermList.clear();

				CharVector term = new CharVector();
				// A new CharVector is made after each add, because the list keeps references and
				// reusing one object would make every entry the last term.
				while (termT.next(term)) {
					extractorTermList.add(term);
					term = new CharVector();
				}

				// Two extracted terms are taken as the lower and upper bound, in that order.
				if (extractorTermList.size() == 2) {
					rangeTerms = RangeSearch.getRangeTermList(indexFile, extractorTermList);
				} else if (extractorTermList.size() == 1) {
					// A single term is used as both bounds, so compareTo yields SAME and the range
					// is just that term; for example, "abc" gives ["abc"] without an index lookup.
					extractorTermList.add(extractorTermList.get(0));
					rangeTerms = RangeSearch.getRangeTermList(indexFile, extractorTermList);
				} else {
					System.out.println("[RangeSearch][WARN] Keyword is not valid : " + extractorTermList);
					rangeTerms = new char[0][];
				}

				presize = rangeTerms.length;
				// Duplicates are removed only within one keyword's range, because termSet is
				// rebuilt for each keyword.
				termSet = new HashSet<CharVector>(presize);

				// One list collects the iterators of every keyword, so all of them go into a
				// single merge.
				if (perKeywordIterators == null) {
					perKeywordIterators = new ArrayList<TermPostingIterator>(presize);
				}
				for (int kIdx = 0; kIdx < presize; kIdx++) {
					keyword = rangeTerms[kIdx];
					CharVector keywordVector = new CharVector(keyword, 0, keyword.length);
					if (!termSet.contains(keywordVector)) {
						TermPostingIterator iterator = getIterator(isSimulation, keywordVector);
						// A negative weight leaves the iterator's own default weight in place.
						if (weight >= 0) {
							iterator.setPostingWeight(weight);
						}
						highlight(documentReq, usedSelectFields, keywordVector, operation);
						termSet.add(keywordVector);
						perKeywordIterators.add(iterator);
					}
				}
			}
			// With no valid keywords, an empty collection is passed to the merge.
			return merge(isSimulation, documentReq, operation, perKeywordIterators);

		} finally {
			// The extractor goes back to the pool even when the lookup throws.
			this.extractorPool.releaseExtractor(termT);
		}

	}

	/**
	 * Operations with the has-all flag need every term's postings to match (AND); all others
	 * accept any one (OR).
	 */
	private static OperatedPostingIterator merge(boolean isSimulation, DocumentReq documentReq, byte operation, Collection<? extends OperatedPostingIterator> xs) throws IRException {
		IteratorFactory iteratorFac = isSimulation ? new SimulationPostingIteratorFactory() : new PostingIteratorFactory();
		if (WhereSet.isHasAll(operation)) {
			return iteratorFac.and(xs);
		}
		return iteratorFac.or(xs);
	}

	private static final void highlight(DocumentReq documentReq, int[] usedSelectFields, CharVector term, byte operation) {
		// With the no-highlight flag set, matched range terms are not recorded as keywords for the
		// selected fields.
		if (WhereSet.isNoHighlight(operation)) {
			return;
		}
		for (int fieldId : usedSelectFields) {
			documentReq.addKeywords(fieldId, term);
		}
	}

	/**
	 * With a symbol map, mapped copies are built in a new array, so the caller's keyword array is
	 * left unchanged.
	 */
	private char[][] preprocess(char[][] x) {
		if (this.useSymbolMap) {
			char[][] y = new char[x.length][];
			for (int i = 0; i < x.length; i++) {
				y[i] = this.symbolMap.get(x[i]);
			}
			return y;
		}
		return x;
	}

	@Override
	public void close() throws IRException {
		// The superclass is closed even if closing the extractor fails.
		try {
			TermExtractorFactory.closeExtractor(this.extractor);
		} finally {
			super.close();
		}
	}

	/**
	 * Resolves a pair of bound strings to the list of index terms that lie between them.
	 */
	public static class RangeSearch {
		private static final int FROM = 0;
		private static final int TO = 1;
		private static final int SAME = 0;
		private static final int CORRECT = -1;
		private static final int INCORRECT = 1;

		/**
		 * Only the first two entries are read, so the list must hold at least two terms.
		 */
		public static char[][] getRangeTermList(AbstractTotalSearchIndex<? extends Posting> index, List<CharVector> terms) throws IRException {
			char[][] rangeTerms = null;
			rangeTerms = getKeyList(index, terms.get(FROM).toString(), terms.get(TO).toString());
			return rangeTerms;
		}

		private static char[][] getKeyList(AbstractTotalSearchIndex<? extends Posting> index, String t1, String t2) throws IRException {
			char[][] keyList = null;
			// Bounds are compared as Java strings, by UTF-16 order; for example, "10" sorts before
			// "9", so ("10","9") is a valid range.
			switch (compareTo(t1, t2)) {
				case CORRECT:
					byte[] from = VectorUtil.charToByte(t1.toCharArray(), 0, t1.toCharArray().length);
					byte[] to = VectorUtil.charToByte(t2.toCharArray(), 0, t2.toCharArray().length);
					keyList = findRangeTermList(index, from, to);
					break;
				case SAME:
					// An equal pair returns the term itself without consulting the index.
					keyList = new char[][]{t1.toCharArray()};
					break;
				case INCORRECT:
					// Reversed bounds produce an empty list rather than an error.
					System.out.println("[RangeSearch][WARN] First keyword is bigger than second : [" + t1 + "] [" + t2 + "]");
					keyList = new char[0][];
					break;
			}
			return keyList;
		}

		private static char[][] findRangeTermList(AbstractTotalSearchIndex<? extends Posting> index, byte[] from, byte[] to) throws IRException {
			char[][] keyList = null;
			ByteVector result = new ByteVector();
			// A false result from the index means no terms, and an empty list is returned.
			if (!index.findRangeTermList(from, 0, from.length, to, 0, to.length, result, -1)) {
				return new char[0][];
			}

			byte[] b = result.vector;
			int pos = 0;
			// The result holds a 4-byte count, then for each term a 2-byte length and that many
			// bytes; for example, with count 2 and lengths 3 and 2, reading moves pos
			// 0→4→6→9→11→13.
			int size = VectorUtil.readInt(b, pos);
			pos += 4;
			keyList = new char[size][];
			for (int i = 0; i < size; i++) {
				int len = VectorUtil.readShortInt(b, pos);
				pos += 2;
				keyList[i] = VectorUtil.byteToChar(b, pos, len);
				pos += len;
			}
			return keyList;
		}

		/**
		 * Maps String.compareTo to CORRECT (-1), INCORRECT (1) or SAME (0) for the switch in
		 * getKeyList.
		 */
		private static int compareTo(String k1, String k2) {
			if (k1.compareTo(k2) < 0) {
				return CORRECT;
			} else if (k1.compareTo(k2) > 0) {
				return INCORRECT;
			} else {
				return SAME;
			}
		}
	}

}
