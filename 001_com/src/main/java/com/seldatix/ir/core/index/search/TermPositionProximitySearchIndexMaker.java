/*
 * Turns a document's index fields into terms tagged with positions and adds them to an in-memory
 * vocabulary. addDocument stamps the shared PositionIndexPosting with the docid, then passes each
 * field value, after optional symbol mapping, to indexString. indexString splits the value into
 * lines, draws terms and positions from the proximity extractor, and adds each kept term to
 * memoryVocabulary. The posting, term buffer and position counter are instance state reused across
 * calls, so one maker handles one document at a time. close releases the base maker, then the
 * extractor, then the term-frequency manager.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.index.extractor.TermPositionProximityExtractor;
import com.seldatix.ir.core.index.term.IndexFieldTermExtractorManager;
import com.seldatix.ir.core.posting.proximity.PositionIndexPosting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.util.common.IntegerCounter;
import com.seldatix.ir.util.common.vector.CharVector;

public class TermPositionProximitySearchIndexMaker extends SearchIndexMaker {
	
	private final TermPositionProximityExtractor extractor;
	private final LineExtractor lineExtractor;	
	/**
	 * The docid and the position are written into this one object before each addCharTerm call, so
	 * its values match the term being added.
	 */
	private PositionIndexPosting indexPosting;
	
	public TermPositionProximitySearchIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, String baseDir) throws IRException {
		super(cs, s, schema, baseDir);
		try {
			// The factory result is cast to the proximity type, so the index settings must name an
			// extractor of that kind.
			extractor = (TermPositionProximityExtractor) TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
			extractor.setValue("DELIMITER", s.getDelim());
			lineExtractor = new LineExtractor();
			indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(cs, s.getId(), true);
			// Only this constructor can choose the Korean manager setup; the user-class
			// constructor below uses the plain setup.
			if(useKoreanExtractor) indexFieldTermExtractorManager.initKoreanTermExtractorManager(extractor);
			else indexFieldTermExtractorManager.initTermExtractorManager();
		} catch(IRException e) {
			// Any IRException from extractor or manager setup is rethrown as FATAL, naming the
			// index id and keeping the cause.
			throw new IRException(IRException.FATAL, "Cannot create TermPositionProximitySearchIndexMaker instance : "+s.getId(), ProfileKey.getKey(collectionID), e);
		}
		// Starts with -1 for both id and position; addDocument and indexString overwrite them
		// before any term is added.
		this.indexPosting = new PositionIndexPosting(-1, -1);
	}
	
	public TermPositionProximitySearchIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, String baseDir, String userClass) throws IRException {
		super(cs, s, schema, baseDir);
		try {
			extractor = (TermPositionProximityExtractor) TermExtractorFactory.createTermExtractor(s.getExtractor(), userClass, s.isUseExtractorSymbolMap());
			extractor.setValue("USER_EXTRACTOR_OPTION", s.getUserExtractor().getIndexOption());
			lineExtractor = new LineExtractor();
			indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(cs, s.getId(), true);
			indexFieldTermExtractorManager.initTermExtractorManager();
		} catch(IRException e) {
			throw new IRException(IRException.FATAL, "Cannot create TermPositionProximitySearchIndexMaker instance : "+s.getId(), ProfileKey.getKey(collectionID), e);
		}
		this.indexPosting = new PositionIndexPosting(-1, -1);
	}
	
	@Override
	public void addDocument(int docid, Document d) throws IRException {
		
		// Set once per call, so every term from every index field of this document goes to the
		// vocabulary under docid.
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
	
	/**
	 * Reused for every term and every value rather than allocated per call.
	 */
	private CharVector  termBuffer = new CharVector();
	private IntegerCounter positionCnt = new IntegerCounter();
	
	@Override
	public void close() throws IRException {
		super.close();
		TermExtractorFactory.closeExtractor(extractor);
		if (this.indexFieldTermExtractorManager != null){
			this.indexFieldTermExtractorManager.close();
		}
	}

	public boolean useLanguage() {
		return extractor.useLanguage();
	}

	private void indexString(TermPositionProximityExtractor extractor, char[] term) throws IRException {

		lineExtractor.setInput(term);
		
		CharVector line = new CharVector();
		
		// Handed to the extractor once per field value, before its lines are read, not once per
		// line.
		extractor.initPostion(positionCnt);
		while(lineExtractor.next(line)) {
			
			extractor.setInput(line.vector, line.start, line.length, false);

			while(extractor.next(termBuffer, positionCnt)) {

				// hard limit term length 128
				if (termBuffer.length > 128) {
					// Takes back the count for a term over 128 chars so that the dropped term does
					// not take up a position slot.
					positionCnt.countDown();
					continue;
				}
				// The counter has already moved past this term, so the stored position is one
				// less: a current value of 5 is stored as 4.
				indexPosting.setPosition(positionCnt.getCurrent() - 1);
				memoryVocabulary.addCharTerm(termBuffer,indexPosting);	
				// Terms that are exactly one byte in the platform default charset, such as "a",
				// skip term-frequency extraction; "ab" is counted.
				if( useIndexTermFreq && termBuffer.toString().getBytes().length != 1){
					indexFieldTermExtractorManager.termFreqExtractor(termBuffer);
				}
			}		
			// Runs once per line, after that line's terms, on the field extractor.
			if(useKoreanExtractor) indexFieldTermExtractorManager.UKALLAndNounSequenceExtractor(this.extractor);
		}
	}
}
