/*
 * Runs as a task that rebuilds the Japanese user dictionary from the database and sends it to
 * every server known to the network manager. runReal reads all keywords, joins them into one
 * newline-terminated string and copies the server set into an array. It passes both to
 * sendDictionaries, which sends one UpdateJapaneseUserDicReqMsg per server and waits on the
 * matching futures. The outcome is posted twice: as a TaskResult and as a row written by
 * putResult2DB. The database is marked as applied only when every server's future has a positive
 * error code, and finalizeRun posts a failure result of its own.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic.japanese;

import com.seldatix.ir.common.database.handler.dictionary.JapaneseUserDicDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.Context;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

/**
 * 
 * CONTRACTOR MESSAGE (in TASK) : update japanese user dictionary
 * 
 */
public class ExtMessageUpdateJapaneseUserDic extends AbstractTaskExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageUpdateJapaneseUserDic();
	}

	@Override
	public boolean accept(Context context) {
		// No context is ever rejected.
		return true;
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			int errorCnt = 0;

			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;
				System.out.println("Japanese User dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					String[] keywords = JapaneseUserDicDB.getListKeyword(conn, null);
					
					// Every keyword, including the last, is followed by '\n': ["a", "b"] becomes
					// "a\nb\n", and an empty keyword array gives an empty string.
					StringBuilder buf = new StringBuilder();
					for (String keyword : keywords) {
						buf.append(keyword).append('\n');
					}
					
					Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
					// The set is copied into an array in iteration order so sendDictionaries can
					// index futures, job infos and targets by the same position.
					GlobalIdentifier[] gids = new GlobalIdentifier[serverlist.size()];
					
					int i = 0;
					for (GlobalIdentifier gid : serverlist) {
						gids[i] = gid;
						++i;
					}
					success = sendDictionaries(gids, buf.toString());
					
					if (success) {
						// updateApply runs only after every server succeeded; any failed server
						// skips it.
						JapaneseUserDicDB.updateApply(conn);
					}
				} catch (SQLException e) {
					// Only SQLException is converted here; IRException and InterruptedException
					// from sendDictionaries pass through unchanged.
					throw new IRException(IRException.ERROR, "Update Japanese UserDic : Cannot get list of UserDic");
				} finally {
					if (conn != null)
						try {
							conn.close();
						} catch (SQLException e) {
						}

					if (success && errorCnt == 0) {
						System.out.println("Japanese User dictionary apply finished : "
								+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Japanese User dictionary apply failed : "
								+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}

			private boolean sendDictionaries(GlobalIdentifier[] gids, String userDicStr) throws InterruptedException, IRException {
				FutureData[] futureList = new FutureData[gids.length];
				JobInfo[] jobInfoList = new JobInfo[gids.length];
				Message[] futureDataList = new Message[gids.length];
				for (int i = 0; i < gids.length; i++) {
					futureList[i] = new FutureData("upateUserDic", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				for (int i = 0; i < gids.length; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					UpdateJapaneseUserDicReqMsg reqMsg = new UpdateJapaneseUserDicReqMsg(source, gids[i],
					    jobInfoList[i], userDicStr);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				FutureData.take(futureList, 30 * 60 * 1000);
				String errorStream = "Servers ";
				for (int i = 0; i < gids.length; i++) {
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}

				if (errorCnt > 0) {
					TaskManager.getInstance().putTaskResult(
					    new TaskResult(ExtMessageUpdateJapaneseUserDic.this, false, errorStream + " " + errorCnt
					        + " servers failed."));
					// 'B' is written on failure and 'A' on success, each with the same message as
					// the matching TaskResult.
					putResult2DB(ExtMessageUpdateJapaneseUserDic.this.jobId, 'D', 'B', errorStream + " " + errorCnt + " servers failed.");
					return false;
				}
				TaskManager.getInstance().putTaskResult(
				    new TaskResult(ExtMessageUpdateJapaneseUserDic.this, true, "Japanese User dictionary apply finished."));
				putResult2DB(ExtMessageUpdateJapaneseUserDic.this.jobId, 'D', 'A', "Japanese User dictionary apply finished.");

				return true;

			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Posts a failure TaskResult with a fixed message, separate from any result
				// sendDictionaries already posted.
				TaskManager.getInstance().putTaskResult(
				    new TaskResult(ExtMessageUpdateJapaneseUserDic.this, false, "Japanese User dictionary apply failed."));
			}
		};
	}
}
