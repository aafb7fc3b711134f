/*
 * Full-indexing basis mapper. Each added document goes both to a SearchIndexMaker built from the
 * mapping's index setting and to the inherited filter service, and lastFullDocId counts these
 * additions. flush restarts the index maker and then flushes the filter data. close closes both
 * and drops fieldMap, and getMapDataIndex always throws in this mapper.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.JoinMappingType;
import com.seldatix.ir.core.index.search.SearchIndexMaker;
import com.seldatix.ir.core.index.search.SearchIndexServiceFactory;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.structure.TotalSearchIndex;

public class BasisMapperMaker extends BasisMapper {
	private SearchIndexMaker dataMaker;
	
	public BasisMapperMaker(JoinMappingType setting, String baseDir, String joinId, boolean create, boolean incCreate) throws IRException
	{
		super(setting, baseDir, joinId, create, incCreate, false);

		DocumentSchema schema = new DocumentSchema(collectionSetting);
		IndexSettingType dataSetting = basisMappingSetting.getIndexSetting();
		dataMaker = SearchIndexServiceFactory.getIndexMaker(collectionSetting, dataSetting, schema, joinBaseDir);

	}
	
	public void addDocument(int docid, Document d) throws IRException
	{
		// Advances once per call whatever docid is, so it counts documents rather than tracking
		// the highest id.
		lastFullDocId++;
		dataMaker.addDocument(docid,d);
		idDataMaker.addDocument(docid, d);
	}

	public void flush() throws IRException
	{
		dataMaker.flushAndRestart();
		idDataMaker.flush();
	}
	
	public void close() throws IRException
	{
		dataMaker.close();
		idDataMaker.close();
		// After close, getFieldMap returns null and getJoinData fails with a NullPointerException.
		fieldMap = null;
	}

	public TotalSearchIndex getMapDataIndex() throws IRException {
		throw new IRException("Cannot get map data index in full indexing.");
	}
	
	public long approxSize()
	{
		// Only the index maker's estimate is counted; the filter data is not included.
		return dataMaker.approxSize();
	}
}
