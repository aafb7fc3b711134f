/*
 * Installs category-recommend dictionaries on a server and reports back how many it installed. The
 * body holds a single DataT that maps each collection ID to a CategoryRecommendDictionary. When
 * the message is received, its runnable swaps in each collection's dictionary and clears the
 * search cache for those collections. It then queues a CategoryRecommendApplyResMsg that carries
 * the count and the same JobInfo, so the sender can match the reply to its own future.
 */
package com.seldatix.ir.extension.category.msg.management.categoryRecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.extension.category.index.CategoryIndexManager;
import com.seldatix.ir.extension.category.msg.CategoryRecommendDictionary;
import com.seldatix.ir.extension.category.service.CategoryDictionaryService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;

import java.util.List;

public class CategoryRecommendApplyReqMsg
  extends NxMessage
{
  public CategoryRecommendApplyReqMsg() {}
  
  /**
   * The DataT passed in should map collection IDs to CategoryRecommendDictionary values, because
   * runReal casts every value to that type.
   */
  public CategoryRecommendApplyReqMsg(GlobalIdentifier global, GlobalIdentifier destination, JobInfo jobInfo, DataT data)
  {
    super(false, global, destination, jobInfo, new Message(1));
    this.body.set(0, data);
  }
  
  public Transmitable getInstance()
  {
    return new CategoryRecommendApplyReqMsg();
  }
  
  public FailOverRunnable extractNxRunnable()
  {
    // The reply is addressed from this server's own ID to the admin ID, and it reuses this
    // message's JobInfo so the future on the sending side can be found.
    return new RecommendCatApply(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), this.jobInfo);
  }
  
  class RecommendCatApply
    extends FutureFailOverRunnable
  {
    public RecommendCatApply(GlobalIdentifier global, GlobalIdentifier destination, JobInfo jobInfo)
    {
      super(global, destination, jobInfo);
    }
    
    public void runReal()
      throws IRException, InterruptedException
    {
      DataT dictionaries = (DataT)CategoryRecommendApplyReqMsg.this.body.get(0);
      // The DataT keys are the collection IDs, and each one is looked up below through
      // CoreService.
      List<String> collectionIDs = dictionaries.keySet();
      int replaces = 0;
      for (int i = 0; i < collectionIDs.size(); i++)
      {
        String collectionID = collectionIDs.get(i);
        
        IndexManager indexManager = CoreService.getInstance().getCollectionService(collectionID).getIndex();
        CategoryIndexManager service = (CategoryIndexManager)indexManager.getCategoryManager();
        CategoryDictionaryService cService = (CategoryDictionaryService)service.getDictionaryService();
        // A collection whose category manager has no dictionary service is skipped and not
        // counted. With two collections where only one has a service, replaces ends as 1.
        if (cService != null)
        {
          cService.getCategoryRecommend().replace((CategoryRecommendDictionary)dictionaries.get(collectionID));
          replaces++;
        }
      }
      // The cache is cleared for every key in the map, including collections that were skipped
      // above.
      String[] collections = new String[collectionIDs.size()];
      for (int i = 0; i < collections.length; i++) {
        collections[i] = collectionIDs.get(i);
      }
      CacheClearMsg.sendClear(collections);
      
      // The reply is queued only after the cache clear, so the count reaches the requester once
      // the new dictionaries are in place.
      Dispatcher.getInstance().put2Queue(new CategoryRecommendApplyResMsg(this.source, this.destination, this.jobInfo, replaces));
    }
  }
}
