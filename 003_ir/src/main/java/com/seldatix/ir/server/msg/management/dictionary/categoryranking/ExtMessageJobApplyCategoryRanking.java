/*
 * Builds category-ranking dictionaries from the database and sends them to every server hosting a
 * collection, then marks the rankings as applied. The request supplies a collection ID and a
 * profile ID. For a virtual collection, one dictionary is built per child, with each ranking's
 * field replaced by that child's index field, and sent to that child's servers. sendDictionaries
 * sends one request per server, waits for all of them together, and adds failures to errorCnt,
 * which is shared by every call in a run and by finalizeRun. Apply flags and the change notice are
 * written only if every send reported success.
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
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.noticelog.DictionaryNoticeLogger;
import com.seldatix.ir.server.msg.DictionaryFailOverRunnable;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Dictionary job message; its work happens in the DictionaryFailOverRunnable returned by
 * extractNxRunnable.
 */
public class ExtMessageJobApplyCategoryRanking extends ExtDBMessage {

    @Override
    public Transmitable getInstance() {
        return new ExtMessageJobApplyCategoryRanking();
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        return new DictionaryFailOverRunnable() {
            // Cumulative count of servers whose reply was not positive, over all sendDictionaries
            // calls of one run; it is never reset between children.
            int errorCnt = 0;

            @Override
            public void runReal() throws IRException, InterruptedException {
                boolean success = false;
                System.out.println("Applying CategoryRanking Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

                // The request must be a DataT holding "collectionID" and "profileID" string
                // entries.
                DataT data = (DataT) ExtMessageJobApplyCategoryRanking.this.m_ExtRequest;

                String collectionID = ((StringT) data.get("collectionID")).value;
                String profileID = ((StringT) data.get("profileID")).value;

                Connection conn = null;

                try {
                    // The feasibility check on collectionID runs before the empty check below.
                    if (!isFeasible(collectionID)) {
                        throw new IRException(IRException.ERROR, new StringBuilder("Some servers serving collection ").append(collectionID).append(" do not respond well.").toString(), ProfileKey.getKey(collectionID));
                    }
                    if (StringUtil.isEmpty(collectionID)) {
                        throw new IRException(IRException.ERROR, "collectionID is null.");
                    }

                    // A direct connection from ConnectionFactory, closed (not returned to a pool)
                    // in the finally block.
                    conn = ConnectionFactory.getConnection();

                    String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
                    boolean isVirtual = (realCollections != null);
                    if (isVirtual) {
                        boolean welldone = true;
                        for (String collection : realCollections) {
                            // Rankings are always read under the virtual collection ID; passing
                            // the child only changes which index field each ranking points to.
                            CategoryRankingDictionary dictionary = makeDictionary(conn, collectionID, profileID, isVirtual, collection);
							// The non-short-circuit &= still sends to every child after one fails,
							// but the overall result stays false.
							welldone &= applyDictionaries(collection, profileID, dictionary);
                        }
                        success = welldone;
                    } else {
                        CategoryRankingDictionary dictionary = makeDictionary(conn, collectionID, profileID, isVirtual, null);
                        success = applyDictionaries(collectionID, profileID, dictionary);
                    }

                    if (success) {
                        // The virtual collection and each child are flagged as applied only when
                        // all sends succeeded.
                        CategoryRankingDB.updateApply(conn, collectionID, profileID);
                        if (isVirtual) {
                            for (String collection : realCollections) {
                                CategoryRankingDB.updateApply(conn, collection, profileID);
                            }
                        }

                        String dest;
                        if (StringUtil.isEmpty(collectionID)) dest = "[System]";
                        else if (StringUtil.isEmpty(profileID)) dest = "[collectionID=" + collectionID + "]";
                        else dest = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";
                        System.out.println("CategoryRanking applied. " + dest);

                        //사전적용후 변경 이력 전송
                        DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.CATEGORYRANKING);
                        noticeLogger.logNotice();
                    }

                } catch (SQLException e) {
                    // Only SQL errors are wrapped here; IRException and InterruptedException
                    // propagate, and the finally block still closes the connection.
                    throw new IRException("Cannot get list of CategoryRanking.", ProfileKey.getKey(collectionID, profileID), e);
                } finally {
                    // A failure while closing is ignored so that it cannot replace an exception
                    // already in flight.
                    if (conn != null) try {
                        conn.close();
                    } catch (SQLException e) {
                    }

                    // Logged as finished only when the sends succeeded and no server failure was
                    // counted in any call.
                    if (success && errorCnt == 0) {
                        System.out.println("Applying CategoryRanking Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    } else {
                        System.out.println("Applying CategoryRanking Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    }
                }
            }

            // Builds one dictionary of rankings grouped by keyword. When realCollection is
            // non-null, every ranking's field is rewritten to that child's index field.
            private CategoryRankingDictionary makeDictionary(Connection conn, String collectionID, String profileID, boolean isVirtual, String realCollection) throws SQLException, IRException {
                // 키워드 목록을 가져온다.
                CategoryRankingKeyword[] keywords = CategoryRankingDB.getListKeyword(conn, collectionID, profileID, null);
                CategoryRankingDictionary dictionary = new CategoryRankingDictionary(keywords.length);

                Map<String, List<CategoryRanking>> categoryMap = new HashMap<String, List<CategoryRanking>>();
                CategoryRanking[] categoryRankings = CategoryRankingDB
                        .getListUsableAllCategory(conn, collectionID, profileID, CategoryRankingDB.ORDER_REG_DATE, true);
                // 키워드별 수동처리랭킹을 매핑
                for (int i = 0; i < categoryRankings.length; i++) {
                    String keyword = categoryRankings[i].getKeyword();

                    // 가상컬렉션일 경우 필드를 실제 컬렉션의 필드로 치환한다.
                    if (isVirtual) {
                        // The broker lookup is made once per ranking and yields that child's index
                        // field for the ranking's virtual field. For example, field "cat" on the
                        // virtual collection becomes the first ID listed for realCollection.
                        // setField changes the fetched ranking object itself.
                        HashMap<String, ArrayList<String>> catIndexMap = BrokerManager.getInstance().getBrokerUnionCatIndexInfo(collectionID, new String[]{categoryRankings[i].getField()});
                        categoryRankings[i].setField(catIndexMap.get(realCollection).get(0));
                    }

                    // Groups rankings under their keyword, keeping the query's registration-date
                    // order inside each group.
                    List<CategoryRanking> list;
                    if (categoryMap.containsKey(keyword)) {
                        list = categoryMap.get(keyword);
                    } else {
                        list = new ArrayList<CategoryRanking>();
                    }
                    list.add(categoryRankings[i]);
                    categoryMap.put(keyword, list);
                }

                try {
                    // HashMap iteration order is unspecified, so the order of elements in the
                    // dictionary is not fixed.
                    for (Iterator<String> iter = categoryMap.keySet().iterator(); iter.hasNext(); ) {
                        String key = iter.next();
                        List<CategoryRanking> categoryList = categoryMap.get(key);
                        CategoryRanking[] categories = categoryList.toArray(new CategoryRanking[0]);
                        dictionary.add(new CategoryRankingElement(key, categories));
                    }
                } catch (IOException e) {
                    throw new IRException(IRException.ERROR, "Cannot add CategoryRanking to dictionary.", ProfileKey.getKey(collectionID, profileID), e);
                }

                return dictionary;
            }

            private boolean applyDictionaries(String collectionID, String profileID, CategoryRankingDictionary dictionary) throws IRException, InterruptedException {
                // Every server holding the collection is a destination, and all of them receive
                // the same payload.
                GlobalIdentifier[] gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
                DataT sendData = new DataT(3);
                sendData.put("collectionID", new StringT(collectionID));
                sendData.put("profileID", new StringT(profileID));
                sendData.put("dictionary", dictionary);
                return sendDictionaries(gids, sendData);
            }

            private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {

                // With an empty gids array no request is sent and no failure is counted.
                int destinations = gids.length;
                FutureData[] futureList = new FutureData[destinations];
                JobInfo[] jobInfoList = new JobInfo[destinations];
                Message[] futureDataList = new Message[destinations];

                // All futures are created and registered before the first request is dispatched,
                // each with its own index and JobInfo.
                for (int i = 0; i < destinations; i++) {
                    futureList[i] = new FutureData("CategoryRankingDictionary", i);
                    int futureId = addFuture(futureList[i]);
                    jobInfoList[i] = new JobInfo(getJobID(), futureId);
                }

                // Request i goes to gids[i] carrying jobInfoList[i], so the replies can be matched
                // to futureList[i].
                for (int i = 0; i < destinations; i++) {
                    GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                    CategoryRankingApplyReqMsg reqMsg = new CategoryRankingApplyReqMsg(source, gids[i], jobInfoList[i], data);
                    Dispatcher.putMessageIfAvailable(reqMsg);
                }

                // A single wait of at most 1,800,000 ms, which is 30 minutes, for the whole batch
                // rather than per server.
                FutureData.take(futureList, 1800000L);

                String errorStream = "Servers ";
                // A positive error code counts as success. Every other server is counted in
                // errorCnt and named in the error text.
                for (int i = 0; i < destinations; i++) {
                    if (futureList[i].errorCode() > 0) {
                        futureDataList[i] = futureList[i].extractData();
                    } else {
                        errorCnt++;
                        errorStream += new StringBuilder("[").append(gids[i]).append("] ").toString();
                    }
                }

                // Because errorCnt accumulates, one failure on an earlier child makes every later
                // call also record 'B' and return false. For example, with one server failing for
                // child 1 and child 2 all successful, the call for child 2 still sees errorCnt 1.
                if (errorCnt > 0) {
                    // Each call writes a job result, so for a virtual collection the last child's
                    // call writes last.
                    ExtMessageJobApplyCategoryRanking.this.putResult2DB(ExtMessageJobApplyCategoryRanking.this.jobId, 'D', 'B', new StringBuilder(errorStream).append(", Failed at ").append(errorCnt).append(" servers.").toString());
                    return false;
                } else {
                    ExtMessageJobApplyCategoryRanking.this.putResult2DB(ExtMessageJobApplyCategoryRanking.this.jobId, 'D', 'A', "success");
                    return true;
                }
            }

            @Override
            public void finalizeRun() throws InterruptedException, IRException {

                // Writes the failure code 'B' with the failure count gathered so far.
                ExtMessageJobApplyCategoryRanking.this.putResult2DB(ExtMessageJobApplyCategoryRanking.this.jobId, 'D', 'B', new StringBuilder("Cannot apply CategoryRanking Dictionary, Failed at ").append(errorCnt).append(" servers.").toString());
            }
        };
    }
}
