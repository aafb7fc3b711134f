/*
 * Applies the changes written to a mirror sync info file to a local index, in the order added,
 * updated, deleted. With a binary sync index file, added documents come from that file instead of
 * from the info file. No sync time or term extractor is handled here.
 */
package com.seldatix.ir.core.service.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.provider.DocumentProvider;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;
import com.seldatix.ir.core.structure.IntList;

import java.io.IOException;

public class MirrorIndexSynchronizer {

	private final MirrorSyncInfoFile syncInfoFile;
	private final IndexManager indexManager;
	
	private final MirrorSyncIndexFile syncIndexFile;
	/**
	 * Set only by the constructor; true exactly when a sync index file is given.
	 */
	private boolean isBinaryIndex;
	
	/**
	 * Info-file-only form: added documents are read from the info file.
	 */
	public MirrorIndexSynchronizer(MirrorSyncInfoFile s, IndexManager i) {
            this(s, i, null);
        }
        
        public MirrorIndexSynchronizer(MirrorSyncInfoFile s, IndexManager i, MirrorSyncIndexFile ifile) {
            this.syncInfoFile = s;
            this.indexManager = i;
            
            if(ifile != null) {
            	syncIndexFile = ifile;
            	isBinaryIndex = true;
            } else {
            	syncIndexFile = null;
            	isBinaryIndex = false;
            }
        }
        
    public void synchronize(IndexLog status) throws IRException {
        try {
        	System.out.println("[Start Synchronize...]");
            
            SequencialDocumentProvider addedProvider;
                
            if(isBinaryIndex) {
            	addedProvider = syncIndexFile.getAddDocs();
            	// The info file holds the added documents ahead of the updates, so they are read past.
            	SequencialDocumentProvider infoAdded = syncInfoFile.getAddDocs();
            	for (int n = 0; n < infoAdded.size(); n++) infoAdded.next();
            } else {
            	addedProvider = syncInfoFile.getAddDocs();
            }
            
            indexManager.addDocument(addedProvider, status);
            
            // The updates follow the added documents in the info file, so they are read after them.
            DocumentProvider updatedProvider = syncInfoFile.getUpdatedDocs();
            indexManager.updateDocument(updatedProvider, status);
            
            // Deletes are applied last, after adds and updates.
            IntList deletedDocs = syncInfoFile.getDeleteDocs();
            indexManager.deleteDocument(deletedDocs, status);
            
            System.out.println("[Synchronize completed ...]");
                
    		} catch ( IOException ie ){
    			throw new IRException(IRException.ERROR, "Cannot synchronize mirror Index.", ie);
    		} catch ( IRException ie ){
    			throw new IRException(IRException.ERROR, "Cannot synchronize mirror Index.", ie);
    		}
    }
}
