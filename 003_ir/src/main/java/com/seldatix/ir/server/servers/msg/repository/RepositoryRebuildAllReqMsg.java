/*
 * Handles a request to rebuild a collection's whole repository, then optionally rebuild the
 * repository from newly collected documents. The runnable takes the collection's file lock and
 * rebuilds all data through RepositoryRebuilder using the sent file size and encoding. It then
 * runs a post_rebuild script and, when the manager reports updated documents, rebuilds the
 * repository into a fresh directory with DocumentFileBuilder. The outcome goes back to the
 * request's sender as a build response or a failure message. finalizeRun releases the lock
 * whenever runReal took it.
 */
package com.seldatix.ir.server.servers.msg.repository;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.repository.bulk.DocumentFileBuilder;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.core.service.repository.RepositoryRebuilder;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailMsg;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.RuntimeExecutor;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.IOException;

/**
 * Carries four body slots in fixed order: collection ID, file size, encoding and the IndexLog that
 * collects timings and counts.
 */
public class RepositoryRebuildAllReqMsg extends NxMessage {

	public RepositoryRebuildAllReqMsg() {
	}

	/**
	 * The slot indexes here must match the getters and the direct reads of slots 0 and 3 in
	 * runReal.
	 */
	public RepositoryRebuildAllReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, String fileSize, String encoding, IndexLog status) {
		super(source, destination, jobInfo);
		body = new Message(4);
		body.setString(0, collectionID);
		body.setString(1, fileSize);
		body.setString(2, encoding);
		body.set(3, status);
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}

	public String getFileSize() {
		return body.getString(1);
	}

	public String getEncoding() {
		return body.getString(2);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, destination, jobInfo) {
			// Set only when lock() returned true, so finalizeRun never releases a lock another
			// process holds.
			private boolean lockAcquired = false;

			public void runReal() throws InterruptedException, IRException {
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				// Replies go from this node back to whichever node sent the request.
				GlobalIdentifier destination = RepositoryRebuildAllReqMsg.this.getSource();
				boolean success = true;
				boolean updated = false;
				// The same IndexLog object is filled in and returned inside the response, or
				// marked 'F' on failure.
				IndexLog status = (IndexLog) RepositoryRebuildAllReqMsg.this.body.get(3);

				try {
					String collectionID = RepositoryRebuildAllReqMsg.this.body.getString(0);
					CoreSettingService coreSettingService = CoreSettingService.getInstance();
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					if (cs == null) {
						throw new IRException(IRException.ERROR, "Collection does not exists.", ProfileKey.getKey(collectionID));
					}

					
					CollectionLock lock = new CollectionLock(cs.getBaseDirectory());
					// The rebuild gets a quarter of the collection's buffer; for example, a buffer
					// of 400 gives 100.
					long bufferSize = cs.getBufferSize() / 4L;
					boolean lockFlag = false;
					try {
						// lock() returns false rather than throwing when the lock is already held,
						// which is turned into an error just below.
						lockFlag = lock.lock();
						lockAcquired = lockFlag;
					} catch (IOException e) {
						throw new IRException(IRException.ERROR, "Cannot lock to file(.lock)", ProfileKey.getKey(collectionID), e);
					}

					if (!lockFlag) {
						success = false;
						throw new IRException(IRException.ERROR, "Cannot build repository, the other process is already indexing.", ProfileKey.getKey(collectionID));
					}

					RepositoryManager manager = cs.getRepository();

					// A missing manager is reported as a failed response, not an exception; the
					// lock stays held until finalizeRun.
					if (manager == null) {
						System.out.println("Repository does not exist : " + collectionID);
						success = false;
					} else {
						System.out.println("Index Rebuild-all..");
						long start = System.currentTimeMillis();

						RepositoryRebuilder repositoryRebuilder = new RepositoryRebuilder(manager, bufferSize);

						try {
							// Any exception from the rebuild, checked or not, becomes an
							// IRException, so the response path below is skipped and a failure
							// message is sent.
							repositoryRebuilder.rebuildAll(RepositoryRebuildAllReqMsg.this.getFileSize(), RepositoryRebuildAllReqMsg.this.getEncoding());
						} catch (Exception e) {
							success = false;
							throw new IRException(IRException.ERROR, "Cannot rebuild-all repository.", ProfileKey.getKey(collectionID), e);
						}
						// Data directories are re-initialised after the rebuild so the manager
						// sees the rewritten files.
						manager.initDataDirs(cs.getBaseDirectory());
						
						// The script is looked up in the collection's base directory, as
						// post_rebuild.bat on Windows and post_rebuild.sh elsewhere, where it runs
						// through sh.
						String cmd = cs.getBaseDirectory() + "/" + "post_rebuild";
						if (IrProperties.IS_WINDOWS){ cmd += ".bat"; }
						else { cmd += ".sh"; }
						// An IOException from the script only marks the run as failed; the
						// repository build below still goes ahead.
						try {
							if (!FileUtil.isEmpty(cmd)) {
								RuntimeExecutor.execute((IrProperties.IS_WINDOWS ? "" : "sh ") + cmd);
							} else {
								System.out.println("Cannot execute command (script file does not exist): " + cmd);
							}
						} catch (IOException e) { success = false; }							
						
						// Whether collected documents are waiting decides between building the
						// repository and releasing the lock early.
						updated = manager.checkUpdateDocs();
						if (updated) {
							System.out.println("\u25c6 Repository Build start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
							int seqNo = cs.getSequence();
							// Sequence 1 builds into "repository", and any other sequence into
							// "repository1", so the build targets the directory matching the
							// sequence.
							String suffix = seqNo == 1 ? "" : "1";
							String basedir = cs.getBaseDirectory();

							String tempRepositoryDir = basedir + File.separator + "repository" + suffix;
							String collectsDir = basedir + File.separator + "data" + File.separator + "insert";							

							File tempRepositoryDirFile = new File(tempRepositoryDir);
							// Any old content of the target directory is removed first; a failed
							// delete is only logged and the build continues into it.
							if (tempRepositoryDirFile.isDirectory()) {
								boolean deleted = FileUtil.deleteDir(tempRepositoryDirFile);
								if (!deleted) {
									System.out.println("WARN : file[" + tempRepositoryDirFile + "] is not deleted");
								}
							}
							tempRepositoryDirFile.mkdirs();

							CollectionSetting temp_setting = coreSettingService.getCollectionSetting(collectionID);
							String serverDirectory = SettingManagerClient.getInstance().getAbsolutePrefix();
							// The setting's base directory is pointed at the server's own
							// collections directory before the builder reads it.
							temp_setting.setBaseDirectory(serverDirectory + "/collections/" + temp_setting.getId());
							
							start = System.currentTimeMillis();
							String repositoryHome = CollectionFileNames.getRepositoryDir(basedir, suffix);
							DocumentFileBuilder builder = new DocumentFileBuilder(temp_setting, bufferSize, repositoryHome);
							System.out.println("Build Repository : " + collectsDir);	
							// Documents are read from data/insert, and close runs even when
							// buildUp throws.
							try {
								builder.buildUp(collectsDir, true);
							} finally {
								builder.close();
							}

							// start was reset before the build, so these timings cover only the
							// repository build, not the earlier rebuild.
							status.setRepositoryStarted(start);
							status.setRepositoryEnded(System.currentTimeMillis());
							status.setInserted(builder.getLastDocNumber());
							IndexingStatus.getInstance(collectionID).setRepositoryEndTime(System.currentTimeMillis());
							IndexingStatus.getInstance(collectionID).updateResentStatus();							
							
						} else {
							success &= true;
							System.out.println("Cancel repository build, no collected document exists.");
							try {
								// The lock is released early only on this path. finalizeRun also
								// releases it after every run that took it.
								lock.unlock();
							} catch (IOException e) {
								throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
							}
						}
					}

					// Here success is false only for a missing manager or a failed post_rebuild
					// script.
					if (!success) {
						status.setStatus('F');
						Dispatcher.putMessageIfAvailable(new RepositoryBuildAllResMsg(source, destination, jobInfo, false, updated, status));
					} else {
						Dispatcher.putMessageIfAvailable(new RepositoryBuildAllResMsg(source, destination, jobInfo, true, updated, status));
					}

				} catch (IRException e) {
					// Every IRException raises an alert and sends a failure message instead of a
					// build response.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));

					status.setStatus('F');
					FutureFailMsg failMsg = new FutureFailMsg(source, destination, jobInfo);
					Dispatcher.putMessageIfAvailable(failMsg);
				}

			}

			// Builds a new CollectionLock from the setting's base directory, because the lock
			// object used in runReal is local to that method.
			private void unlock() throws IRException {

				String collectionID = RepositoryRebuildAllReqMsg.this.getCollectionID();
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				if (cs != null) {
					CollectionSetting cSetting = cs.getSetting();
					CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());

					try {
						lock.unlock();
					} catch (IOException e) {
						throw new IRException(IRException.ERROR, "Cannot unlock file(.lock).", ProfileKey.getKey(collectionID), e);
					}
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				try {
					if (lockAcquired) {
						unlock();
					}
				} finally {
					super.finalizeRun();
				}
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new RepositoryRebuildAllReqMsg();
	}
}
