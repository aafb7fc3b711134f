/*
 * Distributes a category-recommend dictionary that arrives ready-built in an external request to
 * every configured server, then answers the external caller. The request DataT supplies the
 * collection ID and the dictionary. sendDictionaries fans out one CategoryRecommendApplyReqMsg per
 * server, waits for their replies, and sends an ExtResponse of 1 when all servers succeed or -1
 * otherwise.
 */
package com.seldatix.ir.extension.category.msg.management.categoryRecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.extension.category.msg.CategoryRecommendDictionary;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.List;

public class ExtMessageCategoryRecommendDicApply
  extends ExtNetMessage
{
  public Transmitable getInstance()
  {
    return new ExtMessageCategoryRecommendDicApply();
  }
  
  public ExtFailOverRunnable extractNxRunnable()
  {
    return new ExtFailOverRunnable(this)
    {
      // errorCnt is kept on the runnable so the finally block in runReal can tell a partial
      // failure from full success.
      int errorCnt = 0;
      
      public void runReal()
        throws IRException, InterruptedException
      {
        boolean success = false;
        
        System.out.println("◆ Applying CategoryRecommend Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
        try
        {
          DataT data = (DataT)ExtMessageCategoryRecommendDicApply.this.m_ExtRequest;
          StringT collectionID = (StringT)data.get("collectionID");
          // The dictionary is used exactly as received under "dic"; unlike the database-backed
          // task, nothing is built here.
          CategoryRecommendDictionary dic = (CategoryRecommendDictionary)data.get("dic");
          
          List<String> collections = CoreSettingService.getInstance().getCollectionList();
          String[] collectionIDs = new String[collections.size()];
          for (int j = 0; j < collections.size(); j++) {
            collectionIDs[j] = collections.get(j);
          }
          String[] serverNames = SettingManagerClient.getInstance().getServerNames();
          
          DataT dictionaries = null;
          
          System.out.println("[" + collectionID.value + "] Collection apply..");
          // The map sent to the servers holds just this one collection.
          dictionaries = new DataT(1);
          dictionaries.put(collectionID.value, dic);
          sendDictionaries(serverNames, dictionaries);
          
          success = true;
        }
        finally
        {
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
        // Futures are created and given IDs in the job before any request is dispatched, and each
        // JobInfo links a server's reply to its own future.
        for (int i = 0; i < serverNames.length; i++)
        {
          futureList[i] = new FutureData("CategoryRecommendDictionary", i);
          int futureId = addFuture(futureList[i]);
          jobInfoList[i] = new JobInfo(getJobID(), futureId);
        }
        for (int i = 0; i < serverNames.length; i++)
        {
          GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
          GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverNames[i]);
          CategoryRecommendApplyReqMsg reqMsg = new CategoryRecommendApplyReqMsg(source, destination, jobInfoList[i], dictionaries);
          Dispatcher.putMessageIfAvailable(reqMsg);
        }
        // Blocks for up to 1800000 ms, which is 30 minutes, while the replies arrive.
        FutureData.take(futureList, 1800000L);
        
        String errorStream = "Servers ";
        for (int i = 0; i < serverNames.length; i++) {
          // A positive errorCode counts as a reply received. Each other future adds one to
          // errorCnt and appends its server name to the error text.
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
        if (this.errorCnt > 0) {
          System.err.println("Fail to send: " + errorStream);
        }
        // The external caller gets 1 only when errorCnt is 0. A single failed server is enough to
        // turn the answer into -1.
        ExtResponse response = null;
        if (this.errorCnt == 0) {
          response = new ExtResponse(1);
        } else {
          response = new ExtResponse(-1);
        }
        // If an exception is thrown earlier in runReal, this send is never reached.
        ExtMessageCategoryRecommendDicApply.this.send(response);
      }
    };
  }
}
