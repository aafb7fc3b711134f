/*
 * Carries one job ID, stored as an int in Message slot 0, which getJobID reads back.
 */
package com.seldatix.ir.common.msg.ext.body.job;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReqJobID extends Message {

	public ReqJobID(int jobID) {
		super(1);
		
		setInt(0, jobID);
	}
	
	public ReqJobID() {
	}

	public int getJobID() {
		return getInt(0);
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Message#getInstance()
	 */
	public Transmitable getInstance() {
		return new ReqJobID();
	}

}
