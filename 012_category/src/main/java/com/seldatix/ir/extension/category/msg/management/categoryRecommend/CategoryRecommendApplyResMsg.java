/*
 * Carries back, in body slot 0, the number of collections whose recommend dictionary a server
 * replaced. Its runnable does nothing on arrival, so the value is only read by whoever holds the
 * future named in the JobInfo.
 */
package com.seldatix.ir.extension.category.msg.management.categoryRecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class CategoryRecommendApplyResMsg extends FutureResMsg
{
  /**
   * replaces is stored as an int in a one-slot Message, which becomes the body.
   */
  public CategoryRecommendApplyResMsg(GlobalIdentifier global, GlobalIdentifier destination, JobInfo jobInfo, int replaces)
  {
    super(global, destination, jobInfo);
    Message message = new Message(1);
    message.setInt(0, replaces);
    super.setBody(message);
  }
  
  public CategoryRecommendApplyResMsg() {}
  
  public FailOverRunnable extractNxRunnable()
  {
    // Handling on arrival is empty: both runReal and finalizeRun return at once.
    return new FailOverRunnable()
    {
      public void runReal()
        throws IRException
      {}
      
      public void finalizeRun()
        throws InterruptedException, IRException
      {}
    };
  }
  
  public Transmitable getInstance()
  {
    return new CategoryRecommendApplyResMsg();
  }
}
