/*
 * Handles an external request to start a file transfer on a named remote server, and answers the
 * external caller with 1 on success or -1 on failure. runReal reads four string fields from the
 * request data. It sends an LdtNetworkFileTransferReqMsg to the server named by fromServer, with a
 * future registered for the reply, and blocks until that future completes. It then checks the
 * future's error code and data. Exceptions raised inside the try, including the one thrown for a
 * failed reply, are caught, and the finally block sends the response.
 */
package com.seldatix.ir.server.msg.util;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.util.LdtNetworkFileTransferReqMsg;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageLdtNetworkFileTransfer extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageLdtNetworkFileTransfer();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		
		return new ExtFailOverRunnable(this) {
			
			@Override 
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				
				DataT data = (DataT) ExtMessageLdtNetworkFileTransfer.this.m_ExtRequest;
				
				// These casts and field reads sit outside the try, so a missing or non-string
				// field raises out of runReal without the finally block sending a response.
				String remoteServerName = ((StringT)data.get("fromServer")).value;
				String destServers = ((StringT)data.get("destServers")).value;
				String localDirPath = ((StringT)data.get("localDir")).value;
				String remoteDirPath = ((StringT)data.get("remoteDir")).value;
				
				try {
					// the source server gid is looked up by name through the network manager
					NetworkManager networkManager = NetworkManager.getInstance();
					
					GlobalIdentifier source = networkManager.getMyGid();
					GlobalIdentifier destination = networkManager.getServerGid(remoteServerName);
					
					// The id returned by addFuture goes into the JobInfo, which ties the reply for
					// this job to this future.
					FutureData future = new FutureData("ldtNetworkFileTransferReq", 0);
					int futureId = this.addFuture(future);

					JobInfo jobInfo = new JobInfo(this.getJobID(), futureId);
					
					LdtNetworkFileTransferReqMsg req = new LdtNetworkFileTransferReqMsg(source, destination, jobInfo, destServers, localDirPath, remoteDirPath);
					Dispatcher.putMessageIfAvailable(req);

					// future wait
					future.take();
					
					// A negative error code or missing data counts as failure. The throw is caught
					// below, which leaves success false.
					if (future.errorCode() < 0 || future.extractData() == null) {
						System.out.println("[ExtMessageLdtNetworkFileTransfer] Cannot send file, An Error was occurred.");
						throw new IRException(IRException.ERROR, "Cannot send file, An Error was occurred.");
					}
					
					success = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					System.out.println("[ExtMessageLdtNetworkFileTransfer] success = " + success);
					
					if (success) {
						ExtResponse response = new ExtResponse(1);
						ExtMessageLdtNetworkFileTransfer.this.send(response);
					} else {
						ExtResponse response = new ExtResponse(-1);
						ExtMessageLdtNetworkFileTransfer.this.send(response);
					}
				}
			}
		};
	}

}
