/*
 * Base for messages that ScheduledTaskMsg creates by reflection: setContent marks the message as a
 * request and fills its addressing, job info and body after construction.
 */
package com.seldatix.ir.server.servers.msg.schedule;

import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.util.msg.Message;

public abstract class ScheduledMessage extends NxMessage {

	public void setContent(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Message body) {
		this.isResponse = false;
		this.source = source;
		this.destination = destination;
		assert source != null;
		assert destination != null;
		this.jobInfo = jobInfo;
		this.body = body;
	}
}
