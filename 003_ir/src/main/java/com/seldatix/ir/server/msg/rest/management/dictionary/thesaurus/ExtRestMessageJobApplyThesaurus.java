/*
 * Runs a queued job that rebuilds thesaurus dictionaries from the database and pushes them to the
 * servers that serve each collection. The request carries three parallel arrays (types,
 * collections and profiles), and entry i of each describes one dictionary. For each entry, runReal
 * loads the rows, packs them into a ThesaurusDictionary, and passes it to applyDictionaries.
 * applyDictionaries picks the target servers, and sendDictionaries sends one request per server
 * and waits for every reply. When all servers for an entry answer well, the rows are marked
 * applied and a notice is logged. The run-wide errorCnt is shared by sendDictionaries, the final
 * log line and finalizeRun.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.thesaurus;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus;
import com.seldatix.ir.common.database.handler.dictionary.ThesaurusDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.ThesaurusDictionary;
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
import com.seldatix.ir.server.msg.management.dictionary.thesaurus.ThesaurusApplyReqMsg;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.CharBuffer;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

/**
 * Job message whose only work is the failover runnable built in extractNxRunnable.
 */
public class ExtRestMessageJobApplyThesaurus extends ExtDBMessage {


    @Override
    public Transmitable getInstance() {
        return new ExtRestMessageJobApplyThesaurus();
    }

