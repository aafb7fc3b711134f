/*
 * Applies one collection and profile's category ranking dictionary from the database to every
 * server that holds the collection. runReal reads the keywords and usable rankings over one
 * connection, groups the rankings by keyword into a CategoryRankingDictionary, and hands it to
 * sendDictionaries. sendDictionaries sends one CategoryRankingApplyReqMsg per server and waits for
 * all the replies. The apply state is written back with updateApply only when every server answers
 * with a positive code. Results go to the TaskManager and, through putResult2DB, to the job's
 * record.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRanking;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRankingKeyword;
import com.seldatix.ir.common.database.handler.dictionary.CategoryRankingDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingDictionary;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingElement;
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
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExtMessageCategoryRankingApply extends AbstractTaskExtDBMessage {

    @Override
    public Transmitable getInstance() {
        return new ExtMessageCategoryRankingApply();
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        return new FailOverRunnable() {
            // Counts servers that did not answer with a positive code. sendDictionaries increments
            // it, and runReal's finally block reads it to choose the log line.
            int errorCnt = 0;

            @Override
            public void runReal() throws IRException, InterruptedException {
                boolean success = false;

                System.out.println("Applying CategoryRanking Dictionary start : "
                        + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

                // The external request must be a DataT with string entries under collectionID and
                // profileID.
                DataT data = (DataT) ExtMessageCategoryRankingApply.this.m_ExtRequest;
                String collectionID = ((StringT) data.get("collectionID")).value;
                String profileID = ((StringT) data.get("profileID")).value;
                // Get DB
                Connection conn = null;
                try {
                    // The check comes before any connection is taken, so the finally block has
                    // nothing to close on this path.
                    if (StringUtil.isEmpty(collectionID))
                        throw new IRException((byte) 2, "collectionID is null.");

                    conn = ConnectionFactory.getConnection();
                    // DB에서 데이터 가져와 Message 만들어 전송
                    CategoryRankingKeyword[] keywords = CategoryRankingDB.getListKeyword(conn, collectionID, profileID, null);
                    // The keyword list only sets the dictionary's initial size; the elements
                    // themselves come from the ranking list below.
                    CategoryRankingDictionary dictionary = new CategoryRankingDictionary(keywords.length);
                    
                    // The ordering string asks for rankings by REG_DATE descending, and the
                    // grouping below keeps that order inside each keyword's list.
                    CategoryRanking[] categoryRankings = CategoryRankingDB.getListUsableAllCategory(conn, collectionID, profileID, "REG_DATE"+" "+"DESC",true);
                    try {
                        // A null ranking list leaves the dictionary empty, and that empty
                        // dictionary is still sent to the servers and applied.
                        if(categoryRankings != null) {
                            // One element per keyword, holding only that keyword's rankings, in first-seen order.
                            Map<String, List<CategoryRanking>> byKeyword = new LinkedHashMap<String, List<CategoryRanking>>();
                            // Example: rankings with keywords a, b, a give two elements, a holding
                            // the first and third rankings and b the second.
                            for(CategoryRanking ranking : categoryRankings) {
                                List<CategoryRanking> own = byKeyword.get(ranking.getKeyword());
                                if(own == null) {
                                    own = new ArrayList<CategoryRanking>();
                                    byKeyword.put(ranking.getKeyword(), own);
                                }
                                own.add(ranking);
                            }
                            for(Map.Entry<String, List<CategoryRanking>> e : byKeyword.entrySet())
                                dictionary.add(new CategoryRankingElement(e.getKey(), e.getValue().toArray(new CategoryRanking[e.getValue().size()])));
                        }
                    } catch (IOException e) {
                        throw new IRException((byte) 2, "Cannot add CategoryRanking to dictionary.", ProfileKey.getKey(
                                collectionID, profileID), e);
                    }
                    // Every server returned for the collection receives the same sendData, so the
                    // dictionary is built once and shared.
                    GlobalIdentifier[] gids = CollectionDestinationFactory.getCollectionResidence(collectionID);

                    // CategoryRanking Dictionary를 각 서버로 보낸다.
                    DataT sendData = new DataT(3);
                    sendData.put("collectionID", new StringT(collectionID));
                    sendData.put("profileID", new StringT(profileID));
                    sendData.put("dictionary", dictionary);

                    success = sendDictionaries(gids, sendData);

                    if (success) {
                        // Reached only when sendDictionaries returns true, that is, when no server
                        // failed; after any failure updateApply is not called.
                        CategoryRankingDB.updateApply(conn, collectionID, profileID);

                        String dest;
                        if (StringUtil.isEmpty(collectionID))
                            dest = "[System]";
                        else if (StringUtil.isEmpty(profileID))
                            dest = "[collectionID=" + collectionID + "]";
                        else
                            dest = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";
                        System.out.println("CategoryRanking applied. " + dest);
                    }
                }
                catch (SQLException e) {
                    // Only SQL errors are wrapped here. An IRException from the checks or from
                    // sendDictionaries leaves runReal as is, after the finally block closes the
                    // connection.
                    throw new IRException("Cannot get list of CategoryRanking.", ProfileKey.getKey(collectionID,
                            profileID), e);
                } finally {
                    if (conn != null) {
                        try {
                            conn.close();
                        } catch (SQLException e) {
                            // ignore
                        }
                    }

                    // Both conditions are needed for the finished line; any exception leaves
                    // success false, and the failed line is logged.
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
                // An empty gids array sends nothing and leaves errorCnt at 0, so the failure
                // branch below cannot be taken.
                int destinations = gids.length;

                // Send request to all servers
                FutureData[] futureList = new FutureData[destinations];
                JobInfo[] jobInfoList = new JobInfo[destinations];
                Message[] futureDataList = new Message[destinations];

                // All futures are registered in this first loop before any request goes out in the
                // second, so each request already carries its future's id in its JobInfo.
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
                // Collects the GID of each failing server. Example: with three servers and the
                // second failing, the result text reads "Servers [<second GID>] , Failed at 1
                // servers."
                String errorStream = "Servers ";

                // 0인 한곳이라도 있는지 검사한다.
                for (int i = 0; i < destinations; i++) {
                    // A positive error code marks a server as done; zero or negative counts as a
                    // failure.
                    if (futureList[i].errorCode() > 0) {
                        futureDataList[i] = (Message) futureList[i].extractData();
                    }
                    else {
                        errorCnt++;
                        errorStream += "[" + gids[i] + "] ";
                    }
                }

                // On failure the task result and the job record both get the error text. The
                // record uses the code pair 'D','B', and the success path below uses 'D','A'.
                if (errorCnt > 0) {
                    TaskManager.getInstance().putTaskResult(
                            new TaskResult(ExtMessageCategoryRankingApply.this, false, errorStream + ", Failed at " + errorCnt
                                    + " servers."));
                    ExtMessageCategoryRankingApply.this.putResult2DB(ExtMessageCategoryRankingApply.this.jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");
                    return false;
                }

                TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCategoryRankingApply.this, true, "success"));
                ExtMessageCategoryRankingApply.this.putResult2DB(ExtMessageCategoryRankingApply.this.jobId, 'D', 'A', "success");
                return true;

            }

            // Records only a failed task result; unlike sendDictionaries, it writes nothing
            // through putResult2DB.
            @Override
            public void finalizeRun() throws InterruptedException, IRException {
                TaskManager.getInstance().putTaskResult(
                        new TaskResult(ExtMessageCategoryRankingApply.this, false, "Cannot apply CategoryRanking Dictionary."));
            }

        };
    }

}
