/*
 * Builds a redirect dictionary and sends it out as a background job. The runnable reads paired
 * collection and profile IDs from the request and loads each pair's redirect rows from the
 * database. It groups the rows by keyword into a RedirectDictionary and sends it to the servers
 * that host the collection, or to each child collection of a virtual one. Replies come back
 * through futures registered on this job, and a result row is written for every send. A pair's
 * rows are marked applied only when all of its sends succeed.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.redirect;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.redirect.Redirect;
import com.seldatix.ir.common.database.handler.dictionary.DBHandler;
import com.seldatix.ir.common.database.handler.dictionary.RedirectDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.RedirectDictionary;
import com.seldatix.ir.common.msg.dictionary.RedirectElement;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.noticelog.DictionaryNoticeLogger;
import com.seldatix.ir.server.msg.DictionaryFailOverRunnable;
import com.seldatix.ir.server.msg.management.dictionary.redirect.RedirectApplyReqMsg;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.CharBuffer;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("serial")
public class ExtRestMessageJobApplyRedirect extends ExtDBMessage {

  /**
   * Creates a new instance with the no-argument constructor on each call.
   */
  public Transmitable getInstance() {
    return new ExtRestMessageJobApplyRedirect(); }
    
  @Override
  public FailOverRunnable extractNxRunnable() {
    
    return new DictionaryFailOverRunnable() {
      // Counts failed destinations across every sendDictionaries call of one run. Any failure for
      // any collection therefore makes the final console line report failure, and finalizeRun uses
      // this total.
      int errorCnt = 0;
      
      @Override
      public void runReal() throws IRException, InterruptedException {
        boolean success = false;
        System.out.println("Applying Redirect Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
        
        // The request must be a DataT holding string arrays "collections" and "profiles". Entries
        // are matched by index, so profiles needs at least as many items as collections.
        DataT data = (DataT) ExtRestMessageJobApplyRedirect.this.m_ExtRequest;
        Transmitable[] collectionsT = ((ArrayT)data.get("collections")).value;
        Transmitable[] profilesT = ((ArrayT)data.get("profiles")).value;
        String[] collections = TransmitableUtil.toStringArray(collectionsT);
        String[] profiles = TransmitableUtil.toStringArray(profilesT);
        
        // One connection is opened lazily for the first pair, reused for every later pair, and
        // closed in the finally block.
        Connection conn = null;
        try {
          // Pairs are handled in order, and a thrown IRException ends the loop, so pairs after a
          // failing feasibility check are neither sent nor marked applied. success holds only the
          // last handled pair's outcome.
          for(int i = 0; i < collections.length; i++) {
            String collectionID = collections[i];
            String profileID = profiles[i];
            
            // check that the servers serving the collection respond
            if (isFeasible(collectionID) == false)
              throw new IRException(IRException.ERROR, 
                  "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
            
            // get redirect list from repository
            if (conn == null)
              conn = ConnectionFactory.getConnection();
            // Rows come back ordered by theme title, which fixes the order in which URLs are
            // appended to a keyword that several rows share.
            Redirect[] redirects = RedirectDB.getList(conn, collectionID, profileID, DBHandler.ORDER_THEME_TITLE);
            
            HashMap<String, RedirectElement> mapKeyRedirect = new HashMap<String, RedirectElement>();
            // Each row's keyword field is split on commas, so one row can feed several keys.
            // Example: keywords "sale,deal" with URL u give keys "sale" and "deal", each holding
            // (start, end, u). Items are not trimmed, so "sale, deal" yields the key " deal".
            for(Redirect redirect : redirects) {
              String[] keywords = redirect.getKeyword().split(",");
              
              long start = redirect.getStart();
              long end = redirect.getEnd();
              
              String url = redirect.getRedirectURL();
              
              for(String keyword : keywords) {
                // When an earlier row already produced this keyword, this row's period and URL are
                // appended to the same element, so one key can carry several time windows.
                if(mapKeyRedirect.containsKey(keyword)) {
                  RedirectElement redirectElement = mapKeyRedirect.get(keyword);
                  
                  redirectElement.add(start, end, url.toCharArray());
                  mapKeyRedirect.put(keyword, redirectElement);
                }
                else {
                  mapKeyRedirect.put(keyword, new RedirectElement(new long[]{start}, new long[]{end}, url));
                }
              }
            }
            
            // The dictionary is sized to the number of distinct keywords collected above.
            RedirectDictionary dictionary = new RedirectDictionary(mapKeyRedirect.size()); 
            
            // create dictionary
            Set<Map.Entry<String, RedirectElement>> entrySet = mapKeyRedirect.entrySet();
            Iterator<Map.Entry<String, RedirectElement>> itrSet = entrySet.iterator();
            
            while (itrSet.hasNext()) {
              Map.Entry<String, RedirectElement> entry = itrSet.next();
              RedirectElement redirectEle = entry.getValue();
              
              byte[] value = null;
              try {
                // Each element's start, end and URL lists are serialized to bytes, with the
                // keyword's chars as the key. An IOException here aborts the whole job as an
                // IRException.
                value = RedirectElement.createBytes(redirectEle.getStart(), redirectEle.getEnd(), redirectEle.getUrl());
              } catch(IOException e) {
                throw new IRException(IRException.ERROR, "Cannot insert Redirect to dictionary", ProfileKey.getKey(collectionID, profileID), e);
              }
              dictionary.add(entry.getKey().toCharArray(), value);
            }
            
            // A non-null child list marks collectionID as virtual, and its dictionary goes to each
            // child collection rather than to the virtual ID.
            String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
            boolean isVirtual = realCollections != null;
            
            if (isVirtual) {
              boolean welldone = true;
              // The non-short-circuit &= makes every child get its send even after an earlier
              // child fails.
              for (String collection : realCollections)
                welldone &= applyDictionaries(collection, profileID, dictionary);
              success = welldone;
            } else {
              success = applyDictionaries(collectionID, profileID, dictionary);
            }
            
            // For a virtual collection, both the virtual ID and each child are marked applied.
            if (success) {
              RedirectDB.updateApply(conn, collectionID, profileID);
              if(isVirtual) {
                for (String collection : realCollections) {
                  RedirectDB.updateApply(conn, collection, profileID);
                }
              }
              // An empty collection ID labels a system-wide dictionary and an empty profile ID a
              // collection-wide one. The label is used only in the console line.
              String dest = null;
              if (StringUtil.isEmpty(collectionID))
                dest = "[System]"; 
              else if (StringUtil.isEmpty(profileID))
                dest = "[collectionID=" + collectionID + "]";
              else dest = "[collectionID=" + collectionID + "][profileID=" + profileID +"]";
              
              System.out.println("Redirect applied. " + dest);
              
              //작업 로그 저장
              DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.REDIRECT);
              noticeLogger.logNotice();
            }
          }
          
        } catch(SQLException e) {
          // A database error while loading or marking rows becomes an IRException. The finally
          // block still closes the connection and prints the outcome.
          throw new IRException(IRException.ERROR, "Apply Redirect : Cannot get list of Redirect.", e);
          
        } finally {
          // A close failure is ignored so that it cannot replace an exception already being
          // thrown.
          if(conn != null)
            try {
              conn.close();
            } catch (SQLException e) {
            }
          
          // "Finished" is printed only when the last pair succeeded and no destination failed in
          // any send of this run.
          if(success && errorCnt == 0) {
            System.out.println("Applying Redirect Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
          } else {
            System.out.println("Applying Redirect Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
          }
        }
      }

      // Chooses the target servers and wraps the two IDs and the dictionary in one DataT that
      // every target receives. An empty collection ID targets every server known to the network
      // manager. Otherwise it targets only the collection's residence servers.
      private boolean applyDictionaries(String collectionID, String profileID, RedirectDictionary dictionary) throws IRException, InterruptedException {
        
        boolean success = false;
        
        GlobalIdentifier[] gids;
        
        if (StringUtil.isEmpty(collectionID)) {
          Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
          gids = new GlobalIdentifier[serverlist.size()];
          int i = 0;
          // The server set is copied into an array, and its iteration order fixes the index given
          // to each future.
          for (GlobalIdentifier gid : serverlist) {
            gids[i] = gid;
            i++;
          }
        } else {
          gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
        }
          
        DataT sendData = new DataT(3);
        sendData.put("collectionID", new StringT(collectionID));
        sendData.put("profileID", new StringT(profileID));
        sendData.put("dictionary", dictionary);
        
        success = sendDictionaries(gids, sendData);
        
        return success;
      }
      
      // Joins keywords with a tab between items and no trailing tab: {"a","b"} gives "a\tb", and
      // an empty array gives an empty array.
      private char[] makeValue(String[] keywords) {
        CharBuffer buf = new CharBuffer();
        for(int i = 0; i < keywords.length; i++) {
          String keyword = keywords[i];
          
          buf.append(keyword);
          if(i != keywords.length - 1)
            buf.append('\t');
        }
        
        return buf.toCharArray();
      }
      
      private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) 
      throws InterruptedException, IRException {
        
        int destinations = gids.length;

        FutureData[] futureList = new FutureData[destinations];
        JobInfo[] jobInfoList = new JobInfo[destinations];
        Message[] futureDataList = new Message[destinations];
        
        // Every future is registered with this job, and its ID is packed into a JobInfo, before
        // any request is dispatched. Each request carries its own JobInfo.
        for (int i = 0; i < destinations; i++) {
          futureList[i] = new FutureData("RedirectDictionary", i);
          int futureId = addFuture(futureList[i]);
          jobInfoList[i] = new JobInfo(getJobID(), futureId);
        } 

        for (int i = 0; i < destinations; i++) {
          GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
          RedirectApplyReqMsg reqMsg = new RedirectApplyReqMsg(source, gids[i], jobInfoList[i], data);
          Dispatcher.putMessageIfAvailable(reqMsg);
        }
        
        // Waits on the whole future array with a single timeout, then checks each future's error
        // code.
        FutureData.take(futureList, 1800 * 1000L); // 30 min.
        String errorStream = "Servers ";
        int failed = 0;
        
        // A positive error code counts as a reply, and its data is kept. Zero or negative marks
        // the destination as failed and adds its ID to the text. Example: with one failure the row
        // reads "Servers [gid] , Failed at 1 servers.".
        for (int i = 0; i < destinations; i++) {
          if (futureList[i].errorCode() > 0)
            futureDataList[i] = futureList[i].extractData();
          else {
            errorCnt++;
            failed++;
            errorStream += "[" + gids[i] + "] ";
          } 
        } 
        
        if(failed > 0) {
          // Every call writes its own result row under the same job ID, so a virtual collection
          // writes one row per child. 'B' goes with the failure text and 'A' with "success".
          ExtRestMessageJobApplyRedirect.this.putResult2DB(ExtRestMessageJobApplyRedirect.this.jobId, 'D', 'B', errorStream + ", Failed at " + failed + " servers.");
          return false;
        }
        ExtRestMessageJobApplyRedirect.this.putResult2DB(ExtRestMessageJobApplyRedirect.this.jobId, 'D', 'A', "success");
        
        return true;
      }
      
      @Override
      public void finalizeRun() throws InterruptedException, IRException {
        // Writes a failure row carrying the run's total count of failed destinations. If no send
        // failed, the text reads "Failed at 0 servers.".
        ExtRestMessageJobApplyRedirect.this.putResult2DB(ExtRestMessageJobApplyRedirect.this.jobId, 'D', 'B', "Cannot apply Redirect Dictionary, Failed at " + errorCnt + " servers.");
      }
      
    }; // end of runnable
  }
}
