/*
 * Base for mappers that tie a basis collection to a join. The constructor looks up the basis
 * collection through CoreService, builds a FilterInfoService from the mapping's filter setting
 * under joinBaseDir, and keeps its data file as a per-document field map. Subclasses feed
 * documents into that service and add their own search index. getJoinData reads a document's
 * fixed-size record from the map, and convertIndexedByte rewrites field bytes as two bytes per
 * character.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.BasisMappingType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.common.setting.collection.JoinMappingType;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.vector.ByteVector;

public abstract class BasisMapper implements JoinMapper {
	protected final CollectionSettingType collectionSetting;
	protected final BasisMappingType basisMappingSetting;
	protected final String joinId;
	protected final String joinBaseDir;
	protected int lastFullDocId;
	protected FilterInfoService idDataMaker;
	protected TotalIntToByteMap fieldMap;
	protected int singleSize;
	protected byte[] fieldBuffer;
	protected int idIdx;
	protected int fieldIdx;
	protected FieldSetting fs;
	
	public BasisMapper(JoinMappingType mappingSetting, String joinBaseDir, String joinId, boolean create, boolean incCreate, boolean isService) throws IRException
	{	
		this.basisMappingSetting = mappingSetting.getBasisMapping();
		CollectionService cs = CoreService.getInstance().getCollectionService(mappingSetting.getBasisId());
		this.collectionSetting = cs.getSetting();
		
		this.joinId = joinId;
		this.joinBaseDir = joinBaseDir;
		DocumentSchema basisSchema = new DocumentSchema(this.collectionSetting);
		
		FilterSettingType dataSetting = basisMappingSetting.getFilterSetting();
		idDataMaker = new FilterInfoService(this.collectionSetting, dataSetting, basisSchema, create, incCreate, joinBaseDir, isService);
		fieldMap = this.idDataMaker.getDataFile();
		
		// The cast needs the first filter field to be a MultiValueField; any other type fails here
		// with a ClassCastException.
		MultiValueField mField = (MultiValueField)idDataMaker.getFieldSetting()[0];
		// Byte size of one value of the multi-value field, as opposed to the whole record.
		singleSize = mField.getBaseField().size(); 
		// Holds one whole record of the map, so getJoinData always returns elemSize() bytes,
		// including any unused tail.
		fieldBuffer = new byte[fieldMap.elemSize()];
		
		// Position of the id field in the basis schema.
		idIdx = basisSchema.getIdIndex();
		
		// Starting document count taken from the map; BasisMapperMaker increments it for each
		// added document.
		lastFullDocId = fieldMap.getLastFullDocId();
		
		this.fs = mField.getBaseField();
	}
	
	public boolean getJoinData(int docid, ByteVector result) throws IRException {
		// Returns false without touching result when the map cannot read docid.
		boolean success = fieldMap.get(docid, fieldBuffer);
		if(!success) return false;
		result.init(fieldBuffer,0,fieldBuffer.length);
		return true;
	}
	
	public CollectionSettingType getCollectionSetting(){
		return this.collectionSetting;
	}
	
	public TotalIntToByteMap getFieldMap() throws IRException{
		return this.fieldMap;
	}

	public int lastFullDocId() {
		return this.lastFullDocId;
	}

	public int getSingleSize() {
		return this.singleSize;
	}
	
	public void convertIndexedByte(ByteVector fieldVector){
		// The base field decodes the bytes into characters before they are re-encoded.
		char[] cs = this.fs.fromByteToChar(fieldVector.vector, fieldVector.start, fieldVector.length);
		byte[] result = new byte[cs.length*2];
		int idx=0;
		for(int i=0;i<cs.length;i++){
			char ch = cs[i];
			// High byte first, then low byte: 'A' (0x0041) becomes 0x00, 0x41, and a string of n
			// characters becomes 2n bytes.
			result[idx++] = (byte) ((ch&0xFF00) >>> 8);
			result[idx++] = (byte) (ch&0x00FF);
		}
		fieldVector.init(result, 0, result.length);
	}
}
