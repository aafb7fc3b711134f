/*
 * Index manager for ordinary, non-join collections; its flushBefore, flushAfter and closeInternal
 * hooks do nothing. Adding appends documents from a sequential provider under consecutive IDs that
 * must continue exactly from lastDocumentId. Updating rewrites documents under the IDs the
 * provider reports and then calls flushUpdate, while deleting only marks IDs in deletedList. Each
 * mutating method here is synchronized on the manager and marks dirtyCheck dirty before changing
 * anything. Adding ends by notifying the search manager and recording the new total in the
 * IndexLog.
 */
package com.seldatix.ir.core.service.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.provider.DocumentProvider;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.profile.ProfileManager;
import com.seldatix.ir.core.structure.IntList;

public class GeneralIndexManager extends IndexManager {
	
	/**
	 * Shorter form that passes incCreate as false.
	 */
	public GeneralIndexManager(final CollectionSettingType cSetting, 
							   final String serverName, 
							   final boolean create, 
							   final long indexBufferSize,
							   final DictionaryManager dictionaryManager,
							   final ProfileManager profileManager,
							   final int sequence) throws IRException {
		
		super(cSetting, serverName, create, indexBufferSize, dictionaryManager, profileManager, sequence, false);
	}

	public GeneralIndexManager(final CollectionSettingType cSetting, 
							   final String serverName, 
							   final boolean create, 
							   final long indexBufferSize,
							   final DictionaryManager dictionaryManager,
							   final ProfileManager profileManager,
							   final int sequence,
							   final boolean incCreate) throws IRException {
		
		super(cSetting, serverName, create, indexBufferSize, dictionaryManager, profileManager, sequence, incCreate);
	}
	
	@Override
	protected void flushBefore() throws IRException {
		// NOP
	}
	
	@Override
	protected void flushAfter() throws IRException {
		// NOP
	}
	
	@Override
	public synchronized void addDocument(SequencialDocumentProvider previousProvider, final IndexLog status) 
			throws IRException {

		final int documentSize = previousProvider.size();
		int currentID = previousProvider.firstDocID();
		final int first = currentID;
		
		// The provider must start at exactly the next free ID. A gap or overlap is a FATAL error,
		// raised before anything is marked dirty or added.
		if(currentID != lastDocumentId) {
			throw new IRException(IRException.FATAL, 
					"Index synchronization ERROR."
					+ " provided document ID = " + currentID + ", last document ID = " 
					+ lastDocumentId, ProfileKey.getKey(collectionID));
		}
		
		dirtyCheck.toDirty();

		int n = 0;
		// IDs are assigned by counting up from the first ID. For example, lastDocumentId 500 and a
		// provider of 3 documents give IDs 500, 501 and 502, with progress reported every 10,000
		// documents.
		for (int i = 0; i < documentSize; i++) {
			final Document d = previousProvider.next();
			addDocument(currentID, d);
			
			currentID++;
			n++;
			
			if (n % 10000 == 0) {
				IndexingStatus.getInstance(status.getCollection()).set(4, n, System.currentTimeMillis());
				System.out.println("[" + collectionID + "/" + "Index" + "] " + "adding : " + n + " documents processed.");
			}
		}

		// This is now one past the last added ID (503 in the example), so the next batch must
		// start there. The completion message therefore prints an exclusive upper bound, [ 500 -
		// 503 ].
		lastDocumentId = currentID;
		
		searchManager.notifyAddDocument();

		System.out.println("[" + collectionID + "/" + "Index" + "] " + "Add documents completed : " + documentSize + " documents are added. [ " + first + " - " + currentID + " ]");

		IndexingStatus.getInstance(status.getCollection()).set(4, documentSize, System.currentTimeMillis());
		
		// The value recorded is the next free ID rather than this batch's size.
		status.setTotalIndexed(lastDocumentId);
	}

	@Override
	public synchronized void updateDocument(
									final DocumentProvider addDocumentProvider, 
									final IndexLog status) 
			throws IRException {

		dirtyCheck.toDirty();
		
		final int documentSize = addDocumentProvider.size();
		int n = 0;
		for (int i = 0; i < documentSize; i++) {
			final Document d = addDocumentProvider.next();
			// Unlike adding, each document carries its own ID from the provider, so nothing is
			// checked against lastDocumentId.
			final int docId = addDocumentProvider.getDocumentId();
			updateDocument(docId, d);
			n++;
			if (n % 10000 == 0) {
				System.out.println("[" + collectionID + "/" + "Index" + "] " + "updating : " + n + " documents processed.");	
			}
		}

		// flushUpdate runs once after the whole batch rather than per document.
		flushUpdate();
		
		System.out.println("[" + collectionID + "/" + "Index" + "] " + "Update documents completed : " + documentSize + " documents are updated.");
		
	}

	/**
	 * Deletion only sets the ID's mark in deletedList and removes nothing here.
	 */
	@Override
	public synchronized void deleteDocument(int docId) {
		dirtyCheck.toDirty();
		
		deletedList.set(docId);
	}
	
	/**
	 * Marks each listed ID in turn; the logged count is the list size, so a repeated ID is counted
	 * each time it appears.
	 */
	@Override
	public synchronized void deleteDocument(
			final IntList deleteDocIdList, 
			IndexLog status)  {
		dirtyCheck.toDirty();
		for (int i = 0 ; i < deleteDocIdList.size() ; i++){
			deletedList.set(deleteDocIdList.get(i));
		}
		System.out.println("[" + collectionID + "/" + "Index" + "] " + "Delete documents completed : " + deleteDocIdList.size() + " documents are deleted.");

	}

	@Override
	protected void closeInternal() throws IRException {
		// NOP
	}

}
