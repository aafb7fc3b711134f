/*
 * Builds an index for wildcard keyword search. Each extracted term is stored both as written and
 * reversed with a '$' prefix. A query term with a trailing '*' becomes a prefix. A term with a
 * leading '*' becomes a '$'-prefixed reversed suffix. Either one is expanded into concrete terms
 * by a range lookup in the index file. The results are turned back into their forward spelling,
 * looked up, deduplicated and merged under the query operation. Indexing runs through addDocument
 * and indexString on one shared posting, while queries run through getPostings0 with an extractor
 * borrowed from a pool.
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
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.core.service.profile.ProfileManager;
import com.seldatix.ir.core.structure.AbstractTotalSearchIndex;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Supports adding documents but not updating them; updateDocument always throws.
 */
public class PrePostSearchIndexService extends SearchIndexService {

	private static final long serialVersionUID = -8246762205036471837L;

	/**
	 * Extractor used only while indexing; it is released in close.
	 */
	private	TermExtractor 		extractor;
	private	LineExtractor 		lineExtractor;
	/**
	 * Shared posting whose id is set once per document in addDocument and reused for every term
	 * added for that document.
	 */
	private	BaseIndexPosting	indexPosting;
	
	/**
	 * Query-side extractors are borrowed per getPostings0 call and returned in its finally block.
	 */
	private final TermExtractorPool extractorPool;
	private final String searchDelim;
	
	/**
	 * Marker for reversed terms; it must equal PrePostKeywordHandler.LAST, or suffix lookups will
	 * not meet the indexed reversed terms.
	 */
	public static final char LAST = '$';
	
	public PrePostSearchIndexService(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, boolean create, boolean incCreate, 
			DictionaryManager dictionaryManager, ProfileManager profileManager, String baseDir, boolean isService) throws IRException {
		super(cs, s, schema, create, baseDir);
		
		// Any IRException raised while building the extractors is rethrown as FATAL with the index
		// setting id.
		try {
			extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
			extractor.setValue("DELIMITER", s.getDelim());
			
			extractorPool = TermExtractorPool.getPool(s.getSearchExtractor(), s.getSearchExtractorOption());
			searchDelim = s.getDelim();
			
			lineExtractor = new LineExtractor();
			indexPosting = new BaseIndexPosting();
		} catch (IRException e) {
			throw new IRException(IRException.FATAL, "Cannot create WildcardSearchIndexService instance : " + s.getId(), ProfileKey.getKey(collectionID), e);
		}
	}

	/**
	 * Each value of every index field, with each element of a multi-valued field handled
	 * separately, is mapped through the symbol map when enabled and then tokenised.
	 */
	public void addDocument(int docid, Document d) throws IRException {
		indexPosting.setId(docid);
		char[] value;
		char[][] values;
		
		for (int i = 0; i < numIndexField; ++i) {
			if (indexField[i].isMultiple()) {
				values = d.getMultiChar(indexField[i], indexFieldPosition[i]);
				for (int v = 0; v < values.length; ++v) {
					if (useSymbolMap) {
						values[v] = symbolMap.get(values[v]);
					}
					indexString(extractor, values[v]);
				}
			} else {
				value = d.getChar(indexField[i], indexFieldPosition[i]);
				if (useSymbolMap) {
					value = symbolMap.get(value);
				}
				indexString(extractor, value);
			}
		}
	}
	
