/*
 * Applies the stored user compound noun dictionary across the cluster as a task-manager job.
 * runReal checks isFeasible, reads every keyword from the database and joins them into
 * newline-terminated text. It passes that text, with every known server identifier, to
 * sendDictionaries. That method sends one UpdateUserCnDicReqMsg per server, waits for the replies
 * through futures, and records the outcome with the TaskManager and in the job's database row. The
 * table is marked applied only when sendDictionaries returns true, and errorCnt, shared by both
 * methods, decides whether a success notice is logged.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic;

import com.seldatix.ir.common.database.handler.dictionary.UserCnDicDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.log.noticelog.DictionaryNoticeLogger;
import com.seldatix.ir.server.msg.DictionaryFailOverRunnable;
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

public class ExtMessageUpdateUserCnDic extends AbstractTaskExtDBMessage
{

	@Override
	public boolean accept(Context context)
	{
		// Accepts every context; no condition is checked before the job runs.
		return true;
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new DictionaryFailOverRunnable()
		{
			// Failure count for this runnable instance. sendDictionaries raises it and runReal's
			// finally block reads it. It starts at zero each time extractNxRunnable builds a new
			// runnable.
			int errorCnt = 0;
			
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				boolean success = false;
				System.out.println("User CN dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				Connection conn = null;
				
				try 
				{
					String jianaVersion = "";
					// If isFeasible reports false, the job stops with an error before any database
					// connection is opened or any message is sent.
					if (!isFeasible(jianaVersion))
					{
						throw new IRException(IRException.ERROR, "Some servers do not respond well.");
					}
					conn = ConnectionFactory.getConnection();
					
					// Each keyword is followed by a newline, so ["a", "b"] becomes "a\nb\n", and
					// an empty table gives an empty string.
					String[] listKeyword = UserCnDicDB.getListKeyword(conn, null);					
					StringBuilder buf = new StringBuilder();
					for(String keyword: listKeyword) 
						buf.append(keyword).append('\n');

					Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
					// The server set is copied into an array so that in sendDictionaries each
					// index ties a server to the future and JobInfo at the same index.
					GlobalIdentifier[] gids = new GlobalIdentifier[serverlist.size()];
					
					int i = 0;
					for (GlobalIdentifier gid : serverlist)
					{
						gids[i] = gid;
						i++;
					}
					
					success = sendDictionaries(gids, buf.toString());
					if (success)
					{
						UserCnDicDB.updateApply(conn);
					}
				} 
				catch (SQLException e)
				{
					// A database error is rethrown as an IRException. The finally block still
					// closes the connection and prints the failure line.
					throw new IRException(IRException.ERROR, "Update UserCnDic : Cannot get list of UserCnDic");
				} 
				finally 
				{
					if (conn != null)
					{
						try {
							conn.close();
						} catch (SQLException e)
						{
						}
					}					
					// The notice is logged only when sendDictionaries succeeded and no server
					// failed. A thrown exception leaves success false and reaches the failure
					// line.
					if (success && errorCnt == 0)
					{
						System.out.println("User CN dictionary apply finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						DictionaryNoticeLogger.DicType type = DictionaryNoticeLogger.DicType.USERCNDIC;
						DictionaryNoticeLogger noticeLogger = new DictionaryNoticeLogger("", "", type);
						noticeLogger.logNotice();
					}
					else
					{
						System.out.println("User CN dictionary apply failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}				
			}
			
			// Sends the dictionary text to each server and waits for all answers. Futures are
			// registered first and their ids are placed in JobInfo objects, because each request
			// carries its JobInfo. Returns true only when every future reports a positive error
			// code.
			private boolean sendDictionaries(GlobalIdentifier[] gids, String userCnDicStr) throws InterruptedException, IRException
			{
				FutureData[] futureList = new FutureData[gids.length];
				JobInfo[] jobInfoList = new JobInfo[gids.length];
				Message[] futureDataList = new Message[gids.length];
				
				// The version postfix stays empty when the setting is empty; otherwise it is the
				// setting with a leading underscore, so a setting of "7" yields "_7".
				String jianaVersion = SettingManagerClient.getInstance().getServerSetting().getBasic().getJianaVersion();
				if (jianaVersion.equals(""))
					jianaVersion = "";
				else
					jianaVersion = "_" + jianaVersion;
				
				for (int i = 0; i < gids.length; i++)
				{
					futureList[i] = new FutureData("upateUserDic", i);
					int futureid = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureid);
				}
				
				// The same text and postfix are queued to every server with putMessageIfAvailable,
				// with this node as the source.
				for (int i = 0; i < gids.length; i++)
				{
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					UpdateUserCnDicReqMsg reqMsg = new UpdateUserCnDicReqMsg(source, gids[i], jobInfoList[i], userCnDicStr, jianaVersion);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				
				// Waits on all futures with a bound of 1000 * 60 * 30 = 1,800,000, which is thirty
				// minutes if counted in milliseconds.
				FutureData.take(futureList, 1000 * 60 * 30);
		
				/* futureData에 값이 있으면 성공, 그렇지 않으면 실패로 판단 */
				String errorStream = "Servers ";
				for (int i = 0; i < gids.length; i++)
				{
					// A positive error code counts as success. Zero or a negative code appends the
					// server and raises errorCnt, so two failures give "Servers [g1] [g2]  2
					// servers failed.".
					if (futureList[i].errorCode() > 0)
					{
						futureDataList[i] = futureList[i].extractData();
						continue;
					}
					else 
					{
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}								
				}

				// On any failure the task result is false and the job row gets status 'B' with the
				// failure text. Returning false makes runReal skip updateApply.
				if (errorCnt > 0)
				{		
					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageUpdateUserCnDic.this, false, errorStream + " " + errorCnt + " servers failed."));
					ExtMessageUpdateUserCnDic.this.putResult2DB(ExtMessageUpdateUserCnDic.this.jobId, 'D', 'B', errorStream + " " + errorCnt + " servers failed.");
					return false;
				}
				
				// Every server answered with success, so the task result is true and the job row
				// gets status 'A'.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageUpdateUserCnDic.this, true, "User CN dictionary apply finished."));
				ExtMessageUpdateUserCnDic.this.putResult2DB(ExtMessageUpdateUserCnDic.this.jobId, 'D', 'A', "User dictionary apply finished.");
				return true;
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
				// Posts a failed task result to the TaskManager and makes no database update.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageUpdateUserCnDic.this, false, "User CN dictionary apply failed."));			
			}
			
		};
	}

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageUpdateUserCnDic();
	}

}
