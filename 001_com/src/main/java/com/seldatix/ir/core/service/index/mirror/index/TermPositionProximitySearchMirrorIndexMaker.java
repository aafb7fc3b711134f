package com.seldatix.ir.core.service.index.mirror.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.index.extractor.TermPositionProximityExtractor;
import com.seldatix.ir.core.index.term.IndexFieldTermExtractorManager;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;
import com.seldatix.ir.util.common.IntegerCounter;
import com.seldatix.ir.util.common.vector.CharVector;

public class TermPositionProximitySearchMirrorIndexMaker extends SearchMirrorIndexMaker {

	private static final String POSITION_DELIMITER = "\u0000";
	private TermPositionProximityExtractor positionExtractor;
	private final LineExtractor lineExtractor;

	public TermPositionProximitySearchMirrorIndexMaker(
			CollectionSettingType setting, 
			IndexSettingType s, 
			DocumentSchema schema,
			MirrorSyncIndexFile syncFile) throws IRException {
		super(setting, s, schema, syncFile);

		try {
			this.positionExtractor = (TermPositionProximityExtractor) TermExtractorFactory.createTermExtractor(
					s.getExtractor(), 
					s.getExtractorOption(), 
					s.isUseExtractorSymbolMap());
			this.positionExtractor.setValue("DELIMITER", s.getDelim());
			this.lineExtractor = new LineExtractor();
			indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(setting, s.getId(), false);
			if (useKoreanExtractor) {
				indexFieldTermExtractorManager.initKoreanTermExtractorManager(this.positionExtractor);
			} else {
				indexFieldTermExtractorManager.initTermExtractorManager();
			}
		} catch (IRException e) {
			throw new IRException(IRException.FATAL,
					"Cannot create TermPositionProximitySearchMirrorIndexMaker instance : " + s.getId(), ProfileKey.getKey(collectionID), e);
		}
	}
	
	public TermPositionProximitySearchMirrorIndexMaker(
			CollectionSettingType setting, 
			IndexSettingType s, 
			DocumentSchema schema,
			MirrorSyncIndexFile syncFile,
			String indexClass) throws IRException {
		super(setting, s, schema, syncFile);

		try {
			this.positionExtractor = (TermPositionProximityExtractor) TermExtractorFactory.createTermExtractor(s.getExtractor(), indexClass, s.isUseExtractorSymbolMap());
			this.positionExtractor.setValue("USER_EXTRACTOR_OPTION", s.getUserExtractor().getIndexOption());
			this.lineExtractor = new LineExtractor();
			indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(setting, s.getId(), false);
			indexFieldTermExtractorManager.initTermExtractorManager();
		} catch (IRException e) {
			throw new IRException(IRException.FATAL,
					"Cannot create TermPositionProximitySearchMirrorIndexMaker instance : " + s.getId(), ProfileKey.getKey(collectionID), e);
		}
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
					indexString(positionExtractor, values[v]);
				}
			} else {
				char[] value = d.getChar(indexField[i], indexFieldPosition[i]);
				if (useSymbolMap) {
					value = symbolMap.get(value);
				}
				indexString(positionExtractor, value);
			}
		}
	}
	
	private CharVector termBuffer = new CharVector();
	private IntegerCounter positionCnt = new IntegerCounter();
	
	private void indexString(TermPositionProximityExtractor extractor, char[] term) throws IRException {
		lineExtractor.setInput(term);
		CharVector line = new CharVector();
		
		extractor.initPostion(positionCnt);
		
		while (lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length, false);
			while(extractor.next(termBuffer, positionCnt)) {
				if (termBuffer.length > 128) {
					positionCnt.countDown();
					continue;
				}
				
				int currPos = positionCnt.getCurrent() -1;
				String termBufferWithPos = termBuffer.toString() + POSITION_DELIMITER + currPos;
				termList.addCharTermNonCheck(new CharVector(termBufferWithPos));
				
				if (useIndexTermFreq && termBuffer.toString().getBytes().length != 1 ) {
					indexFieldTermExtractorManager.termFreqExtractor(termBuffer);
				}
			}
		}
	}

	@Override
	public void closePost() throws IRException {
		TermExtractorFactory.closeExtractor(positionExtractor);
		if (indexFieldTermExtractorManager != null) {
			indexFieldTermExtractorManager.close();
		}
	}
	
}
