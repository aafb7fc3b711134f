/*
 * Opens or creates a join support mapping for serving and incremental updates. Each document goes
 * to a search index service, built from the mapping's index setting, and to the inherited id
 * index; the two are flushed and closed together. The create flag goes to both the superclass and
 * the factory, so the data index and the mapper are created or reopened the same way. Unlike the
 * full-indexing maker, this class returns the live search index from getMapDataIndex.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.JoinMappingType;
import com.seldatix.ir.core.index.search.SearchIndexService;
import com.seldatix.ir.core.index.search.SearchIndexServiceFactory;
import com.seldatix.ir.core.posting.Posting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.structure.AbstractTotalSearchIndex;

public class SupportMapperService extends SupportMapper {
	private SearchIndexService dataMaker;
	
	public SupportMapperService(CollectionSettingType joinCollection, JoinMappingType supportSetting, String joinBaseDir, String joinId, boolean create, boolean incCreate) throws IRException {
		super(joinCollection, supportSetting, joinBaseDir, joinId, create, incCreate, true);
		
		DocumentSchema schema = new DocumentSchema (collectionSetting);

		IndexSettingType dataSetting = supportMappingSetting.getIndexSetting();
		
		this.dataMaker = SearchIndexServiceFactory.getIndexService(collectionSetting, dataSetting, schema, create, null, null, null, joinBaseDir);
	}
	
	public void addDocument(int docid, Document d) throws IRException {
		dataMaker.addDocument(docid, d);
		idDataMaker.addDocument(docid, d);
	}
	
	public void flush() throws IRException {
		// A plain flush, where the full-indexing maker uses flushAndRestart.
		dataMaker.flush();
		idDataMaker.flush();
	}
	
	@Override
	public void close() throws IRException {
		dataMaker.close();
		idDataMaker.close();
		
		// Dropped only after both indexes have closed.
		this.fieldMap = null;
	}
	
	@SuppressWarnings("rawtypes")
	public AbstractTotalSearchIndex<? extends Posting> getMapDataIndex() {
		return dataMaker.getSearchIndex();
	}
	
	public long approxSize() {
		// Reports the data service's work buffer; the id index is not counted.
		return dataMaker.workBufferSize();
	}


	
}
