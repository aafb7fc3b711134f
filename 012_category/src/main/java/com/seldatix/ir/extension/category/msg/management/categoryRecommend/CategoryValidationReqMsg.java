/*
 * Asks a server whether a category value is valid for a category field in one collection, and
 * answers with a CategoryValidationResMsg. The request object sits in body slot 0 and is read back
 * through getInfo. The runnable looks up the collection's CategoryIndexManager, asks it for the
 * check, wraps the boolean in a BooleanT and dispatches the reply.
 */
package com.seldatix.ir.extension.category.msg.management.categoryRecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.extension.category.index.CategoryIndexManager;
import com.seldatix.ir.extension.category.msg.index.CategoryValidationReqT;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

public class CategoryValidationReqMsg
  extends NxMessage
{
  public CategoryValidationReqMsg() {}
  
  /**
   * The body is passed to super as null and then set here to a one-slot Message that holds the
   * request.
   */
  public CategoryValidationReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, CategoryValidationReqT CategoryValidationReq)
  {
    super(false, source, destination, jobInfo, null);
    this.body = new Message(1);
    this.body.set(0, CategoryValidationReq);
  }
  
  public Transmitable getInstance()
  {
    return new CategoryValidationReqMsg();
  }
  
  public CategoryValidationReqT getInfo()
  {
    return (CategoryValidationReqT)this.body.get(0);
  }
  
  public FailOverRunnable extractNxRunnable()
  {
    return new FailOverRunnable()
    {
      public void runReal()
        throws InterruptedException, IRException
      {
        CategoryValidationReqT request = CategoryValidationReqMsg.this.getInfo();
        String collectionID = request.getCollectionID();
        // The field name is upper-cased and trimmed before the lookup, so " brand" and "BRAND" are
        // treated the same. The value is passed through unchanged. A null field name throws
        // NullPointerException here.
        String categoryField = request.getcategoryField().toUpperCase().trim();
        String categoryValue = request.getCategoryValue();
        
        CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
        IndexManager index = cs.getIndex();
        CategoryIndexManager cm = (CategoryIndexManager)index.getCategoryManager();
        
        BooleanT result = null;
        // Both branches yield a BooleanT that equals the check result.
        boolean validationResult = cm.getCategoryValidationResult(categoryField, categoryValue);
        if (validationResult) {
          result = new BooleanT(true);
        } else {
          result = new BooleanT(false);
        }
        // Source and destination are swapped, so the reply goes to the node that sent the request,
        // under the same JobInfo.
        CategoryValidationResMsg resMsg = new CategoryValidationResMsg(CategoryValidationReqMsg.this.destination, CategoryValidationReqMsg.this.source, CategoryValidationReqMsg.this.jobInfo, result);
        Dispatcher.putMessageIfAvailable(resMsg);
      }
      
      public void finalizeRun()
        throws InterruptedException, IRException
      {}
    };
  }
}
