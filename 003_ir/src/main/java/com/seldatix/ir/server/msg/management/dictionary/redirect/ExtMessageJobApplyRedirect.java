/*
 * Builds a redirect dictionary for one collection and profile from the database, pushes it to the
 * servers that hold the collection, and then marks the rows as applied. runReal reads collectionID
 * and profileID from the request and loads the Redirect rows. It merges them by keyword into
 * RedirectElement entries, serializes each entry into a RedirectDictionary, and hands the result
 * to applyDictionaries. applyDictionaries picks the target servers and calls sendDictionaries,
 * which sends one request per server and waits on one future for each. Failures are counted in the
 * shared errorCnt field, which the finally block and finalizeRun also read.
 */
package com.seldatix.ir.server.msg.management.dictionary.redirect;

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
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.CharBuffer;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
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

public class ExtMessageJobApplyRedirect extends ExtDBMessage{
    public Transmitable getInstance() {
        return new ExtMessageJobApplyRedirect();
    }

    /**
     * Returns a new runnable on each call, so each runnable has its own errorCnt counter, shared
     * by runReal, sendDictionaries and finalizeRun.
     */
    public FailOverRunnable extractNxRunnable() {
        return new DictionaryFailOverRunnable() {
            // Counts destination servers whose future did not report a positive error code, summed
            // over every sendDictionaries call of this runnable, including all child collections
            // of a virtual collection.
            int errorCnt = 0;
            public void runReal() throws IRException, InterruptedException {
                // Stays false unless every applyDictionaries call succeeds; the finally block
                // reads it to choose between the finish and failure log lines.
                boolean success = false;
                System.out.println("Applying Redirect Dictionary start : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                DataT data = (DataT) m_ExtRequest;
                String collectionID = ((StringT) data.get("collectionID")).value;
                String profileID = ((StringT) data.get("profileID")).value;
                
                Connection conn = null;
                try {
                	// Checked before a connection is opened, so a failing check aborts the apply
                	// with an IRException before any dictionary is built.
                	if (!isFeasible(collectionID))
                		throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
                	
                    conn = ConnectionFactory.getConnection();
                    // Rows come back ordered by DBHandler.ORDER_THEME_TITLE, and that order
                    // decides which URL range is added first to a keyword shared by several rows.
                    Redirect[] redirects = RedirectDB.getList(conn, collectionID, profileID, DBHandler.ORDER_THEME_TITLE);
                    HashMap<String, RedirectElement> mapKeyRedirect = new HashMap<String, RedirectElement>();
                    
                    for(Redirect redirect : redirects){
                        // A row's keyword field may hold several comma-separated keywords, and
                        // each one maps to the same start, end and URL; "a,b" yields entries for
                        // both "a" and "b". Keywords are not trimmed, so "a, b" yields " b".
                        String[] keywords = redirect.getKeyword().split(",");
                        long start = redirect.getStart();
                        long end = redirect.getEnd();
                        String url = redirect.getRedirectURL();
                        for(String keyword : keywords){
                            // A keyword repeated across rows collects further start/end/URL
                            // entries in one RedirectElement rather than replacing the earlier
                            // row.
                            if(mapKeyRedirect.containsKey(keyword)){
                                RedirectElement redirectElement = mapKeyRedirect.get(keyword);
                                redirectElement.add(start, end,url.toCharArray());
                                mapKeyRedirect.put(keyword, redirectElement);
                            }else{
                                mapKeyRedirect.put(keyword, new RedirectElement(new long[]{start}, new long[]{end}, url));
                            }
                        }
                    }
                    
                    //Convert RedirectElement to byte
                    RedirectDictionary dictionary = new RedirectDictionary(mapKeyRedirect.size());
                    // Each merged element becomes bytes through RedirectElement.createBytes and is
                    // stored under the keyword's chars; an IOException here aborts the whole
                    // apply.
                    Set<Map.Entry<String,RedirectElement>> entrySet = mapKeyRedirect.entrySet();
                    Iterator<Map.Entry<String,RedirectElement>> itrSet = entrySet.iterator();
                    while(itrSet.hasNext()){
                        Map.Entry<String,RedirectElement> entry = itrSet.next();
                        RedirectElement redirectEle = entry.getValue();
                        byte[] value;
						try {
							value = RedirectElement.createBytes(redirectEle.getStart(), redirectEle.getEnd(), redirectEle.getUrl());
						} catch (IOException e) {
							throw new IRException(IRException.ERROR, "Cannot insert Redirect to dictionary", ProfileKey.getKey(collectionID, profileID), e);
						}
                        
                        dictionary.add(entry.getKey().toCharArray(), value);
                        
                    }
                    
                    
                    // A non-null child-id array marks a virtual collection. The dictionary then
                    // goes to each child collection, and success needs all of them; null means the
                    // collection itself is targeted.
                    String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
                    boolean isVirtual = realCollections != null;
                    if(isVirtual) {
                    	boolean welldone = true;
                    	for (String collection : realCollections)
                    		welldone &= applyDictionaries(collection, profileID, dictionary);

                    	success = welldone;
                    } else {
                    	success = applyDictionaries(collectionID, profileID, dictionary);
                    }
                    
                    if(success) {
                    	// Apply status is written only after all sends succeeded: first for the
                    	// requested collection, then, when the collection is virtual, for each
                    	// child collection.
                    	RedirectDB.updateApply(conn, collectionID, profileID);
                    	
                    	if (isVirtual) {
                    		for (String collection : realCollections) {
                    			RedirectDB.updateApply(conn, collection, profileID);
                    		}
                    	}
                    	
                    	String dest;
                    	// Only chooses the label for the console message. An empty collectionID
                    	// matches the branch in applyDictionaries that targets every known server.
                    	if(StringUtil.isEmpty(collectionID)) {
                    		dest = "[System]";
                    	} else if(StringUtil.isEmpty(profileID)) {
                    		dest = "[collectionID=" + collectionID + "]";
                    	} else {
                    		dest = "[collectionID=" + collectionID + "][profileID="+profileID + "]";
                    	}
                    	System.out.println("Redirect applied. " + dest);
                    	DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(collectionID, profileID, DictionaryNoticeLogger.DicType.REDIRECT);
                    	noticeLogger.logNotice();
                    }
                } catch (SQLException e) {
                    // Only SQLExceptions are converted here. IRExceptions from the steps above
                    // pass through unchanged, and the finally block still closes the connection.
                    throw new IRException(IRException.ERROR, "Cannot get list of Redirect.", ProfileKey.getKey(collectionID, profileID));
                }finally{
                    if(conn != null){
                        try {
                            conn.close();
                        } catch (SQLException e) {
                        }
                    }
                    
                    // The finish line is printed only after every send succeeded; any failure or
                    // exception prints the failure line instead.
                    if(success && errorCnt == 0){
                    	System.out.println("Applying Redirect Dictionary finished : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));    
                    }else{
                    	System.out.println("Applying Redirect Dictionary failed : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    }
                }
            }
            
            // Selects the destinations and wraps collectionID, profileID and the dictionary in a
            // three-field DataT. With an empty collectionID every server known to NetworkManager
            // is targeted; otherwise the servers where the collection resides.
            private boolean applyDictionaries(String collectionID, String profileID, RedirectDictionary dictionary ) throws IRException, InterruptedException{
				GlobalIdentifier[] gids;

				// no collection: send to every known server
				if (StringUtil.isEmpty(collectionID)) {
					Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
					// Copies the set into an array of the same size, because sendDictionaries
					// indexes destinations by position.
					gids = new GlobalIdentifier[serverlist.size()];
					int i = 0;
					for (GlobalIdentifier gid : serverlist)
						gids[i++] = gid;
				} else {
					gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
				}

				DataT sendData = new DataT(3);
				sendData.put("collectionID", new StringT(collectionID));
				sendData.put("profileID", new StringT(profileID));
				sendData.put("dictionary", dictionary);
				return sendDictionaries(gids, sendData);
            }
            
            // Joins the keywords with a tab between neighbours and none at the end, so {"a","b"}
            // gives a, tab, b.
            private char[] makeValue( String[] keywords ) {
            	CharBuffer buf = new CharBuffer();
            	for (int i = 0; i != keywords.length; i++) {
            		String keyword = keywords[i];
            		buf.append(keyword);
            		if (i != keywords.length - 1) {
            			buf.append('\t');
            		}
            	}
            	return buf.toCharArray();
            }
            
            // Sends the same data to each server in gids and waits for all the answers. Returns
            // true only when errorCnt is still zero after checking every future.
            private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
                int destinations = gids.length;

                FutureData[] futureList = new FutureData[destinations];
                JobInfo[] jobInfoList = new JobInfo[destinations];
                Message[] futureDataList = new Message[destinations];
                // Each destination gets its own future at the same index, plus a JobInfo carrying
                // this job's id and that future's id. All of them are created before any request
                // is dispatched.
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

                // Waits up to 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes, for the futures.
                FutureData.take(futureList, 30 * 60 * 1000);
                
                String errorStream = "Servers ";
                for (int i = 0; i != destinations; i++) {
                	// A positive error code counts as success here; zero or negative adds the
                	// server to the error text and to errorCnt. With two servers where only the
                	// second fails, errorStream becomes "Servers [gid2] " and errorCnt is 1.
                	if (futureList[i].errorCode() > 0) {
                		futureDataList[i] = futureList[i].extractData();
                	} else {
                		errorCnt++;
                		errorStream = errorStream + "[" + gids[i] + "] ";
                	}
                }
                
                // Because errorCnt is not reset between calls, a failure in an earlier child
                // collection also makes later calls write the 'B' result and return false.
                if(errorCnt > 0){
                    putResult2DB(jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");
                    return false;
                }else{
                    putResult2DB(jobId, 'D', 'A', "success");
                	return true;	
                }

            
            }

            // Records a failure result quoting the current errorCnt, which is 0 if the run stopped
            // before any send.
            public void finalizeRun() throws InterruptedException, IRException {
                putResult2DB(jobId, 'D', 'B', "Cannot apply Redirect Dictionary, Failed at " + errorCnt + " servers.");
            }
        };
    }
}