    /**
     * A new anonymous runnable is built on each call, so errorCnt starts at zero for each run.
     */
    @Override
    public FailOverRunnable extractNxRunnable() {
        return new DictionaryFailOverRunnable() {
            
            // Counts failed servers across every send in this run, not just one collection;
            // finalizeRun reports this total.
            int errorCnt = 0;
            
            @Override
            public void runReal() throws IRException, InterruptedException //NOPMD
            {
                // This flag is overwritten for each collection, so after the loop it holds the
                // outcome of the last entry processed.
                boolean success = false;
                System.out.println("Applying Thesaurus Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                
                // The request must be a DataT holding ArrayT values under "types", "collections"
                // and "profiles"; any other shape fails with a ClassCastException before any
                // database work.
                DataT data = (DataT) m_ExtRequest;
                
                Transmitable[] typesT = ((ArrayT) data.get("types")).value;
                Transmitable[] collectionsT = ((ArrayT) data.get("collections")).value;
                Transmitable[] profilesT = ((ArrayT) data.get("profiles")).value;
                
                Connection conn = null;
                // The arrays are unpacked into plain Java arrays. The loop below indexes profiles
                // and types by the collections count, so both must have at least as many entries
                // as collections.
                byte[] types = new byte[typesT.length];
                for (int i = 0; i < types.length; i++) {
                    types[i] = ((ByteT)typesT[i]).value;
                }
                String[] collections = new String[collectionsT.length]; 
                for (int i = 0; i < collections.length; i++) {
                    collections[i] = ((StringT)collectionsT[i]).value ;
                }
                String[] profiles = new String[profilesT.length];
                for (int i = 0; i < profiles.length; i++) {
                    profiles[i] = ((StringT)profilesT[i]).value ;
                }
                
                try 
                {
                    conn = ConnectionFactory.getConnection();
                    // 딕셔너리 목록을 구한다
                    
                    for (int i = 0; i < collections.length; i++) {
                        
                        // An empty collection ID means the system-wide dictionary;
                        // applyDictionaries then targets every known server.
                        String collectionID = collections[i];
                        String profileID = profiles[i];
                        byte thesaurusID = types[i];
                        
                        // A failed check aborts the whole run with an IRException, including the
                        // entries after this one; entries already applied stay applied.
                        if (!isFeasible(collectionID))
                            throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
                        
                        // Fetches every row for this collection, profile and thesaurus ID; the
                        // trailing null is passed through as given.
                        Thesaurus[] dbThesauruses = ThesaurusDB.getList(conn, collectionID, profileID, thesaurusID, null);
                        
                        // The dictionary is sized to the row count, with one entry per head
                        // keyword.
                        ThesaurusDictionary dictionary = new ThesaurusDictionary(dbThesauruses.length);
                        
                        for (Thesaurus dbThesaurus : dbThesauruses)
                        {
                            String keyword = dbThesaurus.getKeyword();
                            String[] thesaurusKeywords = dbThesaurus.getKeywords();
                            
                            // Each entry maps a head keyword to its related keywords joined by
                            // tabs, e.g. "car" with ["auto","vehicle"] becomes "auto\tvehicle".
                            char[] thesaurusValue = makeValue(thesaurusKeywords);
                            dictionary.add(keyword, thesaurusValue, 0, thesaurusValue.length);
                        }
                        
                        // A non-null child list marks a virtual collection; the dictionary then
                        // goes to each child collection and not to the virtual ID itself.
                        String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
                        boolean isVirtual = false;
                        
                        if(realCollections != null){
                            isVirtual = true;
                        }
                        
                        // For a virtual collection, &= keeps welldone true only if every child
                        // send succeeds, and every child is still tried after a failure.
                        if(isVirtual){
                            boolean welldone = true;
                            for(String collection : realCollections){
                                welldone &= applyDictionaries(collection, profileID, thesaurusID, dictionary);
                            }
                            success = welldone;
                        }else{
                            success = applyDictionaries(collectionID, profileID, thesaurusID, dictionary);
                        }
                        
                        // Rows are marked applied only after a full success; for a virtual
                        // collection both the parent rows and each child's rows are marked.
                        if ( success ) 
                        {
                            ThesaurusDB.updateApply(conn, collectionID, profileID, thesaurusID);
                            if(isVirtual){
                                for(String collection : realCollections){
                                    ThesaurusDB.updateApply(conn, collection, profileID, thesaurusID);
                                }
                            }
                            
                            String dest;
                            // The log label narrows with the keys present: no collection gives
                            // "[System]", no profile gives only the collection, otherwise all
                            // three keys.
                            if (StringUtil.isEmpty(collectionID))
                                dest = "[System]";
                            else if (StringUtil.isEmpty(profileID))
                                dest = "[collectionID=" + collectionID + "]";
                            else
                                dest = "[collectionID=" + collectionID + "][profileID=" + profileID +
                                "][thesaurusID=" + thesaurusID + "]";
                            
                            System.out.println("Thesaurus applied. " + dest);
                            
                            // Thesaurus IDs 1 and 2 log an EQTHESAURUS notice, and 4 and 8 log a
                            // QSTHESAURUS notice; any other ID logs no notice.
                            if (thesaurusID == 1 || thesaurusID == 2){
                                DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.EQTHESAURUS);
                                noticeLogger.logNotice();
                            }else if (thesaurusID == 4 || thesaurusID == 8){
                                DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.QSTHESAURUS);
                                noticeLogger.logNotice();
                            }
                        }
                    }
                    
                } 
                catch (SQLException e) 
                {
                    throw new IRException(IRException.ERROR, "Apply Thesaurus : Cannot get list of Thesaurus.", e);
                }
                finally
                {
                	// The connection is closed whatever the outcome; a close failure is only
                	// printed, so it never hides the first exception.
                	if(conn != null){
                		try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
                	}
                    // The final line reports "finished" only if the last entry succeeded and no
                    // server failed at any point in the run.
                    if(success && errorCnt == 0){
                    	System.out.println("Applying Thesaurus Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));	
                    } else {
                    	System.out.println("Applying Thesaurus Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    }
                }
                
            }
            

            
            // Sends one dictionary to every server hosting the collection and returns true only if
            // all of them reply well.
            private boolean applyDictionaries(String collectionID, String profileID, byte thesaurusID, ThesaurusDictionary dictionary) throws InterruptedException, IRException
            {
                boolean success = false;
                
                GlobalIdentifier[] gids;
                
                // With no collection ID, the server set is copied into an array so that every
                // server in the network receives the dictionary.
                if (StringUtil.isEmpty(collectionID))
                {
                    Set<GlobalIdentifier> s = NetworkManager.getInstance().getServerList();
                    gids = new GlobalIdentifier[s.size()];
                    
                    int i = 0;
                    for (GlobalIdentifier gid : s)
                        gids[i++] = gid;
                } 
                else
                {
                    gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
                }
                
                // The payload holds the three keys and the dictionary; the same DataT object is
                // reused in every per-server request.
                DataT sendData = new DataT(4);
                sendData.put("collectionID", new StringT(collectionID));
                sendData.put("profileID", new StringT(profileID));
                sendData.put("thesaurusID", new ByteT(thesaurusID));
                sendData.put("dictionary", dictionary);
                
                success = sendDictionaries(gids, sendData);
                
                return success;
            }
            
            // Joins keywords with tab separators and no trailing tab; an empty array yields an
            // empty char array.
            private char[] makeValue(String[] keywords)
            {
                CharBuffer buf = new CharBuffer();
                
                for (int i = 0; i < keywords.length; i++)
                {
                    String keyword = keywords[i];
                    buf.append(keyword);
                    
                    // Stopping before the last keyword keeps the tab strictly between items:
                    // ["a","b","c"] gives "a\tb\tc".
                    if (i == keywords.length -1)
                        break;
                    
                    buf.append('\t');
                }
                
                return buf.toCharArray();
            }
            
            /**
             * 사전을 적용한다.
             */
            private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException
            {
                // Sends to each destination and blocks until every reply arrives or the wait limit
                // ends; a server that does not reply in time counts as failed.
                int destinations = gids.length;
                
                FutureData[] futureList = new FutureData[destinations];
                JobInfo[] jobInfoList = new JobInfo[destinations];
                GlobalIdentifier myGid = null;
                Message[] futureDataList = new Message[destinations];
                
                // Every future is registered with the job before any request goes out, so each
                // JobInfo carries a valid future ID for its reply.
                for (int i = 0; i < destinations; ++i)
                {
                    futureList[i] = new FutureData("ThesaurusDictionary", i);
                    int futureId = addFuture(futureList[i]);
                    jobInfoList[i] = new JobInfo(getJobID(), futureId);
                }
                
                // Requests are dispatched one per server, each tagged with its own JobInfo so the
                // reply can be matched to its future.
                for (int i = 0; i < destinations; ++i) 
                {
                    myGid = NetworkManager.getInstance().getMyGid();
                    ThesaurusApplyReqMsg reqMsg = new ThesaurusApplyReqMsg(myGid, gids[i], jobInfoList[i], data);
                    
                    Dispatcher.putMessageIfAvailable(reqMsg);
                }
                
                // The wait limit passed is 30 * 60 * 1000 = 1,800,000 for the whole batch.
                FutureData.take(futureList, 30 * 60 * 1000);
                
                String errorStream = "Servers ";
                int failed = 0;
                // An error code above zero counts as a good reply; anything else adds that server
                // to the error text and to both counters.
                for (int i = 0; i < destinations; i++) 
                {
                    // With three servers and two failing, failed becomes 2, errorCnt grows by 2,
                    // and the text lists both servers.
                    if (futureList[i].errorCode() > 0) 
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
                
                // errorCnt accumulates over the run, but the result here depends only on the
                // servers that failed in this send.
                if (failed > 0)
                {
                    putResult2DB(jobId, 'D', 'B', errorStream + ", Failed at " + failed + " servers.");
                    return false;
                }
                else 
                {
                    putResult2DB(jobId, 'D', 'A', "success");
                    return true;
                }
            }

            // Records the failure together with the run-wide server failure count in errorCnt.
            @Override
            public void finalizeRun() throws InterruptedException, IRException 
            {
                putResult2DB(jobId, 'D', 'B', "Cannot apply Thesaurus Dictionary, Failed at " + errorCnt + " servers.");
            }
            
        };
    }
}
