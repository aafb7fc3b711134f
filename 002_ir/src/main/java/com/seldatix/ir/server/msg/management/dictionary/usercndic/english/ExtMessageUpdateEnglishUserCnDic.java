/*
 * Reads every keyword of the English user compound noun dictionary from the database, joins them
 * into one newline-separated text and pushes it to each server the network manager knows. The
 * dictionary is marked as applied only when all servers answered. runReal owns the database
 * connection and closes it in its finally block. sendDictionaries sends one
 * UpdateEnglishUserCnDicReqMsg per server, waits on the matching futures and records the outcome
 * both with the task manager and through putResult2DB. The errorCnt field links the two methods
 * for the final log line, and finalizeRun posts a failure task result.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic.english;

import com.seldatix.ir.common.database.handler.dictionary.EnglishUserCnDicDB;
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

public class ExtMessageUpdateEnglishUserCnDic extends AbstractTaskExtDBMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtMessageUpdateEnglishUserCnDic();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable(){
			// Number of servers that failed in sendDictionaries; it stays 0 if the database step
			// throws first, so the finally block then relies on success being false.
			int errorCnt = 0;
			
			@Override
			public void runReal() throws InterruptedException, IRException{
				boolean success = false;
				System.out.println("English User CN dictionary apply start : "+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				Connection conn = null;
				
				try {
					conn = ConnectionFactory.getConnection();
					
					String[] keywords = EnglishUserCnDicDB.getListKeyword(conn, null);
					
					StringBuilder buf = new StringBuilder();
					// Each keyword is followed by a newline, so keywords "a" and "b" become
					// "a\nb\n"; an empty keyword list yields an empty string that is still sent.
					for (String keyword: keywords) {
						buf.append(keyword).append('\n');
					}
					
					Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
					// Copies the server set into an array so that the index i below lines up
					// futures, job infos and destinations.
					GlobalIdentifier[] gids = new GlobalIdentifier[serverlist.size()]; 
					int i = 0;
					for (GlobalIdentifier gid : serverlist) {
						gids[i] = gid;
						i++;
					}
					
					success = sendDictionaries(gids, buf.toString());
					if (success) {
						// The applied state is written only after every server reported success,
						// so a partial failure leaves the database unmarked.
						EnglishUserCnDicDB.updateApply(conn);
					}
					
				} catch (SQLException e) {
					// The SQL cause is dropped and only this fixed message reaches the caller; the
					// finally block still closes the connection.
					throw new IRException(IRException.ERROR, "Update English UserCnDic : Cannot get list of UserCnDic");
				} finally {
					if (conn != null) {
						// Close failures are ignored so that they cannot replace an exception
						// already thrown from the try block.
						try { conn.close(); } catch (SQLException e) {}
					}
					
					if(success && errorCnt == 0)
						System.out.println("English User CN dictionary apply finished : "+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					else
						System.out.println("English User CN dictionary apply failed : "+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				}
			}

			private boolean sendDictionaries(GlobalIdentifier[] gids, String userCnDicStr) throws InterruptedException, IRException {
				FutureData[] futureList = new FutureData[gids.length];
				JobInfo[] jobInfoList = new JobInfo[gids.length];
				Message[] futureDataList = new Message[gids.length];
				
				for(int i=0; i< gids.length; i++){
					futureList[i] = new FutureData("upateUserDic", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				
				for(int i=0; i< gids.length; i++){
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					UpdateEnglishUserCnDicReqMsg reqMsg = new UpdateEnglishUserCnDicReqMsg(source, gids[i], jobInfoList[i], userCnDicStr);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				// wait for all the results
				FutureData.take(futureList, 1800 * 1000);
				String errorStream = "Servers ";
				for(int i=0; i< gids.length; i++){
					if(futureList[i].errorCode() > 0){
						futureDataList[i] = futureList[i].extractData();
					}else{
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}
				
				// A failure is reported twice, to the task manager and through putResult2DB, with
				// text such as "Servers [g1]  1 servers failed.", and false is returned so runReal
				// skips updateApply.
				if(errorCnt > 0){
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageUpdateEnglishUserCnDic.this, false, errorStream+" "+errorCnt+" servers failed."));
					putResult2DB(jobId, 'D', 'B', errorStream + " " + errorCnt +" servers failed.");
					return false;
				}

				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageUpdateEnglishUserCnDic.this, true, "English User CN dictionary apply finished."));
				putResult2DB(jobId, 'D', 'A', "English User dictionary apply finished.");
				return true;
			}
			
			
			public void finalizeRun() throws InterruptedException, IRException {
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageUpdateEnglishUserCnDic.this, false, "English User CN dictionary apply failed."));
			}
		};
	}
}
