/*
 * Handles an external request to remove a collection's snapshots. It reads the collection id and a
 * time, finds the server that owns the collection, sends that server a RemoveSnapshotReqMsg and
 * blocks until the matching reply arrives. The reply's boolean decides whether the caller gets
 * code 0 or -1, and notices are logged at the start and for the outcome. The IndexNoticeLogger
 * field is reused by every log call of one message, so values set earlier, such as the index type,
 * carry over to later notices.
 */
package com.seldatix.ir.server.msg.management.snapshot;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.noticelog.IndexNoticeLogger;
import com.seldatix.ir.server.servers.msg.snapshot.RemoveSnapshotReqMsg;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageRemoveSnapshot extends ExtNetMessage {
	private static final String SERVICE = "ExtMessageRemoveSnapshot";
	
	private IndexNoticeLogger noticeLogger = new IndexNoticeLogger(); 
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageRemoveSnapshot();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				// The request body is a Message with the collection id at slot 0 and the time at
				// slot 1, and both are passed on unchanged to the owning server.
				Message setDeletedListRequest = (Message) m_ExtRequest;
				
				String collectionID = setDeletedListRequest.getString(0);
				long removeTime = setDeletedListRequest.getLong(1);
				
				System.out.println("◆ Remove snapshot Start : [" + collectionID + "] " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				
				NetworkManager nm = NetworkManager.getInstance();
				
				CoreSettingService coreSetting = CoreSettingService.getInstance();
				
				CollectionSetting cSetting = coreSetting.getCollectionSetting(collectionID);
				// An unknown collection throws here, before any notice is logged or request is
				// sent; the throw is outside the try below, so no ExtResponse is sent in that
				// case.
				if (cSetting == null) {
					throw new IRException(IRException.ERROR, "Collection does not exist.", ProfileKey.getKey(collectionID));
				}
				
				noticeLogger.setCollectionName(collectionID);
				noticeLogger.setIndexType('M');
				noticeLogger.setStatus('B');
				noticeLogger.logNotice();
				
				String serverName = cSetting.getServer();
				
				GlobalIdentifier source = nm.getMyGid();
				GlobalIdentifier destination = nm.getServerGid(serverName);
				
				// The future is registered before the request is dispatched, and its id goes into
				// the JobInfo so the reply can be matched to this job; take() then blocks until
				// that future is filled.
				FutureData removeSnapshotFutureData = new FutureData("removeSnapshotReq", 0);
				int futureId = addFuture(removeSnapshotFutureData);
				JobInfo removeSnapshotJobInfo = new JobInfo(getJobID(), futureId);
				
				RemoveSnapshotReqMsg removeSnapshotReqMsg = new RemoveSnapshotReqMsg(source, destination, removeSnapshotJobInfo, collectionID, removeTime);
				
				Dispatcher.putMessageIfAvailable(removeSnapshotReqMsg);
				removeSnapshotFutureData.take();
				
				boolean checkRemoveSnapshot = removeSnapshotFutureData.extractData().getBoolean(0);
				
				ExtResponse response = null;
				
				try {
					// On failure the -1 response is set before the throw, and the catch only
					// prints the trace, so the finally block still sends -1 to the caller.
					if (!checkRemoveSnapshot) {
						response = new ExtResponse(-1);
						noticeLogger.setCollectionName(collectionID);
						noticeLogger.setStatus('F');
						noticeLogger.logNotice();
						System.out.println("◆ Remove snapshot failed.");
						throw new IRException(IRException.ERROR, "Remove snapshot failed.");
					}
					
					response = new ExtResponse(0);
					noticeLogger.setCollectionName(collectionID);
					noticeLogger.setStatus('S');
					noticeLogger.logNotice();
					System.out.println("◆ Remove snapshot finished  : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				} catch (IRException e) {
					e.printStackTrace();
				} finally {
					send(response);
				}
			}
		};
	}
}
