/*
 * Builds a keyword-profile dictionary from the database for each requested collection, pushes it
 * to the servers that host that collection and records the job outcome. For each collection the
 * code checks feasibility, loads the stored entries into a KeywordProfileDictionary, resolves the
 * destination servers and hands the payload to sendDictionaries. That method sends one request per
 * server, waits on futures, adds failed servers to the shared errorCnt field and writes a success
 * or failure result for the job. The collection is marked applied and a notice is logged only
 * after a successful send. A collection that fails the feasibility check ends the loop with an
 * IRException.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.keywordprofile;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.keywordprofile.KeywordProfile;
import com.seldatix.ir.common.database.handler.dictionary.KeywordProfileDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.KeywordProfileDictionary;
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
import com.seldatix.ir.server.msg.management.dictionary.keywordprofile.KeywordProfileApplyReqMsg;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public class ExtRestMessageJobApplyKeywordProfile extends ExtDBMessage {

	
	public Transmitable getInstance() {
		return new ExtRestMessageJobApplyKeywordProfile();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		
		return new DictionaryFailOverRunnable() {
			
			// Running total of failed servers across all collections in this job. sendDictionaries
			// compares it before and after a send to judge that single send, and finalizeRun and
			// the finish log also read it.
			int errorCnt = 0;
			
			/* (non-Javadoc)
			 * @see com.seldatix.ir.framework.msg.FailOverRunnable#runReal()
			 */
			@Override
			public void runReal() throws IRException, InterruptedException {
				// Holds only the result of the most recent send, so the final log reflects the
				// last collection together with the overall error count.
				boolean success = false;
				
				System.out.println("Applying KeywordProfile Dictionary start : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				// The request is a keyed DataT whose "collections" entry is an array of collection
				// IDs.
				DataT data = (DataT) m_ExtRequest;
				Transmitable[] collectionsT = ((ArrayT) data.get("collections")).value;
				String[] collections = TransmitableUtil.toStringArray(collectionsT);
				
				Connection conn							= null;
				
				try {
					for(int i = 0; i < collections.length; i++) {
						String collectionID		= collections[i];
						// An unresponsive server set aborts the whole request, and collections
						// applied earlier in the loop stay applied.
						if(!isFeasible(collectionID)) {
							throw new IRException(IRException.ERROR, "Some servers serving collection " + collectionID + " do not respond well.", ProfileKey.getKey(collectionID));
						}
						
						
						// The connection is opened once, for the first feasible collection, and
						// reused for the rest.
						if( conn == null )
							conn		= ConnectionFactory.getConnection();
						// Loads every stored entry for the collection, and the dictionary is sized
						// to that count.
						KeywordProfile[] keywordProfiles	= KeywordProfileDB.getList(conn, collectionID, null);
						
						KeywordProfileDictionary dictionary	= new KeywordProfileDictionary(keywordProfiles.length);
						for(KeywordProfile keywordProfile : keywordProfiles) {
							String keyword			= keywordProfile.getKeyword();
							// Each keyword maps to its profile name as characters, and the whole
							// array is added from offset 0 at its full length.
							char[] value			= keywordProfile.getProfileName().toCharArray();
							
							dictionary.add(keyword, value, 0, value.length);
						}
						

						GlobalIdentifier[] gids;
						// An empty collection ID targets every server known to the network manager
						// instead of the collection's residence list. The server set is copied
						// into an array in iteration order.
						if( StringUtil.isEmpty(collectionID) ) {
							Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
							gids = new GlobalIdentifier[serverlist.size()];
							int j = 0;
							for(GlobalIdentifier gid : serverlist) {
								gids[j] = gid;
								j++;
							}
						} else {
							gids	= CollectionDestinationFactory.getCollectionResidence(collectionID);
						}
						
						// The request variable is reused for the outgoing payload, which has two
						// keys, collectionID and dictionary. The collection list was already
						// extracted, so the original request is no longer read.
						data = new DataT(2);
						data.put("collectionID", new StringT(collectionID));
						data.put("dictionary", dictionary);
						success = sendDictionaries(gids, data);
						
						// After a failed send the collection is left unmarked and unlogged, but
						// the loop still continues with the next collection.
						if( success ) {
							KeywordProfileDB.updateApply(conn, collectionID);
							
							System.out.println("KeywordProfile applied. [collectionID=" + collectionID + "]");
							
							DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger(collectionID, "", DictionaryNoticeLogger.DicType.KEYWORDPROFILE);
							noticeLogger.logNotice();
						}
					}
				}	catch (SQLException e) {
					// No response is sent for an SQL failure here; it is only wrapped and
					// rethrown.
					throw new IRException(IRException.ERROR, "Apply KeywordProfile : Cannot get list of KeywordProfile.", e);
				}	finally {
					if( conn != null ) {
						try {
							conn.close();
						} catch (SQLException e) {
						}
					}
					
					// "finished" is logged only if the last send succeeded and no server failed
					// for any collection.
					if (success && errorCnt == 0)
						System.out.println("Applying KeywordProfile Dictionary finished : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					else
						System.out.println("Applying KeywordProfile Dictionary failed : "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				}
			}
			
			// Returns true only if no destination failed during this call, measured as growth of
			// errorCnt from its value on entry.
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
				int destinations			= gids.length;
				int startErrorCnt			= errorCnt;
				FutureData[] futureList		= new FutureData[destinations];
				JobInfo[] jobInfoList		= new JobInfo[destinations];
				Message[] futureDataList	= new Message[destinations];
				
				// One future is registered per destination before anything is sent, so index i of
				// futureList, jobInfoList and gids always refers to the same server.
				for( int i = 0 ; i < destinations ; i++ ) {
					futureList[i] = new FutureData("KeywordProfileDictionary", i) ;
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for( int i = 0 ; i < destinations ; i++ ) {
					GlobalIdentifier source		= NetworkManager.getInstance().getMyGid();
					KeywordProfileApplyReqMsg reqMsg	= new KeywordProfileApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				
				// wait up to 30 minutes for all servers to answer
				FutureData.take(futureList, 1800000L);
			
				String errorStream		= "Servers ";
				for(int i = 0; i < destinations; i++) {
					// A positive error code counts as an answer. Zero or a negative code marks the
					// server as failed and appends it to errorStream, e.g. "Servers [g1] [g2] ".
					if(futureList[i].errorCode() > 0)
						futureDataList[i]	= futureList[i].extractData();
					else {
						errorCnt++;
						errorStream		+= "["+gids[i]+"] ";
					}
				}
				
				if (errorCnt > startErrorCnt) {
					// Writes result 'B' with the failure text when any server failed in this call,
					// and 'A' with "success" otherwise. Two failures, for example, end the text
					// with ", Failed at 2 servers."
					putResult2DB(jobId, 'D', 'B', errorStream + ", Failed at "+(errorCnt - startErrorCnt)+" servers.");
					return false;
				}
				else {
					putResult2DB(jobId, 'D', 'A', "success");
					return true;
				}
				
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Writes a failure result that uses the cumulative errorCnt across all
				// collections.
				putResult2DB(jobId, 'D', 'B', "Cannot apply KeywordProfile Dictionary, Failed at " + errorCnt + " servers.");
			}
		};
	}
}
