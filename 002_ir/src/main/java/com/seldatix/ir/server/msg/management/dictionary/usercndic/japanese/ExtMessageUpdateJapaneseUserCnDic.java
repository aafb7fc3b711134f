/*
 * Reads every user compound-noun keyword from the database, joins them into one newline-separated
 * text and pushes it to each server in the network manager's server list as a task. runReal owns
 * the database connection and closes it in finally. sendDictionaries fans out one request per
 * server, waits on the futures, then records the outcome both with TaskManager and through
 * putResult2DB. The database is marked as applied only when every server answered. finalizeRun
 * posts a failure result to TaskManager.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic.japanese;

import com.seldatix.ir.common.database.handler.dictionary.JapaneseUserCnDicDB;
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

public class ExtMessageUpdateJapaneseUserCnDic extends AbstractTaskExtDBMessage
{
	@Override
	public Transmitable getInstance() 
	{
		return new  ExtMessageUpdateJapaneseUserCnDic();
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new  FailOverRunnable()
		{
			// Counts servers whose future came back with a non-positive error code; runReal's
			// finally needs it to be zero to log success.
			int errorCnt = 0;
			
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				boolean success = false;
				
				System.out.println("Japanese User CN dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				Connection conn = null;

				try
				{
					conn = ConnectionFactory.getConnection();
					
					String[] keywords = JapaneseUserCnDicDB.getListKeyword(conn, null);
					StringBuilder buf = new StringBuilder();
					// Each keyword is followed by '\n', so ["a","b"] becomes "a\nb\n" and an empty
					// list sends an empty string.
					for(String keyword : keywords) {
						buf.append(keyword).append('\n');
					}
					
					Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
					
					// The set is copied into an array so that position i can be paired with future
					// i in sendDictionaries.
					GlobalIdentifier[] gids = new GlobalIdentifier[serverlist.size()];
					int i = 0;
					
					for (GlobalIdentifier gid: serverlist)
					{
						gids[i] = gid;
						i++;
					}
					
					success = sendDictionaries(gids, buf.toString());
					
					if (success)
					{
						// The applied state is written only after every server succeeded; on
						// failure the database is left unchanged.
						JapaneseUserCnDicDB.updateApply(conn);
					} // end if
				}
				catch (SQLException e)
				{
					// An SQLException from reading or marking the dictionary becomes an
					// IRException, and the original exception is not attached.
					throw new IRException(IRException.ERROR, "Update Japanese UserCnDic : Cannot get list of UserCnDic");
				}
				finally
				{
					if (conn != null)
					{
						// A failure while closing the connection is ignored so that it cannot hide
						// the result or an exception already thrown.
						try {conn.close();} catch (SQLException e) { /* Ignore */ }
					}
					
					if (success && errorCnt == 0) 
					{
						System.out.println("Japanese User CN dictionary apply finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} // end if
					else 
					{
						System.out.println("Japanese User CN dictionary apply failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} // end else
				} // end try
				
			} // end runReal()
			
			private boolean sendDictionaries(GlobalIdentifier[] gids, String userCnDicStr) 
					throws InterruptedException, IRException 
			{
				FutureData[] futureList = new FutureData[gids.length];
				JobInfo[] jobInfoList = new JobInfo[gids.length];
				
				Message[] futureDataList = new Message[gids.length];
				
				for (int i=0; i<gids.length; i++)
				{
					futureList[i] = new FutureData("upateUserDic", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				} // end for

				for (int i=0; i<gids.length; i++)
				{
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					UpdateJapaneseUserCnDicReqMsg reqMsg = new UpdateJapaneseUserCnDicReqMsg(source, gids[i], jobInfoList[i], userCnDicStr);
					Dispatcher.putMessageIfAvailable(reqMsg);
				} // end for
				
				// Blocks until all futures finish or the timeout passes.
				FutureData.take(futureList, 1800000); //30min
				
				String errorStream = "Servers ";
				
				for (int i=0; i<gids.length; i++)
				{
					// Only the error code decides failure here; the extracted reply data is stored
					// but never examined.
					if (futureList[i].errorCode() > 0)
					{
						futureDataList[i] = futureList[i].extractData();
					} // end if
					else
					{
						++errorCnt;
						// The failure text lists each failed gid and then the count, e.g. "Servers
						// [g1] [g2]  2 servers failed.".
						errorStream += "[" + gids[i] + "] ";
					} // end else
				} // end for
				
				if (errorCnt > 0)
				{
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageUpdateJapaneseUserCnDic.this, false, 
								errorStream + " " + errorCnt + " servers failed."));
					
					// Failure is recorded with codes 'D','B', while the success branch below uses
					// 'D','A'.
					ExtMessageUpdateJapaneseUserCnDic.this.putResult2DB(ExtMessageUpdateJapaneseUserCnDic.this.jobId, 'D', 'B', errorStream + " " + errorCnt + " servers failed.");
					
					return false;
				} // end if
				else
				{
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageUpdateJapaneseUserCnDic.this, true, "Japanese User CN dictionary apply finished."));
					
					ExtMessageUpdateJapaneseUserCnDic.this.putResult2DB(ExtMessageUpdateJapaneseUserCnDic.this.jobId, 'D', 'A', "Japanese User dictionary apply finished.");
					
					return true;
				} // end else

			} // end sendDictionaries()
			
			// Posts a failure TaskResult whenever the framework calls it, without looking at
			// errorCnt.
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				 
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageUpdateJapaneseUserCnDic.this, false, "Japanese User CN dictionary apply failed."));
			} // end finalizeRun()
		}; // end return
	} // end extractNxRunnable()
}
