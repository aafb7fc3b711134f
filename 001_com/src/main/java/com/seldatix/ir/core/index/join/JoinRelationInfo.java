/*
 * Holds the join state of one collection: for each support collection, a JoinMap with its mappers
 * and mapping table, plus the delete lists of the basis and support collections. Methods taking
 * joinIdx route a call to the JoinMap at that position, which matches the order of the join
 * mapping and support collection lists. Subclasses fill joinMap and the delete lists in
 * initialize, which decides whether the maps are built or only served.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.BasisCollectionType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.JoinMappingType;
import com.seldatix.ir.common.setting.collection.SupportCollectionType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.service.join.JoinId;
import com.seldatix.ir.core.structure.MemoryIntSet;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.util.List;

public abstract class JoinRelationInfo {
	
	protected final String collectionId;
	protected final String baseDir;
	protected final CollectionSettingType collectionSetting;
	protected final List<JoinMappingType> joinMapping;
	protected final BasisCollectionType basisSetting;
	protected final List<SupportCollectionType> supportSetting;
	
	/**
	 * One entry per support collection, indexed by join index; created by initialize.
	 */
	protected JoinMap[] joinMap;
	
	protected final int	supportSize;
	
	protected MemoryIntSet basisDelList;
	protected MemoryIntSet[] supportDelList;
	
	/**
	 * initialize runs at the end of this constructor, before any subclass field initializers, so
	 * it may rely only on the fields assigned above.
	 */
	public JoinRelationInfo(CollectionSettingType cSetting, String baseDir, boolean create, boolean incCreate) throws IRException {
		this.collectionSetting = cSetting;
		this.baseDir = baseDir;
		this.collectionId = cSetting.getId();
		this.joinMapping = cSetting.getJoinSetting().getJoinMapping();
		this.basisSetting = cSetting.getJoinSetting().getBasisCollection();
		this.supportSetting = cSetting.getJoinSetting().getSupportCollection();
		this.supportSize = this.supportSetting.size();
		
		initialize(create, incCreate);
	}
	
	protected abstract void initialize(boolean create, boolean incCreate) throws IRException;
	
	public abstract void makeMappingTables() throws IRException;
	
	/**
	 * Only the offset locates the record; the length argument is not consulted.
	 */
	public void addMapData(int joinId, byte[] result, int offset, int length, int joinIdx) throws IRException {
		joinMap[joinIdx].addMap(joinId, result, offset);
	}
	
	/**
	 * Copies the mapping entry from the before id to the new join id in every join's table except
	 * the one at supportIdx.
	 */
	public void addMapDataBySupport(JoinId joinId, int supportIdx) throws IRException {
		for (int j = 0; j < supportSize; j++) {
			if(supportIdx != j) joinMap[j].getMappingTable().addBySupport(joinId);
		}
	}
	
	public void deleteMappingInfo(int joinId, int delId, int joinIdx) throws IRException {
		joinMap[joinIdx].getMappingTable().delete(joinId, delId);
	}
	
	public void updateMappingInfo(JoinId joinId, int joinIdx) throws IRException {
		joinMap[joinIdx].getMappingTable().update(joinId);
	}

	public void addBasisJoinData(int docId, Document d, int joinIdx) throws IRException {
		joinMap[joinIdx].getBasisMapper().addDocument(docId, d);
	}
	
	public void addSupportJoinData(int docid, Document d, int joinIdx) throws IRException {
		joinMap[joinIdx].getSupportMapper().addDocument(docid, d);
	}
	
	public boolean getBasisJoinData(int docId, ByteVector result, int joinIdx) throws IRException {
		return joinMap[joinIdx].getBasisMapper().getJoinData(docId, result);
	}
	
	public boolean getSupportJoinData(int docId, ByteVector result, int joinIdx) throws IRException {
		return joinMap[joinIdx].getSupportMapper().getJoinData(docId, result);
	}
	
	public BasisMapper getBasisMapper(int joinIdx) {
		return joinMap[joinIdx].getBasisMapper();
	}
	
	public SupportMapper getSupportMapper(int joinIdx) {
		return joinMap[joinIdx].getSupportMapper();
	}
	
	public JoinMappingTable getMapTable(int joinIdx) {
		return joinMap[joinIdx].getMappingTable();
	}
	
	public JoinMap[] getMaps() {
		return this.joinMap;
	}
	
	public boolean isDeletedBasis(int docID) {
		return basisDelList.get(docID);
	}
	
	public boolean isDeletedSupport(int docID, int joinIdx) {
		return supportDelList[joinIdx].get(docID);
	}
	
	public int getJoinSize() {
		return supportSize;
	}
	
	public void flushBasis(int joinIdx) throws IRException {
		joinMap[joinIdx].getBasisMapper().flush();
	}
	
	public void flushSupport(int idx) throws IRException {
		joinMap[idx].getSupportMapper().flush();
	}
	
	/**
	 * Flushes all three parts of every join in join-index order; an exception stops the remaining
	 * joins from being flushed.
	 */
	public void flush() throws IRException {
		for (int i = 0; i < supportSize; i++) {
			joinMap[i].flush();
		}
	}
	
	public void close() throws IRException {
		if(joinMap == null || joinMap.length <= 0) return ;
		closeAll(joinMap, 0);
	}

	/**
	 * Closes every map from index on; if one fails, the rest are still closed.
	 */
	private void closeAll(JoinMap[] manager, int index) throws IRException {
		// If one close throws, the finally block restarts from the next index. An exception thrown
		// there replaces the earlier one. After a normal loop, index equals the length, so no
		// recursion follows.
		try {
			
			for (; index < manager.length; index++) {
				if ( manager[index] != null ) manager[index].close();
			}
			
		} finally {
			
			if ( index + 1 < manager.length ) closeAll(manager, index + 1);
			
		}
	}
}
