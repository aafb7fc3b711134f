/*
 * Reply to SnapshotStatusReqMsg, with a two-slot body: a success flag at index 0 and the
 * SnapshotStatus at index 1. The request handler sends it with true after a successful lookup.
 * After an IRException it sends false with a placeholder status. The runnable is empty, so
 * processing this message performs no work.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.SnapshotStatus;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SnapshotStatusResMsg extends FutureResMsg {

  public SnapshotStatusResMsg() {
    //do nothing : prepare for blank constructor
  }
  
  public SnapshotStatusResMsg(GlobalIdentifier source,
      GlobalIdentifier destination, JobInfo jobInfo, SnapshotStatus status, boolean result) {
    super(source, destination, jobInfo);
    Message body = new Message(2);
    body.setBoolean(0, result);
    body.set(1, status);
    super.setBody(body);
  }

  @Override
  public Transmitable getInstance() {
    return new SnapshotStatusResMsg();
  }
  
  @Override
  public FailOverRunnable extractNxRunnable() {
    return new FailOverRunnable() {
      
      @Override
      public void runReal() throws InterruptedException, IRException {
        
      }

      @Override
      public void finalizeRun() throws InterruptedException, IRException {
      }
    };
  }
}
