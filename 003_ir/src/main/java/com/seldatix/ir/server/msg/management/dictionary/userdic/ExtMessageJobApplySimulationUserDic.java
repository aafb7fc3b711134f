/*
 * Runs as a job that pushes the user dictionary and the user Cn dictionary to every server the
 * network manager lists, then marks both tables applied. runReal reads all keywords of both tables
 * and joins each list into newline-terminated text. It hands both texts, with a snapshot of the
 * server list, to sendDictionaries. That method registers one future per server, dispatches an
 * UpdateSimulationUserDicReqMsg to each, waits for the replies and records the outcome with
 * putResult2DB. errorCnt is shared by runReal, sendDictionaries and finalizeRun, which records a
 * failure with that count.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic;

import com.seldatix.ir.common.database.handler.dictionary.UserCnDicDB;
import com.seldatix.ir.common.database.handler.dictionary.UserDicDB;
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

public class ExtMessageJobApplySimulationUserDic extends ExtDBMessage {
		
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable('D') {

			int errorCnt = 0;

			@Override
			public void runReal() throws InterruptedException, IRException {

				boolean success = false;
				System.out.println("User Simulation dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					// Keywords a and b become "a\nb\n". An empty table gives an empty string,
					// which is still sent.
					String[] keywords = UserDicDB.getListKeyword(conn, null);
					StringBuilder buf = new StringBuilder();
					for(String keyword : keywords) {
						buf.append(keyword).append('\n');
					}
					
					String[] cnKeywords = UserCnDicDB.getListKeyword(conn, null);
					StringBuilder cnBuf = new StringBuilder();
					for(String keyword: cnKeywords) {
						cnBuf.append(keyword).append('\n');
					}

					// 사전을 보낼 서버 목록
					Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
					// The set is copied to an array so that index i pairs a server with its future
					// and job info in sendDictionaries.
					GlobalIdentifier[] gids = new GlobalIdentifier[serverlist.size()];
					int i = 0;
					for (GlobalIdentifier gid : serverlist) {
						gids[i] = gid;
						i++;
					}
					
					success = sendDictionaries(gids, buf.toString(), cnBuf.toString());
					// The apply flags are updated only when sendDictionaries reports that no
					// server failed. A partial failure leaves the apply state of both tables
					// untouched.
					if ( success ) {
						UserDicDB.updateApply(conn);
						UserCnDicDB.updateApply(conn);
					}
				} catch (SQLException e) {
					throw new IRException(IRException.ERROR, "Update UserDic : Cannot get list of UserDic");
				} finally {
					if ( conn != null ) {
						try { conn.close(); } catch (SQLException e) { }
					}

					// The finished message needs both a true result and an errorCnt of zero.
					if ( success && (errorCnt == 0) ) {
						System.out.println("User Simulation dictionary apply finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
					else {
						System.out.println("User Simulation dictionary apply failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}

			private boolean sendDictionaries(GlobalIdentifier[] gids, String userDicStr, String cnDicStr) throws InterruptedException, IRException {
				FutureData[] futureList = new FutureData[gids.length];
				JobInfo[] jobInfoList = new JobInfo[gids.length];
				Message[] futureDataList = new Message[gids.length];

				// An empty setting gives no suffix, and a value such as 5 gives "_5", which is
				// sent with each request.
				String jianaVersion = SettingManagerClient.getInstance().getServerSetting().getBasic().getJianaVersion();
				String versionPostfix = jianaVersion.equals("") ? "" : "_" + jianaVersion;
				
				// Futures are registered in this first pass and messages are dispatched in the
				// second pass, so every future id exists before any request leaves. Each JobInfo
				// pairs this job's id with the id returned by addFuture.
				for (int i = 0; i < gids.length; i++) {
					futureList[i] = new FutureData("upateSimulationUserDic", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				
				for (int i = 0; i < gids.length; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					UpdateSimulationUserDicReqMsg reqMsg = new UpdateSimulationUserDicReqMsg(source, gids[i], jobInfoList[i], userDicStr, cnDicStr, versionPostfix);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				// Blocks for up to 1800000 ms, which is 30 minutes, while the replies arrive.
				FutureData.take(futureList, 1800000L);
				
				String errorStream = "Servers ";
				// A server counts as successful only when its future's error code is above zero. A
				// code of zero or below increments errorCnt and adds the server to errorStream.
				for (int i = 0; i < gids.length; i++) {
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream = errorStream + "[" + gids[i] + "] ";
					}
				}

				// With two failing servers g1 and g2, the stored message is "Servers [g1] [g2] ,
				// Failed at 2 servers.". The false return then keeps runReal from updating the
				// apply flags.
				if (errorCnt > 0) {
					putResult2DB(jobId, 'D', 'B', errorStream + ", Failed at " + errorCnt + " servers.");
					return false;
				} else {
					putResult2DB(jobId, 'D', 'A', "success");
					return true;
				}
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				putResult2DB(jobId, 'D', 'B', "Cannot apply User Simulation dictionary, Failed at " + errorCnt + " servers.");
			}

		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageJobApplySimulationUserDic();
	}

}
