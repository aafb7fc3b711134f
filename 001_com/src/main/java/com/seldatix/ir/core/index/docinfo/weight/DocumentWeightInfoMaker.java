/*
 * Computes each document's length as the number of distinct terms found across the configured
 * index fields and stores it by document id in a TotalDocumentLengthMap. The constructor resolves
 * each index field to its schema position and setting. It also builds the line and term extractors
 * and the optional symbol map, and opens the length map. addDocument passes every field value,
 * after symbol mapping, through indexString, which collects terms into the shared termSet. Its
 * size is stored and the set is cleared before the next document. close releases the extractor and
 * then the length map.
 */
package com.seldatix.ir.core.index.docinfo.weight;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.DocumentInfoSettingType;
import com.seldatix.ir.common.setting.collection.IndexFieldType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.docinfo.DocumentInfoMaker;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DocumentWeightInfoMaker implements DocumentInfoMaker {
	/**
	 * Passed unchanged to TotalDocumentLengthMap.
	 */
	public static final int BULK_FACTOR = 100;
	
	private final String collectionID;
	private IndexSettingType indexSetting;
	private DocumentInfoSettingType documentInfoSetting;
	
    private final FieldSetting[] indexField;
    private final int[] indexFieldPosition;
    private final int numIndexField;
	
	private final TermExtractor extractor;
	private final LineExtractor lineExtractor;
	private final SymbolTable symbolMap;

	private final boolean useEngMap;
	private final boolean useHanjaMap;
	private final boolean useSpCharMap;
	private final boolean useSymbolMap;
	
	private TotalDocumentLengthMap documentLenMap;
	/**
	 * Distinct terms of the document being added; shared by all its fields and emptied after each
	 * addDocument.
	 */
	private Set<String> termSet;
    private CharVector termBuffer = new CharVector();
	
	public DocumentWeightInfoMaker(CollectionSettingType collectionSetting, DocumentInfoSettingType documentInfoSetting, 
			DocumentSchema schema, boolean create, boolean incCreate, String baseDir, boolean isService) throws IRException	{
		this.collectionID = collectionSetting.getId();
		this.documentInfoSetting = documentInfoSetting;
		this.indexSetting = documentInfoSetting.getIndexSetting();

        this.numIndexField = indexSetting.getIndexField().size();
        indexField = new FieldSetting[numIndexField];
        indexFieldPosition = new int[numIndexField];

        // One entry per index field of the index setting.
        for(int j=0;j<numIndexField;j++) {
            List<IndexFieldType> fields = indexSetting.getIndexField();

            // A negative position means the index field is not in the schema, which aborts
            // construction.
            indexFieldPosition[j] = schema.indexOf(fields.get(j).getId());
            if(indexFieldPosition[j] < 0) {
                throw new IRException(IRException.ERROR, "Field does not exist : " + fields.get(j).getId(), ProfileKey.getKey(collectionID));
            }

            FieldSetting fs = schema.get(fields.get(j).getId());
            indexField[j] = fs;
        }

		lineExtractor = new LineExtractor();
		
        extractor = TermExtractorFactory.createTermExtractor(
                   indexSetting.getExtractor(), 
                   indexSetting.getExtractorOption(), 
                   indexSetting.isUseExtractorSymbolMap());

		this.useEngMap = indexSetting.isUseEngMap();
		this.useHanjaMap = indexSetting.isUseHanjaMap();
		this.useSpCharMap = indexSetting.isUseSpCharMap();
		this.symbolMap = SymbolMapManager.getInstance().getSymbolMap(useEngMap, useHanjaMap, useSpCharMap);
		// Symbol mapping is applied only when SymbolMapManager returns a map for the chosen flags.
		this.useSymbolMap = (symbolMap != null);

		
		int elemsize = 4;
		// page size rounded down to a multiple of the element size
		int pagesize = UnitUtil.toInt(collectionSetting.getBTreePageSize()) / elemsize * elemsize;
		int largeFileSize = UnitUtil.toInt(collectionSetting.getLargeFileChunksize());
		
		// File name is "dinfo." + document info setting id + ".weight".
		String weightFileName = new StringBuilder(64).append("dinfo.").append(this.documentInfoSetting.getId()).append(".weight").toString();

        documentLenMap = new TotalDocumentLengthMap(baseDir, create, incCreate, elemsize, pagesize, largeFileSize, BULK_FACTOR, weightFileName, isService);

		termSet = new HashSet<String>();
	}

	/**
	 * Multi-valued fields index each value separately, but all values and fields feed the same
	 * termSet. A term repeated anywhere in the document counts once.
	 */
	public void addDocument(int docid, Document d) throws IRException {
        for(int i=0;i<numIndexField;i++) {
            if(indexField[i].isMultiple()) {
                char[][] values = d.getMultiChar(indexField[i], indexFieldPosition[i]);
                for(int v=0;v<values.length;v++) {
                    if(useSymbolMap) values[v] = this.symbolMap.get(values[v]);
                    indexString(extractor, values[v]);
                }
            } else {
                char[] value = d.getChar(indexField[i], indexFieldPosition[i]);

                if(useSymbolMap) {
                    value = this.symbolMap.get(value);
                }

                indexString(extractor, value);
            }
        }
        documentLenMap.put(docid, termSet.size());
        termSet.clear();
	}

	/**
	 * Splits the input into lines, then runs the term extractor over each line, collecting both
	 * regular terms and remnants.
	 */
	private void indexString(TermExtractor extractor, char[] term) throws IRException	{

		lineExtractor.setInput(term);

		CharVector line = new CharVector();
		while(this.lineExtractor.next(line))	{
			extractor.setInput(line.vector, line.start, line.length, true);
			
			while(extractor.next(termBuffer)) {
				// Terms longer than 128 characters are dropped, so they add nothing to the length.
				if(termBuffer.length > 128) {
                    continue;
                }

				termSet.add(termBuffer.toString());
			}
			
			while(extractor.nextRemnant(termBuffer))	{
				if(termBuffer.length > 128) {
                    continue;
                }
				
				termSet.add(termBuffer.toString());
			}
		}
	}

	public void close() throws IRException {
        // The extractor is closed first; the length map is closed only if it was created.
        TermExtractorFactory.closeExtractor(extractor);
		
        if(documentLenMap != null) {
            documentLenMap.close();
        }
	}
	
}
