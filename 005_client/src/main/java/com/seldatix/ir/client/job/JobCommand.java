/*
 * Sends job requests to a remote server through the pooled external client for a fixed ip and
 * port, and reduces each response to a boolean. Both methods build an ExtRequest, invoke it on the
 * pool instance for the stored address, and report success only when a response arrives with a
 * non-negative error code.
 */
package com.seldatix.ir.client.job;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.job.ReqJobID;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class JobCommand {
	protected final String ip;
	protected final int port;
	
	public JobCommand(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}
	
	
	public boolean notifyJob() throws IRException {
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.ExtMessageNotifyJob");
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		if (response != null && response.getErrorCode() >= 0){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Wraps the job ID in a ReqJobID body; a null response or a negative error code yields false,
	 * and any IRException from invoke reaches the caller.
	 */
	public boolean removeJob(int jobID) throws IRException {
		ReqJobID reqData = new ReqJobID(jobID);
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.ExtMessageRemoveJob", reqData);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		
		if (response != null && response.getErrorCode() >= 0){
			return true;
		}
		
		return false;
	}
}
