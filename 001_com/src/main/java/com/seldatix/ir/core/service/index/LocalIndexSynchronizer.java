/*
 * Brings an index up to date with the repository changes recorded after the index's last sync
 * time. synchronize prepares the term extractor unless a binary sync index file was given, runs
 * the join or general path, and always closes an extractor it opened. The stamp's end time becomes
 * the new last sync time only when that path returns normally. With a binary file, added documents
 * come from it while updates and deletes still come from the repository stamp.
 */
package com.seldatix.ir.core.service.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.core.repository.RepositoryService;
import com.seldatix.ir.core.repository.provider.DocumentProvider;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.core.repository.timestamp.RepositoryTimestamp;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.core.structure.IntList;

public class LocalIndexSynchronizer {

	private final RepositoryManager repositoryManager;
	private final IndexManager indexManager;
	
	/**
	 * Non-null exactly when isBinaryIndex is true.
	 */
	private MirrorSyncIndexFile syncIndexFile;
    
	private final String collectionID;
	
	private final boolean isJoin;
	private final boolean isBinaryIndex;
	
	/**
	 * Constructors without the flag build a non-join synchronizer; a null file makes the
	 * repository the source of added documents.
	 */
	public LocalIndexSynchronizer(RepositoryManager r, IndexManager i, MirrorSyncIndexFile s) {
		this(r, i, s, false);
	}

	
	public LocalIndexSynchronizer(RepositoryManager r, IndexManager i) {
		this(r, i, (MirrorSyncIndexFile) null);
	}
	
	public LocalIndexSynchronizer(RepositoryManager r, IndexManager i, boolean isJoin) {
		this(r, i, (MirrorSyncIndexFile) null, isJoin);
	}
	
	public LocalIndexSynchronizer(RepositoryManager r, IndexManager i, MirrorSyncIndexFile s, boolean isJoin) {

		this.repositoryManager = r;
		this.indexManager = i;

		if(s != null) {
			this.syncIndexFile = s;
			isBinaryIndex = true;
		} else {
			isBinaryIndex = false;
		}
		
		collectionID = i.getCollectionID();
		
		this.isJoin = isJoin;
	}
	
	public void synchronize(IndexLog status) throws IRException {
		try {
			System.out.println("[Start Synchronize...]");
			
			long lastTime = indexManager.getLastSyncTime();
	        RepositoryService repository = repositoryManager.getRepositoryService();
	        RepositoryTimestamp stamp = repository.getTimestampAfterTime(lastTime);
	        
	        // A null stamp ends the call without touching the status or the sync time.
	        if (stamp == null) {
	        	System.out.println("Index already synchronized.");
	        	return;
	        }
	        IndexingStatus.getInstance(status.getCollection()).set(4, 0, System.currentTimeMillis());
	        IndexingStatus.getInstance(collectionID).setIndexStartTime(System.currentTimeMillis());
        	IndexingStatus.getInstance(collectionID).updateResentStatus();
			
			if(!isBinaryIndex) indexManager.prepareTermExtractor();
			
			try {
			if(isJoin) {
				synchorizeJoin(status, repository, stamp);
			} else {
				synchorizeGeneral(status, repository, stamp);	
			}
			
	        // Reached only on success, so after a failure the next call asks for changes after the
	        // same time again.
	        indexManager.setLastSyncTime(stamp.endTime);
	        System.out.println("[Synchronize completed ...]");
	        
			} finally {
	        if(!isBinaryIndex) indexManager.closeTermExtractor();
			}
		}
		catch ( IRException ie ){
			// Adds the collection's profile key; exceptions other than IRException pass through
			// unwrapped.
			throw new IRException(IRException.ERROR, "Cannot synchronize Index.", ProfileKey.getKey(collectionID), ie);
		}
	}
	
	/**
	 * Applies adds, then updates, then deletes.
	 */
	private void synchorizeGeneral(IndexLog status, RepositoryService repository, RepositoryTimestamp stamp) throws IRException {
		SequencialDocumentProvider addedProvider;
        
        if(isBinaryIndex) {
        	addedProvider = syncIndexFile.getAddDocs();
        } else {
        	addedProvider = stamp.getAddedDocumentProvider(repository.getRepositoryFile());
        }
        
        DocumentProvider updatedProvider = stamp.getUpdatedDocumentProvider(repository.getRepositoryFile());
        
        indexManager.addDocument(addedProvider, status);
        indexManager.updateDocument(updatedProvider, status);
        
        IntList deletedDocs = stamp.deletedDocs;
        indexManager.deleteDocument(deletedDocs, status);
	}

	/**
	 * Deletes run first. With JoinIndexManager a basis deleted here already has its join id
	 * marked, so support adds in the same batch skip it.
	 */
	private void synchorizeJoin(IndexLog status, RepositoryService repository, RepositoryTimestamp stamp) throws IRException {
		IntList deletedDocs = stamp.deletedDocs;
        indexManager.deleteDocument(deletedDocs, status);
        
		SequencialDocumentProvider addedProvider;
        
        if(isBinaryIndex) {
        	addedProvider = syncIndexFile.getAddDocs();
        } else {
        	addedProvider = stamp.getAddedDocumentProvider(repository.getRepositoryFile());
        }
        
        DocumentProvider updatedProvider = stamp.getUpdatedDocumentProvider(repository.getRepositoryFile());
        
        indexManager.addDocument(addedProvider, status);
        indexManager.updateDocument(updatedProvider, status);
	}
}
