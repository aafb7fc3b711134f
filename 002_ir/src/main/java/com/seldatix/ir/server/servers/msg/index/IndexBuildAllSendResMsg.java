/*
 * Reply to IndexBuildAllSendReqMsg; it holds one boolean in body slot 0, which
 * IndexBuildAllSendReqMsg sends as true once the mirror confirms receipt. Its runnable is built
 * from destination, source and jobInfo, and its runReal body is empty.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * IndexBuildAllSendReqMsg 의 응답 메시지
 * 
 */
public class IndexBuildAllSendResMsg extends FutureResMsg {

    public IndexBuildAllSendResMsg() {
	super();
    }
    
    /**
     * The body is built here and handed to the parent through setBody.
     */
    public IndexBuildAllSendResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success) {
	super(source, destination, jobInfo);
	Message body = new Message(1);
	body.setBoolean(0, success);
	super.setBody(body);
    }
    
    @Override
    public Transmitable getInstance() {
	return new IndexBuildAllSendResMsg();
    }
    
    @Override
    public FailOverRunnable extractNxRunnable() {
	// runReal has an empty body, so running this reply performs no action of its own.
	return new FutureFailOverRunnable(destination, source, jobInfo) {
	    
	    @Override
	    public void runReal() throws IRException, InterruptedException {
	    }
	    
	};
    }
}
