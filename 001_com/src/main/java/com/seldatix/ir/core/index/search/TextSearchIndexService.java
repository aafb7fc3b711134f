/*
 * Indexes documents for a text search index and accepts either raw documents or pre-encoded index
 * documents. addDocument sends an IndexDocument to addIndexDocument, which copies length-prefixed
 * term bytes straight into memoryVocabulary. Any other document has its index fields split into
 * lines and terms by the inherited line extractor and term extractor. One BaseIndexPosting carries
 * the docid for every term added in a call. The constructors create the term-frequency manager,
 * and initTermDV sets it up.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.IndexService;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.term.IndexFieldTermExtractorManager;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.IndexDocument;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.profile.ProfileManager;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.CharVector;

public final class TextSearchIndexService extends AbstractTextSearchIndexService implements IndexService {

	private static final long serialVersionUID = 3622045677496790565L;

	private BaseIndexPosting indexPosting;
	
	public TextSearchIndexService(
			CollectionSettingType cs, 
			IndexSettingType s, 
			DocumentSchema schema, 
			boolean create,	
			boolean incClean,
			DictionaryManager dictionaryManager, 
			ProfileManager profileManager, 
			IndexManager indexManager, 
			String baseDir) throws IRException {
		// Defaults isService to true.
		this(cs, s, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, true);
	}
	
	public TextSearchIndexService(
			CollectionSettingType cs, 
			IndexSettingType s, 
			DocumentSchema schema, 
			boolean create,	
			boolean incClean,
			DictionaryManager dictionaryManager, 
			ProfileManager profileManager, 
			IndexManager indexManager, 
			String baseDir,
			boolean isService) throws IRException {
		super(cs, s, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, isService);
		// This constructor builds the manager with false, while the class-name constructor below
		// builds it with true.
		indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(cs, s.getId(), false);
		this.indexPosting = new BaseIndexPosting();
	}
	
	public TextSearchIndexService(
			CollectionSettingType cs, 
			IndexSettingType s, 
			DocumentSchema schema, 
			boolean create,	
			boolean incClean,
			DictionaryManager dictionaryManager,
			ProfileManager profileManager,
			IndexManager indexManager,
			String baseDir, 
			String indexClass,
			String searchClass) throws IRException {
		// Also defaults isService to true.
		this(cs, s, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, indexClass, searchClass, true);
	}
	
	public TextSearchIndexService(
			CollectionSettingType cs, 
			IndexSettingType s, 
			DocumentSchema schema, 
			boolean create,	
			boolean incClean,
			DictionaryManager dictionaryManager,
			ProfileManager profileManager,
			IndexManager indexManager,
			String baseDir, 
			String indexClass,
			String searchClass,
			boolean isService) throws IRException {
		
		super(cs, s, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, indexClass, searchClass, isService);
		this.indexPosting = new BaseIndexPosting();
		indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(cs, s.getId(), true);
	}
	
	/**
	 * The constructors only create the manager, and this method runs its setup; no Korean setup
	 * branch exists here.
	 */
	public void initTermDV() throws IRException {
	
		indexFieldTermExtractorManager.initTermExtractorManager();
	}

	public void addDocument(int docid, Document d) throws IRException {
		
		if(d instanceof IndexDocument) {
			addIndexDocument(docid, (IndexDocument)d);
			return;
		}
		
		// Set once per document, so every term from every index field carries this docid.
		indexPosting.setId(docid);
		for(int i = 0; i < numIndexField; i++) {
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
				if (useSymbolMap) {
					value = symbolMap.get(value);
				}
				indexString(extractor, value);
			}
		}
	}
	
	private void indexString(TermExtractor extractor, char[] term) throws IRException {
		
		lineExtractor.setInput(term);
		
		// The term and line buffers are new on each call, so separate values share no buffer
		// state.
		CharVector  termBuffer = new CharVector();
		CharVector  line = new CharVector();
		while(lineExtractor.next(line)) {
			// Lines are fed one at a time, so no term joins text across a line break.
			extractor.setInput(line.vector, line.start, line.length, true);

			while(extractor.next(termBuffer)) {
				// Terms up to 128 chars are kept and longer ones are skipped; kept terms that are
				// exactly one byte in the default charset are not passed to term-frequency
				// extraction.
				if (termBuffer.length <= 128) {
					memoryVocabulary.addCharTerm(termBuffer,indexPosting);
					if( useIndexTermFreq && termBuffer.toString().getBytes().length != 1){
						indexFieldTermExtractorManager.termFreqExtractor(termBuffer);
					}
				}
			}		
			
			// Remnants drained after the main terms get the same 128-char cap but no
			// term-frequency counting.
			while(extractor.nextRemnant(termBuffer)) {
				if (termBuffer.length <= 128) {
					memoryVocabulary.addCharTerm(termBuffer,indexPosting);	
				}
			}
		}
	}
	
	private void addIndexDocument(int docid, IndexDocument d) throws IRException {
		
		indexPosting.setId(docid);

		// The whole field arrives as one byte array of records, each a variable-byte length
		// followed by that many term bytes; an empty array adds nothing.
		byte[] value = d.getIndexField(name);

		int offset = 0;
		
		while(offset < value.length) {
			
			int termLen = ByteUtil.readVbInt(value, offset);
			// Moves past the length prefix by the number of bytes its encoding takes; for a 3-byte
			// term with a one-byte prefix, offset goes from 0 to 1 here and from 1 to 4 below.
			offset += ByteUtil.checkVbLengthInt(termLen);
			
			// byte length limit of a stored term
			if (termLen <= 256) {
				// The limit counts bytes, not chars: a 300-byte term is not added, but its bytes
				// are still stepped over.
				memoryVocabulary.addByteTerm(value, offset, termLen, indexPosting);
			}
			
			// Advancing even past skipped terms keeps the next read on a length prefix.
			offset += termLen;
		}
	}
}
