/*
 * Keeps a wildcard-capable search index. At index time, each token goes into the in-memory
 * vocabulary under the document's posting. The token's rotations go into a separate permuterm
 * B-tree that records only which keys exist. At query time, keywords pass through the optional
 * symbol map and a pooled extractor, and each term is rotated so that its wildcard falls at the
 * end. The matching key range is then read from the permuterm index, and each hit is rotated back
 * into a plain term. Each distinct term gets a posting iterator and is registered for
 * highlighting, and the iterators are combined by the rule that the operation flags select.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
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
import com.seldatix.ir.core.posting.PostingIteratorFactory;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.simulation.SimulationPostingIteratorFactory;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.IndexDocument;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.core.service.profile.ProfileManager;
import com.seldatix.ir.core.structure.TotalSearchIndex;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class WildcardSearchIndexService extends SearchIndexService {

	private static final long serialVersionUID = -6866875091269714881L;
	
	/**
	 * Marks a pre-extracted term in an IndexDocument as a permuterm key; the mark is dropped
	 * before the term is inserted.
	 */
	private static final char PERMUTERM_MARK = '^';

	/**
	 * Produces the rotated forms of each indexed token. It is kept apart from extractor, which
	 * produces the tokens themselves.
	 */
	private TermExtractor permutermExtractor;
	
	private TermExtractor extractor;
	private LineExtractor lineExtractor;
	
	/////// 필드와 모두 공유한다. 매 문서마다 새로 생성하는 것을 피하기 위해서만
	private BaseIndexPosting indexPosting;
	
	private final String permutermsFilename;
	/**
	 * Keys are the byte forms of rotated terms and every value is dummy, so only key presence and
	 * key order matter to the range lookup in expandWildcard.
	 */
	private TotalSearchIndex permutermsIndex;
	
	/**
	 * Stored as the value of every permuterm key; nothing in this class reads it back.
	 */
	private final byte[/*2*/] dummy = new byte[/*2*/]{0, 1};
	
	private final DictionaryManager dictionaryManager;
	/**
	 * Query-side extractors are borrowed from this pool on each call and handed back in the
	 * finally block of getPostings0.
	 */
	private final TermExtractorPool extractorPool;
	
	/**
	 * Set on every extractor taken from the pool before use; it is the same delimiter that is
	 * given to the indexing extractor.
	 */
	private final String searchDelim;
	
	/**
	 * Any IRException raised while building the extractors or the permuterm index is rethrown as
	 * FATAL, carrying the index id. The create and incCreate flags go to the permuterm index.
	 */
	public WildcardSearchIndexService(CollectionSettingType collectionSetting, IndexSettingType indexSetting, DocumentSchema schema, boolean create, boolean incCreate, DictionaryManager dictionaryManager, ProfileManager profileManager, String baseDir, boolean isService) throws IRException {
		super(collectionSetting, indexSetting, schema, create, baseDir);
		
		this.dictionaryManager = dictionaryManager;
		
		try {
			this.permutermExtractor = TermExtractorFactory.createTermExtractor("WILDCARD", (String) null, false); 
			this.extractor = TermExtractorFactory.createTermExtractor(indexSetting.getExtractor(), indexSetting.getExtractorOption(), indexSetting.isUseExtractorSymbolMap());
			this.extractor.setValue("DELIMITER", indexSetting.getDelim());
			this.extractorPool = TermExtractorPool.getPool(indexSetting.getSearchExtractor(), indexSetting.getSearchExtractorOption());
			this.searchDelim = indexSetting.getDelim();
			this.lineExtractor = new LineExtractor();
			
			// The collection's B-tree page size setting is converted to an int and used as the
			// page size of the permuterm index.
			int btreeSize = UnitUtil.toInt(collectionSetting.getBTreePageSize());
			
			this.permutermsFilename = CollectionFileNames.getWildcardIndexFile(name);
			this.permutermsIndex = new TotalSearchIndex(baseDir, create, incCreate, btreeSize, permutermsFilename, isService);
			
			indexPosting = new BaseIndexPosting();	
			
		} catch (IRException e) {
			throw new IRException(IRException.FATAL, "Cannot create WildcardSearchIndexService instance : " + indexSetting.getId(), ProfileKey.getKey(collectionID), e);
		}
	}
	
	@Override
	public void addDocument(int docid, Document d) throws IRException{
		// Pre-extracted documents already carry their terms, so they skip tokenization.
		if(d instanceof IndexDocument){
			addIndexDocument(docid, (IndexDocument)d);
			return;
		}
		
		// One posting object is reused for every term of every document; only its id changes per
		// document.
		indexPosting.setId(docid);
		
		for (int i = 0; i < numIndexField; i++) {
			
			// Multi-valued fields are indexed value by value. When the symbol map is on, each
			// value is mapped first, the same mapping that preprocess applies to query keywords.
			if (indexField[i].isMultiple()) {
				char[][] values = d.getMultiChar(indexField[i], indexFieldPosition[i]);
				for (int v = 0; v < values.length; v++) {
					if (useSymbolMap) {
						values[v] = symbolMap.get(values[v]);
					}
					indexString(extractor, values[v]);
				}
			} else {
				char[] value = d.getChar(indexField[i], indexFieldPosition[i]);
				if (useSymbolMap) value = symbolMap.get(value);
				indexString(extractor, value);
			}
		}
	}
	
	/**
	 * Splits the input into lines and tokenizes each line. Each token is added to the memory
	 * vocabulary under the current docid, and each rotation of the token is inserted into the
	 * permuterm index. Rotation keys hold no docid; postings come only from memoryVocabulary.
	 */
	private void indexString(TermExtractor extractor, char[] term) throws IRException {
		lineExtractor.setInput(term);
		CharVector termBuffer = new CharVector();
		
		CharVector line = new CharVector();
		
		while (lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length);
			while (extractor.next(termBuffer)) {
				// 128자를 넘는 토큰은 색인하지 않는다.
				if (termBuffer.length > 128) continue; 
				// A skipped token gets neither a vocabulary entry nor rotations, so no wildcard
				// query can reach it.
				memoryVocabulary.addCharTerm(termBuffer, indexPosting);
				
				// 역 전치 색인을 넣어준다. 
				permutermExtractor.setInput(termBuffer.vector, termBuffer.start, termBuffer.length);
				CharVector perms = new CharVector();
				while (permutermExtractor.next(perms)) {
					// Permuterm keys are byte arrays. expandWildcard builds its range bounds with
					// the same VectorUtil.charToByte conversion.
					byte[] permsBytes = VectorUtil.charToByte(perms.vector, perms.start, perms.length);
					permutermsIndex.getDynamic().insertIfAbsent(permsBytes, 0, permsBytes.length, dummy, 0, dummy.length);
				}
			}
		}
		
	}
	
	/*
	 * '^'로 시작하는 term은 Permuterm 역색인에, 나머지는 메모리 색인에 넣는다.
	 */
	private void addIndexDocument(int docid, IndexDocument d) throws IRException {
		indexPosting.setId(docid);
		
		// The field value is a run of entries: a variable-byte length, then that many bytes of
		// term. Example: a length of 6 stored in one vb byte at offset 0 puts the term bytes at
		// 1..6 and the next entry at 7.
		byte[] value = d.getIndexField(name);
		int length;
		
		// bytevector로 변경된 문자열 추출 (메모리 색인에 넣어줌)
		for (int offset = 0; offset < value.length; offset += length) {
			length = ByteUtil.readVbInt(value, offset);
			offset += ByteUtil.checkVbLengthInt(length);
			char[] term = d.fromByte2Chars(value, offset, length);
			
			// For a '^' term, index 0 is dropped and the rest goes in as a permuterm key without
			// any docid. Every other term becomes a posting for docid.
			if(isPermuterm(term)){
				byte[] permsBytes = VectorUtil.charToByte(term, 1, term.length - 1);
				permutermsIndex.getDynamic().insertIfAbsent(permsBytes, 0, permsBytes.length, dummy, 0, dummy.length);
			}else{
				memoryVocabulary.addCharTerm(term, 0, term.length, indexPosting);
			}
		}
	}
	
	// 맨 앞에 ^로 시작하는지 여부
	private boolean isPermuterm(char[] term){
		// Reads term[0], so the term must hold at least one char.
		return term[0] == PERMUTERM_MARK;
	}
	
	@Override
	public void updateDocument(int docid, Document d) throws IRException {
		// Always throws with ERROR severity; documents in this index can only be added.
		throw new IRException(IRException.ERROR, "Cannot update document at Wildcard Search Index.", ProfileKey.getKey(collectionID));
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

	private TermPostingIterator getIterator(boolean isSimulation, CharVector term) throws IRException {
		// The choice between simulation and real iterators is made per term, from the flag passed
		// down by getPostings0.
		return isSimulation ? getSimulationIterator(term) : getIterator(term);
	}

	private OperatedPostingIterator getPostings0(boolean isSimulation, char[][] keywords, int[] weights, DocumentReq documentReq, byte operation) throws IRException {
		return getPostings0(isSimulation, keywords, weights, documentReq, operation, false, null);
	}
	
	private OperatedPostingIterator getPostings0(boolean isSimulation, char[][] keywords, int[] weights, DocumentReq documentReq, byte operation, boolean fromDB, DBDictionary dbDictionary) throws IRException {
		
		// For each select field the request uses, the collection's English, Hanja and special-char
		// map flags are OR-ed into the request, one option per map.
		int[] usedSelectFields = getUsedSelectFields(documentReq);
		for (int select : usedSelectFields) {
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.ENGLISH.ordinal(), useEngMap);
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.HANJA.ordinal(), useHanjaMap);
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.SPCHAR.ordinal(), useSpCharMap);
		}

		// Released in the finally block below even when expansion or iterator creation throws.
		TermExtractor termExtractor = extractorPool.acquireExtractor();
		termExtractor.setValue("DELIMITER", searchDelim);

		try {
			// The set and the list are built at the first extracted term, sized by that term's
			// expansion count. If no keyword yields a term, they stay null.
			boolean isFirst = true;

			/////// 키워드 중복 제거를 위해
			Set<CharVector> termSet = null;

			Collection<TermPostingIterator> perKeywordIterators = null;

			char[][] preprocessed = preprocess(keywords);
			for (int i = 0; i < preprocessed.length; i++) {
				char[] preKeyword = preprocessed[i];
				termExtractor.setInput(preKeyword);
				int weight = weights[i];

				CharVector term = new CharVector();
				while (termExtractor.next(term)) {
					
					// Gives rotated keys containing '$' (or the term plus '$' when it has no
					// wildcard), or nothing for an invalid pattern or no match.
					char[][] expanded = Wildcard.expandWildcard(permutermsIndex, term);
					
					int presize = expanded.length;

					if (isFirst) {
						termSet = new HashSet<CharVector>(presize);
						perKeywordIterators = new ArrayList<TermPostingIterator>(presize);
						
						isFirst = false;
					}
					
					
					for (int keywordIndex = 0; keywordIndex < presize; keywordIndex++) {
						
						char[] keyword = expanded[keywordIndex];
						// Rotates each hit back to a plain word, e.g. "cd$ab" becomes "abcd".
						CharVector keywordVector = Wildcard.normalize(keyword);
	
						// Deduplicates on the normalized form across all keywords of the query, so
						// each expanded term gets one iterator and one highlight entry.
						if (!termSet.contains(keywordVector)) {
							TermPostingIterator iterator = getIterator(isSimulation, keywordVector);
							
							// A negative weight leaves the iterator's own default weight in place.
							if (weight >= 0) iterator.setPostingWeight(weight);
	
							highlight(documentReq, usedSelectFields, keywordVector, operation);
							
							termSet.add(keywordVector);
							perKeywordIterators.add(iterator);
						}
					}

					// Each extracted term gets its own new vector.
					term = new CharVector();
				}
			}

			// No keyword produced a term, so merge receives an empty list.
			if (perKeywordIterators == null) {
				perKeywordIterators = new ArrayList<TermPostingIterator>();
			}

			return merge(isSimulation, documentReq, operation, perKeywordIterators);

		} finally {
			extractorPool.releaseExtractor(termExtractor);
		}
	}

	private char[][] preprocess(char[][] x) {
		if (useSymbolMap) {
			char[][] y = new char[x.length][];
			for (int i = 0; i < x.length; i++) {
				y[i] = symbolMap.get(x[i]);
			}
			return y;
		}
		return x;
	}

	/**
	 * The flags are tested in a fixed order: has-all gives and, any-one gives anyone, n-of-m gives
	 * nofm, and anything else gives or. When several flags are set, the first match in that order
	 * wins.
	 */
	private static OperatedPostingIterator merge(boolean isSimulation, DocumentReq argument, byte operation, Collection<? extends OperatedPostingIterator> xs) throws IRException {
		IteratorFactory iteratorFac = isSimulation ? new SimulationPostingIteratorFactory() : new PostingIteratorFactory();
		if (WhereSet.isHasAll(operation)) {
			return iteratorFac.and(xs);
		} else if (WhereSet.isHasAnyOne(operation)) {
			return iteratorFac.anyone(xs);
		} else if (WhereSet.isNofm(operation)){
			return iteratorFac.nofm(xs);
		} else{
			return iteratorFac.or(xs);
		}
	}

	private final static void highlight(DocumentReq argument, int[] usedSelectFields, CharVector term, byte operation) {
		// With no-highlight set, terms are still searched but not recorded in the request.
		if (WhereSet.isNoHighlight(operation)) return;

		for (int field : usedSelectFields) {
			argument.addKeywords(field, term);
		}
	}
	
	@Override
	public void close() throws IRException {
		// The extractors and the superclass resources are closed before the permuterm index. The
		// index is then set to null, so later calls that reach it throw NullPointerException.
		lock();
		try {
			
			TermExtractorFactory.closeExtractor(extractor);
			TermExtractorFactory.closeExtractor(permutermExtractor);
			super.close();
			
			permutermsIndex.close();
			permutermsIndex = null;
			
		}finally {
			unlock();
		}
	}
	
	@Override
	public void flush() throws IRException{
		// super.flush runs outside this lock; only the permuterm flush is done under it.
		super.flush();
		
		lock();
		try{
			permutermsIndex.flush();
		}finally{
			unlock();
		}
	}
	
	@Override
	public void clear() throws IRException{
		lock();
		try {
			// Both indexes are cleared inside one lock, so no other locked call runs between the
			// two clears.
			super.clear();
			permutermsIndex.clear();
		}finally {
			unlock();
		}
	}

	public static class Wildcard {

		/**
		 * LAST separates suffix from prefix in a rotation. NON is returned when a pattern has no
		 * wildcard, FAIL when it is invalid.
		 */
		private static final char LAST = '$';
		private static final char ASTERISK = '*';
		private static final char QUESTION = '?';
		private static final char NON = 'N';
		private static final char FAIL = 'F';

		/**
		 * Rotates a pattern so its wildcard falls at the end, then scans keys from that rotation
		 * up to a copy with its last char incremented. Examples: "ab*cd" gives "cd$ab" to "cd$ac";
		 * "ab*" gives "$ab"; "*ab" gives "ab$"; "*ab*" gives "ab" with no '$', matching any
		 * rotation that starts with ab.
		 */
		public static char[][] expandWildcard(TotalSearchIndex permuterms, CharVector cv) throws IRException {
			char[] newKeyword = null;

			char[] term = cv.getArray();

			int tstart = 0;
			int tlen = term.length;
			int tlast = tstart + tlen;

			final char wildChar = getWildCharacter(term, tstart, tlast);

			// Only FAIL is rejected here; ASTERISK, QUESTION and NON go on.
			if (!isWildcard(wildChar) && wildChar != NON) {
				// 잘못 사용된 와일드표시 문자열
				return new char[0][];
			}

			int twcnt = 0;
			for (int i = tstart; i < tlast; i++) {
				if (isWildcard(term[i])) twcnt++;
			}
			// A pattern made only of wildcards yields nothing, and so does an empty term, since 0
			// equals 0.
			if (twcnt == tlen) {
				return new char[0][];
			}

			// For *X*, sizing the array at tlen makes newKeyword.length equal tlen, so the LAST
			// step below is skipped.
			if (term[tstart] == ASTERISK && term[tlast - 1] == ASTERISK) {
				newKeyword = new char[tlen];
			} else {
				newKeyword = new char[tlen + 1];
			}

			int wpos = -1;
			int wcnt = 0;

			// Finds the first wildcard; wcnt becomes 1 on the break.
			for (int i = tstart; i < tlast; i++) {
				if (isWildcard(term[i])) {
					wpos = i;
					wcnt++;
					break;
				}
			}

			int idx = 0;

			int limitLength;

			// With no wildcard, the term plus '$' is returned without any index lookup, so
			// normalize gives back the term itself.
			if (wpos < 0) {
				for (int i = tstart; i < tlast; i++) {
					newKeyword[idx++] = term[i];
				}
				newKeyword[idx] = LAST;

				return new char[][] { newKeyword };
			}

			// Chars after the first wildcard are copied. Later wildcards are only counted;
			// getWildCharacter allows just a consecutive '?' run or a closing '*'.
			for (int i = wpos + wcnt; i < tlast; i++) {
				if (isWildcard(term[i])) {
					wcnt++;
				} else {
					newKeyword[idx++] = term[i];
				}
			}

			if (newKeyword.length > tlen) {
				newKeyword[idx++] = LAST;
			}

			for (int i = tstart; i < wpos; i++) {
				newKeyword[idx++] = term[i];
			}

			// Example: "ab??" builds "$ab" with idx 3 and wcnt 2, so 2*2+3*2 = 10, twice the char
			// count of "$ab??". A '*' pattern passes -1.
			if (wildChar == QUESTION) {
				limitLength = wcnt * 2 + idx * 2;
			} else {
				limitLength = -1;
			}

			byte[] term1 = VectorUtil.charToByte(newKeyword, 0, idx);
			
			// idx is at least 1 because the pattern has a non-wildcard char. Incrementing the last
			// char gives the upper bound that covers every key having term1 as a prefix.
			newKeyword[idx - 1]++;
			byte[] term2 = VectorUtil.charToByte(newKeyword, 0, idx);
			
			ByteVector result = new ByteVector();

			if (!permuterms.findRangeTerms(term1, 0, term1.length, term2, 0, term2.length, result, limitLength)) {
				return new char[0][];
			}
			byte[] bytes = result.vector;

			// The result layout is a 4-byte count, then for each entry a 2-byte length and that
			// many bytes, decoded to chars.
			int pos = 0;
			int size = VectorUtil.readInt(bytes, pos);
			pos += 4;

			char[][] newKeywords = new char[size][];
			for (int i = 0; i < size; i++) {
				int len = VectorUtil.readShortInt(bytes, pos);
				pos += 2;

				newKeywords[i] = VectorUtil.byteToChar(bytes, pos, len);
				pos += len;
			}

			return newKeywords;
		}

		/**
		 * Returns FAIL in these cases: '*' and '?' are mixed, two '*' are adjacent, a second '*'
		 * appears unless the first is at the start and the second at the end, a third '*' appears,
		 * or the '?' chars are not consecutive. Examples: "a??b" gives QUESTION, "a?b?" gives
		 * FAIL, "*ab*" gives ASTERISK, "a*b*" gives FAIL.
		 */
		private static char getWildCharacter(char[] term, int tstart, int tlast) {
			int pos1 = -1;
			int pos2 = -1;
			boolean hasAsterisk = false;
			boolean hasQuestion = false;

			for (int i = tstart; i < tlast; i++) {
				char c = term[i];
				boolean isAsterisk = c == ASTERISK; 
				boolean isQuestion = c == QUESTION;

				if (!isAsterisk && !isQuestion) {
					continue;
				}

				if (pos1 == -1) {
					hasAsterisk = isAsterisk;
					hasQuestion = isQuestion;
					pos1 = i;
				} else {
					if ((hasAsterisk && isQuestion) || (hasQuestion && isAsterisk)) {
						// `1개의문자`와 `여러개의문자` 조합 오류
						return FAIL;
					}
					if (pos2 > -1 && hasAsterisk) {
						// * 문자가 중복 오류
						return FAIL;
					}
					if (isAsterisk && pos1 == i - 1) {
						// ** 오류
						return FAIL;
					}
					if (isAsterisk && (pos1 != tstart || i + 1 != tlast)) {
						// 두 번째 * 는 양 끝(*ABC*)에만 허용
						return FAIL;
					}

					// ? 는 연속되어야 한다
					if (pos2 > -1) pos1 = pos2;
					// pos1 now holds the previous '?' position, so each '?' is checked against the
					// one just before it.
					pos2 = i;

					if (isQuestion && pos1 != pos2 - 1) {
						return FAIL;
					}
				}

			}

			if (hasAsterisk) {
				return ASTERISK;
			} else if (hasQuestion) {
				return QUESTION;
			}
			return NON;
		}

		/**
		 * The result is one char shorter than the input: chars after '$', then chars before it.
		 * "cd$ab" gives "abcd" and "abc$" gives "abc". With no '$', lpos stays 0 and only the
		 * first char is dropped.
		 */
		private static final CharVector normalize(char[] keyword) {
			char[] indexTerm = keyword;

			int termSize = indexTerm.length;
			char[] term = new char[termSize - 1];
			int idx = 0;

			int lpos = 0;

			for (int i = 0; i < termSize; i++) {
				if (indexTerm[i] == LAST) {
					lpos = i;
					break;
				}
			}

			for (int i = lpos + 1; i < termSize; i++) {
				term[idx++] = indexTerm[i];
			}

			for (int i = 0; i < lpos; i++) {
				term[idx++] = indexTerm[i];
			}

			return new CharVector(term, 0, term.length);
		}

		private static final CharVector normalizeUpper(char[] keyword) {
			// Uppercases the chars with CharUtil before rotating them back.
			return normalize(CharUtil.toUpperCase(keyword));
		}

		private static boolean isWildcard(char c) {
			if (ASTERISK == c || QUESTION == c) {
				return true;
			}
			return false;
		}
	}

}
