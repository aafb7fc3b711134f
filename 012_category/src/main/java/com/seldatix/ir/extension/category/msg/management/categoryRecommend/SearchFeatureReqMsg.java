/*
 * Looks up a feature result for a search term within a category field of one collection and
 * replies with a SearchFeatureResMsg. The request object is carried in body slot 0 and read back
 * through getInfo. The runnable asks the collection's CategoryIndexManager for a FeatureResult and
 * copies its feature, Xq and Df into a SearchFeatureResT.
 */
package com.seldatix.ir.extension.category.msg.management.categoryRecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.extension.category.FeatureResult;
import com.seldatix.ir.extension.category.index.CategoryIndexManager;
import com.seldatix.ir.extension.category.msg.index.SearchFeatureReqT;
import com.seldatix.ir.extension.category.msg.index.SearchFeatureResT;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SearchFeatureReqMsg
  extends NxMessage
{
  public SearchFeatureReqMsg() {}
  
  /**
   * The body starts as null in super and is then set to a one-slot Message that holds the request.
   */
  public SearchFeatureReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, SearchFeatureReqT searchFeatureReq)
  {
    super(false, source, destination, jobInfo, null);
    
    this.body = new Message(1);
    this.body.set(0, searchFeatureReq);
  }
  
  public SearchFeatureReqT getInfo()
  {
    return (SearchFeatureReqT)this.body.get(0);
  }
  
  public Transmitable getInstance()
  {
    return new SearchFeatureReqMsg();
  }
  
  public FailOverRunnable extractNxRunnable()
  {
    return new FailOverRunnable()
    {
      public void runReal()
        throws InterruptedException, IRException
      {
        SearchFeatureReqT request = SearchFeatureReqMsg.this.getInfo();
        // Unlike the validation request, the field name is passed on without being upper-cased or
        // trimmed.
        String collectionID = request.getCollectionID();
        String categoryField = request.getCategoryField();
        String searchTerm = request.getSearchTerm();
        
        CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
        IndexManager index = cs.getIndex();
        CategoryIndexManager cm = (CategoryIndexManager)index.getCategoryManager();
        
        // The lookup may return null, and both cases lead to a reply.
        FeatureResult fr = cm.getFeatureResult(categoryField, searchTerm);
        SearchFeatureResT result = null;
        // When there is no FeatureResult, result stays null and the reply carries a null body
        // value.
        if (fr != null) {
          result = new SearchFeatureResT(fr.getFeature(), fr.getXq(), fr.getDf());
        }
        // The reply keeps this message's source and destination in the same order and its JobInfo,
        // and it is handed to the dispatcher only if one is available.
        SearchFeatureResMsg resMsg = new SearchFeatureResMsg(SearchFeatureReqMsg.this.source, SearchFeatureReqMsg.this.destination, SearchFeatureReqMsg.this.jobInfo, result);
        Dispatcher.putMessageIfAvailable(resMsg);
      }
      
      public void finalizeRun()
        throws InterruptedException, IRException
      {}
    };
  }
}
