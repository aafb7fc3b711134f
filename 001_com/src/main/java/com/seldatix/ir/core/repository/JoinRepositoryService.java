/*
 * Read-only repository for a join collection: it borrows the data file, key file and deletion list
 * of the basis collection's repository and serves documents through a JoinDocumentManager, which
 * combines the basis repository with the repositories of the support collections. The constructor
 * looks up the basis and support collection services in CoreService, so they must already be
 * available there. It registers its join info and document managers with JoinService under this
 * collectionID, and close removes and closes them. Add, update and repository-update calls throw
 * IRException, while deleteDocument(int), clear, flushAll and initializeUpdateDate do nothing.
 */
package com.seldatix.ir.core.repository;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.JoinSettingType;
import com.seldatix.ir.common.setting.collection.SupportCollectionType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.JoinDocumentManager;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.MirrorSyncInfoFile;
import com.seldatix.ir.core.service.join.JoinInfoManager;
import com.seldatix.ir.core.service.join.JoinService;
import com.seldatix.ir.core.structure.IntList;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.List;

public class JoinRepositoryService extends RepositoryService {

	private static final long serialVersionUID = -1567796423216658616L;

	private JoinInfoManager joinInfoManager;
	private JoinDocumentManager joinDocManager;

	public JoinRepositoryService(CollectionSettingType cs, boolean create, String baseDir, boolean incClean) throws IRException {
		super(cs, create, baseDir, incClean);

		JoinSettingType jst = cs.getJoinSetting();
		String basisId = jst.getBasisCollection().getId();
		CollectionService basisService = CoreService.getInstance().getCollectionService(basisId);
		RepositoryService basisRepo = basisService.getRepository().getRepositoryService();
		
		// These fields point at the basis repository's own file objects, so id lookups and
		// deletion checks follow the basis collection's state.
		this.dataFile = basisRepo.getRepositoryFile();
		this.keyFile = basisRepo.getKeyFile();
		this.delListFile = basisRepo.getDelList();
		
		List<SupportCollectionType> supportSetting = jst.getSupportCollection();
		int supportSize = supportSetting.size();
		// Support repositories are kept in the same order as the support entries in the join
		// setting.
		RepositoryService[] supportRepo = new RepositoryService[supportSize];

		for (int i=0; i<supportSize; i++) {
			SupportCollectionType sSetting = supportSetting.get(i);
			CollectionService scs = CoreService.getInstance().getCollectionService(sSetting.getId());
			supportRepo[i] = scs.getRepository().getRepositoryService();
		}

		// The info manager is built first because the document manager takes it as an argument.
		joinInfoManager = new JoinInfoManager(cs, create, incClean ,baseDir);
		joinDocManager = new JoinDocumentManager(jst, basisService.getSetting(), schema, basisRepo, supportRepo, joinInfoManager,
				create, baseDir);

		// Add manager to join service.
		JoinService.getInstance().addJoinInfoManager(collectionID, joinInfoManager);
		// Both managers are registered under collectionID, the same key close uses to remove them.
		JoinService.getInstance().addJoinDocumentManager(collectionID, joinDocManager);
		
	}
	
	@Override
	public Document getDocument(int docId) throws IRException {
		// Every read by number goes through the join manager, which assembles the joined document
		// instead of reading the borrowed data file directly.
		return joinDocManager.getDocument(docId);
	}
	
	@Override
	public Document getDocument(char[] docID) throws IRException {
		ByteVector result = new ByteVector();
		byte[] docIdBytes = idFieldSetting.toByte(docID);
		// The borrowed basis key file maps the encoded id to a basis document number, stored as an
		// int at the start of the result buffer.
		if (keyFile.find(docIdBytes, result)) {
			int docNo = VectorUtil.readInt(result.vector, result.start);
			// Read through the join document manager.
			return getDocument(docNo);
		} else {
			return null;
		}
	}
	
	@Override
	public int addDocument(Document d) throws IRException {
		throw new IRException("Cannot add documents in join collection.");
	}
	
	@Override
	public int addDocument(Document d, IntList delIntList) throws IRException {
		throw new IRException("Cannot add documents in join collection.");
	}
	
	@Override
	public int updateDocument(Document d) throws IRException {
		throw new IRException("Cannot update documents in join collection.");
	}

	@Override
	public int deleteDocument(CharVector cv) throws IRException, InterruptedException {
		throw new IRException("Cannot delete documents in join collection.");
	}
	
	/**
	 * Unlike the other mutating calls, deleting by number is ignored without raising an error.
	 */
	@Override
	public void deleteDocument(int docID) {
		// Do nothing
	}
	
	@Override
	public void updateRepository(String directory, IndexLog status) throws IRException, InterruptedException {
		throw new IRException("Cannot update repository in join collection.");
	}
	
	@Override
	public void updateMirrorRepository(MirrorSyncInfoFile syncInfoFile) throws IRException {
		throw new IRException("Cannot update mirror repository in join collection.");
	}
	
	@Override
	public void initializeUpdateDate(long time) {
		// nothing to do
	}
	
	@Override
	public void close() throws IRException {
		// Under the repository lock, the references to the borrowed basis files are dropped
		// without closing them, and then both managers are unregistered and closed.
		lock();
		try {
			this.dataFile = null;
			this.keyFile = null;
			this.delListFile = null;
			JoinService.getInstance().removeJoinInfoManager(collectionID);
			JoinService.getInstance().removeJoinDocumentManager(collectionID);
			joinInfoManager.close();
			joinDocManager.close();
		} finally {
			unlock();
		}
	}
	
	@Override
	public void clear() throws IRException {
		// nothing to do
	}
	
	@Override
	public void flush() throws IRException {
		// Only the join info manager has state to flush here.
		joinInfoManager.flush();
	}

	@Override
	public void flushAll() throws IRException {
		// nothing to do
	}

}
