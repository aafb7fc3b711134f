/*
 * Rebuilds the Chinese user dictionary from the database and distributes it to every server the
 * network manager knows of, as a managed task. runReal loads all keywords and joins them one per
 * line. It sends the text to each server gid with UpdateChineseUserDicReqMsg and waits on one
 * future per server. ChineseUserDicDB.updateApply runs only when every server succeeds. Either
 * outcome is reported to TaskManager and through putResult2DB, while finalizeRun reports a failed
 * task result. The database connection stays open across the sending and is closed in the finally
 * block.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic.chinese;

import com.seldatix.ir.common.database.handler.dictionary.ChineseUserDicDB;
import com.seldatix.ir.common.exception.IRException;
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
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public class ExtMessageUpdateChineseUserDic extends AbstractTaskExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageUpdateChineseUserDic();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			int errorCnt = 0;

			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;
				System.out.println("Chinese User dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					String[] keywords = ChineseUserDicDB.getListKeyword(conn, null);
					StringBuilder buf = new StringBuilder();
					for (String keyword : keywords) {
						// Every keyword is followed by a newline, including the last, so keywords
						// "a" and "b" give "a\nb\n"; an empty keyword list gives an empty string.
						buf.append(keyword).append('\n');
					}
					
					Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
					// The set is copied into an array so that each gid keeps a fixed index that
					// lines up with its future and JobInfo in sendDictionaries.
					GlobalIdentifier[] gids = new GlobalIdentifier[serverlist.size()];
					
					int i = 0;
					for ( GlobalIdentifier gid : serverlist ) {
						gids[i] = gid;
						i++;
					}
					
					success = sendDictionaries(gids, buf.toString());
					
					// sendDictionaries returns true only when no server failed, so a partial
					// rollout leaves the database apply state untouched.
					if ( success ) {
						ChineseUserDicDB.updateApply(conn);
					}
					
				} catch (SQLException e) {
					// SQL failures from loading keywords or from updateApply are both rethrown as
					// this IRException; the original SQLException is not attached.
					throw new IRException(IRException.ERROR, "Update Chinese UserDic : Cannot get list of UserDic");
				} finally {
					if ( conn != null ) {
						try {
							// Close errors are swallowed so they cannot replace an exception
							// already in flight or skip the outcome logging below.
							conn.close();
						} catch (SQLException e) {}
					}
						
					if (success && errorCnt == 0) {
						System.out.println("Chinese User dictionary apply finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Chinese User dictionary apply failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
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

					UpdateChineseUserDicReqMsg reqMsg = new UpdateChineseUserDicReqMsg(source, gids[i], jobInfoList[i], userDicStr);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				FutureData.take(futureList, 1800000L);
				String errorStream = "Servers ";

				for (int i = 0; i < gids.length; i++) {
					// As in the external apply message, an error code above zero counts as
					// success; any other result appends that server's gid to errorStream.
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
						
					} else {
						errorCnt++;
						errorStream += "["+gids[i]+"] ";
					}
				}

				if (errorCnt > 0) {
					// The failure text ends with the count, so two failed servers give "Servers
					// [g1] [g2]  2 servers failed.", recorded both as a failed task result and in
					// the database.
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageUpdateChineseUserDic.this, false, errorStream + " " + errorCnt + " servers failed."));
					ExtMessageUpdateChineseUserDic.this.putResult2DB(ExtMessageUpdateChineseUserDic.this.jobId, 'D', 'B', errorStream + " " + errorCnt + " servers failed.");
					return false;
				} else {
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageUpdateChineseUserDic.this, true, "Chinese User dictionary apply finished."));
					ExtMessageUpdateChineseUserDic.this.putResult2DB(ExtMessageUpdateChineseUserDic.this.jobId, 'D', 'A', "Chinese User dictionary apply finished.");
					return true;
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageUpdateChineseUserDic.this, false, "Chinese User dictionary apply failed."));
			}
		};
	}
}
