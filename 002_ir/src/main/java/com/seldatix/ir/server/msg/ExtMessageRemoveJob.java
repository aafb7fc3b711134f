/*
 * Removes an external DB message task by the job ID carried in a ReqJobID request and tells the
 * client whether the task manager removed it.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.job.ReqJobID;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageRemoveJob extends ExtNetMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtMessageRemoveJob();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {		
			@Override
			public void runReal() throws IRException, InterruptedException {
				ReqJobID reqData = (ReqJobID)m_ExtRequest;
				int jobID = reqData.getJobID();
				
				boolean result = TaskManager.getInstance().removeExtDBMessageTask(jobID);
				
				// The status is 1 even when nothing was removed; the outcome is carried only in
				// the BooleanT, for example false for a job ID the task manager did not remove.
				ExtResponse response = new ExtResponse(1, new BooleanT(result));
				send(response);	
			}		
		};
	}
}
