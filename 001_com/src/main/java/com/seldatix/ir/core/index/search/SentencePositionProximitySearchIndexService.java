/*
 * Search index service that indexes documents by segment position, reading documents in one of two
 * forms. Plain documents are indexed like SentencePositionProximitySearchIndexMaker: each segment
 * from the line extractor gets the next position, and its terms go into the in-memory vocabulary
 * through one shared posting. IndexDocument instances carry pre-built term/position entries for
 * this index, and those are added directly with their stored positions. The term-extractor manager
 * is created in the constructors but initialized only by initTermDV.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.term.IndexFieldTermExtractorManager;
import com.seldatix.ir.core.posting.proximity.PositionIndexPosting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.IndexDocument;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.profile.ProfileManager;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * Search index service where each line of a field value is one position.
 */
public class SentencePositionProximitySearchIndexService extends AbstractTextSearchIndexService {

	private static final long serialVersionUID = -7684935820639807054L;

	/**
	 * Separator between a term and its position inside one pre-built entry: the NUL character.
	 */
	private static final String POSITION_DELIMITER = "\0";

	/**
	 * Shared posting whose id and position are overwritten before each vocabulary add.
	 */
	private PositionIndexPosting indexPosting;

	public SentencePositionProximitySearchIndexService(
			CollectionSettingType collectionSetting, IndexSettingType indexSetting,
			DocumentSchema schema, boolean create, boolean incClean, DictionaryManager dictionaryManager, ProfileManager profileManager, IndexManager indexManager, String baseDir)
			throws IRException {
		// Defaults isService to true.
		this(collectionSetting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, true);
	}
	public SentencePositionProximitySearchIndexService(
			CollectionSettingType collectionSetting, IndexSettingType indexSetting,
			DocumentSchema schema, boolean create, boolean incClean, DictionaryManager dictionaryManager, ProfileManager profileManager, IndexManager indexManager, String baseDir, boolean isService)
			throws IRException {
		
		super(collectionSetting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, isService);
		
		// The manager is created with false here, where the maker passes true; initialization is
		// left to initTermDV.
		indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(collectionSetting, indexSetting.getId(), false);

		this.indexPosting = new PositionIndexPosting(-1, -1);
	}
	
	public SentencePositionProximitySearchIndexService(
			CollectionSettingType collectionSetting, IndexSettingType indexSetting,
			DocumentSchema schema, boolean create, boolean incClean, DictionaryManager dictionaryManager, ProfileManager profileManager, IndexManager indexManager, String baseDir,
			String indexClass, String searchClass, boolean isService) throws IRException {
		super(collectionSetting, indexSetting, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, indexClass, searchClass, isService);
		indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(collectionSetting, indexSetting.getId(), false);
		this.indexPosting = new PositionIndexPosting(-1, -1);
	}
	
	/**
	 * Initializes the term-extractor manager, using the Korean variant with this service's
	 * extractor when the Korean extractor is enabled.
	 */
	public void initTermDV() throws IRException {
		if (this.useKoreanExtractor) {
			indexFieldTermExtractorManager.initKoreanTermExtractorManager(extractor);
		} else {
			indexFieldTermExtractorManager.initTermExtractorManager();
		}
	}
	
	@Override
	public void addDocument(int docid, Document document) throws IRException {
		
		// Pre-built documents skip extraction, symbol mapping and the 128-char limit entirely.
		if(document instanceof IndexDocument) {
			addIndexDocument(docid, (IndexDocument) document);
			return;
		}
		
		// Same field walk as the maker, with positions restarting at 0 for each value.
		this.indexPosting.setId(docid);

		for (int i = 0; i < numIndexField; i++) {
			if (this.indexField[i].isMultiple()) {
				char[][] values = document.getMultiChar(indexField[i], this.indexFieldPosition[i]);
				for (int j = 0; j < values.length; j++) {
					if (this.useSymbolMap) values[j] = this.symbolMap.get(values[j]);
					this.indexString(this.extractor, values[j]);
				}
			} else {
				char[] value = document.getChar(indexField[i], indexFieldPosition[i]);
				if (this.useSymbolMap) value = this.symbolMap.get(value);
				this.indexString(this.extractor, value);
			}
		}
	}

	private void indexString(TermExtractor extractor, char[] term)
			throws IRException {
		lineExtractor.setInput(term);
		lineExtractor.setInput(term);
		int currPos = 0 ;
		// Buffers are local here, so each call allocates its own.
		CharVector termBuffer = new CharVector();
		CharVector line = new CharVector();
		while (lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length, true);
			indexPosting.setPosition(currPos++);
			while (extractor.next(termBuffer)) {
				// Terms longer than 128 chars are skipped and not counted.
				if (termBuffer.length > 128) continue;
				memoryVocabulary.addCharTerm(termBuffer, indexPosting);
				if(useIndexTermFreq){
					
					// Terms of one default-charset byte, such as "x", are indexed but excluded
					// from term-frequency extraction.
					if (termBuffer.toString().getBytes().length ==1){
						continue;
					}
					indexFieldTermExtractorManager.termFreqExtractor(termBuffer);
				}
			}
			// Remnants share the segment's position and are not counted. Unlike the maker, no
			// Korean noun-sequence step runs per segment here.
			while (extractor.nextRemnant(termBuffer)) {
				if (termBuffer.length > 128) continue;
				memoryVocabulary.addCharTerm(termBuffer, indexPosting);
			}
		}
	}
	
	// Pre-built index field: a sequence of length-prefixed "term\0position" entries.
	private void addIndexDocument(int docid, IndexDocument indexDocument) throws IRException {
		// All entries of this document share this id; only the position changes per entry.
		this.indexPosting.setId(docid);
		// The pre-built bytes are looked up by this index's name.
		byte[] value = indexDocument.getIndexField(this.name);
		
		int offset = 0;
		int length;
		// Each loop reads one entry: a variable-byte length, then that many bytes of encoded text.
		while(offset<value.length) {
			length = ByteUtil.readVbInt(value, offset);
			// Skips past the length header, whose byte size checkVbLengthInt derives from the
			// decoded length.
			offset += ByteUtil.checkVbLengthInt(length);
			
			String pTerm = indexDocument.fromByte2String(value, offset, length);
			// An entry "abc\05" splits into term "abc" and position 5. An entry with no delimiter
			// yields a single part, and reading pValues[1] then throws.
			String[] pValues = pTerm.split(POSITION_DELIMITER);
			String term = pValues[0];
			// A position that is not a decimal integer throws NumberFormatException and stops the
			// document part way.
			int position = Integer.parseInt(pValues[1]);
			indexPosting.setPosition(position);
			
			// Stored positions are used as given, so entries may arrive in any order or repeat a
			// position.
			memoryVocabulary.addCharTerm(new CharVector(term), indexPosting);
			offset += length;
		}
	}

}
