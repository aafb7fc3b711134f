/*
 * Support side of a join mapping. It resolves the support collection's settings through
 * CoreService and opens a FilterInfoService, built from the mapping's filter setting, under
 * joinBaseDir. It then exposes that service's data file as the per-document join field map.
 * getJoinData reads one document's fixed-size field value into a reused buffer. Subclasses supply
 * close, and getFullPrefix names the full index path for the mapping's index setting.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.JoinMappingType;
import com.seldatix.ir.common.setting.collection.SupportMappingType;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.vector.ByteVector;

public abstract class SupportMapper implements JoinMapper {
	protected final CollectionSettingType collectionSetting;
	
	protected final SupportMappingType supportMappingSetting;
	protected final String joinId;
	protected final String joinBaseDir;
	
	protected FilterInfoService idDataMaker;
	
	protected TotalIntToByteMap fieldMap; // 데이터쪽 만 쓰겠다.
	
	/**
	 * Sized to the map's element size and reused by every getJoinData call, so each call
	 * overwrites the bytes a previous result points at.
	 */
	protected byte[] fieldBuffer;
	/**
	 * idIdx is set from the support schema's id index; fieldIdx is not assigned here.
	 */
	protected int idIdx, fieldIdx;
	
	public SupportMapper(final CollectionSettingType joinCollection, final JoinMappingType supportSetting, 
			final String joinBaseDir, final String joinId, boolean create, boolean incCreate, boolean isService) throws IRException {
		this.supportMappingSetting = supportSetting.getSupportMapping();
		
		
		final CollectionService cs = CoreService.getInstance().getCollectionService(supportSetting.getSupportId());
		this.collectionSetting = cs.getSetting();
		this.joinId = joinId;
		this.joinBaseDir = joinBaseDir;
		final DocumentSchema supportSchema = new DocumentSchema(this.collectionSetting);
		
		final FilterSettingType dataSetting = supportMappingSetting.getFilterSetting();
		this.idDataMaker = new FilterInfoService(this.collectionSetting, dataSetting, supportSchema, create, incCreate, joinBaseDir, isService); 
		
		
		this.fieldMap = this.idDataMaker.getDataFile();
		this.fieldBuffer = new  byte[this.fieldMap.elemSize()];
		this.idIdx = supportSchema.getIdIndex();
	}
	
	public abstract void close() throws IRException;

	/**
	 * Returns false and leaves result untouched when the map has no value for docid.
	 */
	public boolean getJoinData(int docid, ByteVector result) throws IRException {
		final boolean success = fieldMap.get(docid, fieldBuffer);

		if(!success)  {
			return false;
		}

		// result views fieldBuffer, so it stays valid only until the next getJoinData call.
		result.init(fieldBuffer, 0, fieldBuffer.length);
		return true;
	}
	
	public TotalIntToByteMap getFieldMap() throws IRException {
		return fieldMap;
	}
	
	public CollectionSettingType getCollectionSetting() {
		return collectionSetting;
	}
	
	public String getFullPrefix() {
		final IndexSettingType s = supportMappingSetting.getIndexSetting();
		// Example: joinBaseDir "base" and index id "title" give "base/Full/index.title".
		return joinBaseDir + "/Full/" + "index." + s.getId();
	}
}
