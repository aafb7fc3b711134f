/*
 * Runs a full index build for one collection and reports the result to the admin server. It marks
 * the indexing status as started and empties the target index directory. It then feeds every
 * document from the collection's repository into a FullIndexer and records the start and end times
 * and the document counts in the IndexLog passed in the request. The collection lock is released
 * in the catch block on failure and again in finalizeRun.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.index.FullIndexer;
import com.seldatix.ir.core.repository.RepositoryFile;
import com.seldatix.ir.core.repository.provider.DirectSequencialDocumentProvider;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.IOException;

public class IndexBuildAllReqMsg extends NxMessage {

	private static final String SERVICE = "IndexBuildAllReqMsg";

	public IndexBuildAllReqMsg() {
	}

	public IndexBuildAllReqMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, String collectionID,
			IndexLog status) {
		super(source, destination, jobInfo);

		// Slot 0 holds the collection id, and slot 1 holds the IndexLog that is filled in and sent
		// back in the reply.
		body = new Message(2);
		body.setString(0, collectionID);
		body.set(1, status);
	}

	@Override
	public Transmitable getInstance() {
		return new IndexBuildAllReqMsg();
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				System.out.println("◆ Index Build Start : "
						+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				// These locals shadow the runnable's source and destination, so the reply goes
				// from this server to the admin gid rather than back to the sender.
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();

				// body 상세 변수 
				String collectionID = IndexBuildAllReqMsg.this.body.getString(0);

				IndexLog status = (IndexLog) IndexBuildAllReqMsg.this.body.get(1);
				// Status code 4 with 0 is recorded before any work starts, together with the start
				// time.
				IndexingStatus.getInstance(collectionID).set(4, 0,
						System.currentTimeMillis());
				
				IndexingStatus.getInstance(collectionID).setIndexStartTime(System.currentTimeMillis());
				IndexingStatus.getInstance(collectionID).updateResentStatus();

				RepositoryFile rep = null;
				try {
					boolean success = true;
					CollectionService cs = CoreService.getInstance()
							.getCollectionService(collectionID);
					if (cs == null) {
						System.out
								.println("Collection does not exist : "
										+ collectionID);
						success = false;
					} else {
						
						int sequence = cs.getSequence();
						// This uses the same suffix rule as the manual change. Sequence 1 builds
						// into index and reads repository, and any other sequence uses index1 and
						// repository1.
						String userLocation = sequence == 1 ? "" : "1";
						String baseDir = cs.getBaseDirectory();
						
						// 초기화 창조.
						String tempIndexDir = baseDir
								+ File.separator
								+ "index"+userLocation;
						
						File tempIndexDirFile = new File(tempIndexDir);
						// mkdirs makes sure the directory exists, and deleteFiles then empties it.
						// A failed delete only logs a warning and the build continues.
						tempIndexDirFile.mkdirs();
						
						// 디렉토리에 파일을 삭제한다
						boolean deleted = FileUtil.deleteFiles(tempIndexDirFile);
						if (!deleted) {
							System.out.println("WARN : file[" + tempIndexDirFile
									+ "] is not deleted");
						}
						
						CollectionSetting temp_setting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
						String serverDirectory = SettingManagerClient.getInstance().getAbsolutePrefix() ;
						
						// 임시 기본 dir을 집어 넣어준다 
						temp_setting.setBaseDirectory(serverDirectory+"/collections/"+collectionID);
						
						// 현재 시간대를 기준으로 인덱싱 인식!
						long startTime = System.currentTimeMillis();
						// The indexer receives a relative index path, and the repository receives
						// a full path under baseDir.
						FullIndexer indexer = new FullIndexer(temp_setting,
								cs.getBufferSize(), "index" + userLocation + "/");
						rep = new RepositoryFile(temp_setting, false, baseDir
									+ File.separator + "repository"+userLocation+"/");
						indexer.fullIndex(new DirectSequencialDocumentProvider(
								rep));// 인덱스는 저장된다.
						
						status.setIndexingStarted(startTime);
						status.setIndexingEnded(System.currentTimeMillis());

						// The last document number from the indexer is used for both the total
						// indexed and the serviceable count.
						status.setTotalIndexed(indexer.getLastDoc());
						status.setServiceable(indexer.getLastDoc());
					}

					// 여기서 레포지토리 닫아준다. 리소스 해제~
					if (rep != null) {
						// The repository is set to null after closing, so the finally block does
						// not close it a second time.
						rep.close();
						rep = null;
					}

					// success is false only when the collection was not found. In that case the
					// log is marked 'F' and still sent, with no times or counts filled in.
					if (!success) {
						status.setStatus((char) 'F');
					}

					Dispatcher.putMessageIfAvailable(new IndexBuildAllResMsg(
							source, destination, this.jobInfo, success, status));
				} catch (IRException e) {
					// The lock is released here and again in finalizeRun. A failed unlock is
					// alerted and does not stop the reply, which carries both the failed status
					// and the exception.
					try {
						unlock();
					} catch (IRException ue) {
						Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(ue));
					}
					Dispatcher.putMessageIfAvailable(AlertingReqMsg
							.create(e));
					status.setStatus('F');
					Dispatcher.putMessageIfAvailable(new IndexBuildAllResMsg(
							source, destination, this.jobInfo, false, status,
							e));
				} finally {

					// This closes the repository when an exception left it open after indexing.
					if (rep != null)
						rep.close();
				}

			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				try {
					// super.finalizeRun sits in a finally block, so it runs even when the unlock
					// throws.
					unlock();
				} finally {
					super.finalizeRun();
				}
			}

			// This builds a lock on the collection's setting base directory and unlocks it, and it
			// does nothing when the collection is missing. An IOException is rethrown as an
			// IRException with code 2.
			private void unlock() throws IRException {

				// 컬렉션을 가져온다
				String collectionID = IndexBuildAllReqMsg.this.getCollectionID();
				CollectionService cs = CoreService.getInstance()
						.getCollectionService(collectionID);
				if (cs != null) {
					CollectionSetting cSetting = cs.getSetting();
					CollectionLock lock = new CollectionLock(
							cSetting.getBaseDirectory());

					try {
						lock.unlock();
					} catch (IOException e) {
						throw new IRException((byte) 2,
								"Cannot unlock file(.lock).",
								ProfileKey.getKey(collectionID), e);
					}
				}
			}

		};
	}

}
