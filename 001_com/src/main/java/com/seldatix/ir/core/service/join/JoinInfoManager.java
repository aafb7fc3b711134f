/*
 * Builds and holds the join state of one collection: a name index from collection id to position,
 * the join relation info, and the JoinIdService that maps join IDs to basis IDs. The constructor
 * reads the basis and support collections from the join setting, then opens the relation info and
 * passes it to the ID service, so the relation info must exist first. flush and close both handle
 * the relation info first and then the ID service.
 */
package com.seldatix.ir.core.service.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.BasisCollectionType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.SupportCollectionType;
import com.seldatix.ir.core.index.join.JoinRelationInfo;
import com.seldatix.ir.core.index.join.JoinRelationInfoService;
import com.seldatix.ir.core.repository.FieldNameTrieIndex;

import java.util.List;

/**
 * idManager(Join ID 서비스)와 joinRelationInfo를 통합관리한다. 
 */
public class JoinInfoManager {
	private final BasisCollectionType basisSetting;
	private final List<SupportCollectionType> supportSetting;
	
	private final int supportSize;
	
	private JoinRelationInfo joinRelationInfo;
	private JoinIdService idManager;
	private final FieldNameTrieIndex nameIndex;
	
	public JoinInfoManager(CollectionSettingType cSetting, boolean create, boolean incCreate, int sequence) throws IRException {
		// A sequence of 1 selects the "/index1/" directory under the base directory, and any other
		// value selects "/index/".
		this(cSetting, create, incCreate, sequence == 1 ? cSetting.getBaseDirectory() + "/index1/" : cSetting.getBaseDirectory() + "/index/");
	}
	
	public JoinInfoManager(CollectionSettingType cSetting, boolean create, boolean incCreate, String baseDir) throws IRException {
		basisSetting = cSetting.getJoinSetting().getBasisCollection();
		supportSetting = cSetting.getJoinSetting().getSupportCollection();
		supportSize = supportSetting.size();
		
		nameIndex = new FieldNameTrieIndex();
		// The basis collection takes position 0 and support i takes i + 1. A support position from
		// getCollectionIdx is therefore one more than the list index that getSupportSetting
		// expects.
		nameIndex.put(basisSetting.getId(), 0);
		for(int i = 0; i < supportSize; i++) {
			SupportCollectionType sType = supportSetting.get(i);
			nameIndex.put(sType.getId(), i + 1);
		}
		
		joinRelationInfo = new JoinRelationInfoService(cSetting, baseDir, create, incCreate);
		
		// The ID service reads support join data and basis mappers from this relation info, so it
		// must be built before this line.
		idManager = new JoinIdService(cSetting, baseDir, create, incCreate, true, joinRelationInfo);
	}
	
	public JoinIdService getIdManager(){
		return idManager;
	}
	
	public JoinRelationInfo getJoinRelationInfo(){
		return joinRelationInfo;
	}
	
	public int getSupportSize() {
		return supportSize;
	}
	
	public int getCollectionIdx(String collectionId) {
		return nameIndex.get(collectionId);
	}
	
	public BasisCollectionType getBasisSetting() {
		return basisSetting;
	}

	public SupportCollectionType getSupportSetting(int idx) {
		return supportSetting.get(idx);
	}

	public void flush() throws IRException{
		if(joinRelationInfo != null)
			joinRelationInfo.flush();
		
		if(idManager != null)
			idManager.flush();
	}
	
	public void close() throws IRException{
		if(joinRelationInfo != null)
			joinRelationInfo.close();
		
		if(idManager != null)
			idManager.close();
		
		// Nulling both fields makes a second close, or a later flush, skip both parts through the
		// null checks and do nothing.
		joinRelationInfo = null;
		idManager = null;
	}

}
