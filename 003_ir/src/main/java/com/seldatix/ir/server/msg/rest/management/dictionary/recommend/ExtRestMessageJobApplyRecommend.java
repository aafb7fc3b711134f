/*
 * Runs a queued job that rebuilds recommend dictionaries from the database and pushes them to the
 * servers that hold each collection. runReal reads the collections and profiles arrays from the
 * request and loads every Recommend row for each pair into a RecommendDictionary. It passes that
 * dictionary to applyDictionaries, which picks the destination servers and builds the payload.
 * sendDictionaries then sends one request per server, waits for the replies and writes a result
 * row for the job. A pair is marked applied and a notice is logged only when all of its sends
 * succeed, and the errorCnt field also feeds the message that finalizeRun writes.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.recommend;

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
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.noticelog.DictionaryNoticeLogger;
import com.seldatix.ir.server.msg.DictionaryFailOverRunnable;
import com.seldatix.ir.server.msg.management.dictionary.recommend.RecommendApplyReqMsg;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.CharBuffer;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public class ExtRestMessageJobApplyRecommend extends ExtDBMessage
{
    @Override
    public FailOverRunnable extractNxRunnable()
    {
        return new DictionaryFailOverRunnable()
        {
            // Counts failed destinations across every sendDictionaries call in this run. It is
            // never reset; each send judges its own result by its own failures.
            int errorCnt = 0;
            public void runReal() throws IRException, InterruptedException
            {
                // Holds the outcome of the latest pair only, so the closing message says
                // "finished" only when that pair succeeded and no send in the whole run failed.
                boolean success = false;
                
                System.out.println("Applying Recommend Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                
                DataT data = (DataT) ExtRestMessageJobApplyRecommend.this.m_ExtRequest;
                
                Transmitable[] collectionsT = ((ArrayT) data.get("collections")).value;
                // profiles is read with the same index as collections, so it needs at least as
                // many entries.
                Transmitable[] profilesT = ((ArrayT) data.get("profiles")).value;

                String[] collections = TransmitableUtil.toStringArray(collectionsT);
                String[] profiles = TransmitableUtil.toStringArray(profilesT);

                Connection conn = null;
                try
                {
                    for (int i = 0; i < collections.length; i++)
                    {
                        String collectionID = collections[i];
                        String profileID = profiles[i];

                        // A collection that fails this check stops the whole run with an
                        // IRException. Pairs handled earlier in the loop stay applied, and later
                        // ones are never tried.
                        if (!isFeasible(collectionID))
                        {
                            throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
                        }

                        // One connection is opened on the first pair that passes the feasibility
                        // check and is reused for every later pair; the finally block closes it.
                        if (conn == null)
                            conn = ConnectionFactory.getConnection();
                        Recommend[] recommends = RecommendDB.getList(conn, collectionID, profileID, null);
                        // The dictionary is sized to the row count, and each keyword maps to its
                        // recommendations joined by tabs.
                        RecommendDictionary dictionary = new RecommendDictionary(recommends.length);
                        for (Recommend recommend : recommends)
                        {
                            String keyword = recommend.getKeyword();
                            char[] value = makeValue(recommend.getRecommendList());
                            dictionary.add(keyword, value, 0, value.length);
                        }

                        // a virtual collection is applied to each of its real child collections
                        String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
                        // A null result from getChildIds marks a plain collection, and any
                        // non-null array means virtual. With an empty child array, welldone stays
                        // true, so the pair counts as applied without any send.
                        boolean isVirtual = realCollections != null;
                        if (isVirtual)
                        {
                            boolean welldone = true;
                            for (String collection : realCollections)
                            {
                                // Uses &= rather than && so that every child still gets the
                                // dictionary after one fails; the pair succeeds only if every
                                // child does.
                                welldone &= applyDictionaries(collection, profileID, dictionary);
                            }
                            success = welldone;
                        }
                        else
                        {
                            success = applyDictionaries(collectionID, profileID, dictionary);
                        }

                        if (success)
                        {
                            // updateApply runs for the named collection and then for each of its
                            // children.
                            RecommendDB.updateApply(conn, collectionID, profileID);
                            if (isVirtual)
                            {
                                for (String collection : realCollections)
                                {
                                    RecommendDB.updateApply(conn, collection, profileID);
                                }
                            }

                            String dest;
                            // Builds the log label: an empty collection ID gives "[System]";
                            // collection "c1" with an empty profile gives "[collectionID=c1]";
                            // adding profile "p1" gives "[collectionID=c1][profileID=p1]".
                            if (StringUtil.isEmpty(collectionID)) {
                                dest = "[System]";
                            } else if (StringUtil.isEmpty(profileID)) {
                                dest = "[collectionID=" + collectionID + "]";
                            } else {
                                dest = "[collectionID=" + collectionID + "][profileID=" + profileID + "]";
                            } 
                            System.out.println("Recommend applied. " + dest);
                            DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.RECOMMEND);
                            noticeLogger.logNotice();
                        }
                    }
                }
                catch (SQLException e)
                {
                    // Only SQL failures are wrapped here; an IRException from the feasibility
                    // check or from a send passes through unchanged, and the finally block still
                    // runs.
                    throw new IRException(IRException.ERROR, "Apply Recommend : Cannot get list of Recommend.", e);
                }
                finally
                {
                    if (conn != null)
                    {
                        try
                        {
                            conn.close();
                        }
                        catch (SQLException e)
                        {
                        }
                    }

                    if ( success && errorCnt == 0 ) {
                        System.out.println("Applying Recommend Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    } else {
                        System.out.println("Applying Recommend Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    }
                }
            }

            // Sends the same dictionary to every server that holds one collection and returns
            // whether all of them succeeded. An empty collection ID widens the target to every
            // server in NetworkManager's list, copied into an array in the set's iteration order.
            private boolean applyDictionaries(String collectionID, String profileID, RecommendDictionary dictionary) throws IRException, InterruptedException
            {
                boolean success = false;
                
                GlobalIdentifier[] gids = null;
                if (StringUtil.isEmpty(collectionID))
                {
                    // no collection: send to every known server
                    Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
                    gids = new GlobalIdentifier[serverlist.size()];
                    int i = 0;
                    for (GlobalIdentifier gid : serverlist) {
                        gids[i] = gid;
                        i++;
                    }
                }
                else
                {
                    gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
                }

                // The payload carries the dictionary with its collection and profile IDs, and
                // isSystem is always false from this job.
                DataT sendData = new DataT(4);
                sendData.put("isSystem", new BooleanT(false));
                sendData.put("collectionID", new StringT(collectionID));
                sendData.put("profileID", new StringT(profileID));
                sendData.put("dictionary", dictionary);
                
                success = sendDictionaries(gids, sendData);

                return success;
            }

            private char[] makeValue(String[] keywords)
            {
                // Joins the words with tabs and adds no tab after the last one: ["x","y","z"]
                // gives "x\ty\tz", ["x"] gives "x", and an empty array gives an empty char array.
                CharBuffer buf = new CharBuffer();
                for (int i = 0; i < keywords.length; i++)
                {
                    String keyword = keywords[i];
                    buf.append(keyword);
                    if (i != keywords.length - 1)
                        buf.append('\t');
                }
                return buf.toCharArray();
            }

            // Sends one request per destination, then waits for all replies. Returns false if any
            // destination of this call failed.
            private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException
            {
                int watch = 0;
                
                int destinations = gids.length;

                // Each destination gets its own FutureData tagged with its index. addFuture
                // registers it and returns an ID, which goes into the JobInfo sent with that
                // destination's request together with the job ID.
                FutureData[] futureList = new FutureData[destinations];
                JobInfo[] jobInfoList = new JobInfo[destinations];
                Message[] futureDataList = new Message[destinations];
                for (int i = 0; i < destinations; i++) {
                    futureList[i] = new FutureData("RecommendDictionary", i);
                    int futureId = addFuture(futureList[i]);

                    jobInfoList[i] = new JobInfo(getJobID(), futureId);
                }
                
                for (int i = 0; i < destinations; i++) {
                    // Each request carries this server's own ID as the source, the destination's
                    // ID, that destination's JobInfo and the shared payload.
                    GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                    RecommendApplyReqMsg reqMsg = new RecommendApplyReqMsg(source, gids[i], jobInfoList[i], data);
                    Dispatcher.putMessageIfAvailable(reqMsg);
                }

                // Waits on all the futures together, with 1800000L as the limit, before any result
                // is read.
                FutureData.take(futureList, 1800000L);
                
                // Example: three servers, where the first and third fail, build the text "Servers
                // [g1] [g3] , Failed at 2 servers." for the 'B' row.
                String errorStream = "Servers ";
                int failed = 0;
                for (int i=0; i<destinations; ++i) {
                    // A positive error code counts as success. Zero or a negative code adds the
                    // server to the text and raises both the per-call count and the run-wide
                    // errorCnt.
                    watch = futureList[i].errorCode();
                    if(watch > 0)
                    {
                        futureDataList[i] = futureList[i].extractData();
                    }
                    else
                    {
                    	errorCnt++;
                    	failed++;
                    	errorStream += "[" + gids[i] + "] ";
                    }
                }
                
                // Writes one result row per call: 'A' with "success", or 'B' with the failing
                // servers and their count.
                if(failed > 0)
                {
                    // failed
                    ExtRestMessageJobApplyRecommend.this.putResult2DB(ExtRestMessageJobApplyRecommend.this.jobId, 'D', 'B', errorStream+", Failed at " +failed+ " servers.");
                    return false;
                }
                else
                {
                    // success
                    ExtRestMessageJobApplyRecommend.this.putResult2DB(ExtRestMessageJobApplyRecommend.this.jobId, 'D', 'A', "success");
                    return true;
                }
            }

            // Writes a 'B' result that quotes errorCnt, the number of failed destinations gathered
            // over every send made so far in this run.
            @Override
            public void finalizeRun() throws InterruptedException, IRException
            {
                ExtRestMessageJobApplyRecommend.this.putResult2DB(ExtRestMessageJobApplyRecommend.this.jobId, 'D', 'B', "Cannot apply Recommend Dictionary, Failed at " +errorCnt+ " servers.");
            }
        };
    }

    @Override
    public Transmitable getInstance()
    {
        return new ExtRestMessageJobApplyRecommend();
    }

}
