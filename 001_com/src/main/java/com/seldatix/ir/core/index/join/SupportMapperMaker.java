/*
 * Builds a join support mapping during full indexing. Each document goes to a data index maker,
 * built from the mapping's index setting under joinBaseDir, and to the inherited id index; both
 * are flushed and closed together. The map data index cannot be read in this mode, so
 * getMapDataIndex always throws.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.JoinMappingType;
import com.seldatix.ir.core.index.search.SearchIndexMaker;
import com.seldatix.ir.core.index.search.SearchIndexServiceFactory;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.structure.TotalSearchIndex;

public class SupportMapperMaker extends SupportMapper {
	private SearchIndexMaker dataMaker;
	
	public SupportMapperMaker(CollectionSettingType joinCollection, JoinMappingType supportSetting, String joinBaseDir, String joinId) throws IRException {
		super(joinCollection, supportSetting, joinBaseDir, joinId, true, true, false);
		
		// Built after super(...) because collectionSetting and supportMappingSetting are inherited
		// fields that the superclass constructor must fill first.
		DocumentSchema schema = new DocumentSchema (collectionSetting);

		IndexSettingType dataSetting = supportMappingSetting.getIndexSetting();
		
		this.dataMaker = SearchIndexServiceFactory.getIndexMaker(collectionSetting, dataSetting, schema, joinBaseDir);
	}
	
	public void addDocument(int docid, Document d) throws IRException {
		dataMaker.addDocument(docid, d);
		idDataMaker.addDocument(docid, d);
	}
	
	public void flush() throws IRException {
		// flushAndRestart lets the data maker keep accepting documents after each flush.
		dataMaker.flushAndRestart();
		idDataMaker.flush();
	}
	
	@Override
	public void close() throws IRException {
		dataMaker.close();
		idDataMaker.close();
		
		this.fieldMap = null;
	}
	
	public TotalSearchIndex getMapDataIndex() throws IRException {
		throw new IRException ("Cannot get map data index in full indexing.");
	}
	
	/**
	 * Counts only the data maker; the id index is not included.
	 */
	public long approxSize() {
		return dataMaker.approxSize();
	}
	


}
