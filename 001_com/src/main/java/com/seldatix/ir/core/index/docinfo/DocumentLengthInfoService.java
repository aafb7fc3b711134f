package com.seldatix.ir.core.index.docinfo;

import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.DocumentInfoSettingType;
import com.seldatix.ir.common.setting.collection.SchemaFieldIdType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.core.structure.TotalIntToFixedByteMap;
import com.seldatix.ir.util.common.UnitUtil;

import java.util.List;

public class DocumentLengthInfoService extends AbstractDocumentInfoService {

	private static int BULK_FACTOR = 100;
	
    private TotalIntToByteMap docLenFile;
    private int elemsize;
    private String docInfoID;
    private String schemaID;
    private int fieldPosition;
    private String option;
    
    private final int lastFullDocID;
    
    public DocumentLengthInfoService(CollectionSettingType cs, DocumentInfoSettingType ds, DocumentSchema schema, IndexManager indexManager, int idx, boolean create, boolean incClean, String baseDir) throws IRException {
    	// Sets isService to true and passes incClean into the incCreate parameter.
    	this(cs, ds, schema, indexManager, idx, create, incClean, baseDir, true);
    }
    
    public DocumentLengthInfoService(CollectionSettingType cs, DocumentInfoSettingType ds, DocumentSchema schema, IndexManager indexManager, int idx, boolean create, boolean incCreate, String baseDir, boolean isService) throws IRException {
    	super(cs, ds, indexManager);
    	
        this.docInfoID = ds.getId();
        List<SchemaFieldIdType> schmFieldIdList = ds.getSchemaFieldId();
        // idx picks one entry of this setting's schema field list, and DocumentInfoManager passes
        // its loop position here.
        this.schemaID = schmFieldIdList.get(idx).getId();
        this.option = ds.getOption();
        this.fieldPosition = schema.indexOf(schemaID);
        // The check runs here so that a missing field fails when the service is opened rather than
        // on the first document.
        if(this.fieldPosition < 0) {
        	throw new IRException(IRException.FATAL, new StringBuilder(String.valueOf(schemaID)).append(" is not exists.").toString(), ProfileKey.getKey(collectionID));
        }
        
        int btreeSize = UnitUtil.toInt(cs.getBTreePageSize());
        int largeFileSize = UnitUtil.toInt(cs.getLargeFileChunksize());
        
    	this.elemsize = 4;
    	// The page size is rounded down to a multiple of 4 bytes; for example, 4098 becomes 4096.
    	int pagesize = btreeSize / this.elemsize * this.elemsize;
        final String docLenFileName = new StringBuilder("docLen.").append(docInfoID).toString();
        
       	int bulkFactor = BULK_FACTOR;
       	bulkFactor = -1;
        docLenFile = new TotalIntToFixedByteMap(baseDir, create, incCreate, elemsize, pagesize, largeFileSize, bulkFactor, docLenFileName, isService);
        // Read once after the map is opened, and updateDocument compares ids against it.
        lastFullDocID = docLenFile.getLastFullDocId();
    }
    
    public void addDocument(int docid, Document d) throws IRException {
    	// The stored value is the length reported by the field at fieldPosition, written as a
    	// 4-byte int.
    	int fieldLength = d.getField(fieldPosition).length;
    	try {
			docLenFile.put(docid, ByteUtil.writeInt(fieldLength), 0, elemsize);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, new StringBuilder("Cannot add document to : ").append(schemaID).append(" docID = ").append(docid).toString(), ProfileKey.getKey(collectionID), e);
		}
    }
    
    public void updateDocument(int docid, Document d) throws IRException {
    	// Ids below lastFullDocID and ids at or above it take the same path, rewriting the stored
    	// length through addDocument.
    	if(docid < lastFullDocID) {
    		addDocument(docid, d);
    	} else {
    		addDocument(docid, d);
    	}
    }
    
    public TotalIntToByteMap getDataFile() {
		return docLenFile;
	}

	/**
	 * Each lifecycle call here rethrows map failures as ERROR with the collection's profile key
	 * attached.
	 */
	public void close() throws IRException {
    	try {
    		docLenFile.close();
    	} catch (IRException e) {
    		throw new IRException(IRException.ERROR, "An Exception is occurred during closing DocumentLengthInfoService", ProfileKey.getKey(collectionID), e);
    	}
    }
	
	public void flush() throws IRException {
		try {
			docLenFile.flush();
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during flushing DocumentLengthInfoService", ProfileKey.getKey(collectionID), e);
		}
	}
	
	public void clear() throws IRException {
		try {
			docLenFile.clear();
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during clearing DocumentLengthInfoService", ProfileKey.getKey(collectionID), e);
		}
	}
	
	public int workBufferSize() {
		return 0;
	}

	@Override
	public String getOption() {
		return option;
	}
}
