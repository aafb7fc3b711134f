/*
 * Asks a node for the indexing status of one collection, or of the most recent run when no
 * collection ID is given, and can also flag that collection's indexing as cancelled. With the
 * cancel flag set, it marks the live IndexingStatus instance. For collections not using the DB
 * watcher, it also runs the collection's full_cancel script from the collection's base directory.
 * In every case that does not throw, it queues a CancelIndexingStatusResMsg holding the status
 * fetched before the cancel flag was set.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.RuntimeExecutor;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.StringT;

import java.io.IOException;

public class CancelIndexingStatusReqMsg extends NxMessage {
	/**
	 * Body slot indexes: the collection ID string is at 0 and the cancel flag is at SETCAMCEL,
	 * which is 1.
	 */
	private static final int COLLECTION_ID	= 0;
	private static final int SETCAMCEL		= 1;
	public CancelIndexingStatusReqMsg() {
	}
	
	public CancelIndexingStatusReqMsg(GlobalIdentifier src, GlobalIdentifier dest, JobInfo jobInfo, String collectionId, boolean setCancel) {
		super(false, src, dest, jobInfo, new Message(2));
		this.body.setString(COLLECTION_ID, collectionId);
		this.body.setBoolean(SETCAMCEL, setCancel);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The source and destination come from NetworkManager, as this node's gid and the admin
		// gid, rather than from the message.
		return new FutureFailOverRunnable(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), this.jobInfo) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				String collectionId = null;
				boolean setCancel = false;
				// A body with no values leaves collectionId null and setCancel false, which
				// selects the most recent status and skips cancelling.
				if(CancelIndexingStatusReqMsg.this.body.values.length > 0){
					// The slots are read as StringT and BooleanT wrappers, so the types must match
					// what setString and setBoolean stored in the constructor.
					StringT collectionIdT = (StringT) CancelIndexingStatusReqMsg.this.body.get(COLLECTION_ID);
					collectionId = collectionIdT.value;
					
					BooleanT setCancelT = (BooleanT) CancelIndexingStatusReqMsg.this.body.get(SETCAMCEL);
					setCancel = setCancelT.value;
				}
				
				IndexingStatus status = null;
				if(collectionId == null) {
					status = IndexingStatus.getRecentStatusCopy();
				} else {
					status = IndexingStatus.getCopyOf(collectionId);
					
					if(setCancel){
						System.out.println("The current task is full indexing, indexing cancel command will be set and executed");
						//현재 색인 작업에 중단 플래그를 설정한다.
						IndexingStatus.getInstance(collectionId).setIndexCancel(true);
						
						CollectionSetting collectionSetting = CoreSettingService.getInstance().getCollectionSetting(collectionId);
						if(collectionSetting.isUseDBWatcher() == false){
							//컬렉션의 전체 색인 중단 스크립트 파일을 실행한다.
							String cmd = collectionSetting.getBaseDirectory() + "/" + "full_cancel";
							// Example: a base directory of /data/col1 gives
							// /data/col1/full_cancel.sh, run as "sh /data/col1/full_cancel.sh". On
							// Windows the .bat path is run as is.
							if(IrProperties.IS_WINDOWS){
								cmd += ".bat";
							}else{
								cmd += ".sh";
							}
							
							try {
								// The script runs only when FileUtil.isEmpty reports false for the
								// path. An IOException is printed and swallowed, so the reply
								// below is still queued.
								if(FileUtil.isEmpty(cmd) == false){
									RuntimeExecutor.execute((IrProperties.IS_WINDOWS ? "" : "sh ") + cmd);
								}else{
									System.out.println("Cannot execute command (script file does not exist): " + cmd);
								}
							} catch (IOException e) {
								System.out.println("Cannot execute: " + cmd);
								e.printStackTrace();
							}
						}
					}else{
						System.out.println("Current task is not full indexing, indexing cancel command will not be set and executed");
					}
				}
				Dispatcher.getInstance().put2Queue(new CancelIndexingStatusResMsg(this.source, this.destination, this.jobInfo, status));
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new CancelIndexingStatusReqMsg();
	}
}
