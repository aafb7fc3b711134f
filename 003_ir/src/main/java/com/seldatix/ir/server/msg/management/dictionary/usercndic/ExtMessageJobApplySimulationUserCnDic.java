/*
 * Runs as a database-backed job that sends the user compound noun keywords to every server the
 * network manager lists. It marks the dictionary as applied only when every server answers
 * successfully. runReal joins the keywords one per line, copies the server set into an array and
 * calls sendDictionaries. sendDictionaries registers one future per server, dispatches an
 * UpdateSimulationUserCnDicReqMsg to each, waits up to 30 minutes and records the job result 'A'
 * or 'B' through putResult2DB. finalizeRun records 'B' with the current failure count.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic;

import com.seldatix.ir.common.database.handler.dictionary.UserCnDicDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

/**
 * 등록된 모든 서버에 사용자 복합명사 사전을 전송하고, 모두 성공하면 사전의 적용 상태를 갱신한다.
 */
public class ExtMessageJobApplySimulationUserCnDic extends ExtDBMessage
{
	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageJobApplySimulationUserCnDic();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new FailOverRunnable('D')
		{
			// Counts servers whose future ended with an error code of zero or below.
			// sendDictionaries sets it, and runReal's final log and finalizeRun read it.
			int errorCnt = 0;

			@Override
			public void runReal() throws InterruptedException, IRException
			{
				boolean success = false;
				System.out.println("User Simulation CN dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				Connection conn = null;
				try
				{
					conn = ConnectionFactory.getConnection();
					// Each keyword is followed by a newline, so "x" and "y" become "x\ny\n".
					String[] stopword = UserCnDicDB.getListKeyword(conn, null);
					// 사용자 사전 리스트.
					StringBuilder buf = new StringBuilder();
					for(String keyword : stopword)
					{
						buf.append(keyword).append('\n');
					}

					Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
		            
		            // The set is copied into an array so that index i matches a server to its
		            // future and its JobInfo in sendDictionaries.
		            GlobalIdentifier[] gids = new GlobalIdentifier[serverlist.size()];
		            
		            int i = 0;
		            for(GlobalIdentifier gid : serverlist)
		            {
		            	gids[i] = gid;
		            	i++;
		            }

					success = this.sendDictionaries(gids, buf.toString());
					if (success)
					{
						// The applied state is updated only after every server succeeded. On any
						// failure the database flag is left as it was.
						UserCnDicDB.updateApply(conn);
					}
				}
				catch (SQLException e)
				{
					// The SQLException's message is not carried into the IRException, and nothing
					// is printed for it.
					throw new IRException(IRException.ERROR, "Update Simulation UserCnDic : Cannot get list of UserCnDic");
				}
				finally
				{
					if (conn != null)
					{
						try
						{
							conn.close();
						}
						catch (SQLException e)
						{
						}
					}
					if(success && errorCnt == 0)
					{
						System.out.println("User Simulation CN dictionary apply finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
					else
					{
						System.out.println("User Simulation CN dictionary apply failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}

			private boolean sendDictionaries(GlobalIdentifier[] gids, String userCnDicStr) throws InterruptedException, IRException
			{
			    FutureData[] futureList = new FutureData[gids.length];
	            JobInfo[] jobInfoList = new JobInfo[gids.length];
	            Message[] futureDataList = new Message[gids.length];   
	            // An empty version gives an empty postfix; any other version v becomes "_v" and
	            // goes with every request.
	            String jianaVersion = SettingManagerClient.getInstance().getServerSetting().getBasic().getJianaVersion();
	            String versionPostfix = jianaVersion.equals("") ? "" : "_" + jianaVersion;
	            
	            for (int i = 0; i < gids.length; i++)
	            {
	                // Every future is registered and given its JobInfo before any request is
	                // dispatched, so each request names its own future.
	                futureList[i] = new FutureData("upateUserDic", i);
	                int futureId = this.addFuture(futureList[i]);
	                jobInfoList[i] = new JobInfo(this.getJobID(), futureId);
	            }
	            for (int i = 0; i < gids.length; i++)
	            {
	                final GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
	                final UpdateSimulationUserCnDicReqMsg reqMsg = new UpdateSimulationUserCnDicReqMsg(source, gids[i], jobInfoList[i], userCnDicStr, versionPostfix);
	                Dispatcher.putMessageIfAvailable(reqMsg);
	            }
	            // 30 * 60 * 1000 ms is a single 30-minute wait covering all the futures.
	            FutureData.take(futureList, 30 * 60 * 1000);
	            
	            String errorStream = "Servers ";
	            for (int i = 0; i < gids.length; i++)
	            {
	                // An error code of 0 or below counts as failure. Only successful futures have
	                // their data extracted into futureDataList.
	                if (futureList[i].errorCode() <= 0)
	                {
                        errorCnt++;
                        errorStream += "[" + gids[i] + "] ";
	                }
	                else
	                {
	                	futureDataList[i] = futureList[i].extractData();
	                }
	            }
	            if (errorCnt > 0)
	            {
                    // Records result 'B' with the failing servers, for example "Servers [A] [B] ,
                    // Failed at 2 servers.", where A and B are the servers' string forms.
                    ExtMessageJobApplySimulationUserCnDic.this.putResult2DB(ExtMessageJobApplySimulationUserCnDic.this.jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");
	                return false;
	            }
	            ExtMessageJobApplySimulationUserCnDic.this.putResult2DB(ExtMessageJobApplySimulationUserCnDic.this.jobId, 'D', 'A', "success");
	            return true;
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
				// Records 'B' with whatever errorCnt holds, which is 0 if the failure happened
				// before any future was checked.
				ExtMessageJobApplySimulationUserCnDic.this.putResult2DB(ExtMessageJobApplySimulationUserCnDic.this.jobId, 'D', 'B', "User Simulation CN dictionary, Failed at " + errorCnt + " servers.");
			}
		};
	}
}
