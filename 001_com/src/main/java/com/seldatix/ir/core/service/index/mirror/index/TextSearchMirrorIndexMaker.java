/*
 * Turns the index fields of each document into search terms collected in the inherited termList.
 * Every field value, or every element of a multi-valued field, optionally passes through the
 * symbol map. It is then split into lines by the LineExtractor, and each line is fed to the
 * configured TermExtractor, whose regular and remnant terms of at most 128 chars are added. The
 * two constructors differ in how that extractor is built: either from the setting's extractor name
 * with delimiter and regex options, or from a user class with its index option. When term
 * frequency is enabled, regular terms also go to the field term extractor manager, and closePost
 * releases both.
 */
package com.seldatix.ir.core.service.index.mirror.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.index.term.IndexFieldTermExtractorManager;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;
import com.seldatix.ir.util.common.vector.CharVector;

public class TextSearchMirrorIndexMaker extends SearchMirrorIndexMaker {
	
	private final TermExtractor extractor;

	private final LineExtractor lineExtractor;
	
	public TextSearchMirrorIndexMaker(CollectionSettingType cs, 
			IndexSettingType s, DocumentSchema schema, MirrorSyncIndexFile syncFile) throws IRException {
		super(cs, s, schema, syncFile);
		
		try {
			this.extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
			this.extractor.setValue("DELIMITER", s.getDelim());
			this.extractor.setValue("REGEX", s.getExtractorOption());
			
			this.lineExtractor = new LineExtractor();
			
			// The manager is initialised here, before any document is added, because
			// addDocumentPre can hand terms to it through indexString.
			indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(cs,s.getId(),false);
			indexFieldTermExtractorManager.initTermExtractorManager();
		} catch (IRException e) {
			// Any IRException from building the extractor or the manager is rethrown as FATAL with
			// the setting id, keeping the original exception as the cause.
			throw new IRException(IRException.FATAL, "Cannot create TextSearchIndexMaker instance : "+s.getId(), ProfileKey.getKey(collectionID), e);
		}
	}
	
	public TextSearchMirrorIndexMaker(CollectionSettingType cs, 
			IndexSettingType s, DocumentSchema schema, MirrorSyncIndexFile syncFile, String userClass) throws IRException {
		super(cs, s, schema, syncFile);
		
		try {
			this.extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), userClass, s.isUseExtractorSymbolMap());
			// A user-class extractor receives only its index option; DELIMITER and REGEX are not
			// set on this path.
			this.extractor.setValue("USER_EXTRACTOR_OPTION", s.getUserExtractor().getIndexOption());
			
			this.lineExtractor = new LineExtractor();
			
			indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(cs,s.getId(),false);
			indexFieldTermExtractorManager.initTermExtractorManager();
		} catch (IRException e) {
			throw new IRException(IRException.FATAL, "Cannot create TextSearchIndexMaker instance : "+s.getId(), ProfileKey.getKey(collectionID), e);
		}
	}
	
	@Override
	public void addDocumentPre(Document d) throws IRException {
		char[] value;
		char[][] values;
		for(int i = 0; i < this.numIndexField; i++) {
			if(indexField[i].isMultiple()) {
				values = d.getMultiChar(indexField[i], indexFieldPosition[i]);
				for(int v = 0; v < values.length; v++) {
					if(useSymbolMap) {
						values[v] = symbolMap.get(values[v]);
					}
					indexString(extractor, values[v]);
				}
			} else {
				value = d.getChar(indexField[i], indexFieldPosition[i]);
				if(useSymbolMap) {
					value = symbolMap.get(value);
				}
				indexString(extractor, value);
			}
		}			
	}

	/**
	 * Reused across terms and lines, so each term must be consumed before the next extractor call
	 * refills it.
	 */
	private CharVector termBuffer = new CharVector();
	
	private void indexString(TermExtractor extractor, char[] term) throws IRException {
		lineExtractor.setInput(term);
		CharVector line = new CharVector();
		while(lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length, true);
			while(extractor.next(termBuffer)) {
				// terms longer than 128 chars are skipped
				if(termBuffer.length > 128) {
					continue;
				} 
				
				termList.addCharTermNonCheck(termBuffer.vector, termBuffer.start, termBuffer.length);
				
				// Only regular terms reach the frequency manager, and a term whose default-charset
				// encoding is a single byte, such as "a", is skipped, while "ab" (two bytes) is
				// passed on.
				if (useIndexTermFreq && termBuffer.toString().getBytes().length != 1) {
					indexFieldTermExtractorManager.termFreqExtractor(termBuffer);
				}
			}
			
			// After the regular terms of a line run out, the extractor's remnants are drained
			// under the same 128-char limit, but they are not counted for term frequency.
			while(extractor.nextRemnant(termBuffer)) {
				if(termBuffer.length > 128) {
					continue;
				} 
				
				termList.addCharTermNonCheck(termBuffer.vector, termBuffer.start, termBuffer.length);
			}
		}
	}

	@Override
	public void closePost() throws IRException {
		TermExtractorFactory.closeExtractor(extractor);
		if(indexFieldTermExtractorManager != null)
			indexFieldTermExtractorManager.close();
	}
}
