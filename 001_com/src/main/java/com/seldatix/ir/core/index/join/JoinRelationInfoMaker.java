/*
 * Builds the join data of a collection. initialize opens writer mappers ("Maker") and mapping
 * tables not in service mode. makeMappingTables first reopens the mappers in service mode over the
 * written data. It then fills each mapping table from the basis field records in batches.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.JoinMappingType;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.structure.MemoryIntSet;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public class JoinRelationInfoMaker extends JoinRelationInfo {
	
	public JoinRelationInfoMaker(CollectionSettingType cSetting, String baseDir, boolean create, boolean incCreate) throws IRException {
		super(cSetting, baseDir, create, incCreate);
	}

	protected void initialize(boolean create, boolean incCreate) throws IRException {
		joinMap = new JoinMap[supportSize];
		basisDelList = CoreService.getInstance().getCollectionService(basisSetting.getId()).getIndex().getDelList();
		supportDelList = new MemoryIntSet[supportSize];
		for(int i = 0 ; i < supportSize ; i++) {
			JoinMappingType joinRelation = joinMapping.get(i);

			BasisMapper basisMapper = new BasisMapperMaker(joinRelation, baseDir, collectionId, create, incCreate);
			SupportMapper supportMapper = new SupportMapperMaker(collectionSetting, joinRelation, baseDir, collectionId);
			// The support delete list comes from the live support collection, so support ids
			// already deleted at build time are left out of the mapping lists.
			supportDelList[i] = CoreService.getInstance().getCollectionService(joinRelation.getSupportId()).getIndex().getDelList();
			JoinMappingTable mappingTable = new JoinMappingTable(collectionSetting, joinRelation, supportDelList[i], baseDir, create, incCreate, false);
			
			joinMap[i] = new JoinMap(basisMapper, supportMapper, mappingTable);
		}
	}
	
	/**
	 * Closes the maker mappers and opens service mappers with create and incCreate false, so the
	 * data they wrote is read back. The mapping tables stay open.
	 */
	private void startMapperService() throws IRException {
		for(int i = 0 ; i < supportSize ; i++) {
			joinMap[i].closeMapper();
			BasisMapper basisMapper = new BasisMapperService(joinMapping.get(i), baseDir, collectionId, false, false);
			SupportMapper supportMapper = new SupportMapperService(collectionSetting, joinMapping.get(i), baseDir, collectionId, false, false);
			joinMap[i].setBasisMapper(basisMapper);
			joinMap[i].setSupportMapper(supportMapper);
		}
	}
	
	public void makeMappingTables() throws IRException {
		startMapperService();
		int cElemsize, basisSingleSize, last;
		for ( int joinIdx=0;joinIdx<supportSize;joinIdx++ ) {
			final BasisMapper basisMapper = joinMap[joinIdx].getBasisMapper();
			final SupportMapper supportMapper = joinMap[joinIdx].getSupportMapper();
			JoinMappingTable mappingTable = joinMap[joinIdx].getMappingTable();
			TotalIntToByteMap mapData = basisMapper.getFieldMap();
			basisSingleSize = basisMapper.getSingleSize();
			
			// Batches hold up to 100 document ids, and result holds one field record per id.
			int keys[] = new int[100];
			cElemsize = mapData.elemSize();
			byte result[] = new byte[cElemsize * keys.length];
			
			int i = 0;
			last = basisMapper.lastFullDocId();
			// Ids run from 0 to lastFullDocId minus one. With last=250, the batches are 0–99,
			// 100–199 and 200–249, the last with 50 keys.
			while(i < last) {
				int lastBulk = i;
				for (;lastBulk < last;lastBulk++) {
					if ( (lastBulk-i) < keys.length ) keys[lastBulk-i] = lastBulk;
					else break;
				}
				// Every id in the batch must have a field record; one missing key aborts the whole
				// build.
				if(!mapData.getBulk(keys, 0, lastBulk-i, result)) throw new IRException(IRException.ERROR, "Cannot find key id in mapping table.");
				mappingTable.add(supportMapper.getMapDataIndex(), keys, lastBulk-i, result, cElemsize, basisSingleSize);
				i = lastBulk;
				
				if(i+1 == 0) System.out.println((lastBulk)+" data are built in mapping table.");
			}
			// Each join's table is flushed once its whole id range is written.
			mappingTable.flush();
		}
	}

	/**
	 * Sums the basis and support mapper sizes over all joins; the mapping tables are not counted.
	 */
	public long approxSize() {
		long approxSize = 0;
		for(int i = 0 ; i < supportSize; i++) {
			approxSize += joinMap[i].getBasisMapper().approxSize();
			approxSize += joinMap[i].getSupportMapper().approxSize();
		}
		return approxSize;
	}

}
