package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.QueryConstant;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.repository.DocumentReq;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.index.extractor.TermPositionProximityExtractor;
import com.seldatix.ir.core.index.term.IndexFieldTermExtractorManager;
import com.seldatix.ir.core.posting.proximity.PositionIndexPosting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.IndexDocument;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.profile.ProfileManager;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.IntegerCounter;
import com.seldatix.ir.util.common.vector.CharVector;

public class TermPositionProximitySearchIndexService extends AbstractTextSearchIndexService {
	
	private static final long serialVersionUID = -7684935820639807054L;
	
	private static final String POSITION_DELIMITER = "\u0000";
	
	private PositionIndexPosting indexPosting;
	private TermPositionProximityExtractor positionExtractor;
	
	public TermPositionProximitySearchIndexService(
			CollectionSettingType cs, 
			IndexSettingType s, 
			DocumentSchema schema, 
			boolean create,	
			boolean incClean,
			DictionaryManager dictionaryManager, 
			ProfileManager profileManager, 
			IndexManager indexManager, 
			String baseDir) throws IRException {
		this(cs, s, schema, create, incClean, dictionaryManager, profileManager, indexManager, baseDir, true);
	}
	
	public TermPositionProximitySearchIndexService(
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
		indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(cs, s.getId(), false);
		this.indexPosting = new PositionIndexPosting(-1, -1);
		this.positionExtractor = (TermPositionProximityExtractor) TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
		this.positionExtractor.setValue("DELIMITER", s.getDelim());
	}
	
	public TermPositionProximitySearchIndexService(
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
		indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(cs, s.getId(), false);
		this.indexPosting = new PositionIndexPosting(-1, -1);
		this.positionExtractor = (TermPositionProximityExtractor) TermExtractorFactory.createTermExtractor(s.getExtractor(), indexClass, s.isUseExtractorSymbolMap());
		this.positionExtractor.setValue("DELIMITER", s.getDelim());
	}
	
	public void initTermDV() throws IRException {
		
		if(useKoreanExtractor) indexFieldTermExtractorManager.initKoreanTermExtractorManager(extractor);
		else indexFieldTermExtractorManager.initTermExtractorManager();
	}

	public void addDocument(int docid, Document d) throws IRException {
		
		if(d instanceof IndexDocument) {
			addIndexDocument(docid, (IndexDocument)d);
			return;
		}
		
		indexPosting.setId(docid);
		for(int i = 0; i < numIndexField; i++) {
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
	
	private void indexString(TermPositionProximityExtractor extractor, char[] term) throws IRException {
	
		lineExtractor.setInput(term);
		lineExtractor.setInput(term);
		
		CharVector  termBuffer = new CharVector();
		IntegerCounter positionCnt = new IntegerCounter();
		
		extractor.initPostion(positionCnt);
		CharVector  line = new CharVector();
		while(lineExtractor.next(line)) {
		
			extractor.setInput(line.vector, line.start, line.length, false);

			while(extractor.next(termBuffer, positionCnt)) {
				// hard limit term length 128
				if (termBuffer.length > 128) {
					positionCnt.countDown();
					continue;
				}
		    	indexPosting.setPosition(positionCnt.getCurrent()-1);
				memoryVocabulary.addCharTerm(termBuffer,indexPosting);	
				if( useIndexTermFreq && termBuffer.toString().getBytes().length != 1){
					indexFieldTermExtractorManager.termFreqExtractor(termBuffer);
				}
			}		
		}
	}

	@Override
	protected SearchArguments createSearchArgument(boolean isSimulation, DocumentReq documentReq, byte operation, boolean fromDB, DBDictionary dbDictionary) {
		
		return new TermPositionProximityArguments(isSimulation, documentReq, operation, dictionaryManager, profileManager, fromDB, dbDictionary);
	}
	
	protected class TermPositionProximityArguments extends SearchArguments {
	
		protected TermPositionProximityArguments(boolean isSimulation, DocumentReq documentReq, byte operation, DictionaryManager dictionaryManager, ProfileManager profileManager, boolean fromDB, DBDictionary dbDictionary) {
			
			super(isSimulation, documentReq, operation, dictionaryManager, profileManager, fromDB, dbDictionary);
			if(WhereSet.isProximity(operation)) {
				iteratorFac.setValue(QueryConstant.IS_PROXIMITY, "true");
				iteratorFac.setValue(QueryConstant.IS_WITHIN, String.valueOf(WhereSet.isProximityWithin(operation)));
			}
			iteratorFac.setValue(QueryConstant.PROXIMITY_MAX, String.valueOf(documentReq.getProximityMax()));
		}
	}
	
	private void addIndexDocument(int docid, IndexDocument d) throws IRException {
		
		indexPosting.setId(docid);

		byte[] value = d.getIndexField(name);

		int offset = 0;
		
		while(offset < value.length) {
			
			int length = ByteUtil.readVbInt(value, offset);
			offset += ByteUtil.checkVbLengthInt(length);
			
			String pTerm = d.fromByte2String(value, offset, length);
			String[] pValues = pTerm.split(POSITION_DELIMITER);
			
			String term = pValues[0];
			int position = Integer.parseInt(pValues[1]);
			
			indexPosting.setPosition(position);
			memoryVocabulary.addCharTerm(new CharVector(term),indexPosting);
			
			offset += length;
		}
	}
}
