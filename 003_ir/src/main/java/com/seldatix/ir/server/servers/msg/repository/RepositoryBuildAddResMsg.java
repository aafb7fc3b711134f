/*
 * Reply to RepositoryBuildAddReqMsg that carries whether the build completed, whether the
 * repository changed, and the updated IndexLog. Its runnable does nothing, so the message only
 * transports these results.
 */
package com.seldatix.ir.server.servers.msg.repository;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class RepositoryBuildAddResMsg extends FutureResMsg {
  
  public RepositoryBuildAddResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean success, boolean updated, IndexLog status) {
    // A null body goes to the superclass first, and the three-slot message replaces it through
    // setBody: 0 = success, 1 = updated, 2 = IndexLog.
    super(source, destination, jobInfo, null);
   
    Message realData = new Message(3);
    realData.setBoolean(0, success);
    realData.setBoolean(1, updated);
    realData.set(2, status);
    super.setBody(realData);
  }

  public RepositoryBuildAddResMsg() {
    super();
  }
  
  @Override
  public FailOverRunnable extractNxRunnable() {
    // Both hooks are empty, so receiving this message runs no work of its own.
    return new FailOverRunnable() {

      @Override
      public void runReal() throws InterruptedException, IRException {
      }

      @Override
      public void finalizeRun() throws InterruptedException, IRException {
      }
    };
  }

  @Override
  public Transmitable getInstance() {
    return new RepositoryBuildAddResMsg();
  }

}
