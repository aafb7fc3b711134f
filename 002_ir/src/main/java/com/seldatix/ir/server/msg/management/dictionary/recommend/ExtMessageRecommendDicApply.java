/*
 * Relays a ready-made recommend dictionary from an external request to the target servers. The
 * isSystem, collectionID, profileID and dictionary entries are forwarded unchanged. The target
 * servers are every known server for an empty collection ID, otherwise the collection's resident
 * servers. sendDictionaries registers one future per server and dispatches one
 * RecommendApplyReqMsg to each. It waits for the replies and then sends the external caller a
 * single ExtResponse of 1 when all servers succeeded or -1 otherwise. Unlike the database-driven
 * apply, nothing is read from or written to a database.
 */
package com.seldatix.ir.server.msg.management.dictionary.recommend;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.RecommendDictionary;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.CharBuffer;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.Set;

public class ExtMessageRecommendDicApply extends ExtNetMessage
{

    public Transmitable getInstance()
    {
        return new ExtMessageRecommendDicApply();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable()
    {
        return new ExtFailOverRunnable(this)
        {
            // Counts failed servers; sendDictionaries increments it and runReal's finally block
            // reads it to pick the log line.
            int errorCnt = 0;
            
            public void runReal() throws IRException, InterruptedException
            {
                boolean success = false;
                
                System.out.println("Applying Recommend Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                
                try
                {
                    // Unlike the database-driven path, the isSystem flag comes from the caller and
                    // the dictionary object is passed through without being rebuilt.
                    DataT data = (DataT)m_ExtRequest;
                    
                    boolean isSystem = ((BooleanT)data.get("isSystem")).value;
                    String  collectionID = ((StringT)data.get("collectionID")).value;
                    String  profileID = ((StringT)data.get("profileID")).value;
                    RecommendDictionary  dictionary = (RecommendDictionary)data.get("dictionary");
                    GlobalIdentifier [] gids = null;
                    
                    // The destination rule matches the database-driven apply: an empty collection
                    // ID targets every server in the NetworkManager's list.
                    if (StringUtil.isEmpty(collectionID))
                    {
                        Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
                        gids = new GlobalIdentifier[serverlist.size()];
                        int i = 0;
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
                    
                    // Repacks the same four entries that RecommendApplyReqMsg expects on the
                    // receiving side.
                    DataT sendData = new DataT(4);
                    sendData.put("isSystem", new BooleanT(isSystem));
                    sendData.put("collectionID", new StringT(collectionID));
                    sendData.put("profileID", new StringT(profileID));
                    sendData.put("dictionary", dictionary);
                    // send dictionary
                    success = sendDictionaries(gids, sendData);
                }
                finally
                {
                    // There is no catch block, so any exception propagates after "failed" is
                    // logged, and no ExtResponse is sent on that path.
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
             * 
             * @param keywords
             * @return
             */
            private char[] makeValue(String[] keywords)
            {
                CharBuffer buf = new CharBuffer();
                
                for (int i = 0; i < keywords.length; i++)
                {
                    String keyword = keywords[i];
                    buf.append(keyword);
                    if (i != keywords.length - 1)
                    {
                        buf.append('\t');
                    }
                }
                
                return buf.toCharArray();
            }
            
            /**
             * 사전을 각 destination으로 전송한다.
             * 
             * @param gids
             * @param data
             * @return
             * @throws InterruptedException
             * @throws IRException
             */
            private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException
            {
                // Zero destinations means nothing is sent, errorCnt stays 0, and the caller
                // receives a response of 1.
                int destinations = gids.length;
                // make futures
                FutureData[] futureList = new FutureData[destinations];
                JobInfo[] jobInfoList = new JobInfo[destinations];
                Message[] futureDataList = new Message[destinations];
                for (int i = 0; i < destinations; i++)
                {
                    // Futures are registered before any request is dispatched; each future ID
                    // rides in its JobInfo and returns with the reply.
                    futureList[i] = new FutureData("RecommendDictionary", i);
                    int futureId = addFuture(futureList[i]);
                    jobInfoList[i] = new JobInfo(getJobID(), futureId);
                }
                // send messages
                for (int i = 0; i < destinations; i++)
                {
                    // Every request shares the same payload object and differs only in destination
                    // and JobInfo.
                    GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                    RecommendApplyReqMsg reqMsg = new RecommendApplyReqMsg(source, gids[i], jobInfoList[i], data);
                    Dispatcher.putMessageIfAvailable(reqMsg);
                }
                // take
                FutureData.take(futureList, 1800 * 1000);
                
                String errorStream = "Servers ";
                // collect futures no need to create new dataList. use same message
                for (int i = 0; i < destinations; i++)
                {
                    // Read after a wait of up to 30 minutes; an errorCode above zero means
                    // success, and anything else counts the server as failed and adds its
                    // identifier to errorStream.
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
        
                // The reply code collapses all results into one value: 1 only when no server
                // failed, otherwise -1. errorStream is built but not included in it.
                ExtResponse response = new ExtResponse(errorCnt == 0 ? 1 : -1);
                send(response);
                if (errorCnt == 0)
                    return true;
                return false;
            }
        };
        
    }
}
