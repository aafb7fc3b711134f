/*
 * Carries a collection ID, document IDs and an IndexLog, and on the receiving node removes those
 * documents from the collection's repository. The runnable checks the collection and repository,
 * and runs the pre-indexing script for DBWatcher collections. It then writes the IDs to a delete
 * list file and updates and flushes the repository, recording collect and repository times in the
 * IndexLog. Success is answered with RepositoryDocumentDelResMsg, and an IRException raises an
 * alert and sends a FutureFailMsg. finalizeRun releases the collection lock.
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
import com.seldatix.ir.core.service.index.PreInternalScriptRunner;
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

	public RepositoryDocumentDelReqMsg(GlobalIdentifier src,
			GlobalIdentifier dst, JobInfo info, String collectionID,
			String[] docIDs, IndexLog indexLog) {
		super(src, dst, info);

		// Body layout is slot 0 collection ID, slot 1 document IDs as a StringT array, and slot 2
		// the IndexLog.
		body = new Message(3);
		body.setString(0, collectionID);
		body.setArray(1, StringT.convert(docIDs));
		body.set(2, indexLog);
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo, 'I') {
			@Override
			public void runReal() throws InterruptedException, IRException {
				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier dst = RepositoryDocumentDelReqMsg.this
						.getSource();
				boolean succ = true;
				// Taken before the try so the catch block can mark the log 'F' when a later step
				// throws.
				IndexLog indexLog = (IndexLog) body.get(2);

				try {
					String collectionID = body.getString(0);

					CollectionService localCollectionService = CoreService
							.getInstance().getCollectionService(collectionID);

					// check collection
					if (localCollectionService == null) {
						throw new IRException(IRException.ERROR,
								"Collection does not exists.",
								ProfileKey.getKey(collectionID));
					}

					// Only DBWatcher collections run the pre-indexing script, and it runs before
					// the repository is checked.
					if (localCollectionService.getSetting().isUseDBWatcher()){
						new PreInternalScriptRunner(collectionID,indexLog.getIndexingType()).runScript();
					}
					String[] docIDs = StringT.convert(body.getArray(1));
					for (int i = 0; i < docIDs.length; i++) {
						System.out.println("◆ docID : " + docIDs[i]);
					}
					RepositoryManager repManager = localCollectionService
							.getRepository();
					if (repManager == null) {
						throw new IRException(IRException.ERROR,
								"Repository does not exists.",
								ProfileKey.getKey(collectionID));
					}

					long startCollect = System.currentTimeMillis();

					// Data directories are prepared before the delete list is written into them.
					repManager.initDataDirs(localCollectionService
							.getBaseDirectory());

					// Example: with base directory /col, the IDs go to
					// /col/data/delete/manual_delete_list.utf-8, one per line.
					File f = new File(localCollectionService.getBaseDirectory()
							+ "/data/delete/manual_delete_list.utf-8");
					writeDeletedIdFile(f, docIDs);

					// The collect window covers directory setup and writing the delete list.
					indexLog.setCollectionStarted(startCollect);
					indexLog.setCollectionEnded(System.currentTimeMillis());

					long startUpdateRepository = System.currentTimeMillis();
					// The repository is updated from the delete list and flushed before its end
					// time is recorded.
					repManager.updateRepository(indexLog);
					repManager.flush();

					indexLog.setRepositoryStarted(startUpdateRepository);
					indexLog.setRepositoryEnded(System.currentTimeMillis());
					// Only the repository end time goes to the shared IndexingStatus on this path.
					IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
					IndexingStatus.getInstance(collectionID).updateResentStatus();
					
					succ = true;
					System.out.println("◆ RepositoryDocumentDelReqMsg : "
							+ collectionID);

					if (!succ) {
						indexLog.setStatus('F');

						RepositoryDocumentDelResMsg pongMsg = new RepositoryDocumentDelResMsg(
								src, dst, jobInfo, false, indexLog);
						Dispatcher.putMessageIfAvailable(pongMsg);
						return;
					}

					RepositoryDocumentDelResMsg pongMsg = new RepositoryDocumentDelResMsg(
							src, dst, jobInfo, true, indexLog);
					Dispatcher.putMessageIfAvailable(pongMsg);

					System.out.println("★RepositoryDocumentDelResMsg was sent.");

				} catch (IRException e) {
					// Alerts, marks the log 'F', and sends a FutureFailMsg to the requester
					// instead of a RepositoryDocumentDelResMsg.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));

					indexLog.setStatus('F');

					FutureFailMsg failMsg = new FutureFailMsg(src, dst, jobInfo);
					Dispatcher.getInstance().put2Queue(failMsg);
				}

			}

			// Unlocks the CollectionLock in the collection's base directory when the collection
			// still exists. An unlock failure becomes IRException, and super.finalizeRun runs
			// regardless through the finally.
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// unlock
				try {

					String collectionID = RepositoryDocumentDelReqMsg.this
							.getCollectionID();

					CollectionService localCollectionService = CoreService
							.getInstance().getCollectionService(collectionID);

					if (localCollectionService != null) {
						CollectionSetting colSetting = localCollectionService
								.getSetting();

						CollectionLock colLock = new CollectionLock(colSetting
								.getBaseDirectory());
						try {
							colLock.unlock();
						} catch (IOException e) {
							throw new IRException(IRException.ERROR,
									"Cannot unlock file(.lock).",
									ProfileKey.getKey(collectionID), e);
						}
					}
				} finally {
					super.finalizeRun();
				}
			}
		};
	}

	/**
	 * Write and close errors become an IRException keyed by this collection. Errors while closing
	 * after a failure are ignored so they do not replace that result.
	 */
	private void writeDeletedIdFile(File f, String[] idList)
			throws IRException {
		// Creates or truncates the file and writes each ID followed by a newline in UTF-8.
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(f), "UTF-8"));
			for (int i = 0; i < idList.length; ++i) {
				out.write(idList[i]);
				out.write('\n');
			}
			// Closing inside the try lets a flush or close failure reach the catch. The later
			// close in finally then has no effect on the already closed writer.
			out.close();
		} catch (IOException e) {
			throw new IRException(IRException.ERROR,
					"Cannot write deleted id list file.",
					ProfileKey.getKey(getCollectionID()), e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					;
				}
			}
		}
	}

	/**
	 * Returns a new body-less instance of this message type rather than this one.
	 */
	@Override
	public Transmitable getInstance() {
		return new RepositoryDocumentDelReqMsg();
	}
}
