/*
 * Deletes the stored stopwords for a global, collection or collection-and-profile scope, then
 * sends empty dictionaries to the servers that hold that scope, using the same StopwordApplyReqMsg
 * payload layout as the apply job. runReal performs the delete, picks the payload shape and target
 * servers, and calls sendDictionaries, which registers one future per server, dispatches and
 * waits. The errorCnt field is shared between the two methods. The outcome is returned to the
 * caller as an ExtResponse sent from the finally block.
 */
package com.seldatix.ir.server.msg.management.dictionary.stopword;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.handler.dictionary.StopwordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.StopwordDictionary;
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
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;

public class ExtMessageResetStopword extends ExtNetMessage {

    public Transmitable getInstance() {
        return new ExtMessageResetStopword();
    }

    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this, 'D') {

            // Failed-server count set by sendDictionaries and read in the finally block to choose
            // the response.
            int errorCnt = 0;

            public void runReal() throws InterruptedException, IRException {
                boolean success = false;
                System.out.println("[ExtMessageResetStopword] Reset Stopword Dictionary start : "
                    + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

                DataT data = (DataT) ExtMessageResetStopword.this.m_ExtRequest;
                String collectionID = ((StringT) data.get("collectionID")).value;
                // Both IDs are read as StringT entries of the request DataT; an empty collectionID
                // means the global dictionary.
                String profileID = ((StringT) data.get("profileID")).value;

                Connection conn = null;
                try {
                    boolean isSingle = false;
                    conn = ConnectionFactory.getConnection();
                    // The rows are deleted before any server is contacted, so a later send failure
                    // leaves the database already cleared.
                    StopwordDB.deleteProfile(conn, collectionID, profileID);

                    // No keyword is ever added, so servers receive an empty dictionary in either
                    // payload shape.
                    StopwordDictionary singleDictionary = new StopwordDictionary(1);

                    // Same scope rules as the apply job: no collection, or a collection with a
                    // profile, sends one dictionary, and a collection alone sends the
                    // collection-wide form.
                    if (StringUtil.isEmpty(collectionID)) {
                        // for global dictionary
                        isSingle = true;
                    } else if (!StringUtil.isEmpty(collectionID) && !StringUtil.isEmpty(profileID)) {
                        isSingle = true;
                    } else if (!StringUtil.isEmpty(collectionID) && StringUtil.isEmpty(profileID)) {
                        isSingle = false;
                    } else {
                        // invalid case
                        throw new IRException(IRException.ERROR,
                                "[ExtMessageResetStopword] Reset Stopword : CollectionID cannot be empty. When profile exists.",
                                ProfileKey.getKey(collectionID, profileID));
                    }
                    GlobalIdentifier[] gids;
                    // A global reset targets every server known to NetworkManager; otherwise only
                    // the servers where the collection resides.
                    if (StringUtil.isEmpty(collectionID)) {
                        Set<GlobalIdentifier> serverlist = NetworkManager.getInstance()
                                .getServerList();
                        gids = new GlobalIdentifier[serverlist.size()];
                        int i = 0;
                        for (Iterator<GlobalIdentifier> it = serverlist.iterator(); it.hasNext(); i++) {
                            gids[i] = it.next();
                        }
                    } else
                        gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
                    DataT sendData = null;
                    if (isSingle) {
                        sendData = new DataT(5);
                        sendData.put("fromDB", new BooleanT(true));
                        sendData.put("isSingle", new BooleanT(true));
                        sendData.put("collectionID", new StringT(collectionID));
                        sendData.put("profileID", new StringT(profileID));
                        sendData.put("dictionary", singleDictionary);
                    } else {
                        // Zero-length field arrays keep the six-entry layout of a field-aware
                        // payload while carrying no field dictionaries.
                        StringT[] fieldNames = new StringT[0];
                        StopwordDictionary[] fieldStopwordDictionaries = new StopwordDictionary[0];
                        sendData = new DataT(6);
                        sendData.put("fromDB", new BooleanT(true));
                        sendData.put("isSingle", new BooleanT(false));
                        sendData.put("collectionID", new StringT(collectionID));
                        sendData.put("singleDictionary", singleDictionary);
                        sendData.put("fieldNames", new ArrayT(fieldNames));
                        sendData.put("fieldDictionaries", new ArrayT(fieldStopwordDictionaries));
                    }
                    success = sendDictionaries(gids, sendData);
                } catch (SQLException e) {
                    e.printStackTrace();
                    throw new IRException(
                            IRException.ERROR,
                            "[ExtMessageResetStopword] Delete Stopword Dictionary : Cannot delete list of Stopword Dictionary.");
                } finally {
                    if (conn != null)
                        try {
                            conn.close();
                        } catch (SQLException e) {
                            e.printStackTrace();
                            
                        }
                    // A response is sent on every path: code 1 with true only when every server
                    // confirmed, otherwise code -1 with false, including when an exception is
                    // propagating.
                    if (success && errorCnt == 0) {
                        System.out.println("[ExtMessageResetStopword] Reset Stopword Dictionary finished : "
                            + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                        ExtResponse response = new ExtResponse(1,
                                new BooleanT(true));
                        ExtMessageResetStopword.this.send(response);
                    } else {
                        System.out.println("[ExtMessageResetStopword] Reset Stopword Dictionary failed : "
                            + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                        ExtResponse response = new ExtResponse(-1,
                                new BooleanT(false));
                        ExtMessageResetStopword.this.send(response);
                    }
                }
            }

            // Unlike the apply job's version, this one writes no job result and only reports
            // whether errorCnt stayed at zero.
            private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data)
                    throws InterruptedException, IRException {
                int destinations = gids.length;
                FutureData[] futureList = new FutureData[destinations];
                JobInfo[] jobInfoList = new JobInfo[destinations];
                Message[] futureDataList = new Message[destinations];
                // Register a future for each target server
                for (int i = 0; i < destinations; i++) {
                    futureList[i] = new FutureData("StopwordDictionary", i);
                    // Futures are registered before dispatch, and each JobInfo couples the job ID
                    // with its future ID.
                    int futureId = addFuture(futureList[i]);
                    jobInfoList[i] = new JobInfo(getJobID(), futureId);
                }
                for (int i = 0; i < destinations; i++) {
                    GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                    StopwordApplyReqMsg reqMsg = new StopwordApplyReqMsg(source, gids[i],
                            jobInfoList[i], data);
                    Dispatcher.putMessageIfAvailable(reqMsg);
                }
                // Wait for all future results
                FutureData.take(futureList, 1800000L);
                String errorStream = "Servers ";
                for (int i = 0; i < destinations; i++) {
                    // A positive errorCode is a success; any other value increments errorCnt and
                    // appends the server to errorStream.
                    if (futureList[i].errorCode() > 0) {
                        futureDataList[i] = futureList[i].extractData();
                    } else {
                        errorCnt++;
                        errorStream += "[" + gids[i] + "] ";
                    }
                }
                if (errorCnt == 0) { return true; }
                return false;
            }
        };
    }

}
