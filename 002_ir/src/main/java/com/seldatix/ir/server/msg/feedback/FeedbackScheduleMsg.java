/*
 * Runs one round of feedback statistics from this node. It keeps the peer servers it can reach,
 * loads the feedback keyword dictionary from the database, resets local statistics and sends every
 * reachable peer a request that carries the dictionary. It then waits on one future per peer,
 * merges each peer's returned containers into FeedbackManager and writes the merged containers to
 * the database in a single transaction. The database work runs only when IrProperties.USE_DB is
 * set; the finally block calls initOldContainers whether that branch runs, skips or throws.
 */
package com.seldatix.ir.server.msg.feedback;

import com.seldatix.ir.common.database.entity.feedback.FeedbackKeywordEntity;
import com.seldatix.ir.common.database.handler.feedback.FeedbackKeywordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.FeedbackWordDictionary;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.LoggerRegister;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.feedback.FeedbackContainer;
import com.seldatix.ir.server.feedback.FeedbackManager;
import com.seldatix.ir.server.feedback.FeedbackReference;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FeedbackScheduleMsg extends NxMessage {
	
	public FeedbackScheduleMsg() {
		// Source and destination are both this node's gid, so the message is addressed to the node
		// that creates it.
		super(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getMyGid());
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {
				System.out.println("Feedback statistical analysis start.");
				
				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
				ILogger logger = LoggerRegister.getInstance().getBusinessLogger();
				NetworkManager networkManager = NetworkManager.getInstance();
				Set<GlobalIdentifier> servers = networkManager.getServerList();
				List<GlobalIdentifier> aliveServers = new ArrayList<GlobalIdentifier>();
				
				// A peer is kept only if it is not this node and getServer returns a non-null
				// entry for it, so no request is ever sent to this node itself.
				Iterator<GlobalIdentifier> iter = servers.iterator();
				while (iter.hasNext()) {
					GlobalIdentifier gid = iter.next();
					if (!gid.equals(myGid) && networkManager.getServer(gid) != null) {
						aliveServers.add(gid);
					}
				}
				
				// Each index i ties futureList[i], jobInfoList[i] and aliveServers.get(i)
				// together, so the reply from a peer lands in the future created for it. With no
				// reachable peers the arrays are empty, the send loop does nothing and only local
				// statistics are registered.
				int serverListSize = aliveServers.size();
				FutureData[] futureList = new FutureData[serverListSize];
				JobInfo[] jobInfoList = new JobInfo[serverListSize];
				Message[] futureDataList = new Message[serverListSize];
				for (int i = 0; i < serverListSize; i++) {
					futureList[i] = new FutureData("FeedbackStat", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				
				try {
					if (IrProperties.USE_DB) {
						// feedback word를 등록되어 있는 DB로부터 읽어온다.
						FeedbackWordDictionary dictionary = makeFeedbackWordDictionary();
						// 기존 merged통계정보를 제외한다.
						FeedbackManager.getInstance().roll();
						// 정의되지 않은 FeedbackWord의 누적 통계를 위해서 FeedbackWord dictionary를 업데이트한다.
						CoreService.getInstance().getSystemDictionaryManager().getFeedbackWordManager().replace(dictionary);
						// reloadMaps follows roll and replace, the same order the peer handler in
						// FeedbackStatReqMsg uses.
						FeedbackReference reference = FeedbackReference.getInstance();
						reference.reloadMaps();
						
						// One DataT is shared by every request, with the dictionary under the key
						// "dictionary"; FeedbackStatReqMsg reads it back by that key.
						DataT sendData = new DataT(1);
						sendData.put("dictionary", dictionary);
						
						logger.info("Send Feedback statistic request.");
						
						for (int i = 0; i < serverListSize; i++) {
							GlobalIdentifier destinationServerGid = aliveServers.get(i);
							logger.debug(new StringBuilder("Send Feedback statistic request(").append(destinationServerGid).append(")").toString());
							Dispatcher.getInstance().put2Queue(
									new FeedbackStatReqMsg(
											networkManager.getMyGid(), 
											destinationServerGid, 
											jobInfoList[i], 
											sendData)
									);
						}
						// Blocks on all futures at once with a limit of 600000 ms, which is ten
						// minutes.
						FutureData.take(futureList, (long) 600000);
						System.out.println("Register feedback statistics to RDBMS");
						for (int i = 0; i < futureList.length; i++) {
							// A reply counts only when errorCode is above zero. Failed or
							// timed-out peers are skipped, so the other peers are still merged.
							if (futureList[i].errorCode() > 0) {
								Message result = futureList[i].extractData();
								
								// Slot 0 of the reply holds the ArrayT that FeedbackStatResMsg
								// builds from the peer's containers; each element is cast back to
								// FeedbackContainer.
								Transmitable[] tr = ((ArrayT) result.get(0)).value;
								FeedbackContainer[] containers = new FeedbackContainer[tr.length];
								for (int tt = 0; tt < tr.length; tt++) {
									containers[tt] = (FeedbackContainer) tr[tt];
								}
								FeedbackManager.getInstance().merge(containers);
							}
						}
						// Registration comes after every merge, so the database gets the combined
						// figures and not a single peer's share.
						registerFeedback();
					}
				} finally {
					// This also runs when loading the dictionary, waiting or registering throws.
					FeedbackManager.getInstance().initOldContainers();
					System.out.println("Feedback statistical analysis finished.");
				}
			}
			
			// Reads every keyword row into a dictionary sized to the row count, then calls
			// excuteUpdateApply on the same connection. An SQLException becomes an IRException,
			// and an acquired connection always goes back to the pool.
			private FeedbackWordDictionary makeFeedbackWordDictionary() throws IRException {
				Connection conn = null;
				FeedbackWordDictionary dictionary = null;
				try {
					conn = ConnectionPool.getInstance().acquire();
					FeedbackKeywordEntity[] keywords = FeedbackKeywordDB.excuteSelect(conn);
					dictionary = new FeedbackWordDictionary(keywords.length);
					for (FeedbackKeywordEntity keyword : keywords) {
						dictionary.add(keyword.getKeyword());
					}
					FeedbackKeywordDB.excuteUpdateApply(conn);
				} catch (SQLException e) {
					throw new IRException(IRException.ERROR, "Cannot get list of FeedbackWords.");
				} finally {
					if (conn != null)
						ConnectionPool.getInstance().release(conn);
				}
				return dictionary;
			}
			
			// All container writes and initOldAdminReference share one transaction that commits
			// only at the end. On SQLException the transaction is rolled back, and any error from
			// the rollback is ignored so the original cause is the one rethrown.
			private void registerFeedback() throws IRException {
				System.out.println("REGIST start");
				
				Connection conn = null;
				try {
					conn = ConnectionPool.getInstance().acquire();
					conn.setAutoCommit(false);
					FeedbackContainer[] containers = FeedbackManager.getInstance().getContainers();
					for (int i = 0; i < containers.length; i++) {
						containers[i].regist(conn);
					}
					FeedbackReference.getInstance().initOldAdminReference();
					conn.commit();
				} catch (SQLException e) {
					if (conn != null) {
						try {conn.rollback();} catch (SQLException se) {}
					}
					throw new IRException(IRException.ERROR, "Cannot regist feedback statistics.", e);
				} finally {
					ConnectionPool.getInstance().release(conn);
				}
			}

			// Nothing runs here; the cleanup is the finally block in runReal.
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new FeedbackScheduleMsg();
	}

}
