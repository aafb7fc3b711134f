/*
 * Stores each document's filter-field values in a per-docid byte map file named "filter." plus the
 * filter id. The constructor checks the configured fields against the schema and sums their sizes
 * into a record width. It picks a variable-size map when the filter has exactly one field and that
 * field is multi-valued, and a fixed-size map otherwise. addDocument packs field bytes into a
 * shared work buffer, optionally passing char values through a symbol table first. IndexDocument
 * input instead carries pre-packed, length-prefixed values. Updates and full flushes act only when
 * some field is mutable, while close, flush and clear hand off to the map.
 */
package com.seldatix.ir.core.index.filter;

import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.FilterFieldType;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.core.index.IndexService;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.IndexDocument;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.core.structure.TotalIntToFixedByteMap;
import com.seldatix.ir.core.structure.TotalIntToVariableByteMap;
import com.seldatix.ir.util.common.UnitUtil;

import java.util.List;

public class FilterInfoService implements IndexService {
	public final int bulkFactor = 100;
	private final String indexId;
	private final int nField;
	private final FieldSetting[] fieldSetting;
	
	private final int[] fieldPosition;
	/**
	 * Reused by every addDocument call and sized to elemsize, the summed byte size of all filter
	 * fields in order.
	 */
	private final byte[] workBuffer;
	private TotalIntToByteMap filterFile;
	private final boolean isMultiple;
	private boolean isMutable;
	private int elemsize;	
	private final boolean useSymbolMap;
	private final boolean useEngMap;
	private final boolean useHanjaMap;
	private final boolean useSpCharMap;
	private final SymbolTable symbolMap;
	private final String collectionID;
	
	private final int lastFullDocID;

	public FilterInfoService(final CollectionSettingType collectionSetting,
			final FilterSettingType filterSetting,
			final DocumentSchema schema, final boolean create,
			final boolean incClean,
			final String baseDir
			) throws IRException {

		this(collectionSetting, filterSetting, schema, create, incClean, baseDir, true);
	}
	
	public FilterInfoService(final CollectionSettingType collectionSetting,
			final FilterSettingType filterSetting,
			final DocumentSchema schema, final boolean create,
			final boolean incClean,
			final String baseDir, boolean isService) throws IRException {
		
		this.indexId = filterSetting.getId();
		this.collectionID = collectionSetting.getId();
		this.useEngMap = filterSetting.isUseEngMap();
		this.useHanjaMap = filterSetting.isUseHanjaMap();
		this.useSpCharMap = filterSetting.isUseSpCharMap();
		// The manager may return null for this mix of mappings, and then addDocument copies raw
		// field bytes instead.
		this.symbolMap = SymbolMapManager.getInstance().getSymbolMap(useEngMap, useHanjaMap, useSpCharMap);		
		this.useSymbolMap = symbolMap != null;
		
		final List<FilterFieldType> fields = filterSetting.getFilterField();
		this.nField = fields.size();
		this.fieldSetting = new FieldSetting[nField];
		this.fieldPosition = new int[nField];
		// The arrays are already allocated with length zero here, and a filter without fields is
		// rejected before any file is opened.
		if(nField == 0){	
			throw new IRException(IRException.FATAL, "FilterInfoService ["
					+ filterSetting.getId() + "] does not contains any field.", ProfileKey.getKey(collectionID));
		}
		
		try {
			this.elemsize = 0;
			this.isMutable = false;
			
			for(int i=0;i<nField;i++){//for size-per-a-filter
				FilterFieldType filterField = fields.get(i);
				this.fieldPosition[i] = schema.indexOf(filterField.getId());
				
				if(this.fieldPosition[i] < 0){
					throw new IRException(IRException.FATAL, filterField.getId() + " is not exists." ,ProfileKey.getKey(collectionID));
				}
				this.fieldSetting[i] = schema.get(filterField.getId());
			
				assert fieldSetting[i] != null;
				
				// Fixed-size fields and multi-valued fields pass this check; a single
				// variable-length field has no fixed width to add to elemsize.
				if(! fieldSetting[i].fixed()
						&& !fieldSetting[i].isMultiple()){//단일의 가변길이 필드는 filter로 사용 불가.
					throw new IRException(IRException.FATAL, 
							"Cannot use variable length field as filtering field : " + filterField.getId(), ProfileKey.getKey(collectionID));
				}
				
				// One mutable field makes the whole filter mutable, which enables updateDocument
				// and flushFull.
				if (fieldSetting[i].isMutable()) {
					isMutable = true;
				}
				this.elemsize += fieldSetting[i].size();
			}			
			//'모든필드'를 이용함. 필터 패턴의 유사성은 고려하지 않음.
			final int btreeSize       = UnitUtil.toInt(collectionSetting.getBTreePageSize());
			final int largeFileSize   = UnitUtil.toInt(collectionSetting.getLargeFileChunksize());		

			// Rounds the page size down to whole records; for example, page 4096 and elemsize 12
			// give 341 * 12 = 4092.
			int pagesize              = btreeSize / elemsize * elemsize;
			
			String firstField = fields.get(0).getId();
			String filterFileName = "filter." + indexId;
			if(nField == 1 && schema.get(firstField).isMultiple()){				
				isMultiple = true;
				// 페이지에 최소 4개의 원소가 들어가도록 페이지 크기를 늘린다.
				if (this.elemsize > (pagesize - 6) / 4 - 4) {
					pagesize = (this.elemsize + 4) * 4 + 6;
				}
				// 12의 배수로 내림
				pagesize           = pagesize / 12 * 12;
				
				// Besides the total elemsize, the variable map also receives the byte width of one
				// value of the multi-valued field.
				final int singleValueSize = ((MultiValueField)schema.get(firstField)).getBaseField().size();
				filterFile = new TotalIntToVariableByteMap(
										baseDir, create, incClean,
										this.elemsize, pagesize, largeFileSize, bulkFactor,
										singleValueSize, filterFileName, isService);
			}				
			else {
				isMultiple = false;
				filterFile = new TotalIntToFixedByteMap(
										baseDir, create, incClean,
										this.elemsize, pagesize, largeFileSize, bulkFactor, 
										filterFileName, isService);
			}
			this.lastFullDocID = filterFile.getLastFullDocId();
			workBuffer = new byte[this.elemsize];
		}
		catch (final IRException e) {
			throw new IRException(IRException.FATAL, "Cannot create instance : "
					+ indexId, ProfileKey.getKey(collectionID));
		}
	}

