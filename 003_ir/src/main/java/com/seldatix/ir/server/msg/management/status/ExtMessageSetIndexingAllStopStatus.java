/*
 * Handles an external request that switches the indexing all-stop flag on the task manager. The
 * runnable reads the request as a boolean and sets or clears the flag. It then replies with code 0
 * and the same boolean, so the caller sees which state it asked for.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageSetIndexingAllStopStatus extends ExtNetMessage {

  @Override
  public ExtFailOverRunnable extractNxRunnable() {
    ExtFailOverRunnable runnable = new ExtFailOverRunnable(this) {
      
      @Override
      public void runReal() throws InterruptedException,
      		IRException {
        BooleanT allStop = (BooleanT) m_ExtRequest;
        boolean set = allStop.value;
        if(set) {
          TaskManager.getInstance().setAllStopIndexing();
        } else {
          TaskManager.getInstance().unsetAllStopIndexing();
        }
        // The echoed value is the requested value, not a reading taken back from the task manager.
        send(new ExtResponse(0, new BooleanT(set)));
      }
    };
    return runnable;
  }

  @Override
  public Transmitable getInstance() {
    return new ExtMessageSetIndexingAllStopStatus();
  }

}
