/*
 * Forwards an external request for system status to the server named by the request's group and
 * ID. It waits up to 3000 ms for the reply to its SystemStatusReqMsg and sends the SystemStatus
 * back with response code 0. A negative error code or missing data throws IRException instead, so
 * no response is sent from here.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.SystemStatus;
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

public class ExtMessageGetSystemStatus extends ExtNetMessage {

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws IRException, InterruptedException {
				
				Message msg = (Message) m_ExtRequest;
				
				// The request must be a Message with the server group int in slot 0 and the server
				// ID int in slot 1.
				int serverGroup = msg.getInt(0);
				int serverID = msg.getInt(1);
				
				GlobalIdentifier dest = new GlobalIdentifier(serverGroup, serverID);
				
				FutureData future = new FutureData("SystemStatus", 0);
				// The future is registered before the request is queued, and its ID travels with
				// the request inside the JobInfo.
				int futureID = addFuture(future);
				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
				JobInfo jobInfo = new JobInfo(getJobID(), futureID);
				
				Dispatcher.putMessageIfAvailable(new SystemStatusReqMsg(src, dest, jobInfo));
				
				future.take(3000L);				
				
				SystemStatus status = null;
				if(future.errorCode() < 0 || future.extractData() == null) {
					throw new IRException(IRException.ERROR, "Cannot get System status from " + dest);
				} else {
					status = (SystemStatus) future.extractData().get(0);
				}
				
				ExtResponse response = new ExtResponse(0, status);

				ExtMessageGetSystemStatus.this.send(response);
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageGetSystemStatus();
	}
}
