/*
 * Maintains a phrase index next to the inherited single-term index and builds search iterators
 * over both; phrase keys are runs of adjacent terms joined by '\0'. When indexing, addDocument
 * sends each field value through indexString, which slides a window of up to ngram terms over each
 * line. For each new term it adds every phrase ending at that term to an in-memory phrase
 * vocabulary, or, with nPhraseFixed, just the phrase of ngram terms; precomputed IndexDocument
 * terms that start with '^' go to that vocabulary directly. flush merges the vocabulary into the
 * disk phrase index under the service lock. At query time getPostings and getSimulationPostings
 * re-extract the keywords, rebuild the same phrases, combine term and phrase iterators with AND or
 * OR, and register highlight keywords on the request.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.repository.DocumentReq;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.common.SearchWarning;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.posting.ChainedPosting;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.Posting;
import com.seldatix.ir.core.posting.TermPostingIterator;
import com.seldatix.ir.core.posting.ZeroTermPostingIterator;
import com.seldatix.ir.core.posting.dynamic.DynamicPosting;
import com.seldatix.ir.core.posting.simulation.SimulationZeroTermPostingIterator;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.IndexDocument;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.search.posting.AndWeightedPostingIterator;
import com.seldatix.ir.core.search.posting.OrWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationAndWeightedPostingIterator;
import com.seldatix.ir.core.search.simulation.posting.SimulationOrWeightedPostingIterator;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.core.service.profile.ProfileManager;
import com.seldatix.ir.core.structure.AbstractTotalSearchIndex;
import com.seldatix.ir.core.structure.TotalSearchIndex;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractPhraseSearchIndexService extends SearchIndexService {		
	private static final long serialVersionUID = 1186434925996836544L;
	
	/**
	 * Separates words in keys as callers see them: getPosting and getIndexKeyList turn the first
	 * space into DELIMITER, and phrase key lists turn DELIMITER back into spaces.
	 */
	final static char EMPTY_CHAR = ' ';
	final static int DEFAULT_GRAM = 4;
	/**
	 * Joins terms inside stored phrase keys; terms "new" and "york" become the key "new\0york".
	 */
	private final static char DELIMITER = '\0';
	/**
	 * Prefix marking a precomputed IndexDocument term as a phrase; the mark is stripped before the
	 * term is stored.
	 */
	private final static char PHRASE_MARK = '^';
	
	// Components
	protected TermExtractor extractor;
	/**
	 * Splits a field value into lines in indexString; the phrase window restarts on each line, so
	 * no indexed phrase spans two lines.
	 */
	protected LineExtractor lineExtractor;
	protected DictionaryManager dictionaryManager; // manager reference
	protected ProfileManager profileManager;
	/**
	 * Phrase index with a dynamic part, written by flush through updatePhrasePost, and a stable
	 * part that ChainedPosting is built over.
	 */
	protected AbstractTotalSearchIndex<? extends Posting> phraseIndexPosting;
	/**
	 * Phrase postings gathered since the last flush; flush and clear replace it with a new
	 * instance, close sets it to null.
	 */
	protected MemoryVocabulary phraseMemoryVocabulary;
	
	/**
	 * Query-side extractors, built from the search extractor settings when one is configured and
	 * otherwise from the index extractor settings; searchDelim comes from the same group of
	 * settings.
	 */
	protected final TermExtractorPool extractorPool;
	protected final String searchDelim;
	/**
	 * Carries the current document id into every addCharTerm call, so addDocument and
	 * addIndexDocument set the id before adding any term.
	 */
	private BaseIndexPosting indexPosting;
	
	// Components for N-Gram
	protected int ngram;
	/**
	 * When set, indexString adds no single terms and only phrases of exactly ngram terms; queries
	 * likewise search just full-window phrases.
	 */
	protected boolean nPhraseFixed;
	/**
	 * Indexing window; slot 0 holds the oldest term of the current line, and rotateTermBuffers
	 * shifts it left once it is full.
	 */
	private CharVector[] termBuffers;
	/**
	 * Scratch for the first term of each line in indexString; termBuffer holds each later term
	 * there and the decoded term in addIndexDocument.
	 */
	private final CharVector oldTermBuffer = new CharVector();
	private final CharVector termBuffer = new CharVector();
	/**
	 * Phrase scratch shared by addPhraseTerm and addPhraseTermFixed; both reallocate these arrays
	 * as they build keys.
	 */
	private char[] oldPhraseBuffer = new char[0];
	private char[] phraseBuffer = new char[0];
	
	/**
	 * Opens or creates the phrase index file "/index.<id>.phrase" under baseDir with the
	 * collection's B-tree page size, then sets up extractors and ngram window slots. An
	 * IRException from any step is rethrown wrapped with the service name and collection key.
	 */
	public AbstractPhraseSearchIndexService(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, boolean create, 
			boolean incCreate, DictionaryManager dictionaryManager, ProfileManager profileManager, String baseDir, boolean isService, int ngram, boolean nPhraseFixed) throws IRException {
		
		super(cs, s, schema, create, incCreate, baseDir, isService);
		
		try {
			int btreeSize = UnitUtil.toInt(cs.getBTreePageSize());
			this.phraseIndexPosting = new TotalSearchIndex(baseDir, create, incCreate, btreeSize, "/index." + s.getId() + ".phrase" , isService);
			
			this.dictionaryManager = dictionaryManager;
			this.profileManager = profileManager;
			
			phraseMemoryVocabulary = new MemoryVocabulary();
			
			if(StringUtil.isEmpty(setting.getSearchExtractor())){
				this.extractorPool = TermExtractorPool.getPool(setting.getExtractor(), setting.getExtractorOption());
				this.searchDelim = setting.getDelim();
			}else{
				this.extractorPool = TermExtractorPool.getPool(setting.getSearchExtractor(), setting.getSearchExtractorOption());
				this.searchDelim = setting.getSearchExtractorDelim();
			}
			
			// The indexing extractor is built from the index settings alone, independent of the
			// search extractor chosen above.
			extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
			extractor.setValue("DELIMITER", s.getDelim());		
			
			lineExtractor = new LineExtractor();
			indexPosting = new BaseIndexPosting();
			
			this.ngram = ngram;
			this.nPhraseFixed = nPhraseFixed;
			
			// indexString writes slot 1 as soon as a line has a second term, so the window needs
			// at least two slots.
			termBuffers = new CharVector[this.ngram];
			for(int i = 0; i < this.ngram; i++) {
				termBuffers[i] = new CharVector();
			}		
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot create PhraseSearchIndexService instance : "+ name, ProfileKey.getKey(collectionID), e);
		}
	}
	
	/**
	 * Simulation lookup: passes the phrase key both as chars and as the bytes from getByteVector,
	 * along with the service weight.
	 */
	protected OperatedPostingIterator getSimulationPhraseIterator(CharVector charTerm) throws IRException {
		ByteVector termVector = getByteVector(charTerm);
		return phraseIndexPosting.getSimulationIterator(charTerm.toCharArray(), termVector, getWeight());
	}
	
	/**
	 * Converts the char phrase key to its byte form and looks it up in the phrase index.
	 */
	protected TermPostingIterator getPhraseIterator(CharVector charTerm) throws IRException {
		ByteVector termVector = getByteVector(charTerm);
		return getPhraseIterator(termVector);
	}
	
	/**
	 * A keyword with a space after its first char goes to the phrase index with that first space
	 * turned into DELIMITER, so "new york" is looked up as "new\0york". A leading space or no
	 * space means a single-term lookup; only the first space is replaced.
	 */
	@Override
	public TermPostingIterator getPosting(char[] keyword) throws IRException {
		CharVector cv = new CharVector(keyword, 0, keyword.length);
		int idx = CharUtil.indexOf(keyword, EMPTY_CHAR);
		
		if (idx > 0) {
			cv.vector[idx] = DELIMITER;
			return getPhraseIterator(cv);
		}
		return getIterator(cv);
	}

	/**
	 * Lists stored keys that findRightKeys returns from the dynamic part of an index for the given
	 * start and length, under the service lock. A key with a space anywhere, even first, is
	 * searched in the phrase index with its first space turned into DELIMITER, and the phrase keys
	 * returned get DELIMITER turned back into spaces. A null or empty result gives an empty array.
	 */
	@Override
	public char[][] getIndexKeyList(char[] key, int start, int length)
			throws IRException {
		lock();
	
		try{
			byte[] byteKey = null;
			ByteVector[] keyList = null;
			boolean isPhrase = false;
			
			// a key containing a space is looked up in the phrase index
			int idx = CharUtil.indexOf(key, EMPTY_CHAR);
			
			if(idx < 0 ){
				
				byteKey = VectorUtil.charToByte(key, 0, key.length);
				keyList = indexFile.getDynamic().findRightKeys(byteKey, start, length);
			}else{
				
				char[] newKey = new char[key.length];
				System.arraycopy(key, 0, newKey, 0, key.length);
				newKey[idx] = DELIMITER;
				
				byteKey = VectorUtil.charToByte(newKey, 0, newKey.length);
				keyList = phraseIndexPosting.getDynamic().findRightKeys(byteKey, start, length);
				isPhrase = true;
			}
			
			
			if(keyList == null || keyList.length == 0)
				return new char[0][];
			
			char[][] keyArray = new char[keyList.length][];	
			// One-char array holding '\0', the pattern that CharUtil.replace swaps for a space.
			char[] zero = new char[1];
			
			if(!isPhrase){	
				for (int i = 0; i < keyList.length; i++){
					keyArray[i] = VectorUtil.byteToChar(keyList[i].vector, keyList[i].start, keyList[i].length);
				}				
				return keyArray;
			}
	
			for (int i = 0; i < keyList.length; i++){
				keyArray[i] = VectorUtil.byteToChar(keyList[i].vector, keyList[i].start, keyList[i].length);				
				keyArray[i] = CharUtil.replace(keyArray[i], zero, EMPTY_CHAR);
				
				if(isPhrase){
					keyArray[i] = CharUtil.replace(keyArray[i], zero, EMPTY_CHAR);
				}
			}		
			return keyArray;
		} finally{
			unlock();
		}
	}

	/**
	 * Byte-keyed phrase lookup with the service weight; the char overload ends up here.
	 */
	protected TermPostingIterator getPhraseIterator(ByteVector termVector) throws IRException {
		return phraseIndexPosting.getIterator(termVector, getWeight());	
	}
	
	/**
	 * Output buffer shared by every updatePhrasePost call and only ever grown, so calls must run
	 * one at a time; flush makes them under the lock.
	 */
	protected final WritableByteVector updateWbv = new WritableByteVector(new byte[0], 0, 0);
	
	/** update phrase posting at flush time */
	protected void updatePhrasePost(byte[] byteTerm, int toff, int tlength, ChainedPosting cp, DynamicPosting memoryPost) throws IRException {
		// Appends each posting of the in-memory entry to the chained posting, serializes the chain
		// and stores it under the phrase key in the dynamic index. If the serialized size is over
		// dynamicBucketSizeLimit, makeStable is called and the size is read again; the assert
		// states that it then fits.
		try{
			TermPostingIterator iterator = memoryPost.iterator();
			
			int left = iterator.left();
			while (left-- > 0) {
				cp.add(iterator.next());
			}
	
			int dsize = cp.byteSize();
			
			if (dsize > dynamicBucketSizeLimit) {
				cp.makeStable();
				dsize = cp.byteSize();
				assert dsize <= dynamicBucketSizeLimit: dsize + "," + dynamicBucketSizeLimit;
			}	
			
			// The buffer is replaced only when too small, so a 40-byte buffer is kept for a
			// 30-byte posting; resetting the position makes writeTo start at 0, so exactly dsize
			// bytes reach insertOverride.
			if (updateWbv.length < dsize) {
				updateWbv.init(new byte[dsize], 0, dsize);
			}
			updateWbv.position(0);
			cp.writeTo(updateWbv);
			assert updateWbv.position == dsize: updateWbv.position + "," + dsize;
			
			// insertOverride replaces whatever the key held; the chain already carries the older
			// postings read by flush.
			phraseIndexPosting.getDynamic().insertOverride(byteTerm, toff, tlength, updateWbv.vector, 0, dsize);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot update phrase posting information.", ProfileKey.getKey(collectionID), e);
		}
	}

	/**
	 * Builds the query iterator. Each keyword is split into terms; a term not seen before gets a
	 * single-term iterator, and phrases ending at that term are joined to it. Per-term results are
	 * joined with AND for hasAll and OR for hasAny or semiHasAny, and any other operation throws
	 * UnsupportedOperationException. The pooled extractor is returned in the finally block.
	 */
	@Override
	public OperatedPostingIterator getPostings(char[][] keyword, int[] weight,
			DocumentReq documentReq, byte operation) throws IRException {
		
		OperatedPostingIterator finalIter = null;
		
		// Spans all keywords, so a term repeated in a later keyword gets no second single-term
		// iterator.
		Set<CharVector> termSet = new HashSet<CharVector>();
		
		// Keywords are remapped the way addDocument remaps field values, so query terms line up
		// with indexed ones.
		if(useSymbolMap) {
			char[][] copy = new char[keyword.length][]; 
			for (int i = 0; i < keyword.length; i++) {
				copy[i] =  symbolMap.get(keyword[i]);
			}
			keyword = copy;
		}	
		int usedSelectFields[] = getUsedSelectFields(documentReq);
		
		
		// For each selected field, ORs into the request's options which symbol maps this index
		// uses.
		for (int select : usedSelectFields) {
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.ENGLISH.ordinal(), useEngMap);
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.HANJA.ordinal(), useHanjaMap);
			documentReq.orSymbolMapOptions(select, SymbolMapManager.Option.SPCHAR.ordinal(), useSpCharMap);
		}
		
		TermExtractor termExtractor = extractorPool.acquireExtractor();
		termExtractor.setValue("DELIMITER", setting.getDelim());
		
		// Exact mode ANDs a term with its phrases and highlights whole phrases; otherwise they are
		// ORed and each single term is highlighted.
		boolean isPhraseExact = documentReq.isPhraseExact();
		
		CharVector searchTermBuffers[] = new CharVector[ngram];
		for(int i = 0; i < ngram; i++) {
			searchTermBuffers[i] = new CharVector();
		}
		
		try {
			for (int k = 0; k < keyword.length; k++) {
				termExtractor.setInput(keyword[k]);
				
				// count and termCount restart for each keyword, so query phrases never span two
				// keywords.
				int termCount = 0;
				int count = 0;
				// A fresh CharVector per term is needed because each result is kept in
				// searchTermBuffers; reusing one would alias the window slots. termSet keeps its own
				// copy, since rotateTermBuffers rewrites the window's objects in place.
				for (CharVector parsedResult = new CharVector(); termExtractor.next(parsedResult); parsedResult = new CharVector()) {
		
					if (parsedResult.length > 0) {						
						
						OperatedPostingIterator iterator = null;
						// A repeated term leaves iterator null here but still enters the window,
						// so phrases through it are still searched.
						if(termSet.add(new CharVector(parsedResult.vector, parsedResult.start, parsedResult.length))) {
							iterator = getIterator(parsedResult);
							// A negative weight leaves the iterator's own weight as it is.
							if (weight[k]>=0) {
								iterator.setPostingWeight(weight[k]);
							}
						}							
						// nGram: termBuffers length < ngram
						if(count == ngram) {
							// rotate termBuffers
							rotateTermBuffers(searchTermBuffers);	
							// With ngram 3 and terms a, b, c, d the slots go [a], [a,b], [a,b,c];
							// rotation then gives [b,c,c], and d lands in the last slot for
							// [b,c,d].
							searchTermBuffers[count - 1] = parsedResult;
						} else {			
							searchTermBuffers[count] = parsedResult;
						}
						
						if(count < ngram) ++count;
						
						// In fixed mode the continue skips the combining below, so terms before
						// the window first fills add nothing, not even their single-term
						// iterators; after that each term adds its iterator ORed with the
						// full-window phrase.
						if(nPhraseFixed) {
							// terms are used only once a full n-gram is collected
							if(count != ngram) continue;
							OperatedPostingIterator phraseIter = addPhraseFixedIter(searchTermBuffers, documentReq, usedSelectFields, operation);
							if (weight[k]>=0) phraseIter.setPostingWeight(weight[k]);
							
							if ( iterator == null ){
								iterator = phraseIter;
							}else{
								iterator = new OrWeightedPostingIterator(iterator, phraseIter);
							}
						} else {
							// From the second term of a keyword, addPhraseIter returns every
							// phrase ending at the current term: with [a,b,c] that is b\0c and
							// a\0b\0c.
							if(termCount > 0) {
								OperatedPostingIterator phraseIter = addPhraseIter(searchTermBuffers, count-1, isPhraseExact, documentReq, usedSelectFields, operation);	
								if (weight[k]>=0) phraseIter.setPostingWeight(weight[k]);
	
								if ( iterator == null ) {
									iterator = phraseIter;
								} else {
									if(!isPhraseExact) {
										iterator = new OrWeightedPostingIterator(iterator, phraseIter);
									} else {
										iterator = new AndWeightedPostingIterator(iterator, phraseIter);
									}
								}
							}
							
							if(!isPhraseExact && !nPhraseFixed) {
								highlight(documentReq, usedSelectFields, parsedResult, operation);
							}
						}
	
						++termCount;
						
						if (iterator == null) {
							// a repeated term with no phrase yet adds nothing
						} else if (finalIter == null) {
							finalIter = iterator;
						} else {
							if (WhereSet.isHasAll(operation)) {
								finalIter = new AndWeightedPostingIterator(finalIter, iterator);
							} else if (WhereSet.isHasAny(operation) || WhereSet.isSemiHasAny(operation)) {
								finalIter = new OrWeightedPostingIterator(finalIter, iterator);
							} else {
								throw new UnsupportedOperationException(String.valueOf(operation));
							}
						}
					}
					// This check runs after every extractor result while termCount is 1. In exact
					// mode it highlights a keyword's first term on its own, because addPhraseIter
					// highlights only phrases.
					if(termCount == 1 && isPhraseExact && !nPhraseFixed) {
						highlight(documentReq, usedSelectFields, parsedResult, operation);
					}
				}
			}
	
			// No term produced an iterator, for instance when every keyword extracted to nothing,
			// so the result is an empty iterator carrying a search warning.
			if (finalIter == null) {
				SearchWarning warn = new SearchWarning("No indexed phrase in the keywords : " + StringUtil.toString(keyword), 130, ProfileKey.getKey(collectionID));
				finalIter = new ZeroTermPostingIterator(warn);
			}
	
			return finalIter;
		} finally {
			extractorPool.releaseExtractor(termExtractor);
		}			
	}

	/**
	 * Builds the phrases ending at termBuffers[index], adding one earlier term at a time, and
	 * joins their iterators with OR, or with AND in exact mode, where each phrase is also
	 * highlighted. Index 0 has no phrase and gives an empty iterator.
	 */
	private OperatedPostingIterator addPhraseIter(CharVector[] termBuffers, int index,
			boolean isPhraseExact, DocumentReq documentReq, int[] usedSelectFields, byte operation) throws IRException {
		OperatedPostingIterator iterator = null;
        // nGram
        if(index > 0) {
        	int initSize = termBuffers[index].length;
        	
            char[] oldPhraseBuffer = new char[initSize];
            char[] phraseBuffer = new char[0];
            System.arraycopy(termBuffers[index].vector, termBuffers[index].start, oldPhraseBuffer, 0, termBuffers[index].length); // for inner phrase addition of n-gram
            
            for(int i = index - 1; i >= 0; i--) {
	            // size is the previous phrase plus the new leading term plus one DELIMITER: b\0c
	            // (3 chars) plus "a" gives 5.
	            int size = oldPhraseBuffer.length + termBuffers[i].length + 1;
	            if(phraseBuffer.length < size) phraseBuffer = new char[size]; // phraseBuffer.length가 현재 구해진 phrase term 중 가장 길이가 긴 것, size가 현재 추가되야하는 term의 phrase size
	
	            System.arraycopy(termBuffers[i].vector, termBuffers[i].start, phraseBuffer, 0, termBuffers[i].length);
	            phraseBuffer[termBuffers[i].length] = DELIMITER;
	            System.arraycopy(oldPhraseBuffer, 0, phraseBuffer, termBuffers[i].length + 1, oldPhraseBuffer.length);
			    
				// phraseBuffer.length equals size here, because size grows on every pass and a new
				// array is made each time.
				CharVector phraseTerm = new CharVector(phraseBuffer, 0, phraseBuffer.length);
				
	            OperatedPostingIterator phraseIter = getPhraseIterator(phraseTerm);
	            if(iterator == null) {
	            	iterator = phraseIter;
				} else {
					if(!isPhraseExact) {
						iterator = new OrWeightedPostingIterator(iterator, phraseIter);
					} else {
						iterator = new AndWeightedPostingIterator(iterator, phraseIter);
					}
				}
				if(isPhraseExact) highlight(documentReq, usedSelectFields, phraseTerm, operation);     
				
				// phrase에 term을 하나씩 추가하므로 oldPhraseBuffer에 phrase만을 별도로 저장
	            oldPhraseBuffer = new char[size]; 
	            System.arraycopy(phraseBuffer, 0, oldPhraseBuffer, 0, size);
            }
		}
		
		if(iterator == null) return new ZeroTermPostingIterator();
		
		return iterator;
	}
	
	/**
	 * Joins all window terms into one key with DELIMITER between them, plus a copy with spaces for
	 * highlighting; "ab", "c", "de" give the 7-char key ab\0c\0de. The fixed phrase is highlighted
	 * whatever the exact flag says.
	 */
	private OperatedPostingIterator addPhraseFixedIter(CharVector[] termBuffers, DocumentReq documentReq,
			int[] usedSelectFields, byte operation) throws IRException {
		OperatedPostingIterator iterator = null;
		int initSize = ngram - 1; // delimiter
		for(int i = 0; i < termBuffers.length; i++) {
			initSize += termBuffers[i].length;
		}
			
        char[] phraseBuffer = new char[initSize];
        char[] highlightPhraseBuffer = new char[initSize];
        
        int pos = 0;
        
        for(int i = 0; i < termBuffers.length; i++) {
        	System.arraycopy(termBuffers[i].vector, termBuffers[i].start, phraseBuffer, pos, termBuffers[i].length);
        	System.arraycopy(termBuffers[i].vector, termBuffers[i].start, highlightPhraseBuffer, pos, termBuffers[i].length);
        	pos += termBuffers[i].length;
        	// After the last term pos equals the buffer length, so no trailing delimiter is
        	// written.
        	if(pos < phraseBuffer.length - 1) {
        		phraseBuffer[pos] = DELIMITER;
        		highlightPhraseBuffer[pos] = EMPTY_CHAR;
        		pos++;
        	} 
        }

		CharVector phraseTerm = new CharVector(phraseBuffer, 0, phraseBuffer.length);
        CharVector highlightPhraseTerm = new CharVector(highlightPhraseBuffer, 0, highlightPhraseBuffer.length);
        
        iterator = getPhraseIterator(phraseTerm);
        highlight(documentReq, usedSelectFields, highlightPhraseTerm, operation);     
		
		if(iterator == null) return new ZeroTermPostingIterator();
		
		return iterator;
	}

	/**
	 * Follows getPostings with simulation iterator types and searchDelim. In this version every
	 * nonempty term gets its own single-term iterator, repeats included, and the request's
	 * symbol-map options are not touched.
	 */
	@Override
	public OperatedPostingIterator getSimulationPostings(char[][] keyword,
			int[] weight, DocumentReq documentReq, byte operation,
			boolean fromDB, DBDictionary dbDictionary) throws IRException {			
		
		OperatedPostingIterator finalIter = null;
		
		Set<CharVector> termSet = new HashSet<CharVector>();
				
		if(useSymbolMap) {
			char[][] copy = new char[keyword.length][]; 
			for (int i = 0; i < keyword.length; i++) {
				copy[i] =  symbolMap.get(keyword[i]);
			}
			keyword = copy;
		}
		
		
		int usedSelectFields[] = getUsedSelectFields(documentReq);
		
		TermExtractor termExtractor = extractorPool.acquireExtractor();
		termExtractor.setValue("DELIMITER", searchDelim);
		
		boolean isPhraseExact = documentReq.isPhraseExact();
		
		CharVector searchTermBuffers[] = new CharVector[ngram];
		for(int i = 0; i < ngram; i++) {
			searchTermBuffers[i] = new CharVector();
		}
		
		try {
			for (int k = 0; k < keyword.length; k++) {
				termExtractor.setInput(keyword[k]);
				
				int termCount = 0;
				int count = 0;
				for (CharVector parsedResult = new CharVector(); termExtractor.next(parsedResult); parsedResult = new CharVector()) {
		
					if (parsedResult.length > 0) {						
						// termSet is not checked here, so a repeated term adds another single-term
						// iterator.
						OperatedPostingIterator iterator = getSimulationIterator(parsedResult);
						if (weight[k] >= 0) {
							iterator.setPostingWeight(weight[k]);
						}
						// nGram: termBuffers length < ngram
						if(count == ngram) {
							// rotate termBuffers
							rotateTermBuffers(searchTermBuffers);	
							searchTermBuffers[count - 1] = parsedResult;
						} else {			
							searchTermBuffers[count] = parsedResult;
						}
						
						if(count < ngram) ++count;
						
						if(nPhraseFixed) {
							// terms are used only once a full n-gram is collected
							if(count != ngram) continue;
							OperatedPostingIterator phraseIter = addSimulationPhraseFixedIter(searchTermBuffers, documentReq, usedSelectFields, operation);
							if (weight[k] >= 0) phraseIter.setPostingWeight(weight[k]);
							
							if ( iterator == null ){
								iterator = phraseIter;
							}else{
								iterator = new SimulationOrWeightedPostingIterator(iterator, phraseIter);
							}
						} else {
							if(termCount > 0) {
								OperatedPostingIterator phraseIter = addSimulationPhraseIter(searchTermBuffers, count-1, isPhraseExact, documentReq, usedSelectFields, operation);	
								if (weight[k] >= 0) phraseIter.setPostingWeight(weight[k]);
								if ( iterator == null ) {
									iterator = phraseIter;
								} else {
									if(!isPhraseExact) {
										iterator = new SimulationOrWeightedPostingIterator(iterator, phraseIter);
									} else {
										iterator = new SimulationAndWeightedPostingIterator(iterator, phraseIter);
									}
								}
							}
							
							if(!isPhraseExact && !nPhraseFixed) {
								highlight(documentReq, usedSelectFields, parsedResult, operation);
							}
						}
	
						++termCount;
						
						if (finalIter == null) {
							finalIter = iterator;
						} else {
							if (WhereSet.isHasAll(operation)) {
								finalIter = new SimulationAndWeightedPostingIterator(finalIter, iterator);
							} else if (WhereSet.isHasAny(operation) || WhereSet.isSemiHasAny(operation)) {
								finalIter = new SimulationOrWeightedPostingIterator(finalIter, iterator);
							} else {
								throw new UnsupportedOperationException(String.valueOf(operation));
							}
						}
					}
					if(termCount == 1 && isPhraseExact && !nPhraseFixed) {
						highlight(documentReq, usedSelectFields, parsedResult, operation);
					}
				}
			}
	
			if (finalIter == null) {
				SearchWarning warn = new SearchWarning("No indexed phrase in the keywords : " + StringUtil.toString(keyword), 130, ProfileKey.getKey(collectionID));
				finalIter = new SimulationZeroTermPostingIterator(warn);
			}
	
			return finalIter;
		} finally {
			extractorPool.releaseExtractor(termExtractor);
		}			
	}
	
	/**
	 * Simulation counterpart of addPhraseIter: same phrase order and combining rules, with
	 * simulation iterators.
	 */
	private OperatedPostingIterator addSimulationPhraseIter(CharVector[] termBuffers, int index,
			boolean isPhraseExact, DocumentReq documentReq, int[] usedSelectFields, byte operation) throws IRException {
		OperatedPostingIterator iterator = null;
        // nGram
        if(index > 0) {
        	int initSize = termBuffers[index].length;
        	
            char[] oldPhraseBuffer = new char[initSize];
            char[] phraseBuffer = new char[0];
            System.arraycopy(termBuffers[index].vector, termBuffers[index].start, oldPhraseBuffer, 0, termBuffers[index].length); // for inner phrase addition of n-gram
            
            for(int i = index - 1; i >= 0; i--) {
	            int size = oldPhraseBuffer.length + termBuffers[i].length + 1;
	            if(phraseBuffer.length < size) phraseBuffer = new char[size]; // phraseBuffer.length가 현재 구해진 phrase term 중 가장 길이가 긴 것, size가 현재 추가되야하는 term의 phrase size
	
	            System.arraycopy(termBuffers[i].vector, termBuffers[i].start, phraseBuffer, 0, termBuffers[i].length);
	            phraseBuffer[termBuffers[i].length] = DELIMITER;
	            System.arraycopy(oldPhraseBuffer, 0, phraseBuffer, termBuffers[i].length + 1, oldPhraseBuffer.length);
			    
				CharVector phraseTerm = new CharVector(phraseBuffer, 0, phraseBuffer.length);
				
	            OperatedPostingIterator phraseIter = getSimulationPhraseIterator(phraseTerm);
	            if(iterator == null) {
	            	iterator = phraseIter;
				} else {
					if(!isPhraseExact) {
						iterator = new SimulationOrWeightedPostingIterator(iterator, phraseIter);
					} else {
						
						iterator = new SimulationAndWeightedPostingIterator(iterator, phraseIter);
					}
				}
				
				if(isPhraseExact) highlight(documentReq, usedSelectFields, phraseTerm, operation); 
				
				// phrase에 term을 하나씩 추가하므로 oldPhraseBuffer에 phrase만을 별도로 저장
	            oldPhraseBuffer = new char[size]; 
	            System.arraycopy(phraseBuffer, 0, oldPhraseBuffer, 0, size);
            }
		}
		
		if(iterator == null) return new SimulationZeroTermPostingIterator();
		
		return iterator;
	}
	
	/**
	 * Simulation counterpart of addPhraseFixedIter: same key and highlight layout, looked up
	 * through getSimulationPhraseIterator.
	 */
	private OperatedPostingIterator addSimulationPhraseFixedIter(CharVector[] termBuffers, DocumentReq documentReq,
			int[] usedSelectFields, byte operation) throws IRException {
		OperatedPostingIterator iterator = null;
		int initSize = ngram - 1; // delimiter
		for(int i = 0; i < termBuffers.length; i++) {
			initSize += termBuffers[i].length;
		}
			
        char[] phraseBuffer = new char[initSize];
        char[] highlightPhraseBuffer = new char[initSize];
        
        int pos = 0;
        
        for(int i = 0; i < termBuffers.length; i++) {
        	System.arraycopy(termBuffers[i].vector, termBuffers[i].start, phraseBuffer, pos, termBuffers[i].length);
        	System.arraycopy(termBuffers[i].vector, termBuffers[i].start, highlightPhraseBuffer, pos, termBuffers[i].length);
        	pos += termBuffers[i].length;
        	if(pos < phraseBuffer.length - 1) {
        		phraseBuffer[pos] = DELIMITER;
        		highlightPhraseBuffer[pos] = EMPTY_CHAR;
        		pos++;
        	} 
        }

		CharVector phraseTerm = new CharVector(phraseBuffer, 0, phraseBuffer.length);
        CharVector highlightPhraseTerm = new CharVector(highlightPhraseBuffer, 0, highlightPhraseBuffer.length);
        
        iterator = getSimulationPhraseIterator(phraseTerm);
        highlight(documentReq, usedSelectFields, highlightPhraseTerm, operation);     
		
		if(iterator == null) return new SimulationZeroTermPostingIterator();
		
		return iterator;
	}
	
	
	/**
	 * A plain document has each index field value run through indexString after optional symbol
	 * mapping, with each value of a multi-valued field handled separately; an IndexDocument takes
	 * the precomputed path instead.
	 */
	public void addDocument(int docid, Document d) throws IRException {
        if(d instanceof IndexDocument) {
            // see addIndexDocument()
            addIndexDocument(docid, (IndexDocument)d);
            return;
        }
		
		// Set before any term is added, because every addCharTerm call passes indexPosting.
		indexPosting.setId(docid);
		for (int i = 0; i < numIndexField; i++) {
		if(indexField[i].isMultiple()){
			char[][] values = d.getMultiChar(indexField[i], indexFieldPosition[i]);
			for (int v = 0; v < values.length; v++) {
                if(useSymbolMap) {
                    values[v] = symbolMap.get(values[v]);
                }
				indexString(extractor, values[v]);
			}
        } else {
            char[] value = d.getChar(indexField[i], indexFieldPosition[i]);
            if(useSymbolMap) {
                value = symbolMap.get(value);
            }
            indexString(extractor, value);
        }
		}
	}

    /** read the precalculated index strings and add index */
    private void addIndexDocument(int docid, IndexDocument d) throws IRException {
        // Decodes the field's precomputed terms, each a variable-byte length followed by that many
        // bytes of two-byte chars. Terms over 256 bytes, that is over 128 chars, are skipped,
        // which keeps the limit used in indexString. A leading PHRASE_MARK sends the rest of the
        // term to the phrase vocabulary.
        indexPosting.setId(docid);
        
        byte[] value = d.getIndexField(name);
        for(int offset = 0; offset < value.length; ) {
            int termLen = ByteUtil.readVbInt(value, offset);
            offset += ByteUtil.checkVbLengthInt(termLen);
            if(termLen > 256) {
                offset += termLen;
                continue;
            }
            readBytetoCharvec(termBuffer, value, offset, termLen);            
            
            if (isPhraseTerm(termBuffer)) {
			addPhraseMarkedTerm();
			}else{
				memoryVocabulary.addCharTerm(termBuffer, indexPosting);
			}
            offset += termLen;
        }
    }

	/**
	 * Reads vector[0] directly, so it needs a term of at least one char.
	 */
	private boolean isPhraseTerm(CharVector termBuffer) {
		if (termBuffer.vector[0] == PHRASE_MARK)
			return true;
		return false;
	}
     
    /**
     * Reused view for addPhraseMarkedTerm, set to termBuffer without its first char.
     */
    CharVector unMarked = new CharVector();

    /**
     * Stores the current termBuffer without its PHRASE_MARK in the phrase vocabulary, so "^ab" is
     * stored as "ab".
     */
    private void addPhraseMarkedTerm() throws IRException {
		unMarked.init(termBuffer.vector, 1, termBuffer.length-1);    	
		phraseMemoryVocabulary.addCharTerm(unMarked, indexPosting);
	}

	/**
	 * Decodes length bytes as big-endian two-byte chars into a new array; bytes 0x00 0x41 give
	 * 'A'. An odd trailing byte is ignored.
	 */
	private void readBytetoCharvec(CharVector vector, byte[] in, int offset, int length){
		int len = length / 2;
		char[] buf = new char[len];
		
		for (int i = 0; i < len; i++) {
            buf[i] = (char)((((in[offset] & 0xff) << 8) + ((in[offset + 1] & 0xff) << 0)));
			offset +=2;
		}

		vector.init(buf, 0, buf.length);
	}
    
	/**
	 * Always throws: documents can be added to this index but not updated in it.
	 */
	public void updateDocument(int docid, Document d) throws IRException {
		throw new IRException(IRException.ERROR, "Cannot update document at Search Index.", ProfileKey.getKey(collectionID));
	}

	/**
	 * Adds one field value's terms line by line. The first term of at most 128 chars opens the
	 * window; each later term of at most 128 chars fills the next slot, is indexed as a single
	 * term unless nPhraseFixed, and then has its phrases added. Longer terms are dropped without
	 * breaking adjacency, so the terms on either side of one still form a phrase.
	 */
	protected void indexString(TermExtractor extractor, char[] term) throws IRException {
		lineExtractor.setInput(term);

		// nGram: set term buffers
		int count = 0;

		CharVector line = new CharVector();
		lines:
		while (lineExtractor.next(line)) {

			extractor.setInput(line.vector, line.start, line.length);
			
			// skip overlong terms; move to the next line when the line has no term
			do {
				if(!extractor.next(oldTermBuffer)) continue lines;
			} while(oldTermBuffer.length > 128);

			if(!nPhraseFixed) memoryVocabulary.addCharTerm(oldTermBuffer, indexPosting);
			// Slot 0 takes the first term and count becomes 1; count is the slot for the next term
			// and stays at ngram - 1 once the window is full.
			termBuffers[count++].init(oldTermBuffer.vector, oldTermBuffer.start, oldTermBuffer.length);
			
			for(;;) {										
				if(!extractor.next(termBuffer)) break;		
				
				if(termBuffer.length > 128) continue;
				
				// The new term is written at count before phrases are built, so addPhraseTerm sees
				// it as the newest slot.
				termBuffers[count].init(termBuffer.vector, termBuffer.start, termBuffer.length);
				
				if(!nPhraseFixed) {
					memoryVocabulary.addCharTerm(termBuffer, indexPosting);
			
					addPhraseTerm(termBuffers, count);
				} else {
					addPhraseTermFixed(termBuffers, count);
				}
				
				// Rotating after the phrases are added drops the oldest term and frees the last
				// slot: with ngram 3, [a,b,c] becomes [b,c,c] and the next term overwrites slot 2.
				if(count == ngram - 1) {
					// rotate termBuffers
					rotateTermBuffers(termBuffers);						
				}
				if(count < ngram - 1) ++count;
			}
			// reset count
			count = 0;
		}
	}

	/**
	 * Shifts every slot one place left by resetting each slot object to its right neighbour's
	 * contents; the slot objects stay in place, and the last slot keeps its old contents until the
	 * caller overwrites it.
	 */
	private void rotateTermBuffers(CharVector[] termBuffers) {
		for(int i = 0; i < termBuffers.length - 1; i++) {
			termBuffers[i].init(termBuffers[i + 1].vector, termBuffers[i + 1].start, termBuffers[i + 1].length);
		}
	}

	/**
	 * Adds every phrase of two or more terms ending at slot index, shortest first: for [a,b,c]
	 * with index 2 it adds b\0c, then a\0b\0c. Index 0 adds nothing.
	 */
	private void addPhraseTerm(CharVector[] termBuffers, int index) throws IRException {
        // nGram
        if(index > 0) {
        	int initSize = termBuffers[index].length;
        	
            oldPhraseBuffer = new char[initSize];
            System.arraycopy(termBuffers[index].vector, termBuffers[index].start, oldPhraseBuffer, 0, termBuffers[index].length); // for inner phrase addition of n-gram

            for(int i = index - 1; i >= 0; i--) {
	            int size = oldPhraseBuffer.length + termBuffers[i].length + 1;
	            if(phraseBuffer.length < size) phraseBuffer = new char[size]; 
	
	            System.arraycopy(termBuffers[i].vector, termBuffers[i].start, phraseBuffer, 0, termBuffers[i].length);
	            phraseBuffer[termBuffers[i].length] = DELIMITER;
	            System.arraycopy(oldPhraseBuffer, 0, phraseBuffer, termBuffers[i].length + 1, oldPhraseBuffer.length);
			    
	            // size, not phraseBuffer.length, bounds the stored key.
	            phraseMemoryVocabulary.addCharTerm(phraseBuffer, 0, size, indexPosting);
	            oldPhraseBuffer = new char[size]; 
	            System.arraycopy(phraseBuffer, 0, oldPhraseBuffer, 0, size);
            }
            phraseBuffer = new char[0];
		}
	}
	
	/**
	 * Adds one phrase of all slots, and just when the window is full (count is ngram - 1): with
	 * ngram 3 and the line "a b c d" it adds a\0b\0c and then b\0c\0d.
	 */
	private void addPhraseTermFixed(CharVector[] termBuffers, int count)
			throws IRException {
		if(count == ngram - 1) {
			int initSize = ngram - 1; // delimiter
			for(int i = 0; i < termBuffers.length; i++) {
				initSize += termBuffers[i].length;
			}
				
	        phraseBuffer = new char[initSize];
	        
	        int pos = 0;
	        
	        for(int i = 0; i < termBuffers.length; i++) {
	        	System.arraycopy(termBuffers[i].vector, termBuffers[i].start, phraseBuffer, pos, termBuffers[i].length);
	        	pos += termBuffers[i].length;
	        	if(pos < phraseBuffer.length - 1) {
	        		phraseBuffer[pos++] = DELIMITER;
	        	} 
	        }
	        phraseMemoryVocabulary.addCharTerm(phraseBuffer, 0, initSize, indexPosting);
		}
	}

	/**
	 * Single terms are flushed first. Then each phrase entry is removed from memory and merged
	 * with its stored posting, if any. The whole flush, merges included, runs under the lock.
	 */
	@Override
	public void flush() throws IRException {
		// Holds the lock across super.flush and every phrase merge, so no term is added while the
		// vocabulary is drained.
		lock();
		try{
		super.flush();
		
		// nEntry is read once; each entry is removed by index, and an index whose post is null is
		// skipped.
		int nEntry = phraseMemoryVocabulary.nEntry();
		ByteVector key = new ByteVector();
		WritableByteVector readVector = new WritableByteVector();
		
		for (int i = 0; i < nEntry; i++) {
			try {
				DynamicPosting post = phraseMemoryVocabulary.getPostByIndexAndRemove(i);
				if (post == null) {
					continue;
				}
				phraseMemoryVocabulary.getKeyByIndex(i, key);
				
				ChainedPosting cp;
				// A key not yet stored starts a new chain over the stable part; an existing value
				// is read into readVector and continued.
				if(!phraseIndexPosting.getDynamic().find(key.vector, key.start, key.length, readVector)) {
					cp = new ChainedPosting(key, phraseIndexPosting.getStable(), encoder);
				} else {
					// Rewinds the found value to its start so ChainedPosting reads it from the
					// beginning.
					readVector.position(readVector.start);
					cp = new ChainedPosting(key, readVector, phraseIndexPosting.getStable(), encoder);
				}
					
				updatePhrasePost(key.vector, key.start, key.length, cp, post);
			} catch (IRException e) {
				throw new IRException(IRException.ERROR, "An Exception is occurred during flushing temporary phrase index file.", ProfileKey.getKey(collectionID), e);
			}	
		}
		
			phraseIndexPosting.flush();
			// A new vocabulary replaces the drained one, so the next batch starts empty.
			phraseMemoryVocabulary = new MemoryVocabulary();
		} finally{
			unlock();
		}
	}

	@Override
	public void close() throws IRException{
		lock();
		try{
			// Closes the base index, then the phrase index and the indexing extractor; afterwards
			// phraseMemoryVocabulary is null, which workBufferSize checks for.
			super.close();
			// finalize used facility
			phraseIndexPosting.close();
			phraseMemoryVocabulary = null;
			TermExtractorFactory.closeExtractor(extractor);
		} finally{
			unlock();
		}
	}

	@Override
	public void clear() throws IRException {
		lock();
		try{
			super.clear();
			// release the resources
			phraseIndexPosting.clear();
			// Empties both indexes and starts a new phrase vocabulary, leaving the service usable,
			// unlike close.
			phraseMemoryVocabulary = new MemoryVocabulary();
		} finally{
			unlock();
		}
	}

	@Override
	public String toString() {
		// Appends the phrase index sizes, each divided by 1024*1024 and truncated, so a 3.9 MB
		// part shows as 3MB.
		String org = super.toString();
		return org + "<br>"
			+ "Phrase Dynamic Index = " + (int)(phraseIndexPosting.dynamicSize()/(1024*1024)) + "MB, "
			+ "Phrase Stable Index = " + (int)(phraseIndexPosting.stableSize()/(1024*1024)) + "MB<br>";
	}
	
	@Override
	public int workBufferSize() {
		// Adds the approximate size of unflushed phrase postings to the base figure; after close
		// just the base figure is returned.
		int org = super.workBufferSize();
		if(phraseMemoryVocabulary!=null) {
			return org+phraseMemoryVocabulary.approximateSize();
		}
		return org;
	}

	@Override
	public void lock(){
		// Delegates to the base lock, which getIndexKeyList, flush, close and clear take around
		// their work.
		super.lock();
	}
	
	@Override
	public void unlock(){
		super.unlock();
	}
	
	// adds the term as a highlight keyword to each selected field
	protected final void highlight(DocumentReq documentReq, int selectFields[], CharVector term, byte operation) {
		// Plain-keyword form of the method below.
		highlight(documentReq, selectFields, term, false, operation);
	}

    /**
     * Adds term to every selected field, as an extended keyword when ext is set and as a plain
     * keyword otherwise, unless the operation turns highlighting off.
     */
    protected final void highlight(DocumentReq documentReq, int selectFields[], CharVector term, boolean ext, byte operation) {
        if (!WhereSet.isNoHighlight(operation)) {
            if (ext) {
            	for (int selectField : selectFields) {
            		documentReq.addExtKeywords(selectField, term);
				}
            } else {
            	for (int selectField : selectFields) {
                	documentReq.addKeywords(selectField, term);
				}
            }
        }
    }
}
