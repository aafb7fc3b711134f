/*
 * Runs a full index of a join collection in a fixed order. It first reads the basis and each
 * support repository into a JoinRelationMaker and builds the mapping table from them. It then
 * copies the search, sort, group and filter indexes of the basis collection and the search, group
 * and filter indexes of each support collection, and finally writes index.info and deleted.info.
 * dirty.status is marked dirty before this work and clean only after all of it succeeds, so a
 * failure or cancel at any step leaves it dirty. The constructor creates the directories and
 * indexes the collection's settings by id so references can be resolved.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.exception.IRWarning;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.BasisCollectionType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.common.setting.collection.GroupSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.ReferenceType;
import com.seldatix.ir.common.setting.collection.SortSettingType;
import com.seldatix.ir.common.setting.collection.SupportCollectionType;
import com.seldatix.ir.core.index.FullIndexer;
import com.seldatix.ir.core.repository.TotalRepositoryFile;
import com.seldatix.ir.core.repository.provider.DirectSequencialDocumentProvider;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.DirtyCheckFile;
import com.seldatix.ir.core.service.index.IndexInfoFile;
import com.seldatix.ir.core.service.join.JoinIdService;
import com.seldatix.ir.core.structure.MemoryIntSet;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JoinFullIndexer implements FullIndexer {
	private String baseDir;
	private String fullBaseDir;
	private String incBaseDir;
	
	private final CollectionSettingType collectionSetting;
	private final BasisCollectionType basisSetting;
	private final List<SupportCollectionType> supportSetting;
	private final JoinRelationMaker joinInfoMaker;
	
	private Map<String, IndexSettingType> indexSetting;
	private Map<String, SortSettingType> sortSetting;
	private Map<String, GroupSettingType> groupSetting;
	private Map<String, FilterSettingType> filterSetting;
	
	private final String collectionID;
	
	public JoinFullIndexer(CollectionSettingType cSetting, long bufferSize)
			throws IRException {
		this(cSetting, bufferSize, "");
	}
	
	/**
	 * append is passed to CollectionFileNames.getIndexDir to choose the index directory; the
	 * two-argument constructor passes "". The directories are created here, before any indexing.
	 */
	public JoinFullIndexer(CollectionSettingType cSetting, long bufferSize, String append)
			throws IRException {
		this.collectionSetting = cSetting;
		this.collectionID = collectionSetting.getId();
		
		File baseDirFile = new File(cSetting.getBaseDirectory());
		String collectionDir = baseDirFile.getAbsolutePath();
		
		baseDir = CollectionFileNames.getIndexDir(collectionDir, append);
		fullBaseDir = CollectionFileNames.getFullIndexDir(baseDir);
		incBaseDir = CollectionFileNames.getIncIndexDir(baseDir);

		basisSetting = cSetting.getJoinSetting().getBasisCollection();
		supportSetting = cSetting.getJoinSetting().getSupportCollection();
		
		//base dir, full and inc dir
		new File(baseDir).mkdirs();
		new File(fullBaseDir).mkdirs();
		new File(incBaseDir).mkdirs();
		
		// The relation maker shares baseDir with the indexers below. It is closed in fullIndex's
		// finally block whatever the outcome.
		joinInfoMaker = new JoinRelationMaker(collectionSetting, bufferSize, true, true, baseDir, false);
		
		// Settings are keyed by id so that reference ids can be resolved. If two settings share an
		// id, the later one in the list wins.
		indexSetting = new HashMap<String, IndexSettingType>();		
		for(IndexSettingType s : (List<IndexSettingType>) cSetting.getIndexSetting()) {
			indexSetting.put(s.getId(), s);
		}
		
		sortSetting = new HashMap<String, SortSettingType>();
		for(SortSettingType s : (List<SortSettingType>) cSetting.getSortSetting()) {
			sortSetting.put(s.getId(), s);
		}
		
		groupSetting = new HashMap<String, GroupSettingType>();
		for(GroupSettingType s : (List<GroupSettingType>) cSetting.getGroupSetting()) {
			groupSetting.put(s.getId(), s);
		}
		
		filterSetting = new HashMap<String, FilterSettingType>();
		for(FilterSettingType s : (List<FilterSettingType>) cSetting.getFilterSetting()) {
			filterSetting.put(s.getId(), s);
		}				
	}
	
	@Override
	public void fullIndex(SequencialDocumentProvider provider) throws IRException {
		DirtyCheckFile dirtyCheck = new DirtyCheckFile(new File(baseDir,"dirty.status"));
		
		try {
			// full 색인 전 support collection 개수 판단
			int supportSize = joinInfoMaker.getSupportSize();
			// Checked before toDirty, so a collection with no supports fails without touching
			// dirty.status.
			if (supportSize < 1) {
				throw new IRException(IRException.ERROR, "The number of support collections cannot be 0(zero).", ProfileKey.getKey(collectionID));
			}
			
			dirtyCheck.toDirty();
			
			CollectionService bcs = CoreService.getInstance().getCollectionService(basisSetting.getId());
			TotalRepositoryFile basisRep = bcs.getRepository().getRepositoryService().getRepositoryFile();		
			// Basis map data is built first. Support data is built by list position i, and the
			// same i identifies that support later in SupportCollectionIndexer and in
			// processDeleteDoc.
			joinInfoMaker.makeBasisMapData(new DirectSequencialDocumentProvider(basisRep));
			
			for (int i = 0; i < supportSize; i++) {
				CollectionService scs = CoreService.getInstance().getCollectionService(supportSetting.get(i).getId());
				TotalRepositoryFile supportRep = scs.getRepository().getRepositoryService().getRepositoryFile();
				joinInfoMaker.makeSupportMapData(new DirectSequencialDocumentProvider(supportRep), i);
			}
			
			// join 매핑 테이블을 구성한다
			joinInfoMaker.makeMappingTable();			
			
			// basis, support 컬렉션의 full 색인
			indexBasisCollection();
			// Runs after makeMappingTable, so the support indexers can use the completed mapping
			// held by joinInfoMaker.
			indexSupportCollection();
			
			// index.info
			IndexInfoFile infoFile = new IndexInfoFile(new File(baseDir,"index.info"));
			
			// delete file을 생성한다.
			File deletedListFile = new File(baseDir,"deleted.info");
			long lastSyncTime = System.currentTimeMillis();
			
			// The last document id comes from the relation maker, which is also what getLastDoc
			// returns.
			infoFile.setLastDocumentId(joinInfoMaker.lastFullDocId());
			infoFile.setLastSyncTime(lastSyncTime);
			infoFile.setSetting(collectionSetting);
			infoFile.write();
			
			MemoryIntSet deletedList = new MemoryIntSet(deletedListFile, true);			
			// Deletions are applied after index.info is written and before dirty.status turns
			// clean.
			processDeleteDoc(supportSize, bcs, deletedList);
			deletedList.save();
			
			// Only reached when every step above succeeded. Any exception skips it and leaves the
			// collection marked dirty.
			dirtyCheck.toClean();
			
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Full index failed."+baseDir, ProfileKey.getKey(collectionID),e);
		} finally {
			joinInfoMaker.close();			
		}
	}
	
	/***
	 * 조인된 문서를 삭제한다.
	 */
	private void processDeleteDoc(int supportSize, CollectionService bcs, MemoryIntSet deletedList) throws IRException {
		Iterator<Integer> basisDel = bcs.getIndex().getDelList().iterator();
		while ( basisDel.hasNext() )
		{
			int delId = basisDel.next();
			
			deletedList.set(delId);
		}
		
		JoinRelationInfo relationInfo = joinInfoMaker.getInfoMaker();
		JoinIdService idManager = joinInfoMaker.getIdService();
		
		for (int i = 0; i < supportSize; i++) {
			CollectionService scs = CoreService.getInstance().getCollectionService(supportSetting.get(i).getId());
			
			Iterator<Integer> supportDel = scs.getIndex().getDelList().iterator();
			while ( supportDel.hasNext() )
			{
				int delId = supportDel.next();
				int[] joinIds = idManager.getJoinFullIds(delId, i);
				
				for (int j = 0; j < joinIds.length; j++)
				{
					relationInfo.deleteMappingInfo(joinIds[j], delId, i);
				}						
			}
		}
	}

	/**
	 * Checks for cancel once before starting. The four index kinds are then built one after
	 * another, and any failure stops the rest.
	 */
	private void indexBasisCollection() throws IRException {
		setAndCheckCancel(0);
		System.out.println("Starting to index files of basis collection(" + basisSetting.getId() + ")");
		
		JoinCollectionIndexer basisIndexer = new BasisCollectionIndexer(collectionSetting, basisSetting.getId(), baseDir);
		ReferenceType info = basisSetting.getReference();
		
		System.out.println("[Search index] started to index.");
		basisIndexer.indexSearchIndex(indexSetting, info.getReferenceIndex());
		System.out.println("[Search index] finished to index.");
		
		System.out.println("[Sort index] started to index.");
		basisIndexer.indexSort(sortSetting, info.getReferenceSort());
		System.out.println("[Sort index] finished to index.");
		
		System.out.println("[Group index] started to index.");
		basisIndexer.indexGroup(groupSetting, info.getReferenceGroup());
		System.out.println("[Group index] finished to index.");
		
		System.out.println("[Filter index] started to index.");
		basisIndexer.indexFilter(filterSetting, info.getReferenceFilter());
		System.out.println("[Filter index] finished to index.");
		
		System.out.println("End to index files of basis collection(" + basisSetting.getId() + ")");
	}
	
	/**
	 * Cancel is checked before each support collection. No sort index is built for supports, and
	 * indexSort would return at once for a non-basis indexer anyway.
	 */
	private void indexSupportCollection() throws IRException {
		int supportSize = joinInfoMaker.getSupportSize();
		
		for (int i = 0; i < supportSize; i++) {			
			setAndCheckCancel(0);
			
			SupportCollectionType supportCollectionSetting = supportSetting.get(i);
			
			System.out.println("Starting to index files of support collection(" + supportCollectionSetting.getId() + ")");
			
			JoinCollectionIndexer supportIndexer = new SupportCollectionIndexer(
					collectionSetting, supportCollectionSetting.getId(), baseDir, joinInfoMaker, i);
			ReferenceType info = supportSetting.get(i).getReference();
			
			supportIndexer.indexSearchIndex(indexSetting, info.getReferenceIndex());
			System.out.println("[Search index] finished to index.");
			
			supportIndexer.indexGroup(groupSetting, info.getReferenceGroup());
			System.out.println("[Group index] finished to index.");
			
			supportIndexer.indexFilter(filterSetting, info.getReferenceFilter());
			System.out.println("[Filter index] finished to index.");
			
			System.out.println("End to index files of support collection(" + supportCollectionSetting.getId() + ")");			
		}
	}
	
	/**
	 * Any IRException from the status update, whatever its cause, is reported as a user cancel
	 * through IRWarning. The first argument, 4, is passed as it stands.
	 */
	private void setAndCheckCancel(int doc) throws IRException {
		try {
			IndexingStatus.getInstance(collectionSetting.getId()).setAndCheckCancel(4,
					doc, System.currentTimeMillis());
		} catch (IRException e) {
			throw new IRWarning("An indexing job is cancelled by the user.");
		}
	}
	
	public int getLastDoc() {
		return joinInfoMaker.lastFullDocId();
	}
}
