/*
 * Manages the on-disk storage of one group index in three stores. A data map goes from document id
 * to the key indexes of that document's group values, a B-tree key file goes from a value's bytes
 * to its int key index, and an inverted key map goes from key index back to the value bytes. The
 * constructor checks the configured fields against the schema, derives the element size and opens
 * all three stores. It chooses a variable-length data map when the single field holds multiple
 * values and a fixed 4-byte one otherwise. Subclasses fill the stores in addDocument and
 * updateDocument, drawing new key indexes from the shared keyIndex counter, while flush,
 * flushFull, clear and close act on the stores in the order data, key, inverted.
 */
package com.seldatix.ir.core.index.group;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.GroupFieldType;
import com.seldatix.ir.common.setting.collection.GroupSettingType;
import com.seldatix.ir.core.index.IndexService;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.core.structure.TotalIntToFixedByteMap;
import com.seldatix.ir.core.structure.TotalIntToVariableByteMap;
import com.seldatix.ir.core.structure.btree.TotalBtreeRepository;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class GroupInfoService implements IndexService {

	/**
	 * Passed as the bulk factor to each int-to-byte map this class opens.
	 */
	public static final int BULK_FACTOR = 100;

	protected final String indexId; 

	protected final int nField;

	protected final FieldSetting[] fieldSetting;

	protected final MultiValueField multiField;

	protected final FieldSetting subField;

	protected final int[] fieldIndex;

	/**
	 * Bytes per group key: the sum of all field sizes for a composite key, or the size of the
	 * single field, or of its base field when it holds multiple values; it is also the fixed
	 * record size of the inverted key file.
	 */
	protected final int elemsize;

	/**
	 * Sized to elemsize only when there are two or more fields; null for a single field.
	 */
	protected final byte[] keyBuffer;

	/**
	 * Scratch record for the data file: 4 bytes for a single-valued key, or a 2-byte count plus 4
	 * bytes per value for a multi-valued field.
	 */
	protected final byte[] intBuffer;

	protected final TotalIntToByteMap dataFile;

	protected final TotalBtreeRepository keyFile;

	protected final TotalIntToByteMap invertedKeyFile;

	protected final boolean useSymbolMap;
	
	protected final boolean useEngMap;
	
	protected final boolean useHanjaMap;
	
	protected final boolean useSpCharMap;
	
	protected final SymbolTable symbolMap;
	
	protected final boolean multipleField;

	/**
	 * Next key index to hand out; it starts from the inverted key file's last doc id when the
	 * stores are opened.
	 */
	protected final AtomicInteger keyIndex;

	/**
	 * Set when any group field is mutable; only then does flushFull touch the stores.
	 */
	protected boolean isMutable;

	/**
	 * Reused to receive the stored key index when a subclass looks a value up with keyFile.find.
	 */
	protected ByteVector temporalKeyVector;
	
	protected final String collectionID;
	
	protected final int lastFullDocID;
	
	protected final int lastFullIndex;

	
	
	/**
	 * Opens the group index with isService set to true.
	 */
	public GroupInfoService(CollectionSettingType cs, GroupSettingType s, DocumentSchema schema, boolean create, boolean incClean, String baseDir) throws IRException {
		this(cs, s, schema, create, incClean, baseDir, true);
	}
		
	public GroupInfoService(CollectionSettingType cs, GroupSettingType s, DocumentSchema schema, boolean create, boolean incClean, String baseDir, boolean isService) throws IRException {
		
		this.collectionID = cs.getId();
		this.indexId = s.getId();

		List<GroupFieldType> fields = s.getGroupField();
		nField = fields.size();
		fieldSetting = new FieldSetting[nField];
		fieldIndex = new int[nField];
		
		useEngMap = s.isUseEngMap();
		useHanjaMap = s.isUseHanjaMap();
		useSpCharMap = s.isUseSpCharMap();
		// A null result turns symbol mapping off through useSymbolMap.
		symbolMap = SymbolMapManager.getInstance().getSymbolMap(useEngMap, useHanjaMap, useSpCharMap);
		useSymbolMap = symbolMap != null;
		
		temporalKeyVector = new ByteVector();

		boolean multiple = false;

		// All three store names come from the index id; for example, id cat gives group.cat.data,
		// group.cat.key and group.cat.inverted.
		String dataFileName = new StringBuilder("group.").append(indexId).append(".data").toString();
		String keyFileName = new StringBuilder("group.").append(indexId).append(".key").toString();
		String invertedKeyFileName = new StringBuilder("group.").append(indexId).append(".inverted").toString();
		
		try {
		
			if (nField==0) {
				throw new IRException(
						IRException.ERROR, 
						new StringBuilder("Group Index (").append(indexId).append(") does not contain any field.").toString(), 
						ProfileKey.getKey(this.collectionID));
			}
	
			this.isMutable = false;
	
			for (int i=0; i<nField; i++) {
	
				GroupFieldType field = fields.get(i);
	
				// The field's position in the schema, used by subclasses to read the value from a
				// document; a negative result means the schema lacks the field.
				fieldIndex[i] = schema.indexOf(field.getId());
	
				if (fieldIndex[i]<0) {
					throw new IRException(
							IRException.ERROR, 
							new StringBuilder("Field does not exist : ").append(field.getId()).toString(), 
							ProfileKey.getKey(this.collectionID));
				}
	
				fieldSetting[i] = schema.get(field.getId());
	
				// One multi-valued field marks the whole index as multi-valued.
				if (!multiple && fieldSetting[i].isMultiple()) multiple = true;

				if(fieldSetting[i].isMutable()) this.isMutable = true;
				
				assert fieldSetting[i]!=null;
				
				// A key built from several fields may contain only fixed-length fields, because
				// elemsize is the sum of their sizes; a lone field may be variable.
				if (nField>1 && !fieldSetting[i].fixed()) {
					throw new IRException(
							IRException.ERROR, 
							new StringBuilder("Group Index must contain variable length field only one : ").append(indexId).toString(), 
							ProfileKey.getKey(this.collectionID));
				}
			}
			this.multipleField = multiple;
			
			// A composite key may not include a multi-valued field; for example, two fixed fields
			// of sizes 4 and 8 give elemsize 12 and a 12-byte keyBuffer.
			if(nField >= 2){ 
				if( this.multipleField )
					throw new IRException(
							IRException.ERROR, 
							new StringBuilder("Group Index must contain Multiple value field only one: ").append(indexId).toString(), 
							ProfileKey.getKey(this.collectionID));
				
				int elemsize = 0;
				for (int i=0; i<nField; i++) {
					elemsize += fieldSetting[i].size();
				}
				this.elemsize = elemsize;
				this.keyBuffer = new byte[elemsize];
			}
			else{
				// With one field, the key is that field's value, or a single element of it when
				// the field is multi-valued.
				if(!this.multipleField) this.elemsize = fieldSetting[0].size();
				else this.elemsize = ((MultiValueField) fieldSetting[0]).getBaseField().size(); 
				this.keyBuffer = null;
			}
			int btreeSize = UnitUtil.toInt(cs.getBTreePageSize());
			int largeFileSize = UnitUtil.toInt(cs.getLargeFileChunksize());
	
			if(this.multipleField) {
				this.multiField = (MultiValueField) fieldSetting[0];
				this.subField = multiField.getBaseField();
				// 2-byte value count followed by one 4-byte key index per value
				int maxElemsize = multiField.getNValue() * 4 + 2;
				int singleValueSize = 4;
				// For example, a field of up to 10 values needs a 42-byte buffer.
				this.intBuffer = new byte[maxElemsize];
				
				// The page size is rounded down to a multiple of 12, so 4096 becomes 4092, and the
				// data page to a multiple of the 4-byte index size; the rounded btreeSize is also
				// used for both key stores below.
				btreeSize = (btreeSize/12)*12;
				int dataPagesize = (btreeSize/singleValueSize)*singleValueSize;
				dataFile = new TotalIntToVariableByteMap(baseDir, create, incClean, maxElemsize, dataPagesize, largeFileSize, BULK_FACTOR, singleValueSize, dataFileName, isService);				

			} else {
				this.intBuffer = new byte[4];
				this.multiField = null;
				this.subField = null;

				// A single-valued key stores exactly one 4-byte key index per document.
				int dataPagesize = (btreeSize/4)*4;
				dataFile = new TotalIntToFixedByteMap(baseDir, create, incClean, 4, dataPagesize, largeFileSize, BULK_FACTOR, dataFileName, isService);				
			}	
			
			// Read from the data map; SupportGroupInfoService.updateDocument compares each docID
			// against it.
			lastFullDocID = dataFile.getLastFullDocId();
			TotalBtreeRepository openedKeyFile = null;
			// If either key store fails to open, the stores already opened are closed before
			// rethrowing. Close errors are ignored so that the original exception is the one that
			// propagates.
			try {
				openedKeyFile = new TotalBtreeRepository(baseDir, create, incClean, btreeSize, keyFileName, isService);
				// Inverted pages hold whole key records; with elemsize 12 and btreeSize 4092, the
				// page stays 4092 bytes.
				int invertedKeyPagesize = (btreeSize/(this.elemsize))*this.elemsize;
				invertedKeyFile = new TotalIntToFixedByteMap(baseDir, create, incClean, this.elemsize, invertedKeyPagesize, largeFileSize, BULK_FACTOR, invertedKeyFileName, isService);
			} catch (IRException e) {
				if (openedKeyFile != null) {
					try { openedKeyFile.close(); } catch (IRException ignore) { }
				}
				try { dataFile.close(); } catch (IRException ignore) { }
				throw e;
			}
			keyFile = openedKeyFile;
			keyIndex = new AtomicInteger(invertedKeyFile.getLastDocID());
			lastFullIndex = invertedKeyFile.getLastFullDocId();
		} catch (IRException e) {
			// Every validation or open failure is rethrown with the index id, keeping the cause.
			throw new IRException(
					IRException.ERROR,
					new StringBuilder("Cannot create GroupInfoService instance : ").append(indexId).toString(),
					ProfileKey.getKey(collectionID),
					e);
		}
		
	}

	public TotalIntToByteMap getDataFile() {
		return dataFile;
	}

	public TotalBtreeRepository getKeyFile() {
		return keyFile;
	}

	public TotalIntToByteMap getInvertedKeyFile() {
		return invertedKeyFile;
	}

	public FieldSetting[] getFieldSetting() {
		return fieldSetting;
	}

	public abstract void addDocument(int docID, Document d) throws IRException;

	public abstract void updateDocument(int docID, Document d) throws IRException;

	@Override
	public void close() throws IRException {
		// The stores are closed in order, and the first failure ends the sequence; it is rethrown
		// with the index id.
		try {
			dataFile.close();
			keyFile.close();
			invertedKeyFile.close();
		} catch (IRException e) {
			throw new IRException(
					IRException.ERROR, 
					new StringBuilder("An Exception is occurred during closing GroupInfoService : ").append(indexId).toString(), 
					ProfileKey.getKey(collectionID),
					e);
		}
	}

	@Override
	public void flush() throws IRException {
		try {
			dataFile.flush();
			keyFile.flush();
			invertedKeyFile.flush();
		} catch (IRException e) {
			throw new IRException(
					IRException.ERROR, 
					new StringBuilder("An Exception is occurred during flushing GroupInfoService : ").append(indexId).toString(), 
					ProfileKey.getKey(collectionID),
					e);
		}
	}
	
	public void flushFull() throws IRException {
		try {
			if(isMutable) {
				dataFile.flushFull();
				keyFile.flushFull();
				invertedKeyFile.flushFull();
			}
		} catch (IRException e) {
			throw new IRException(
					IRException.ERROR, 
					new StringBuilder("An Exception is occurred during flushing GroupInfoService : ").append(indexId).toString(), 
					ProfileKey.getKey(collectionID),
					e);
		}
	}

	@Override
	public void clear() throws IRException {
		try {
			dataFile.clear();
			keyFile.clear();
			invertedKeyFile.clear();
		} catch (IRException e) {
			throw new IRException(
					IRException.ERROR,
					new StringBuilder("An Exception is occurred during clearing GroupInfoService : ").append(indexId).toString(),
					ProfileKey.getKey(collectionID),
					e);
		}
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		// Builds an HTML fragment in which size is whole megabytes by integer division; for
		// example, 5,000,000 bytes shows as 4MB.
		buf.append(new StringBuilder("<b>").append(indexId).append("</b> : ").toString());
		buf.append(new StringBuilder("keys = ").append(keyFile.getEntrySize()).append(" <br>").toString());
		buf.append(new StringBuilder("size = ").append((int)(dataFile.size()/(1024*1024))).append("MB<br>").toString());
		return buf.toString();
	}

	@Override
	public int workBufferSize() {
		return 0;
	}

	public boolean isMultipleField() {
		return multipleField;
	}

	public MultiValueField getMultiField() {
		return multiField;
	}
	
	public String getCollectionID() {
		return this.collectionID; 
	}
	
	public String getIndexID(){
		return indexId;
	}
	
	public int getElementSize(){
		return elemsize;
	}
	
	
}
