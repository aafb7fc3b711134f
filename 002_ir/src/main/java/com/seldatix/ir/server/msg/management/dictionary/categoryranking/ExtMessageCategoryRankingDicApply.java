/*
 * Forwards a category ranking dictionary supplied in an external request to every server that
 * holds the given collection, without reading or writing the database. runReal extracts the
 * collection ID, profile ID and dictionary and hands them to sendDictionaries. sendDictionaries
 * sends one CategoryRankingApplyReqMsg per server, waits up to 30 minutes for all replies, and
 * answers the external caller with an ExtResponse. The errorCnt field is shared between
 * sendDictionaries and runReal's final log line.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingDictionary;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageCategoryRankingDicApply extends ExtNetMessage {

    @Override
    public Transmitable getInstance() {
        return new ExtMessageCategoryRankingDicApply();
    }
    
    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {
            // Number of servers whose reply lacked a positive error code; it decides both the
            // ExtResponse code and the finished or failed log line.
            int errorCnt = 0;
            
            @Override
            public void runReal() throws IRException, InterruptedException {
                boolean success = false;

                System.out.println("Applying CategoryRanking Dictionary start : "
                        + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

                try {
                    DataT data = (DataT) ExtMessageCategoryRankingDicApply.this.m_ExtRequest;

                    String collectionID = ((StringT) data.get("collectionID")).value;
                    String profileID = ((StringT) data.get("profileID")).value;
                    // The dictionary arrives under the key dic but is forwarded under dictionary,
                    // the same keys ExtMessageCategoryRankingApply sends, so both paths build the
                    // same request to the servers.
                    CategoryRankingDictionary dictionary = (CategoryRankingDictionary) data.get("dic");

                    // This throw happens before sendDictionaries, so no ExtResponse is sent on
                    // that path; the finally block logs the failure.
                    if (StringUtil.isEmpty(collectionID))
                        throw new IRException((byte) 2,
                                "Cannot apply CategoryRankingDictionary : collectionID is null.");

                    GlobalIdentifier[] gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
                    
                    // CategoryRanking Dictionary를 각 서버로 보낸다.
                    DataT sendData = new DataT(3);
                    sendData.put("collectionID", new StringT(collectionID));
                    sendData.put("profileID", new StringT(profileID));
                    sendData.put("dictionary", dictionary);

                    success = sendDictionaries(gids, sendData);
                }
                finally {
                    // success is true only when sendDictionaries returned normally with no failed
                    // server.
                    if (success && errorCnt == 0) {
                        System.out.println("Applying CategoryRanking Dictionary finished : "
                                + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    }
                    else {
                        System.out.println("Applying CategoryRanking Dictionary failed : "
                                + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    }
                }
            }

            private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException,
            IRException {
                int destinations = gids.length;

                // Send request to all servers
                FutureData[] futureList = new FutureData[destinations];
                JobInfo[] jobInfoList = new JobInfo[destinations];
                Message[] futureDataList = new Message[destinations];

                // Futures are registered for every server before any request is sent, and each
                // request carries its future's id in its JobInfo.
                for (int i = 0; i < destinations; i++) {
                    futureList[i] = new FutureData("CategoryRankingDictionary", i);
                    int futureId = addFuture(futureList[i]);
                    jobInfoList[i] = new JobInfo(getJobID(), futureId);
                }
                
                // send message
                for (int i = 0; i < destinations; i++) {

                    GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                    CategoryRankingApplyReqMsg reqMsg = new CategoryRankingApplyReqMsg(source, gids[i], jobInfoList[i], data);
                    Dispatcher.putMessageIfAvailable(reqMsg);
                }
                
                // Get results
                FutureData.take(futureList, 1000 * 60 * 30); // max 30 min
                String errorStream = "Servers ";

                // 0인 한곳이라도 있는지 검사한다.
                for (int i = 0; i < destinations; i++) {
                    // A positive error code counts as success; any other value adds the server's
                    // GID to errorStream and increments errorCnt.
                    if (futureList[i].errorCode() > 0) {
                        futureDataList[i] = (Message) futureList[i].extractData();
                    }
                    else {
                        errorCnt++;
                        errorStream += "[" + gids[i] + "] ";
                    }
                }
                // The caller gets 1 when every server succeeded and -1 otherwise. Example: two
                // servers with one failing give -1. The response is sent before the return value
                // reaches runReal's log.
                ExtResponse response = new ExtResponse(errorCnt==0 ? 1 : -1);
                ExtMessageCategoryRankingDicApply.this.send(response);
                
                if(errorCnt==0) return true;
                return false;
            }

        };
    }   
}