	/**
	 * Splits the input into lines, extracts terms from each line, and adds every term twice under
	 * the current posting: as is and reversed. For "abc" the entries are "abc" and "$cba".
	 */
	private void indexString(TermExtractor extractor, char[] term) throws IRException {
		CharVector termBuffer = new CharVector();
		CharVector reverseTermBuffer = new CharVector();
		
		lineExtractor.setInput(term);
		CharVector line = new CharVector();
		while (lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length);
			
			while (extractor.next(termBuffer)) {
				// 여기서 자르자.
				if (termBuffer.length > 128) {
					continue;
				}
				memoryVocabulary.addCharTerm(termBuffer, indexPosting);
				
				// 역순 단어를 추가한다.
				makeReverseTerm(termBuffer, reverseTermBuffer);
				memoryVocabulary.addCharTerm(reverseTermBuffer, indexPosting);
			}
		}
	}
	
	/**
	 * Copies the term backwards behind a leading LAST, so the result is one char longer than the
	 * term.
	 */
	private void makeReverseTerm(final CharVector termBuffer, CharVector reverseTermBuffer) {
		char[] curSymbol = termBuffer.toCharArray();
		char[] reverseSymbol = new char[curSymbol.length + 1];
		reverseSymbol[0] = LAST;
		int pos = 1;
		for (int i = curSymbol.length-1; i >= 0; --i) {
			reverseSymbol[pos++] = curSymbol[i];
		}
		reverseTermBuffer.init(reverseSymbol, 0, reverseSymbol.length);
	}
	
	/**
	 * Always fails; this index accepts new documents only.
	 */
	public void updateDocument(int docid, Document d) throws IRException {
		throw new IRException(IRException.ERROR, "Cannot update document at Prepost Search Index.", ProfileKey.getKey(collectionID));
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
	public OperatedPostingIterator getSimulationPostings(char[][] keywords, int[] weights, DocumentReq documentReq, byte operation
			, boolean fromDB, DBDictionary dbDictionary) throws IRException {
		return getPostings0(true, keywords, weights, documentReq, operation, fromDB, dbDictionary);
	}

	/**
	 * Chooses a simulation iterator or a normal one for the same term.
	 */
	private TermPostingIterator getIterator(final boolean isSimulation, final CharVector term) throws IRException {
		return isSimulation ? getSimulationIterator(term) : getIterator(term);
	}
	
	private OperatedPostingIterator getPostings0(boolean isSimulation, char[][] keywords, int[] weights, DocumentReq documentReq, byte operation) throws IRException {
		return getPostings0(isSimulation, keywords, weights, documentReq, operation, false, null);
	}
	
	/**
	 * For each query keyword, extracts terms, expands wildcards into concrete index terms and
	 * creates one iterator per distinct expansion. It records highlight keywords and merges the
	 * iterators according to the operation. weights must have at least as many entries as
	 * keywords.
	 */
	private OperatedPostingIterator getPostings0(boolean isSimulation, char[][] keywords, int[] weights, DocumentReq documentReq, byte operation, boolean fromDB, DBDictionary dbDictionary) throws IRException {
		int[] usedSelectFields = getUsedSelectFields(documentReq);
		
		// 사용되는 selectfields에 심볼맵 옵션을 반영한다.
		for (int select : usedSelectFields) {
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.ENGLISH.ordinal(), useEngMap);
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.HANJA.ordinal(), useHanjaMap);
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.SPCHAR.ordinal(), useSpCharMap);
		}
		
		// The borrowed extractor gets the search delimiter before use and is always returned, even
		// when a lookup throws.
		final TermExtractor termExtractor = extractorPool.acquireExtractor();
		termExtractor.setValue("DELIMITER", searchDelim);
		try {
			boolean isFirst = true;
			Set<CharVector> termSet = null;
			Collection<TermPostingIterator> perKeywordIterators = null;

			// Keywords go through the same symbol map used while indexing, so query terms match
			// the stored form.
			char preKeyword[][] = preprocess(keywords);
			for (int i = 0; i < preKeyword.length; ++i) {
				char[] preKeyword0 = preKeyword[i];
				termExtractor.setInput(preKeyword0);
				int weight = weights[i];
				
				CharVector term = new CharVector();
				while (termExtractor.next(term)) {
					// A plain term returns itself; a wildcard term returns the matching index
					// terms, or none.
					char[][] expanded = PrePostKeywordHandler.expandKeyword(term, indexFile);
					int presize = expanded.length;
					
					// The collections are created on the first extracted term and sized from its
					// expansion count; they are shared by all later keywords.
					if (isFirst) {
						termSet = new HashSet<CharVector>(presize);
						perKeywordIterators = new ArrayList<TermPostingIterator>(presize);
						isFirst = false;
					}
					
					for (int keywordIndex = 0; keywordIndex < presize; ++keywordIndex) {
						char[] keyword = expanded[keywordIndex];
						CharVector keywordVector = new CharVector(keyword, 0, keyword.length);
						// Deduplication uses the raw expanded keyword, which still carries the '$'
						// for reversed forms. A term already matched by an earlier keyword gets no
						// second iterator or highlight.
						if (termSet.contains(keywordVector)) {
							continue;
						} else {
							CharVector searchKeyword = PrePostKeywordHandler.normalize(keyword);
							TermPostingIterator iterator = getIterator(isSimulation, searchKeyword);
							
							// A negative weight leaves the iterator's own weight unchanged.
							if (weight >= 0) {
								iterator.setPostingWeight(weight);
							}
							
							highlight(documentReq, usedSelectFields, searchKeyword, operation);
							
							termSet.add(keywordVector);
							perKeywordIterators.add(iterator);
						}
					}
					
					// A new vector is handed to the extractor for each term, so the next
					// extraction writes into a different object than the one just expanded.
					term = new CharVector();
				}
			}
			
			// If no keyword yielded any term, an empty list is merged rather than null.
			if (perKeywordIterators == null) {
				perKeywordIterators = new ArrayList<TermPostingIterator>();
			}
			
			return merge(isSimulation, documentReq, operation, perKeywordIterators);
		} finally {
			extractorPool.releaseExtractor(termExtractor);
		}
	}
	
	/**
	 * Returns a new array of mapped keywords when the symbol map is on; otherwise returns the
	 * input array itself.
	 */
	private char[][] preprocess(char[][] x) {
		if (useSymbolMap) {
			char[][] y = new char[x.length][];
			for (int i = 0; i < x.length; ++i) {
				y[i] = symbolMap.get(x[i]);
			}
			return y;
		}
		return x;
	}

	/**
	 * Flags are tested in order (all, any-one, n-of-m), and the first that matches wins; anything
	 * else becomes OR. The factory type follows isSimulation.
	 */
	private static OperatedPostingIterator merge(boolean isSimulation, DocumentReq argument, byte operation, Collection<? extends OperatedPostingIterator> xs) throws IRException {
		IteratorFactory iteratorFac = isSimulation ? new SimulationPostingIteratorFactory() : new PostingIteratorFactory();
		if (WhereSet.isHasAll(operation)) {
			return iteratorFac.and(xs);
		} else if (WhereSet.isHasAnyOne(operation)) {
			return iteratorFac.anyone(xs);
		} else if (WhereSet.isNofm(operation)) {
			return iteratorFac.nofm(xs);
		} else {
			return iteratorFac.or(xs);
		}
	}
	
	/**
	 * Adds the searched, forward-spelled term as a highlight keyword to every used select field
	 * unless the operation disables highlighting.
	 */
	private static final void highlight(DocumentReq argument, int[] usedSelectFields, CharVector term, byte operation) {
		if (!WhereSet.isNoHighlight(operation)) {
			for (int field : usedSelectFields) {
				argument.addKeywords(field, term);
			}
		}
	}

	@Override
	public void close() throws IRException {
		lock();
		try {
			TermExtractorFactory.closeExtractor(extractor);
			super.close();
		} finally {
			unlock();
		}
	}

	@Override
	public void flush() throws IRException {
		super.flush();
	}

	@Override
	public void clear() throws IRException {
		lock();
		try {
			super.clear();
		} finally {
			unlock();
		}
	}
	
	/**
	 * Turns wildcard query terms into the reversed or forward prefixes stored by indexString, and
	 * reversed matches back into forward terms.
	 */
	public static class PrePostKeywordHandler {
		private static final char LAST = '$';
		private static final char ASTERISK = '*';
		
		/**
		 * Works on the vector's whole backing array. With a leading and a trailing '*' there is no
		 * result. With a leading '*' only, all leading asterisks are dropped and the rest is
		 * reversed behind '$'; "*ing" becomes "$gni". With a trailing '*' only, all trailing
		 * asterisks are dropped; "app**" becomes "app".
		 */
		public static char[][] expandKeyword(CharVector cv, AbstractTotalSearchIndex<? extends Posting> indexFile) throws IRException {
			char[] newKeyword = null;
			char[] term = cv.getArray();
			int tstart = 0;
			int tlen = term.length;
			int tlast = tstart+tlen;
			char[][] newKeywords = null;
			
			if (term[tstart] == ASTERISK) {
				// 앞에 와일드 카드가 있는경우
				if (term[tlen-1] == ASTERISK) {
					// 앞뒤가 모두 와일드카드이면 결과가 없다.
					return new char[0][];
				} else {
					// 앞의 와일드카드를 제거하고 역순 키워드를 만든다.
					int asteriskSymbolIndex = 0;
					while (term[asteriskSymbolIndex] == ASTERISK) {
						++asteriskSymbolIndex;
					}
					// Length is the chars left after the leading asterisks, plus one for '$'.
					newKeyword = new char[tlen-asteriskSymbolIndex+1];
					newKeyword[0] = LAST;
					int pos = 1;
					for (int i = tlast-1; i >= asteriskSymbolIndex; --i) {
						newKeyword[pos++] = term[i];
					}
				}
			} else {
				if (term[tlen-1] == ASTERISK) {
					// Walks back past every trailing '*' to the last real char; for "app**" the
					// index stops at 2, giving a keyword of length 3.
					int asteriskSymbolIndex = tlen-1;
					while (term[asteriskSymbolIndex] == ASTERISK) {
						--asteriskSymbolIndex;
					}
					newKeyword = new char[asteriskSymbolIndex+1];
					for (int i = 0; i < newKeyword.length; ++i) {
						newKeyword[i] = term[i];
					}
				}
			}
			
			// 범위 검색을 수행한다.
			if (newKeyword != null) {
				// The lower bound is the prefix itself and the upper bound is the same prefix with
				// its last char raised by one, for example "app" and "apq", or "$gni" and "$gnj".
				int idx = newKeyword.length;
				byte[] term1 = VectorUtil.charToByte(newKeyword, 0, idx);
				newKeyword[idx-1]++;
				byte[] term2 = VectorUtil.charToByte(newKeyword, 0, idx);
				
				ByteVector result = new ByteVector();
				int limitLength = -1;
				if (!indexFile.findRangeTerms(term1, 0, term1.length, term2, 0, term2.length, result, limitLength)) {
					return new char[0][];
				}
				
				// The result starts with a 4-byte count, followed by entries that each have a
				// 2-byte length and then that many bytes of keyword.
				byte[] bytes = result.vector;
				int pos = 0;
				int size = VectorUtil.readInt(bytes, pos);
				pos += 4;
				
				newKeywords = new char[size][];
				for (int i = 0; i < size; ++i) {
					int keywordLength = VectorUtil.readShortInt(bytes, pos);
					pos += 2;
					
					newKeywords[i] = VectorUtil.byteToChar(bytes, pos, keywordLength);
					pos += keywordLength;
				}
				
				return newKeywords;
			}
			
			// Without a wildcard the term is returned unchanged as the only keyword.
			newKeywords = new char[1][];
			newKeywords[0] = term;
			return newKeywords;
		}
		
		/**
		 * Reversed keywords lose the leading '$' and are turned back, so "$gnirts" becomes
		 * "string". Any keyword not starting with '$' is wrapped unchanged.
		 */
		public static final CharVector normalize(char[] keyword) {
			if (keyword[0] != LAST) {
				return new CharVector(keyword, 0, keyword.length);
			}
			
			char[] newKeyword = new char[keyword.length - 1];
			int idx = 0;
			for (int i = keyword.length-1; i > 0; --i) {
				newKeyword[idx++] = keyword[i];
			}
			return new CharVector(newKeyword, 0, newKeyword.length);
		}
	}
	
}
