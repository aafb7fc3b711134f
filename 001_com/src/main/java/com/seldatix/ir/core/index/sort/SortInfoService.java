/*
 * Builds and maintains a fixed-width sort key for each document of one sort index, stored in a
 * TotalIntToFixedByteMap keyed by docid. The constructor resolves each configured sort field
 * against the schema, requires it to be fixed-length, sums the field sizes into elemsize and opens
 * the map. addDocument joins the fields' bytes into one reused workBuffer and stores it under the
 * docid. It inverts the bytes of descending fields and can first pass character values through a
 * symbol map. IndexDocument inputs carry pre-encoded keys and skip this step, while updateDocument
 * and flushFull act only when some sort field is mutable.
 */
package com.seldatix.ir.core.index.sort;

import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.SortFieldType;
import com.seldatix.ir.common.setting.collection.SortSettingType;
import com.seldatix.ir.core.index.IndexService;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.IndexDocument;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.core.structure.TotalIntToFixedByteMap;
import com.seldatix.ir.util.common.UnitUtil;

import java.util.List;

public class SortInfoService implements IndexService {
	
	private final String	indexId;
	
	/**
	 * Parallel arrays indexed by the configured sort field order; sortOrder[i] is true when field
	 * i is descending.
	 */
	private final int				numSortField;
	private final FieldSetting[]	sortField;
	private final int[]				sortFieldPosition;
	private final boolean[]			sortOrder;
	
	/**
	 * One buffer of exactly elemsize bytes, reused by every addDocument call; its content is only
	 * meaningful until the next call overwrites it.
	 */
	private final byte[]			workBuffer;
	private final TotalIntToByteMap	sortFile;

	/**
	 * Total record width, the sum of all sort field sizes; for example, a 4-byte field plus an
	 * 8-byte field gives 12.
	 */
	private int						elemsize;

	private final boolean			useSymbolMap;
	private final boolean			useEngMap;
	private final boolean			useHanjaMap;
	private final boolean			useSpCharMap;
	private final SymbolTable		symbolMap;
	
	private final String collectionID;
	
	// true when at least one sort field is mutable
	private boolean isMutable;
	
	private final int lastFullDocID;
	
	public SortInfoService(CollectionSettingType cs, SortSettingType s, DocumentSchema schema, boolean create, boolean incClean, String baseDir)
			throws IRException {
		this(cs, s, schema, create, incClean, baseDir, true);
	}
	
	public SortInfoService(CollectionSettingType cs, SortSettingType s, DocumentSchema schema, boolean create, boolean incClean, String baseDir,
			boolean isService) throws IRException {
		
		collectionID = cs.getId(); 
		indexId = s.getId();
		
		List<SortFieldType> fields = s.getSortField();
		numSortField = fields.size();
		
		sortField = new FieldSetting[numSortField];
		sortFieldPosition = new int[numSortField];
		sortOrder = new boolean[numSortField];
		
		
		useEngMap = s.isUseEngMap();
		useHanjaMap = s.isUseHanjaMap();
		useSpCharMap = s.isUseSpCharMap();
		symbolMap = SymbolMapManager.getInstance().getSymbolMap(useEngMap, useHanjaMap, useSpCharMap);
		
		// Symbol mapping is applied only when the manager returned a map for the requested
		// English, Hanja and special-character flags.
		useSymbolMap = (symbolMap != null);
		
		try {
			elemsize = 0;
			isMutable = false;
			
			for (int i = 0; i < numSortField; i++) {
				SortFieldType sfs = fields.get(i);
				
				// A negative position means the schema has no field with this id, which is treated
				// as fatal.
				sortFieldPosition[i] = schema.indexOf(sfs.getId());
				
				// exists check
				if(sortFieldPosition[i] < 0) {
					throw new IRException(IRException.FATAL, "SortField does not exist : " + sfs.getId()
							, ProfileKey.getKey(collectionID));
				}
				
				
				
				sortField[i] = schema.get(sfs.getId());
				assert (sortField[i] != null);
				
				// fixed length check
				if (!sortField[i].fixed()) {
					throw new IRException(IRException.FATAL, "Sort Index cannot contain variable length field : " + sfs.getId()
							, ProfileKey.getKey(collectionID));
				}
				
				if(sortField[i].isMutable()) {
					isMutable = true;
				}
				
				
				elemsize += sortField[i].size();
				
				// get order information
				sortOrder[i] = isDesc(sfs.getOrder());
				
			}
			
			int btreeSize    = UnitUtil.toInt(cs.getBTreePageSize());
			int largeFileSize = UnitUtil.toInt(cs.getLargeFileChunksize());
			workBuffer = new byte[elemsize];
			
			// Rounds the B-tree page size down to a whole number of records; for example, 8192
			// with elemsize 12 gives 682 * 12 = 8184, so no record is split across a page.
			int pagesize = (btreeSize / elemsize) * elemsize;
			
			String sortFileName = "sort." + indexId;
			sortFile = new TotalIntToFixedByteMap(baseDir, create, incClean, elemsize, pagesize, largeFileSize, -1, sortFileName, isService);
			
			lastFullDocID = sortFile.getLastFullDocId();
			
		} catch (IRException e) {
			throw new IRException(IRException.FATAL, "Cannot create SortInfoService instance : " + baseDir
					, ProfileKey.getKey(collectionID), e);
		}
		
	}
	
	public int elemsize() {
		return elemsize;
	}
	
