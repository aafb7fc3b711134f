/*
 * Deletes documents from a collection's repository on request. The body carries the collection ID,
 * the document ids and an IndexLog. When run, it writes the ids to a manual delete list under the
 * collection's data/delete directory, then has the repository manager update and flush. Times for
 * both phases are stamped into the IndexLog, and a RepositoryDocumentDelResMsg goes to the admin
 * server. Any IRException along the way sends an alert, marks the status 'F' and queues a
 * FutureFailMsg instead. After the run, finalizeRun releases the collection's lock file whenever
 * the collection still exists.
 */
package com.seldatix.ir.server.servers.msg.repository;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailMsg;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class RepositoryDocumentDelReqMsg extends NxMessage {

	public RepositoryDocumentDelReqMsg() {
	}
	
	/**
	 * Body slots: 0 is the collection ID, 1 is the ids converted to a StringT array, and 2 is the
	 * IndexLog that the run fills in and sends back.
	 */
	public RepositoryDocumentDelReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, String[] docIds, IndexLog status) {
		super(source, destination, jobInfo);

		body = new Message(3);
		body.setString(0, collectionID);
		body.setArray(1, StringT.convert(docIds));
		body.set(2, status);
	}

	@Override
	public String getCollectionID() {
        return body.getString(0);
    }
	

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The runnable's source and destination are the message's destination and source, so it
		// acts from the receiving side toward the sender.
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				// These locals shadow the message fields: replies go from this node to the admin
				// server, not to the original sender.
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();
				boolean success = true;
				
				// Read before the try so the catch block can still mark it failed.
				IndexLog status = (IndexLog) body.get(2);

				try {
					String collectionID = body.getString(0);
					// The cast holds because the constructor stored the ids through
					// StringT.convert.
					StringT[] docIds = (StringT[]) body.getArray(1);
				
					for(int i = 0 ; i < docIds.length ; i++) {
						System.out.println("◆ docID : " + docIds[i].value);
					}
					
					// A missing collection or repository throws, and the catch below turns it into
					// an alert plus a FutureFailMsg.
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					if(cs == null) {
						throw new IRException((byte) 2, "Collection does not exists.", ProfileKey.getKey(collectionID));
					}

					RepositoryManager manager = cs.getRepository();
					if(manager == null) {
						throw new IRException((byte) 2, "Repository does not exists.", ProfileKey.getKey(collectionID));
					}
					
					long start = System.currentTimeMillis();
					// store the requested ids in the manual delete list
					RepositoryManager.initDataDirs(cs.getBaseDirectory());
					// Each request replaces the previous list, because FileOutputStream opens
					// without append and truncates the file.
					File f = new File(cs.getBaseDirectory() + "/data/delete/" + "manual_delete_list.utf-8");
					writeDeletedIdFile(f, docIds);
					
					// The "collection" phase times here cover only writing the id file.
					status.setCollectionStarted(start);
					status.setCollectionEnded(System.currentTimeMillis());
					
					start = System.currentTimeMillis();
					// The repository phase times cover both updateRepository and flush, since
					// start is taken again just before them.
					manager.updateRepository(status);
					manager.flush();
					status.setRepositoryStarted(start);
					status.setRepositoryEnded(System.currentTimeMillis());
					
					IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
					IndexingStatus.getInstance(collectionID).updateResentStatus();
					
					success = true;
					System.out.println("◆ RepositoryDocumentDelReqMsg : " + collectionID);
					
					if(!success) {
						
						status.setStatus('F');
						
						Dispatcher.putMessageIfAvailable(new RepositoryDocumentDelResMsg(source, destination, jobInfo, false, status));
						return;
					}
					
						// Replies with success true and the updated IndexLog.
						Dispatcher.putMessageIfAvailable(new RepositoryDocumentDelResMsg(source, destination, jobInfo, true, status));
						System.out.println("★RepositoryDocumentDelResMsg was sent.");
					
					
				} catch (IRException e) {
					// Failure path: alert first, then status 'F', then FutureFailMsg queued
					// directly through put2Queue.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
					status.setStatus('F');
					FutureFailMsg failMsg = new FutureFailMsg(source, destination, jobInfo);
					Dispatcher.getInstance().put2Queue(failMsg);
				} 
			} 
			
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				try {
					// The collection is looked up again from body slot 0; if it no longer exists,
					// nothing is unlocked.
					String collectionID = getCollectionID();
					
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					
					if(cs != null) {
						CollectionSetting cSetting = cs.getSetting();
						CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
						try {
							lock.unlock();
						} catch (IOException e1) {
							throw new IRException((byte) 2, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e1);
						}
					}
					
				} finally {
					// Runs in finally so the base cleanup still happens when unlocking throws.
					super.finalizeRun();
				}
			}
		};
	}

	/**
	 * Writes one id per line in UTF-8, each ending in '\n'. An empty array leaves an empty file. A
	 * write or close failure becomes IRException.
	 */
	private void writeDeletedIdFile(File f, StringT[] idList) throws IRException {
		BufferedWriter out = null;

		try {
		 	out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));

			for(int i = 0; i < idList.length; i++) {
				
					out.write(idList[i].value);
					out.write('\n');
				}
			// Closing inside the try flushes the buffer, so a failed final write surfaces as
			// IRException; the close in finally then only covers the error path, and its exception
			// is dropped.
			out.close();

		} catch(IOException e) {
			throw new IRException((byte) 2, "Cannot write deleted id list file.", ProfileKey.getKey(getCollectionID()), e);
		} finally {
			if(out != null) {
				try {
					out.close();
				} catch(IOException e) {
				}
			}
		}
	}
	
	@Override
	public Transmitable getInstance() {
		// Returns an empty instance with no body.
		return new RepositoryDocumentDelReqMsg();
	}
	
}
