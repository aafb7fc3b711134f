/*
 * Applies a mirror sync info file to a repository service in three passes, first added documents,
 * then updated documents, then deleted document numbers, and records their results in a
 * RepositoryTimestamp. The add and update passes read from the sync file's document providers
 * until next returns null. When ignoreError is set, failures while reading from a provider are
 * counted and skipped, but failures while applying a document abort the run. The error total is
 * printed and the filled timestamp is returned.
 */
package com.seldatix.ir.core.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.provider.DocumentProvider;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.core.repository.timestamp.RepositoryTimestamp;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.service.index.MirrorSyncInfoFile;
import com.seldatix.ir.core.structure.IntList;

import java.io.IOException;

public class MirrorRepositoryUpdater {
	
	private final RepositoryService service;
	private final DocumentSchema schema;
	private final FieldSetting[] fieldSetting;
	private final MirrorSyncInfoFile syncInfoFile;
	/**
	 * Decides only whether provider read errors are skipped and counted; errors from the
	 * repository itself always propagate.
	 */
	private final boolean ignoreError;
	
	public MirrorRepositoryUpdater(RepositoryService service, MirrorSyncInfoFile syncInfoFile, boolean ignoreError) {
		this.service = service;
		this.schema = service.getSchema();
		this.fieldSetting = schema.getFields();
		this.ignoreError = ignoreError;
		this.syncInfoFile = syncInfoFile;
	}
	
	/**
	 * The passes run in a fixed order, and an exception in one skips the remaining passes and is
	 * rethrown wrapped.
	 */
	public RepositoryTimestamp updateRepository() throws IRException {
		int error = 0;
		
		RepositoryTimestamp stamp = new RepositoryTimestamp();
		stamp.startTime = System.currentTimeMillis();
		try {
			error += addDocumentFromDirectory(syncInfoFile, stamp);
			error += updateDocumentFromDirectory(syncInfoFile, stamp);
			error += deleteDocumentFromDirectory(syncInfoFile, stamp);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot update repository.", e);
		}

		stamp.endTime = System.currentTimeMillis();
		
		if (error != 0) {
			System.out.println("[" + service.getName() + "/" + "Repository] " + "Error found : " + error + ".");
		} else {
			System.out.println("[" + service.getName() + "/" + "Repository] " + "Error not found.");
		}
			
		return stamp;
	}
	
	private int addDocumentFromDirectory(MirrorSyncInfoFile syncInfoFile, RepositoryTimestamp stamp) throws IRException {

		// The last document id before and after the pass brackets the range of ids this pass
		// added.
		stamp.addStartDocId = service.getLastDocumentId();
		int count = 0;
		int error = 0;

		SequencialDocumentProvider provider = null;
		try {
			provider = syncInfoFile.getAddDocs();
		} catch (IOException e1) {
			throw new IRException(IRException.ERROR, "Cannot get document provider to add.", e1);
		}

		Document d = null;

		try {
			for (;;) {
				try {
					// A rethrown read error is caught by the outer handler below and wrapped as
					// "Cannot add documents."
					d = provider.next();
				} catch (IRException e) {
					// ignore error.
					if (ignoreError) {
						e.printStackTrace();
						error++;
						continue;
					} else {
						throw e;
					}
				}
				
				if (d == null) {
					break;
				}

				// The document is completed against the schema's field settings before it is
				// stored.
				d.complete(fieldSetting);					

				service.addDocument(d);
				count++;

				// Progress is printed every 10000 documents, for example at 10000 and 20000.
				if ((count % 10000) == 0) System.out.println("[" + service.getName() + "/" + "Repository] " + "Repository Update[Insert] : " + count + " documents processed.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IRException(IRException.ERROR, "Cannot add documents.", e);
		}
		
		System.out.println("[" + service.getName() + "/" + "Repository] " + "Repository Update completed : " + count + " documents.");
		
		stamp.addEndDocId = service.getLastDocumentId();
		
		return error;
	}

	private int updateDocumentFromDirectory(MirrorSyncInfoFile syncInfoFile, RepositoryTimestamp stamp) throws IRException {
		IntList updatedDocs = new IntList();
		
		int error = 0;

		int count = 0;
		
		DocumentProvider provider;
		
		try {
			provider = syncInfoFile.getUpdatedDocs();
		} catch (IOException e1) {
			throw new IRException("Cannot get document provider to update.", e1);
		}

		Document d = null;

		try {
			for (;;) {
				try {
					d = provider.next();
				} catch (IRException e) {
					// ignore error.
					if (ignoreError) {
						System.out.println(e);
						error++;
						continue;
					} else {
						throw e;
					}
				}

				if (d == null) break;
				
				// A negative returned id is counted but not recorded as updated.
				int docId = service.updateDocument(d);
				if(docId >= 0) {
					updatedDocs.add(docId);
				}
				count++;

				if ((count % 10000) == 0) System.out.println("[" + service.getName() + "/" + "Repository] " + "Repository Update[Update] : " + count + " documents processed.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IRException(IRException.ERROR, "Cannot update documents.", e);
		}

		stamp.updatedDocs = updatedDocs;
		return error;
	}

	private int deleteDocumentFromDirectory(MirrorSyncInfoFile syncInfoFile, RepositoryTimestamp stamp) throws IRException {
		// This pass never increments error; any failure in it aborts the whole update.
		int error = 0;
		int count = 0;
		
		IntList deletedDocs;
		try {
			deletedDocs = syncInfoFile.getDeleteDocs();
		} catch (IOException e1) {
			throw new IRException("Cannot read deleted document list from mirror sync information file.", e1);
		}

		try {
			// Deletions are applied by document number in list order.
			for (; count < deletedDocs.size(); count++) {
				service.deleteDocument(deletedDocs.get(count));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IRException(IRException.ERROR, "Cannot delete documents.", e);
		}
		
		// The timestamp keeps the same list that was read from the sync file.
		stamp.deletedDocs = deletedDocs;
		return error;

	}
}