	public TotalIntToByteMap getDataFile() {
		return sortFile;
	}
	
	/**
	 * Trims the value and compares it case-insensitively, so " desc " yields true; any value other
	 * than ASC or DESC throws a WARN exception.
	 */
	private boolean isDesc(String order) throws IRException {
		order = order.trim();
		
		if (order.equalsIgnoreCase("ASC"))
			return false;
		else if (order.equalsIgnoreCase("DESC"))
			return true;
		else
			throw new IRException(IRException.WARN, "Unknown type of sort order : " + order, ProfileKey.getKey(collectionID));
	}
	
	@Override
	public void addDocument(int docid, Document d) throws IRException {
		// Index documents already hold encoded sort keys, so they are stored as they are.
		if (d instanceof IndexDocument) {
			addIndexDocument(docid, (IndexDocument) d);
			
			return;
		}
		
		int pos = 0;
		if (useSymbolMap) {
			//with symbol map
			for (int i = 0; i < numSortField; ++i) {
				// The character value goes through the symbol map and is then re-encoded by the
				// field itself, so the bytes keep the field's fixed size.
				char[] charValue = d.getChar(sortField[i], sortFieldPosition[i]); 
				charValue = symbolMap.get(charValue);
				
				byte[] value = sortField[i].toByte(charValue);
				
				if (sortOrder[i] == false) {
					for (int j = 0; j < value.length; ++j) {
						workBuffer[pos ++] = value[j];
					}
				}
				else {
					// descending order: invert each byte
					for (int j = 0; j < value.length; ++j) {
						// Inverting each unsigned byte reverses its order; for example, 0x03
						// becomes 0xFC and 0x10 becomes 0xEF, so larger originals become smaller.
						workBuffer[pos ++] = (byte)(255 - (value[j] & 0xFF));
					}
				}
			}
		}
		else {
			//without symbol map
			for (int i = 0; i < numSortField; ++i) {
				byte[] value;
				// Without a symbol map, the stored field bytes are used directly.
				value = d.getField(sortFieldPosition[i]);
				if (sortOrder[i] == false) {
					for (int j = 0; j < value.length; ++j) {
						workBuffer[pos ++] = value[j];
					}
				}
				else {
					// descending order: invert each byte
					for (int j = 0; j < value.length; ++j) {
						workBuffer[pos ++] = (byte)(255 - (value[j] & 0xFF));
					}
				}
			}
		
		}
		// Each value must be exactly its field's size, otherwise the concatenated key would not
		// fill elemsize.
		assert (pos==elemsize) : pos+","+elemsize;
		
		try {
			sortFile.put(docid, workBuffer);
			
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot add a document : " + indexId + "docID = " + docid
					, ProfileKey.getKey(collectionID), e);
		}
		
	}
	
	// 특정 sort field가 indexInfo로 등록 된 경우
	private void addIndexDocument(int docid, IndexDocument d) throws IRException {
		// The 'S' info field is a sequence of [variable-byte length][bytes] chunks; for example, a
		// length byte of 3 followed by three bytes stores those three bytes and advances the
		// offset by 4.
		byte[] value = d.getInfoField(indexId, 'S');
		
		int offset = 0;
		try {
			while(offset < value.length) {
				int len = ByteUtil.readVbInt(value, offset);
				
				// Skips past the encoded length so that offset points at the chunk's first data
				// byte.
				offset += ByteUtil.checkVbLengthInt(len);
				
				// Each chunk is written under the same docid.
				sortFile.put(docid, value, offset, len);
				
				offset += len;
			}
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot add a document : " + indexId + "docID = " + docid
					, ProfileKey.getKey(collectionID), e);
		}
	}
	
	@Override
	public void updateDocument(int docid, Document d) throws IRException {
		// only rewritten when a sort field is mutable
		if(isMutable) {
			addDocument(docid, d);
		}
	}
	
	
	public void close() throws IRException {
		try {
			sortFile.close();
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during closing SortInfoService : " + indexId
					, ProfileKey.getKey(collectionID), e);
		}
	}
	
	public void flush() throws IRException {
		try {
			sortFile.flush();
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during flushing SortInfoService : " + indexId
					, ProfileKey.getKey(collectionID), e);
		}
	}
	
	public void flushFull() throws IRException {
		// Immutable sort fields never change after the initial add, so a full flush is only needed
		// when a mutable field exists.
		if(isMutable) {
			try {
				sortFile.flushFull();
			} catch(IRException e) {
				throw new IRException(IRException.ERROR, "An Exception is occurred during flushing SortInfoService : " + indexId
						, ProfileKey.getKey(collectionID), e);
			}
		}
	}	
	
	@Override
	public void clear() throws IRException {
		try {
			sortFile.clear();
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during clearing SortInfoService : " + indexId
					, ProfileKey.getKey(collectionID), e);
		}
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		
		buf.append("<b>" + indexId + "</b> : ");
		// Integer division by 1 MiB truncates; for example, 3,500,000 bytes shows as 3MB.
		buf.append("size = " + (int) (sortFile.size() / (1048576L)) + "MB<br>");
		
		return buf.toString();
	}
	
	public int workBufferSize() {
		return 0;
	}
	
	/**
	 * Returns the internal array itself, so changes made by a caller affect this service.
	 */
	public FieldSetting[] getSortField() {
		return sortField;
	}
	
	public boolean[] getSortOrder() {
		return sortOrder;
	}
}
