package com.seldatix.ir.core.service.index.mirror.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.index.term.IndexFieldTermExtractorManager;
import com.seldatix.ir.core.posting.proximity.PositionIndexPosting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;
import com.seldatix.ir.util.common.vector.CharVector;

public class SentencePositionProximitySearchMirrorIndexMaker extends SearchMirrorIndexMaker {

	private static final String POSITION_DELIMITER = "\u0000";
	
	private final TermExtractor extractor;
	private final LineExtractor lineExtractor;
	private PositionIndexPosting indexPosting;

	public SentencePositionProximitySearchMirrorIndexMaker(
			CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, MirrorSyncIndexFile syncFile) throws IRException {
		super(cs, s, schema, syncFile);
		
		try {
			extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
			extractor.setValue("DELIMITER", s.getDelim());
			lineExtractor = new LineExtractor();
			indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(cs, s.getId(), false);
			if (useKoreanExtractor) {
				indexFieldTermExtractorManager.initKoreanTermExtractorManager(extractor);
			} else {
				indexFieldTermExtractorManager.initTermExtractorManager();
			}
		} catch (IRException e) {
			throw new IRException(IRException.FATAL,
					"Cannot create SentencePositionProximitySearchIndexMaker instance : " + s.getId(), ProfileKey.getKey(collectionID), e);
		}
		
		this.indexPosting = new PositionIndexPosting(-1, -1);
	}
	
	public SentencePositionProximitySearchMirrorIndexMaker(
			CollectionSettingType setting, IndexSettingType s, DocumentSchema schema, MirrorSyncIndexFile syncFile, String indexClass) throws IRException {
		super(setting, s, schema, syncFile);
		
		try {
			extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), indexClass, s.isUseExtractorSymbolMap());
			extractor.setValue("USER_EXTRACTOR_OPTION", s.getUserExtractor().getIndexOption());
			lineExtractor = new LineExtractor();
			indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(setting, s.getId(), false);
			indexFieldTermExtractorManager.initTermExtractorManager();
		} catch (IRException e) {
			throw new IRException(IRException.FATAL,
					"Cannot create SentencePositionProximitySearchIndexMaker instance : " + s.getId(), ProfileKey.getKey(collectionID), e);
		}
		
		this.indexPosting = new PositionIndexPosting(-1, -1);
	}

	@Override
	public void addDocumentPre(Document d) throws IRException {
		for (int i = 0; i < numIndexField; i++) {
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

	
	private CharVector termBuffer = new CharVector();
	
	private void indexString(TermExtractor extractor, char[] term) throws IRException {
		lineExtractor.setInput(term);
		CharVector line = new CharVector();
		int currPos = 0;
		while (lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length, true);
			indexPosting.setPosition(currPos++);
			while (extractor.next(this.termBuffer)) {
				if (this.termBuffer.length > 128) continue;
				
				String termBufferWithPos = termBuffer.toString() + POSITION_DELIMITER + currPos;
				termList.addCharTermNonCheck(new CharVector(termBufferWithPos));
				
				if (useIndexTermFreq && termBuffer.toString().getBytes().length != 1 ) {
					indexFieldTermExtractorManager.termFreqExtractor(termBuffer);
				}
			} 

			while (extractor.nextRemnant(this.termBuffer)) {
				if (this.termBuffer.length > 128) continue;

				String termBufferWithPos = termBuffer.toString() + POSITION_DELIMITER + currPos;

				termList.addCharTermNonCheck(new CharVector(termBufferWithPos));
			}
		}
	}

	@Override
	public void closePost() throws IRException {
		TermExtractorFactory.closeExtractor(extractor);
		if (indexFieldTermExtractorManager != null) {
			indexFieldTermExtractorManager.close();
		}
	}

}
