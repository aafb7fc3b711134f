/*
 * Opens existing join data for serving. Each join gets service mappers and a mapping table in
 * service mode, all opened with the caller's create and incCreate flags. The mapping tables are
 * already on disk, so makeMappingTables does nothing.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.JoinMappingType;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.structure.MemoryIntSet;

public class JoinRelationInfoService extends JoinRelationInfo {
	
	public JoinRelationInfoService(CollectionSettingType cSetting, String baseDir, boolean create, boolean incCreate) throws IRException {
		super(cSetting, baseDir, create, incCreate);
	}

	@Override
	protected void initialize(boolean create, boolean incCreate) throws IRException {
		joinMap = new JoinMap[supportSize];
		basisDelList = CoreService.getInstance().getCollectionService(basisSetting.getId()).getIndex().getDelList();
		supportDelList = new MemoryIntSet[supportSize];
		for(int i = 0 ; i < supportSize ; i++) {
			JoinMappingType joinRelation = joinMapping.get(i);

			final BasisMapper basisMapper = new BasisMapperService(joinRelation, baseDir, collectionId, create, incCreate);
			final SupportMapper supportMapper = new SupportMapperService(collectionSetting, joinRelation, baseDir, collectionId, create, incCreate);
			supportDelList[i] = CoreService.getInstance().getCollectionService(joinRelation.getSupportId()).getIndex().getDelList();
			final JoinMappingTable mappingTable = new JoinMappingTable(collectionSetting, joinRelation, supportDelList[i], baseDir, create, incCreate, true);
			
			joinMap[i] = new JoinMap(basisMapper, supportMapper, mappingTable);
		}
	}

	@Override
	public void makeMappingTables() throws IRException {
		
	}

}
