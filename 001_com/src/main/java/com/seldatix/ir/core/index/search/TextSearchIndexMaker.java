/*
 * Turns a document's index fields into plain terms, without positions, and adds them to an
 * in-memory vocabulary. addDocument puts the docid on one shared BaseIndexPosting and passes each
 * field value, after optional symbol mapping, to indexString. indexString splits the value into
 * lines, draws main terms and then remnant terms from the extractor, and adds each term of at most
 * 128 chars to memoryVocabulary. Only main terms feed the term-frequency manager. close releases
 * the base maker, then the extractor, then that manager.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.index.term.IndexFieldTermExtractorManager;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.util.common.vector.CharVector;

public class TextSearchIndexMaker extends SearchIndexMaker {
	
	private final TermExtractor extractor;
	private final LineExtractor lineExtractor;
	private BaseIndexPosting indexPosting;
	
	public TextSearchIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, String baseDir) throws IRException {
		super(cs, s, schema, baseDir);
		try {
			// The extractor option string goes both to the factory and to the REGEX value; the
			// delimiter comes from the index settings.
			extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
			extractor.setValue("DELIMITER", s.getDelim());
			extractor.setValue("REGEX", s.getExtractorOption());
			lineExtractor = new LineExtractor();
			indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(cs, s.getId(), true);
			indexFieldTermExtractorManager.initTermExtractorManager();
			this.indexPosting = new BaseIndexPosting();
		} catch(IRException e) {
			// Setup failures become FATAL exceptions naming the index id, with the original
			// exception as cause.
			throw new IRException(IRException.FATAL, "Cannot create TextSearchIndexMaker instance : "+s.getId(), ProfileKey.getKey(collectionID), e);
		}
	}
	
	public TextSearchIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, String baseDir, String userClass) throws IRException {
		super(cs, s, schema, baseDir);
		try {
			// Here the factory gets the user class name in place of the option string, and the
			// user extractor's index option is set instead of DELIMITER and REGEX.
			extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), userClass, s.isUseExtractorSymbolMap());
			extractor.setValue("USER_EXTRACTOR_OPTION", s.getUserExtractor().getIndexOption());
			lineExtractor = new LineExtractor();
			this.indexPosting = new BaseIndexPosting();
			indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(cs, s.getId(), true);
			indexFieldTermExtractorManager.initTermExtractorManager();
		} catch(IRException e) {
			throw new IRException(IRException.FATAL, "Cannot create TextSearchIndexMaker instance : "+s.getId(), ProfileKey.getKey(collectionID), e);
		}
	}
	
	@Override
	public void addDocument(int docid, Document d) throws IRException {
		
		// Set once, so every term from every index field of this document shares this posting and
		// its docid.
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
	 * One buffer reused for every term of every value.
	 */
	private CharVector  termBuffer = new CharVector();
	
	private void indexString(TermExtractor extractor, char[] term) throws IRException {
		
		lineExtractor.setInput(term);
		
		CharVector  line = new CharVector();
		while(lineExtractor.next(line)) {
			
			// Each line is fed to the extractor on its own, so no term can join text across a line
			// break.
			extractor.setInput(line.vector, line.start, line.length, true);

			while(extractor.next(termBuffer)) {
				
				// hard limit term length 128
				if (termBuffer.length > 128) {
					// Terms over 128 chars are dropped; a term of exactly 128 chars is kept.
					continue;
				}
				
				memoryVocabulary.addCharTerm(termBuffer,indexPosting);	
				// Terms that are exactly one byte in the default charset, such as "a", are indexed
				// but skip term-frequency extraction.
				if( useIndexTermFreq && termBuffer.toString().getBytes().length != 1){
					indexFieldTermExtractorManager.termFreqExtractor(termBuffer);
				}
			}		
			
			// After a line's main terms are drained, its remnants are indexed too, under the same
			// length cap, but they are never sent to term-frequency extraction.
			while(extractor.nextRemnant(termBuffer)) {
				// hard limit term length 128
				if (termBuffer.length > 128) {
					continue;
				}
				
				memoryVocabulary.addCharTerm(termBuffer,indexPosting);	
			}
		}
	}
	@Override
	public void close() throws IRException {
		super.close();
		TermExtractorFactory.closeExtractor(extractor);
		if(this.indexFieldTermExtractorManager != null){
			this.indexFieldTermExtractorManager.close();
		}
	}

	public boolean useLanguage() {
		return extractor.useLanguage();
	}
	
}
