/*
 * Works out each document's length as the number of distinct terms pulled from its configured
 * index fields, stores it in a TotalDocumentLengthMap and scores with a BM25-style formula.
 * addDocument sends pre-encoded IndexDocuments to addIndexDocument, which reads a stored length.
 * Otherwise each field value is optionally symbol-mapped, split into lines and then into terms,
 * which are collected in the shared termSet; the set's size is stored as the length and the set is
 * cleared. getIDF and getWeight combine the stored lengths, their sum and the live document count
 * (last doc id minus deleted entries). Because termSet and termBuffer are shared, documents must
 * be added one at a time.
 */
package com.seldatix.ir.core.index.docinfo.weight;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.DocumentInfoSettingType;
import com.seldatix.ir.common.setting.collection.IndexFieldType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.docinfo.AbstractDocumentInfoService;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.IndexDocument;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DocumentWeightInfoService extends AbstractDocumentInfoService {

	/**
	 * Passed as the bulk factor to the TotalDocumentLengthMap built in the constructor.
	 */
	public static final int BULK_FACTOR = 100;
	/**
	 * getIDF returns this for a term found in a single document, and multiplies every other
	 * log-based IDF by it.
	 */
	public static final int MAX_WEIGHT = 10000;
	/**
	 * getWeight always uses a term frequency of 1, in line with lengths counting each distinct
	 * term once.
	 */
	public static final int TF = 1;
	/**
	 * The b (length normalisation) parameter of the BM25 denominator in getWeight.
	 */
	public static final double PARAM_DOCUMENT_LEN_B = 0.75;
	/**
	 * The k1 (term-frequency saturation) parameter of the BM25 formula in getWeight.
	 */
	public static final double PARAM_TERM_FREQ_K = 1.2;

	private final IndexSettingType indexSetting;

	private final FieldSetting[]IndexField;
	private final int[] IndexFieldPosition;
	private final int numIndexField;
	/**
	 * True if any configured index field is mutable; only then do updateDocument re-index and
	 * flushFull write the full map.
	 */
	private boolean isMutable;

	private final TermExtractor extractor;
	private final LineExtractor lineExtractor;

	private final SymbolTable symbolMap;
	private final boolean useEngMap;
	private final boolean useHanjaMap;
	private final boolean useSpCharMap;
	
	private final boolean useSymbolMap;
	private TotalDocumentLengthMap documentLenMap;
	/**
	 * Distinct terms of the document being added; its size becomes the stored length, so it must
	 * be cleared after each document.
	 */
	private Set<String> termSet;
	private CharVector termBuffer = new CharVector();
	
	/**
	 * Four bytes, enough for one stored int; getDocumentLen reuses it on every call.
	 */
	private byte[] workBuffer;

	public DocumentWeightInfoService(CollectionSettingType collectionSetting,
			DocumentInfoSettingType documentInfoSetting, DocumentSchema schema, IndexManager indexManager,
			boolean create, boolean incCreate, String baseDir, boolean isService) throws IRException {

		super(collectionSetting, documentInfoSetting, indexManager);

		// get indexField and indexFieldPosition
		indexSetting = documentInfoSetting.getIndexSetting();
		numIndexField = indexSetting.getIndexField().size();
		IndexField = new FieldSetting[numIndexField];
		IndexFieldPosition = new int[numIndexField];

		isMutable = false;
		// Each configured field must exist in the schema, otherwise construction fails with the
		// field id in the message.
		for (int j = 0; j < numIndexField; j++) {
			List<IndexFieldType> fields = indexSetting.getIndexField();
			IndexFieldPosition[j] = schema.indexOf(fields.get(j).getId());
			if (IndexFieldPosition[j] < 0) {
				throw new IRException(IRException.ERROR, "Field does not exist : " + fields.get(j).getId(), ProfileKey
						.getKey(collectionID));
			}

			FieldSetting fs = schema.get(fields.get(j).getId());
			IndexField[j] = fs;
			if (IndexField[j].isMutable()) {
				isMutable = true;
			}
		}

		this.lineExtractor = new LineExtractor();

		// create extractor
		extractor = TermExtractorFactory.createTermExtractor(indexSetting.getExtractor(), 
				indexSetting.getExtractorOption(), indexSetting.isUseExtractorSymbolMap());
		
		useEngMap = indexSetting.isUseEngMap();
		useHanjaMap = indexSetting.isUseHanjaMap();
		useSpCharMap = indexSetting.isUseSpCharMap();
		symbolMap = SymbolMapManager.getInstance().getSymbolMap(useEngMap, useHanjaMap, useSpCharMap);
    	useSymbolMap = (symbolMap != null);

		// Each document takes one four-byte int; the page size is rounded down to a multiple of 4,
		// so 4098 becomes 4096.
		int elemsize = 4;
		int pagesize = UnitUtil.toInt(collectionSetting.getBTreePageSize()) / elemsize * elemsize;
		int largeFileSize = UnitUtil.toInt(collectionSetting.getLargeFileChunksize());
		String weightFileName = "dinfo." + this.documentInfoSetting.getId() + ".weight";
		documentLenMap = new TotalDocumentLengthMap(baseDir, create, incCreate, elemsize, pagesize, largeFileSize, BULK_FACTOR, weightFileName, isService);

		this.termSet = new HashSet<String>();
		workBuffer = new byte[elemsize];
	}

	@Override
	public void addDocument(int docid, Document d) throws IRException {
		// An IndexDocument already carries its length, so term extraction is skipped.
		if (d instanceof IndexDocument) {
			addIndexDocument(docid, (IndexDocument) d);
			return;
		}

		for (int i = 0; i < numIndexField; i++) {
			if (IndexField[i].isMultiple()) {
				char[][] values = d.getMultiChar(IndexField[i], IndexFieldPosition[i]);
				for (int v = 0; v < values.length; v++) {
					if(useSymbolMap) {
						// The mapped value replaces the array element before extraction.
						values[v] = symbolMap.get(values[v]);
					}
					indexString(extractor, values[v]);
				}
			}
			else {
				char[] value = d.getChar(IndexField[i], IndexFieldPosition[i]);
                
				if(useSymbolMap) {
					value = symbolMap.get(value);
				}
				
				indexString(extractor, value);
			}
		}

		// Without the clear, the next document's terms would be counted together with this one's.
		documentLenMap.put(docid, termSet.size());
		termSet.clear();
	}

	private void addIndexDocument(int docid, IndexDocument d) throws IRException {
		// The 'D' info field holds a variable-byte length prefix and then a four-byte int; the
		// prefix is only read to find how many bytes to skip.
		byte[] value = d.getInfoField(documentInfoSetting.getId(), 'D');
		int offset = 0;

		try {
			int len = ByteUtil.readVbInt(value, offset);
			offset += ByteUtil.checkVbLengthInt(len);

			int documentLen = ByteUtil.readInt(value, offset);

			documentLenMap.put(docid, documentLen);

		}
		catch (IRException e) {
			throw new IRException(IRException.ERROR, 
    			"Cannot add a document : " + this.documentInfoSetting.getId() + ", docID = " + docid, 
    			ProfileKey.getKey(collectionID), e);
		}
	}

	private void indexString(TermExtractor extractor, char[] term) throws IRException {
		lineExtractor.setInput(term);
		// Each input is first split into lines, and every line is fed to the term extractor
		// separately.
		CharVector line = new CharVector();
		while(lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length, true);
			while (extractor.next(termBuffer)) {
				// remove very long terms
				if (termBuffer.length > 128) {
					continue;
				}
				// Stored as a String because termBuffer is overwritten by the next term.
				this.termSet.add(termBuffer.toString());
			}
			// Remnant terms are collected under the same 128-character limit.
			while (extractor.nextRemnant(termBuffer)) {
				if (termBuffer.length > 128) {
					continue;
				}
				this.termSet.add(termBuffer.toString());
			}
		}
	}

	@Override
	public void updateDocument(int docid, Document d) throws IRException {
		// When no index field is mutable, updates leave the stored length as it is.
		if (isMutable) {
			addDocument(docid, d);
		}
	}

	@Override
	public void flush() throws IRException {
		// The deleted list lets the stored length sums drop the lengths of deleted documents.
		documentLenMap.flush(indexManager.getDelList());
	}
	
	@Override
	public void flushFull() throws IRException {
		if (isMutable) {
			documentLenMap.flushFull();
		}
	}

	@Override
	public void clear() throws IRException {
		documentLenMap.clear();
	}

	@Override
	public int workBufferSize() {
		return 0;
	}

	@Override
	public void close() throws IRException {
		TermExtractorFactory.closeExtractor(extractor);
		if (documentLenMap!= null) {
			documentLenMap.close();
		}
	}

	@Override
	public String getOption() {
		return documentInfoSetting.getOption();
	}

	public int getLastDocId() {
		// Live document count: last id 1000 with 20 deleted entries gives 980.
		return documentLenMap.getLastDocID() - indexManager.getDelList().nEntry();
	}

	public long getDocumentLengthSum() {
		return documentLenMap.getDocumentLengthSum();
	}
	
	public int getDocumentLen(int docid) throws IRException {
		if (!documentLenMap.get(docid, workBuffer)) {
			throw new IRException(IRException.ERROR, 
					"No document length found for docid. [docid=" + docid + "]",
					ProfileKey.getKey(collectionID));
		}
		
		return ByteUtil.readInt(workBuffer, 0);
	}

	/**
	 * Example with 1000 live documents and df 10: log10(990.5 / 10.5) is about 1.975, giving about
	 * 19747. When df exceeds half the count the log turns negative and the result is clamped to 1.
	 */
	public double getIDF(int df) {
		if (df == 1) {
			return MAX_WEIGHT;
		}
		else if (df == this.getLastDocId()) {
			return 1;
		}
		
        // IDF = log10((maxDocNo - dft + 0.5)/(dft + 0.5))
        double idf = Math.log10((this.getLastDocId() - df + 0.5d)/(df + 0.5d));
        // idf가 0에 가까운 아주 작은 값이나 역수 쪽의 너무 큰 값이 나오는 것에 대한 예외처리 필요
        return Math.max(idf * MAX_WEIGHT, 1);
	}

	/**
	 * BM25 weight with tf fixed at 1: a length of 50 against an average of 100 gives denom 1 + 1.2
	 * × (0.25 + 0.375) = 1.75 and mid 2.2 / 1.75 ≈ 1.257, so the result is idf × 1.257.
	 */
	public double getWeight(int docid, double idf) throws IRException {
		int documentLen = this.getDocumentLen(docid);

		// The sum is divided as a double, so the average keeps its fraction: 1005 / 10 gives 100.5.
		double documentLenAvg = (double) this.getDocumentLengthSum() / this.getLastDocId();
		double denom = 1 + PARAM_TERM_FREQ_K * ((1 - PARAM_DOCUMENT_LEN_B) + PARAM_DOCUMENT_LEN_B * (documentLen / documentLenAvg));
		double mid = (1 + PARAM_TERM_FREQ_K) * TF / denom;

		return idf * mid;
	}

}
