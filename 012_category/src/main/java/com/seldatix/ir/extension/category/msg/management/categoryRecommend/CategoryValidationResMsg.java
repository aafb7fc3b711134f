/*
 * Returns a category validation result as a BooleanT in body slot 0. It has no handling of its own
 * on arrival, so the result is consumed through the future named by its JobInfo.
 */
package com.seldatix.ir.extension.category.msg.management.categoryRecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

public class CategoryValidationResMsg extends FutureResMsg
{
  public CategoryValidationResMsg() {}
  
  public CategoryValidationResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, BooleanT result)
  {
    // super gets a null body, which is then replaced by a one-slot Message that holds the result.
    super(source, destination, jobInfo, null);
    
    Message realData = new Message(1);
    realData.set(0, result);
    super.setBody(realData);
  }
  
  public FailOverRunnable extractNxRunnable()
  {
    // Both callbacks are empty, so receiving this message has no side effects here.
    return new FailOverRunnable()
    {
      public void finalizeRun()
        throws InterruptedException, IRException
      {}
      
      public void runReal()
        throws InterruptedException, IRException
      {}
    };
  }
  
  public Transmitable getInstance()
  {
    return new CategoryValidationResMsg();
  }
}
