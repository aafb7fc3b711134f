/*
 * Handles an external request for a collection's snapshot status. It finds the server that owns
 * the collection, sends that server a SnapshotStatusReqMsg and blocks until the reply fills the
 * registered future. The reply's boolean at slot 0 picks response code 0 or -1, and the
 * SnapshotStatus at slot 1 is returned in both cases.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.SnapshotStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageGetSnapshotStatus extends ExtNetMessage {

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				StringT collectionIdT = (StringT) m_ExtRequest;

				String collectionId = null;
				
				// A null request leaves the id null, and that null is passed to the setting
				// lookup; when the lookup returns null, the call ends with the exception below and
				// no response is sent here.
				if (collectionIdT != null) {
					collectionId = collectionIdT.value;
				}

				NetworkManager nm = NetworkManager.getInstance();

				CoreSettingService service = CoreSettingService.getInstance();
				CollectionSetting cSetting = service.getCollectionSetting(collectionId);

				if (cSetting == null) {
					throw new IRException(IRException.ERROR, "Collection does not exist.", ProfileKey.getKey(collectionId));
				}

				String serverName = cSetting.getServer();

				GlobalIdentifier source = nm.getMyGid();
				GlobalIdentifier destination = nm.getServerGid(serverName);

				// The future is added before the request is dispatched, and its id travels in the
				// JobInfo so the reply can be matched to this job.
				FutureData getSnapshotStatusFutureData = new FutureData("snapshotStatusReq", 0);
				int futureId = addFuture(getSnapshotStatusFutureData);
				JobInfo getSnapshotStatusJobInfo = new JobInfo(getJobID(), futureId);

				SnapshotStatusReqMsg snapshotStatusReqMsg = new SnapshotStatusReqMsg(source,
															destination,
															getSnapshotStatusJobInfo,
															collectionId);

				Dispatcher.putMessageIfAvailable(snapshotStatusReqMsg);
				getSnapshotStatusFutureData.take();

				// The handler goes on only for a positive error code; zero or a negative code
				// throws before any ExtResponse is built.
				if (getSnapshotStatusFutureData.errorCode() <= 0) {
					throw new IRException(IRException.ERROR,
							new StringBuilder("Cannot get snapshot status : ").append(collectionId).toString());
				}

				Message snapshotData = getSnapshotStatusFutureData.extractData();

				boolean success = snapshotData.getBoolean(0);
				SnapshotStatus snapshotStatus = (SnapshotStatus) snapshotData.get(1);

				ExtResponse response = null;

				if (success) {
					response = new ExtResponse(0, snapshotStatus);
				} else {
					response = new ExtResponse(-1, snapshotStatus);
				}
				send(response);
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageGetSnapshotStatus();
	}

}