	/**
	 * IndexDocument input is stored from its packed filter info. For other documents, each filter
	 * field's bytes are appended to workBuffer in configured field order and stored as one record.
	 */
	public void addDocument(final int docid, final Document document)
			throws IRException {

		if (document instanceof IndexDocument) {
			addIndexDocument(docid, (IndexDocument) document);
			return;
		}
		
		
		int pos = 0;
		/* FILTER 필드에 캐릭터셋(공백,한자,영문,특수문자..)이 적용된 상태로 필터연산이 들어가게된다. */
		if (useSymbolMap) {
			// Chars are read, passed through the symbol table, then encoded by the field setting;
			// without a table the stored field bytes are copied as they are.
			for (int i = 0; i < nField; i++) {
				char[] charValue = document.getChar(fieldSetting[i], fieldPosition[i]);
				charValue = symbolMap.get(charValue);
				
				byte[] value = fieldSetting[i].toByte(charValue);
				for (int j = 0; j < value.length; j++) {
					workBuffer[pos++] = value[j];
				}
			}

		} else {
			for (int i = 0; i < nField; i++) {
				byte[] value = document.getField(fieldPosition[i]);
				for (int j = 0; j < value.length; j++) {
					workBuffer[pos++] = value[j];
				}
			}
		}

		try {
			
			// pos is the number of bytes actually written, and only that many are stored.
			filterFile.put(docid, workBuffer, 0, pos);
		} catch (final IRException e) {
			throw new IRException(IRException.ERROR, "Cannot add document to : "
					+ indexId + " docID = " + docid, ProfileKey.getKey(collectionID), e);
		}
	}

	/** addDocument에서 하던 것과 동일. */
	private void addIndexDocument(final int docid, final IndexDocument indexDocument)
			throws IRException {
		
		// The info field is a run of variable-byte length prefixes, each followed by that many
		// bytes, and each chunk is put separately under the same docid. If the prefixes take one
		// byte each, [3,a,b,c,2,d,e] puts offset 1 length 3, then offset 5 length 2.
		final byte[] value = indexDocument.getInfoField(indexId, 'F');
		
		int i = 0;
		int wordLen;
		
		try {
			while (i < value.length ) {
				wordLen = ByteUtil.readVbInt(value, i);				
				i += ByteUtil.checkVbLengthInt(wordLen);								
				filterFile.put(docid, value, i, wordLen);	
				i += wordLen;
			}
			
		} catch (final IRException e) {
			throw new IRException(IRException.ERROR, "Cannot add a document : "
					+ indexId + ", docID = " + docid, ProfileKey.getKey(collectionID), e);
		}
	}

	public void updateDocument(final int docid, final Document document)
			throws IRException {

		// Immutable filters ignore updates and keep the value stored when the document was added.
		if (isMutable) {
			addDocument(docid, document);
		}
	}

	public TotalIntToByteMap getDataFile() {
		return filterFile;
	}

	public FieldSetting[] getFieldSetting() {
		return fieldSetting;
	}

	public void close() throws IRException {

		try {
			filterFile.close();
		} catch (final IRException e) {
			throw new IRException(IRException.ERROR,
					"An Exception is occurred during closing FilterInfoService", ProfileKey.getKey(collectionID), e);
		}
	}
	public void flush() throws IRException {
		try {

			filterFile.flush();
				
		} catch (final IRException e) {
			throw new IRException(IRException.ERROR,"An Exception is occurred during flushing FilterInfoService", ProfileKey.getKey(collectionID), e);
		}
	}
	public void flushFull() throws IRException {
		if(isMutable){
			try {
				filterFile.flushFull();
			} catch (final IRException e) {
				throw new IRException(IRException.ERROR,"An Exception is occurred during flushing FilterInfoService", ProfileKey.getKey(collectionID), e);
			}					
		}
	}//flushFull()

	public void clear() throws IRException {

		try {
			filterFile.clear();
		} catch (final IRException e) {
			throw new IRException(IRException.ERROR,
					"An Exception is occurred during clearing FilterInfoService", ProfileKey.getKey(collectionID), e);
		}
	}

	public String toString() {
		final StringBuilder builder = new StringBuilder();

		builder.append("<b>" + indexId + "</b> : ");
		if (isMultiple) {
			// The integer division drops the remainder, so 5,500,000 bytes shows as 5MB.
			builder.append("size = " + (int) (filterFile.size() / (1024 * 1024)) + "MB<br>");
		} else{
			builder.append("size = " + (int) (filterFile.size() / (1024 * 1024)) + "MB<br>");
		}
		return builder.toString();
	}

	public int workBufferSize() {
		return 0;
	}
	
	public boolean useSymbolMap() {
		return this.useSymbolMap;
	}
	
	public boolean isMultiple() {
		return isMultiple;
	}
	
	public SymbolTable getSymbolMap() {
		return symbolMap;
	}

	public String getCollectionID() {
		return this.collectionID;
	}

	public String getIndexID() {
	
		return this.indexId;
	}


}
