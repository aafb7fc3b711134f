/*
 * Builds the banned-word dictionary from the database for a collection, a profile or the whole
 * system, and pushes it to the target servers. On full success it calls updateApply for that
 * scope. runReal opens a connection, reads the word list with BannedWordDB.getList, and copies
 * each keyword into a BannedWordDictionary. It then chooses the targets and calls
 * sendDictionaries. sendDictionaries registers one future per target, sends a
 * BannedWordApplyReqMsg to each, waits, counts failures in errorCnt and writes the job result
 * through putResult2DB. The connection is closed in the finally block, after updateApply has used
 * it.
 */
package com.seldatix.ir.server.msg.management.dictionary.bannedword;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord;
import com.seldatix.ir.common.database.handler.dictionary.BannedWordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.BannedWordDictionary;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public class ExtMessageJobApplyBannedWord extends ExtDBMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageJobApplyBannedWord();
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable(){
				
				// Shared by sendDictionaries, the finally block of runReal and finalizeRun, which
				// all read the failure count the last send left.
				int errorCnt=0;
				
				@Override
				public void runReal() throws InterruptedException, IRException {

					boolean bSucc=false;
					
					System.out.println("Applying BannedWord Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

					DataT data = (DataT) m_ExtRequest;
					String collectionID = ((StringT) data.get("collectionID")).value;
					String profileID = ((StringT) data.get("profileID")).value;
					
					//1. get list of BannedWord.
					Connection conn = null;
					try {
						conn = ConnectionFactory.getConnection();
						BannedWord[] bannedWords = null;
						
						// The length of this array sizes the dictionary and is the count printed
						// once the apply succeeds.
						bannedWords = BannedWordDB.getList(conn, collectionID, profileID, null);
						
						//2. build dictionary
						BannedWordDictionary dictionary = new BannedWordDictionary(bannedWords.length);
						for(BannedWord bannedWord:bannedWords){
							dictionary.add(bannedWord.getKeyword());
						}
						
					    GlobalIdentifier[] gids = null;

					    // send dictionaries
					    if (StringUtil.isEmpty(collectionID)) {
					    	// An empty collectionID sends to every known server. Otherwise only
					    	// the servers that CollectionDestinationFactory reports for that
					    	// collection receive the dictionary.
					    	Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
					    	gids = new GlobalIdentifier[serverlist.size()];
					    	int i=0;
					    	for (GlobalIdentifier gid : serverlist)
					    		 gids[i++]= gid;
					    }
					    else
					    	gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
					    
					    DataT sendData = new DataT(3);
						sendData.put("collectionID", new StringT(collectionID));
						sendData.put("profileID", new StringT(profileID));
						sendData.put("dictionary", dictionary);
					    
					    // updateApply below runs only when this returns true, so it is skipped
					    // when any target fails.
					    bSucc=sendDictionaries(gids, sendData);
					    
					    if(bSucc){
					    	//set APPLY
							BannedWordDB.updateApply(conn, collectionID, profileID);
							
							// The log tag follows the scope. An empty collectionID gives
							// "[System]". Collection "c1" with an empty profileID gives
							// "[collectionID=c1]". "c1" with "p1" gives
							// "[collectionID=c1][profileID=p1]".
							String dest = "";
							if(StringUtil.isEmpty(collectionID))
								dest="[System]";
							else if(StringUtil.isEmpty(profileID))
								dest="[collectionID=" + collectionID +"]";
							else
								dest="[collectionID=" + collectionID +"]" + "[profileID=" + profileID + "]";
								
							System.out.println(bannedWords.length + " bannedWords applied. " + dest);
					    }
					    
					} catch (SQLException e) {
						// An SQLException from getList or from updateApply is reported as
						// IRException code 2, with the "Cannot get list" message and the
						// collection/profile key.
						throw new IRException((byte) 2, "Cannot get list of BannedWords.", ProfileKey.getKey(collectionID, profileID));
					}
					finally{
						// A failure while closing is swallowed, so it cannot replace the exception
						// or result already in flight.
						if(conn != null){
							try {
								conn.close();
							}
							catch (SQLException e) {
							}
						}

						if(bSucc && errorCnt==0)
							System.out.println("Applying BannedWord Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						else
							System.out.println("Applying BannedWord Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}

				}
				
				// Returns true only when every target's future reported success, and records the
				// outcome for jobId with putResult2DB: status 'A' with "success", or 'B' with the
				// failed servers. With no targets nothing is sent and the result is success.
				private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
				    // futures
				    int destinations = gids.length;
				    FutureData[] futureList = new FutureData[destinations];
				    JobInfo[] jobInfoList = new JobInfo[destinations];
				    Message[] futureDataList = new Message[destinations];

				    // Request dictionary application.
				    for (int i=0; i<destinations; i++) {
					// register a global job
					futureList[i] = new FutureData("BannedWordDictionary", i);
					// Every future is registered before the first request is sent.
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				    } // for

				    // send apply request to the appropriate server
				    for (int i=0; i<destinations; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					BannedWordApplyReqMsg reqMsg = 
					    new BannedWordApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				    } // for
				    
				    // waiting for a reply
				    FutureData.take(futureList, 30*60*1000);

				    String errorStream = "Servers ";

				    // checking results
				    for (int i=0; i<destinations; i++) {
					// A positive errorCode counts as success; otherwise the target's
					// GlobalIdentifier is appended to errorStream.
					if (futureList[i].errorCode() > 0) {
					    futureDataList[i] = futureList[i].extractData();
					} else {
					    errorCnt++;
					    errorStream += "[" + gids[i] + "] ";
					}
				    } // for
				    
				    if(errorCnt>0){
				    	// Example: failures at two targets g1 and g4 write "Servers [g1] [g4] ,
				    	// Failed at 2 servers." using each GlobalIdentifier's string form.
				    	putResult2DB(jobId, 'D', 'B', errorStream + ", Failed at "+ errorCnt +" servers.");
				    	return false;
				    }
				    else{
				    	putResult2DB(jobId, 'D', 'A', "success");
				    	return true;
				    }
				}
				
				// Records a 'B' failure row for this job with the current errorCnt, which is 0 if
				// sendDictionaries never reached its counting loop.
				@Override
				public void finalizeRun() throws InterruptedException, IRException {
					putResult2DB(jobId, 'D', 'B', "Cannot apply BannedWord Dictionary, Failed at "+ errorCnt +" servers.");
				}
			};
	}
}
