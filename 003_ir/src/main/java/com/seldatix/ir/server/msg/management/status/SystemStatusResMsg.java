/*
 * Response message that carries a SystemStatus as the only slot of a one-element body. The full
 * constructor fills the body through the base class. The blank constructor is what getInstance
 * uses to create new instances. Both runReal and finalizeRun are empty, so handling a received
 * message performs no work.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.SystemStatus;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SystemStatusResMsg extends FutureResMsg {

  public SystemStatusResMsg(GlobalIdentifier source,
      GlobalIdentifier destination, JobInfo jobInfo, SystemStatus status) {
    super(source, destination, jobInfo);
    Message body = new Message(1);
    body.set(0, status);
    super.setBody(body);
  }

  public SystemStatusResMsg() {
  }
  
  @Override
  public FailOverRunnable extractNxRunnable() {
    return new FailOverRunnable() {
      
      @Override
      public void runReal() throws IRException, InterruptedException {
      	
      }

      @Override
      public void finalizeRun() throws InterruptedException, IRException {
      }
    };
  }

  @Override
  public Transmitable getInstance()
  {
    return new SystemStatusResMsg();
  }

}
