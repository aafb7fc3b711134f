/*
 * Asks a server to delete a collection's snapshot taken at a given time and answers with whether
 * that worked. The body holds the collection ID at slot 0 and the removal time at slot 1. The
 * runnable reads both through the getters, calls SnapshotManager and logs the outcome. It then
 * sends a RemoveSnapshotResMsg to the request's sender under the same jobInfo.
 */
package com.seldatix.ir.server.servers.msg.snapshot;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.snapshot.SnapshotManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class RemoveSnapshotReqMsg  extends NxMessage {

	public RemoveSnapshotReqMsg(){
	}

	public RemoveSnapshotReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo info, String collectionId, long removeTime) {
		super(false, source, destination, info, null);
		this.body = new Message(2);

		this.body.setString(0, collectionId);
		this.body.setLong(1, removeTime);
	}

	@Override
	public String getCollectionID() {
		return this.body.getString(0);
	}

	public Long getRemoveTime() {
		return this.body.getLong(1);
	}

	@Override
	public Transmitable getInstance() {
		return new RemoveSnapshotReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void runReal() throws InterruptedException, IRException {
				// The reply goes from this node back to whoever sent the request.
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = RemoveSnapshotReqMsg.this.getSource();
				String collectionID = RemoveSnapshotReqMsg.this.getCollectionID();
				Long removeTime = RemoveSnapshotReqMsg.this.getRemoveTime();
				boolean success = true;

				// The removal time is printed at minute precision using the yyyyMMddHHmm pattern.
				System.out.println("◆ Remove snapshot : [" + collectionID + "(" + DateUtil.getFormatString(removeTime, "yyyyMMddHHmm") + ")]... " );

				// Both a false return and an IRException count as failure. The exception is not
				// rethrown, so a reply is still built and handed to the dispatcher, only with
				// success set to false.
				try{
					success = SnapshotManager.getInstance().remove(collectionID, removeTime);
				}catch(IRException e){
					success = false;
				}

				if (success) {
					System.out.println("◆ Success remove snapshot : [" + collectionID + "]");
				}else{
					System.out.println("◆ Remove snapshot failed.");
				}

				Dispatcher.putMessageIfAvailable(new RemoveSnapshotResMsg(source, destination, RemoveSnapshotReqMsg.this.jobInfo, success));
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Do nothing.
			}
		};
	}
}
