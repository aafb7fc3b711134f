/*
 * Reply carrying one server's query-log statistics back to the scheduler. The constructor wraps
 * the containers in a one-slot Message whose slot 0 holds an ArrayT, the layout
 * QueryLogScheduleMsg reads through get(0); the message's own runnable does nothing.
 */
package com.seldatix.ir.server.log.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;

@Deprecated
public class QueryLogStatResMsg extends FutureResMsg {
  public QueryLogStatResMsg() {
  }

  public QueryLogStatResMsg(GlobalIdentifier src, GlobalIdentifier dst,
      JobInfo jobInfo, AbstractQueryLogContainer[] stats) {
    // The base is built with a null body, and the real body is set once the one-slot message is
    // filled.
    super(src, dst, jobInfo, null);
    Message data = new Message(1);
    data.set(0, new ArrayT(stats));
    super.setBody(data);
  }

  @Override
  public FailOverRunnable extractNxRunnable() {
    return new FailOverRunnable() {
      @Override
      public void finalizeRun() throws InterruptedException, IRException {
      }

      @Override
      public void runReal() throws InterruptedException, IRException {
      }
    };
  }

  @Override
  public Transmitable getInstance() {
    return new QueryLogStatResMsg();
  }

}
