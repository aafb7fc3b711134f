/*
 * Sends job-control requests to the server at the stored ip and port through the shared
 * ExternalClientPool for that address. Each method builds an ExtRequest naming a server-side
 * message class, invokes it through the pool and turns the reply into a boolean: false for a null
 * response or a negative error code, true otherwise. An IRException thrown by the pool passes
 * straight to the caller.
 */
package com.seldatix.ir.client.job;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.job.ReqJobID;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.io.Serializable;

public class JobCommand implements Serializable {
	
	private static final long serialVersionUID = -7175924939947669124L;
	protected final String ip;
	protected final int port;
	
	public JobCommand(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}
	
	public boolean notifyJob() throws IRException {
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.ExtMessageNotifyJob");

		ExternalClientPool pool = ExternalClientPool.getInstance(ip, port);
		ExtResponse response = pool.invoke(request);

		if (response == null || response.getErrorCode() < 0) {
			return false;
		} else {
			return true;
		}
	}

	public boolean removeJob(int jobID) throws IRException {
		
		// The job ID travels in a ReqJobID body, while the notifyJob request carries no body.
		ReqJobID reqData = new ReqJobID(jobID);
		ExtRequest request = new ExtRequest(
				"com.seldatix.ir.server.msg.ExtMessageRemoveJob", reqData);
		ExternalClientPool pool = ExternalClientPool.getInstance(ip, port);
		ExtResponse response = pool.invoke(request);
		
		if(response == null || response.getErrorCode() < 0) {
			return false;
		} else {
			return true;
		}
	}

}
