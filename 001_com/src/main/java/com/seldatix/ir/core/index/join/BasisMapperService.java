/*
 * Service-mode basis mapper: it passes isService true to the base class and indexes documents into
 * a SearchIndexService that is tied to the basis collection's IndexManager, alongside the
 * inherited filter data. Unlike BasisMapperMaker, it does not advance lastFullDocId, and it
 * exposes the live search index through getMapDataIndex. flush and close act on the search index
 * first and then on the filter service, and close also drops fieldMap.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.JoinMappingType;
import com.seldatix.ir.core.index.search.SearchIndexService;
import com.seldatix.ir.core.index.search.SearchIndexServiceFactory;
import com.seldatix.ir.core.posting.Posting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.structure.AbstractTotalSearchIndex;

public class BasisMapperService extends BasisMapper {
	private SearchIndexService dataMaker;
	
	public BasisMapperService(JoinMappingType setting, String baseDir, String joinId, boolean create, boolean incCreate) throws IRException
	{
		super(setting, baseDir, joinId, create, incCreate, true);

		DocumentSchema schema = new DocumentSchema(collectionSetting);
		IndexSettingType dataSetting = basisMappingSetting.getIndexSetting();
		
		// The basis collection is looked up again by the id of the setting the base class stored,
		// to reach its index manager.
		IndexManager basisManager = CoreService.getInstance().getCollectionService(collectionSetting.getId()).getIndex();
		// Two optional factory arguments are passed as null, and create comes from the caller.
		dataMaker = SearchIndexServiceFactory.getIndexService(collectionSetting, dataSetting, schema, create, null, null, basisManager, joinBaseDir);
	}
	
	public void addDocument(int docid, Document d) throws IRException
	{
		dataMaker.addDocument(docid,d);
		idDataMaker.addDocument(docid, d);
	}

	public void flush() throws IRException
	{
		dataMaker.flush();
		idDataMaker.flush();
	}
	
	public void close() throws IRException
	{
		dataMaker.close();
		idDataMaker.close();
		// After close, getFieldMap returns null and getJoinData fails with a NullPointerException.
		fieldMap = null;
	}

	public AbstractTotalSearchIndex<? extends Posting> getMapDataIndex() {
		return dataMaker.getSearchIndex();
	}
	
	public long approxSize()
	{
		// Reports the index service's work buffer size only; the filter data is not counted.
		return dataMaker.workBufferSize();
	}
}
