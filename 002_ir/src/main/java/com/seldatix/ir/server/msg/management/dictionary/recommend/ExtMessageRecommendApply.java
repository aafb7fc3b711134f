/*
 * Loads the recommend entries for one collection and profile from the database and builds them
 * into a RecommendDictionary. Each entry's recommendation list becomes one tab-joined value.
 * runReal then picks the target servers: every known server when the collection ID is empty,
 * otherwise the servers hosting that collection. sendDictionaries sends the dictionary to them and
 * waits for every reply. The shared errorCnt field carries the failure count back to runReal's
 * final log line. Only when every server succeeds is RecommendDB.updateApply called. The task and
 * database results are recorded inside sendDictionaries.
 */
package com.seldatix.ir.server.msg.management.dictionary.recommend;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.recommend.Recommend;
import com.seldatix.ir.common.database.handler.dictionary.RecommendDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.RecommendDictionary;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.CharBuffer;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

/**
 * Recommend 사전을 서버에 씽킹한다.
 */
public class ExtMessageRecommendApply extends AbstractTaskExtDBMessage 
{

    public Transmitable getInstance() 
    {
        return new ExtMessageRecommendApply();
    }

    @Override
    public FailOverRunnable extractNxRunnable() 
    {
        return new FailOverRunnable()
        {
            // Failure counter shared by the anonymous runnable's methods: sendDictionaries
            // increments it once per failed server, and runReal's finally block reads it to choose
            // the finished or failed log line.
            int errorCnt = 0;
            
            public void runReal() throws IRException, InterruptedException 
            {
                boolean success = false;
                
                System.out.println("Applying Recommend Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                // The external request must be a DataT whose collectionID and profileID entries
                // are StringT values; an empty collectionID selects the system-wide path below.
                DataT data = (DataT)m_ExtRequest;
                String collectionID = ((StringT)data.get("collectionID")).value;
                String profileID = ((StringT)data.get("profileID")).value;
                
                Connection conn = null;
                
                try 
                {
                    conn = ConnectionFactory.getConnection();
                    
                    // Fetches every recommend row for this collection and profile pair; the
                    // dictionary is presized to that row count.
                    Recommend[] recommends = RecommendDB.getList(conn, collectionID, profileID, null);
                    RecommendDictionary dictionary = new RecommendDictionary(recommends.length);
                    
                    for (Recommend rec : recommends) 
                    {
                        String keyword = rec.getKeyword();
                        // Joins the entry's recommendation list with tabs, so ["a","b","c"]
                        // becomes the chars a\tb\tc.
                        char[] value = makeValue(rec.getRecommendList());
                        
                        // Adds the whole joined array, from offset 0 to its full length, under the
                        // entry's keyword.
                        dictionary.add(keyword, value, 0, value.length);
                    }
                    
                    // who should receive this dicitonary
                    GlobalIdentifier [] gids = null;
                    // An empty collection ID means a system-level dictionary, so it goes to every
                    // server the NetworkManager knows; otherwise it goes only to the servers where
                    // the collection resides.
                    if (StringUtil.isEmpty(collectionID)) 
                    {
                        Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
                        gids = new GlobalIdentifier[serverlist.size()];
                        int i = 0;
                        // Copies the server set into an array in the set's iteration order; the
                        // array index later identifies each destination's future.
                        for (GlobalIdentifier gid : serverlist) 
                        {
                            gids[i] = gid;
                            i++;
                        }
                    } 
                    else 
                    {
                        gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
                    }
                    
                    // The four keys here are exactly what RecommendApplyReqMsg reads on the
                    // receiving server; isSystem is always false on this database-driven path.
                    DataT sendData = new DataT(4);
                    sendData.put("isSystem", new BooleanT(false));
                    sendData.put("collectionID", new StringT(collectionID));
                    sendData.put("profileID", new StringT(profileID));
                    sendData.put("dictionary", dictionary);
                    // send dictionary
                    success = sendDictionaries(gids, sendData);
                    // update DB
                    if (success) 
                    {
                        // Runs only after every destination acknowledged, so a partial failure
                        // leaves the database apply state unchanged.
                        RecommendDB.updateApply(conn, collectionID, profileID);
                        
                        // Builds a log label; for example collectionID "c1" with an empty
                        // profileID gives [collectionID=c1], and an empty collectionID gives
                        // [System] whatever the profile.
                        String dest = StringUtil.isEmpty(collectionID) ? "[System]" : (StringUtil.isEmpty(profileID) ? "[collectionID="+collectionID+"]" : "[collectionID="+collectionID+"][profileID="+profileID+"]");
                        System.out.println("Recommend applied. " + dest);   
                    }
                } 
                catch (SQLException e) 
                {
                    // Only SQL failures are wrapped here, with error code 2 and the profile key;
                    // an IRException or InterruptedException from sendDictionaries propagates
                    // unchanged.
                    throw new IRException((byte) 2, "Apply Recommend : Cannot get list of Recommend.", 
                            ProfileKey.getKey(collectionID, profileID));
                }
                finally 
                {
                    // Close errors are swallowed so that they cannot replace an exception already
                    // propagating from the try block.
                    if (conn != null) try { conn.close(); } catch (SQLException e) {}
                    
                    // success stays false when an exception escaped the try block, so that path
                    // always logs "failed".
                    if (success && errorCnt == 0)
                    {
                        System.out.println("Applying Recommend Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    }
                    else
                    {
                        System.out.println("Applying Recommend Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    }
                }
            }
            
            /**
             * 하나의 주제어를 하나의 char[]로 만든다.
             * @param keywords
             * @return
             */
            private char[] makeValue(String [] keywords) 
            {
                // An empty keyword array yields an empty char array, and no tab follows the last
                // keyword.
                CharBuffer buf = new CharBuffer();
                
                for (int i=0; i<keywords.length; i++) 
                {
                    String keyword = keywords[i];
                    buf.append(keyword);
                    if (i != keywords.length-1)
                    {
                        buf.append('\t');
                    }
                }
                
                return buf.toCharArray();
            }

            /**
             * 사전을 각 destination으로 전송한다.
             * @param gids
             * @param data
             * @return
             * @throws InterruptedException
             * @throws IRException
             */
            private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException 
            {
                // With zero destinations no message is sent, errorCnt stays 0, and the method
                // records and returns success.
                int destinations = gids.length;
                // make futures
                FutureData[] futureList = new FutureData[destinations];
                JobInfo[] jobInfoList = new JobInfo[destinations];
                Message[] futureDataList = new Message[destinations];
                for (int i = 0; i < destinations; i++) 
                {
                    // Every future is created and registered with addFuture before any message
                    // goes out; the returned future ID is packed into the JobInfo that the reply
                    // message carries back.
                    futureList[i] = new FutureData("RecommendDictionary", i);
                    int futureId = addFuture(futureList[i]);
                    jobInfoList[i] = new JobInfo(getJobID(), futureId);
                }
                // send messages
                for (int i = 0; i < destinations; i++) 
                {
                    // Every request message shares the same DataT payload object; only the
                    // destination and JobInfo differ per server.
                    GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                    RecommendApplyReqMsg reqMsg = new RecommendApplyReqMsg(source, gids[i], jobInfoList[i], data);
                    Dispatcher.putMessageIfAvailable(reqMsg);
                }
                // take
                FutureData.take(futureList, 1800 * 1000);

                // Runs after FutureData.take has waited up to 1800 * 1000 ms, which is 30 minutes,
                // for the futures.
                String errorStream = "Servers ";
                // collect futures no need to create new dataList. use same message
                for (int i = 0; i < destinations; i++) 
                {
                    // An errorCode above zero counts as success; zero or below counts as a failure
                    // and appends that server. With two failing servers the text becomes "Servers
                    // [g1] [g2] , Failed at 2 servers."
                    if (futureList[i].errorCode() > 0) 
                    {
                        futureDataList[i] = futureList[i].extractData();
                    } 
                    else 
                    {
                        errorCnt++;
                        errorStream += "[" + gids[i] + "] ";
                    }
                }

                if (errorCnt > 0) 
                {
                    // One failing server is enough to record a failed task result and write the
                    // error text through putResult2DB, and the method returns false so runReal
                    // skips the database apply update.
                    TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageRecommendApply.this, false, errorStream + ", Failed at " + errorCnt + " servers."));
                    putResult2DB(jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");   
                    return false;
                } 
                TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageRecommendApply.this, true, "success"));
                putResult2DB(jobId, 'D', 'A', "success");
                return true;
            }
            // Posts a failure task result unconditionally, whatever the earlier outcome.
            public void finalizeRun() throws InterruptedException, IRException 
            {
                TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageRecommendApply.this, false, "Cannot apply Recommend Dictionary."));
            }
        };
    }
}
