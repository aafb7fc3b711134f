/*
 * Reply message whose body is a one-slot Message holding a CategoryStatResT at slot 0. The
 * runnable does nothing, so arrival alone triggers no work in this class. ExtMessageCategoryStat
 * depends on this slot 0 layout when it reads the future data.
 */
package com.seldatix.ir.extension.category.msg.stat;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class CategoryStatResMsg extends FutureResMsg {
  public CategoryStatResMsg() {
  }

  public CategoryStatResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, CategoryStatResT result) {
    // The body is passed as null and then replaced through setBody with the one-slot wrapper.
    super(source, destination, jobInfo, null);
    Message realData = new Message(1);
    realData.set(0, result);
    super.setBody(realData);
  }

  public FailOverRunnable extractNxRunnable() {
    return new FailOverRunnable() {
      public void runReal() throws InterruptedException, IRException {

      }

      @Override
      public void finalizeRun() throws InterruptedException, IRException {
      }
    };
  }

  public Transmitable getInstance() {
    return null;
  }
}
