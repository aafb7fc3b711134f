package com.seldatix.ir.core.index.docinfo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.DocumentInfoSettingType;
import com.seldatix.ir.common.setting.collection.SchemaFieldIdType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.core.structure.TotalIntToFixedByteMap;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.UnitUtil;

import java.util.List;

public class DocumentLengthInfoMaker implements DocumentInfoMaker {

	private static int BULK_FACTOR = 100;
	
    private final String collectionID;
    private final String schemaID;
    private final FieldSetting fieldSetting;
    private final int fieldPosition;
    private final String docInfoId;
    private TotalIntToByteMap docLenFile;
    private int elemsize;
    
    public DocumentLengthInfoMaker(CollectionSettingType cs, DocumentInfoSettingType ds, DocumentSchema schema, int idx, boolean create, boolean incCreate, String baseDir, boolean isService) throws IRException {
    	this.collectionID = cs.getId();
    	List<SchemaFieldIdType> schmFieldIdList = ds.getSchemaFieldId();
    	// idx selects which of the setting's schema field ids this maker measures; an idx outside
    	// the list fails in List.get.
    	this.schemaID = schmFieldIdList.get(idx).getId();
        this.fieldSetting = schema.get(schemaID);
        this.fieldPosition = schema.indexOf(schemaID);
        this.docInfoId = ds.getId();
        
        int btreeSize = UnitUtil.toInt(cs.getBTreePageSize());
        int largeFileSize = UnitUtil.toInt(cs.getLargeFileChunksize());
        
    	this.elemsize = 4;
    	// Rounds the B-tree page size down to a multiple of the 4-byte element; for example, 4098
    	// becomes 4096.
    	int pagesize = btreeSize / this.elemsize * this.elemsize;
        final String docLenFileName = new StringBuilder("docLen.").append(docInfoId).toString();
        
       	int bulkFactor = BULK_FACTOR;
       	bulkFactor = -1;
        // The map is given a bulk factor of -1.
        docLenFile = new TotalIntToFixedByteMap(baseDir, create, incCreate, elemsize, pagesize, largeFileSize, bulkFactor, docLenFileName, isService);
    }
    
    public void addDocument(int docid, Document document) throws IRException {
    	// The stored value is the length reported by the document's field at fieldPosition.
    	int fieldLength = document.getField(fieldPosition).length;
    	try {
			docLenFile.put(docid, ByteUtil.writeInt(fieldLength), 0, elemsize);
		} catch (IRException e) {
			// Failures are rethrown with the schema field id and document id for context.
			throw new IRException(IRException.ERROR, new StringBuilder("Cannot add document to : ").append(schemaID).append(" docID = ").append(docid).toString(), ProfileKey.getKey(collectionID), e);
		}
    }
    
	public void close() throws IRException {
		docLenFile.close();
	}
}
