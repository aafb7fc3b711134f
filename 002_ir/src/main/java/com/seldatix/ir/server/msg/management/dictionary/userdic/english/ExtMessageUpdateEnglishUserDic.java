/*
 * Runs a task-manager job that reads every English user-dictionary keyword from the database and
 * sends them to every known server. It joins the keywords into one newline-terminated string, then
 * sends it as one UpdateEnglishUserDicReqMsg per server through futures registered under this job.
 * If every server replies, it marks the dictionary as applied in the database. Each outcome is
 * reported both to TaskManager and, through putResult2DB, under this message's jobId. finalizeRun
 * reports a failure to TaskManager only.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic.english;

import com.seldatix.ir.common.database.handler.dictionary.EnglishUserDicDB;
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

public class ExtMessageUpdateEnglishUserDic extends AbstractTaskExtDBMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageUpdateEnglishUserDic();
	}

	@Override
	public boolean accept(Context context) {
		// Accepts every context.
		return true;
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		
		
		return new FailOverRunnable(){
			
			int errorCnt = 0;
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;
				System.out.println("English User dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				GlobalIdentifier[] gids;
				
				Connection conn = null;

				try {
					conn = ConnectionFactory.getConnection();
					
					// Reads the whole keyword list with the same connection that updateApply uses
					// later.
					String[] keywords = EnglishUserDicDB.getListKeyword(conn, null);
					StringBuilder buf = new StringBuilder();

					// Each keyword is followed by '\n', so the keywords {"foo","bar"} give
					// "foo\nbar\n". An empty list gives an empty string.
					for (String keyword : keywords) {

						buf.append(keyword).append('\n');
					}

					Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();

					// Copies the set into an array so that each server has a fixed index, matching
					// its future and JobInfo.
					gids = new GlobalIdentifier[serverlist.size()];
					int i = 0;
					for (GlobalIdentifier gid : serverlist)
						gids[i++] = gid;

					// The database is marked as applied only when sendDictionaries returns true,
					// which happens only when errorCnt is 0.
					success = sendDictionaries(gids, buf.toString());
					if(success)
						EnglishUserDicDB.updateApply(conn);
					
				} catch (SQLException e) {

					// A database error is rethrown as IRException, so the finally block still
					// closes the connection and logs "failed".
					throw new IRException(IRException.ERROR, "Update English UserDic : Cannot get list of UserDic");

				} finally {

					// Errors on close are ignored, so they cannot replace an exception that is
					// already propagating.
					if (conn != null)
						try { conn.close(); } catch (SQLException e) { }

					if(success && errorCnt == 0)
						System.out.println("English User dictionary apply finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					else
						System.out.println("English User dictionary apply failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				}
			}

			private boolean sendDictionaries(GlobalIdentifier[] gids, String userDicStr) throws InterruptedException, IRException {

				FutureData[] futureList = new FutureData[gids.length];
				JobInfo[] jobInfoList = new JobInfo[gids.length];
				Message[] futureDataList = new Message[gids.length];

				// Futures are registered first, because each request's JobInfo needs the future
				// id.
				for (int i = 0; i < gids.length; i++) {
					futureList[i] = new FutureData("upateUserDic", i);

					int futureId = this.addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(this.getJobID(), futureId);
				}

				for (int i = 0; i < gids.length; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();

					UpdateEnglishUserDicReqMsg reqMsg = new UpdateEnglishUserDicReqMsg(source, gids[i], jobInfoList[i], userDicStr);

					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				FutureData.take(futureList, 1800000L);

				String errorStream = "Servers ";
				for (int i = 0; i < gids.length; i++) {
					// A positive error code counts as success; zero or below counts as a failure
					// and is named in errorStream through the gid's string form.
					if (futureList[i].errorCode() > 0) 
						futureDataList[i] = futureList[i].extractData();

					else {
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}

				if(errorCnt > 0) {

					// On failure, both reports carry the same text, such as "Servers [g1]  1
					// servers failed.", and the database record uses 'B'.
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageUpdateEnglishUserDic.this, false, errorStream + " " + errorCnt + " servers failed."));
					putResult2DB(ExtMessageUpdateEnglishUserDic.this.jobId, 'D', 'B', errorStream + " " + errorCnt + " servers failed.");
					return false;

				} else {

					// On success, the database record uses 'A' where the failure path uses 'B'.
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageUpdateEnglishUserDic.this, true, "English User dictionary apply finished."));
					putResult2DB(ExtMessageUpdateEnglishUserDic.this.jobId, 'D', 'A', "English User dictionary apply finished.");
					return true;
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Reports only a failed TaskResult, with nothing written through putResult2DB.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageUpdateEnglishUserDic.this, false, "English User dictionary apply failed."));
			}


		};
	}

}
