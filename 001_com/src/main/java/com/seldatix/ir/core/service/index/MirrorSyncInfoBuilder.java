/*
 * Writes the repository changes after the index's last sync time into a new mirror sync info file.
 * The added documents, updated ids with their documents, and deleted ids are handed to writeDocs
 * in one call. That file is what MirrorIndexSynchronizer reads back through getAddDocs,
 * getUpdatedDocs and getDeleteDocs.
 */
package com.seldatix.ir.core.service.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.repository.RepositoryService;
import com.seldatix.ir.core.repository.provider.DocumentProvider;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.core.repository.timestamp.RepositoryTimestamp;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.core.structure.IntList;

import java.io.IOException;

public class MirrorSyncInfoBuilder {

	private final RepositoryManager repositoryManager;
	private final IndexManager indexManager;
	private final CollectionSetting cs;
	
	/**
	 * Replaced on each write; close only closes the latest one.
	 */
	private MirrorSyncInfoFile syncInfoFile;
	
	public MirrorSyncInfoBuilder(CollectionSetting cs, RepositoryManager r, IndexManager i) {
		this.cs = cs;
		this.repositoryManager = r;
		this.indexManager = i;
	}
	
	public String write() throws IRException, IOException {
		
		// Created before the stamp is checked, so close() has a file to close even when write
		// returns null.
		syncInfoFile = new MirrorSyncInfoFile(cs, true);
		
		long lastTime = indexManager.getLastSyncTime();
        RepositoryService repository = repositoryManager.getRepositoryService();
        RepositoryTimestamp stamp = repository.getTimestampAfterTime(lastTime);
        
        if (stamp == null) {
        	System.out.println("Index already synchronized.");
        	// Null tells the caller there was nothing newer than the last sync time.
        	return null;
        }
        
        SequencialDocumentProvider addedProvider = stamp.getAddedDocumentProvider(repository.getRepositoryFile());
        
        IntList updatedDocs = stamp.updatedDocs;
        DocumentProvider updatedProvider = stamp.getUpdatedDocumentProvider(repository.getRepositoryFile());
        
        IntList deletedDocs = stamp.deletedDocs;
        
        // Passes both the updated ids and a provider for the same updated documents; the result is
        // whatever writeDocs returns.
        return syncInfoFile.writeDocs(addedProvider, updatedDocs, updatedProvider, deletedDocs);
	}
	
	public void close() throws IOException {
		// Guards a close() called before any write.
		if(syncInfoFile != null) syncInfoFile.close();
	}
}
