/*
 * Runs a task that rebuilds one collection's category-recommend dictionary from the database and
 * pushes it to every configured server. The collection ID comes from the request DataT. Recommend
 * rows are read over a pooled connection and turned into dictionary entries, and the collection is
 * then marked applied in the database. sendDictionaries sends a CategoryRecommendApplyReqMsg to
 * each server, waits for all replies, and records overall success or failure both with TaskManager
 * and through putResult2DB.
 */
package com.seldatix.ir.extension.category.msg.management.categoryRecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.extension.category.context.database.entity.CategoryRecommend;
import com.seldatix.ir.extension.category.context.database.handler.CategoryRecommendDB;
import com.seldatix.ir.extension.category.msg.CategoryRecommendDictionary;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

public class ExtMessageCategoryRecommendApply
  extends AbstractTaskExtDBMessage
{
  public Transmitable getInstance()
  {
    return new ExtMessageCategoryRecommendApply();
  }
  
  public FailOverRunnable extractNxRunnable()
  {
    return new FailOverRunnable()
    {
      // errorCnt is a field of the runnable and not a local, so the finally block in runReal can
      // see failures counted inside sendDictionaries.
      int errorCnt = 0;
      
      public void runReal()
        throws IRException, InterruptedException
      {
        boolean success = false;
        
        System.out.println("◆ Applying CategoryRecommend Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
        try
        {
          // The request must be a DataT with a StringT under "collectionID". A missing entry
          // causes a NullPointerException when collectionID.value is read.
          DataT data = (DataT)ExtMessageCategoryRecommendApply.this.m_ExtRequest;
          StringT collectionID = (StringT)data.get("collectionID");
          
          List<String> collections = CoreSettingService.getInstance().getCollectionList();
          String[] collectionIDs = new String[collections.size()];
          for (int j = 0; j < collections.size(); j++) {
            collectionIDs[j] = collections.get(j);
          }
          String[] serverNames = SettingManagerClient.getInstance().getServerNames();
          
          CategoryRecommendDB recommendCatDB = new CategoryRecommendDB();
          DataT dictionaries = null;
          
          System.out.println("[" + collectionID.value + "] Collection apply..");
          
          Connection conn = null;
          List<CategoryRecommend> categoryRecommendList;
          // Any failure while reading becomes an IRException, and the connection is released in
          // finally whether or not the read succeeded.
          try
          {
            conn = ConnectionFactory.getConnection();
            categoryRecommendList = recommendCatDB.getRecommendList(conn, collectionID.value);
          }
          catch (Exception e)
          {
            throw new IRException("Cannot get recommend list from RDBMS.", e);
          }
          finally
          {
            if (conn != null) {
              ConnectionFactory.release(conn);
            }
          }
          // The dictionary is filled from makeDicEntry's key-to-value map, and each value is added
          // as a full char array from offset 0 to its length.
          CategoryRecommendDictionary dic = new CategoryRecommendDictionary(16384);
          Map<String, String> entryMap = CategoryRecommend.makeDicEntry(categoryRecommendList);
          for (Map.Entry<String, String> entry : entryMap.entrySet())
          {
            String key = entry.getKey();
            char[] value = entry.getValue().toCharArray();
            dic.add(key, value, 0, value.length);
          }
          dictionaries = new DataT(1);
          dictionaries.put(collectionID.value, dic);
          // A fresh connection is taken for the update and released the same way. This step runs
          // before the broadcast, so the collection is marked applied even if some servers fail
          // afterwards.
          try
          {
            conn = ConnectionFactory.getConnection();
            CategoryRecommendDB.updateApply(conn, collectionID.toString());
          }
          catch (Exception e)
          {
            throw new IRException("Cannot get recommend list from RDBMS.", e);
          }
          finally
          {
            if (conn != null) {
              ConnectionFactory.release(conn);
            }
          }
          sendDictionaries(serverNames, dictionaries);
          
          success = true;
        }
        finally
        {
          // The finish line is logged only when no exception escaped and every server answered.
          // Otherwise "failed" is logged, and any exception still propagates.
          if ((success) && (this.errorCnt == 0)) {
            System.out.println("◆ Applying RecommendCat Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
          } else {
            System.out.println("◆ Applying RecommendCat Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
          }
        }
      }
      
      private void sendDictionaries(String[] serverNames, DataT dictionaries)
        throws InterruptedException, IRException
      {
        FutureData[] futureList = new FutureData[serverNames.length];
        JobInfo[] jobInfoList = new JobInfo[serverNames.length];
        Message[] futureDataList = new Message[serverNames.length];
        // All futures are registered, each under its own ID inside this job, before any request
        // goes out, so every reply already has a future to land in.
        for (int i = 0; i < serverNames.length; i++)
        {
          futureList[i] = new FutureData("RecommendDictionary", i);
          int futureId = addFuture(futureList[i]);
          jobInfoList[i] = new JobInfo(getJobID(), futureId);
        }
        // Each server gets its own request that carries the shared dictionaries map and its own
        // JobInfo.
        for (int i = 0; i < serverNames.length; i++)
        {
          GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
          GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverNames[i]);
          CategoryRecommendApplyReqMsg reqMsg = new CategoryRecommendApplyReqMsg(source, destination, jobInfoList[i], dictionaries);
          Dispatcher.putMessageIfAvailable(reqMsg);
        }
        // Waits for the replies for at most 1800000 ms, which is 30 minutes.
        FutureData.take(futureList, 1800000L);
        
        String errorStream = "Servers ";
        // A future with a positive errorCode has its data extracted. Any other future counts as a
        // failed server and its name is appended, so for one failure on server b the text becomes
        // "Servers [b] ".
        for (int i = 0; i < serverNames.length; i++) {
          if (futureList[i].errorCode() > 0)
          {
            futureDataList[i] = futureList[i].extractData();
          }
          else
          {
            this.errorCnt += 1;
            errorStream = errorStream + "[" + serverNames[i] + "] ";
          }
        }
        // That example would report "Servers [b] , Failed at 1 servers." to TaskManager and to the
        // database. With no failures, "success" is recorded in both places.
        if (this.errorCnt > 0)
        {
          TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCategoryRecommendApply.this, false, errorStream + ", Failed at " + this.errorCnt + " servers."));
          ExtMessageCategoryRecommendApply.this.putResult2DB(ExtMessageCategoryRecommendApply.this.jobId, 'D', 'E', errorStream + ", Failed at " + this.errorCnt + " servers.");
        }
        else
        {
          TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCategoryRecommendApply.this, true, "success"));
          ExtMessageCategoryRecommendApply.this.putResult2DB(ExtMessageCategoryRecommendApply.this.jobId, 'D', 'A', "success");
        }
      }
      
      // This hook always reports the task as failed, with a fixed message.
      public void finalizeRun()
        throws InterruptedException, IRException
      {
        TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCategoryRecommendApply.this, false, "Cannot apply Recommend Dictionary."));
      }
    };
  }
  
  /**
   * Marks the task as not a system task.
   */
  public boolean isSystem()
  {
    return false;
  }
}
