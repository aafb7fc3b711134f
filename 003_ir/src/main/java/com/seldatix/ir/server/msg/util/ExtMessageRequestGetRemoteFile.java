/*
 * Handles an external request to fetch one named file from every known server into per-server
 * subdirectories of a local directory. It answers 1 only when every reachable server delivered the
 * file, and -1 otherwise. runReal maps each reachable server's gid to its local directory and
 * registers one future per entry. It dispatches one ReceiveRemoteFileReqMsg per server, addressed
 * to this server with the remote gid as an argument. It then waits on all futures together and
 * checks each result. Exceptions inside the try leave success false, and the finally block sends
 * the response.
 */
package com.seldatix.ir.server.msg.util;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.util.ReceiveRemoteFileReqMsg;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

// 연결 가능한 모든 서버로부터 지정된 파일을 수신하여 로컬 디렉토리에 저장하는 메시지
// 요청한 서버의 전체 서버 수만큼, 모든 서버에서 파일을 수신한다.
public class ExtMessageRequestGetRemoteFile extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageRequestGetRemoteFile();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		
		return new ExtFailOverRunnable(this) {
			
			@Override 
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				
				DataT data = (DataT) ExtMessageRequestGetRemoteFile.this.m_ExtRequest;
				
				// These fields are read outside the try, so a missing or non-string field escapes
				// runReal with no response sent.
				String localDirPath = ((StringT)data.get("localDir")).value;
				String remoteFile = ((StringT)data.get("remoteFile")).value;
				
				try {
					
					// 모든 서버에게 파일을 요청한다.
					// futureData 생성하고, 서버 개수만큼 binding 한다.
					// futureData 개수만큼 요청을 보낸다.
					// futureData.take()
					// 에러 비교 처리
					
					//////////////////////////////////////////
					// 전체 Server List를 얻는다.
					// LinkedHashMap<GlobalIdentifier, String> <gid, serverName>
					NetworkManager networkManager = NetworkManager.getInstance();
					// The iteration order of this map fixes the order of the arrays built below
					// and of the log lines at the end.
					LinkedHashMap<GlobalIdentifier, String> serverList = networkManager.getServerNames();
					
					// 존재하는 Server에 대해서, 로컬 디렉토리를 생성한다.
					// localDirPath/serverName
					LinkedHashMap<GlobalIdentifier, File> targetServerList = new LinkedHashMap<GlobalIdentifier, File>();
					for (Iterator<Map.Entry<GlobalIdentifier, String>> iter = serverList.entrySet().iterator(); iter.hasNext();) {
						Map.Entry<GlobalIdentifier, String> entry = iter.next();
						GlobalIdentifier remoteServerGid = entry.getKey();
						String remoteServerName = entry.getValue();
						
						// For example, localDir /tmp/out and server name s1 give /tmp/out/s1. The
						// directory is created even for servers later found unreachable, and a
						// failed mkdirs only logs a warning.
						File dir = new File(localDirPath + "/" + remoteServerName);
						if (dir.exists() == false) {
							 if (dir.mkdirs() == false) {
								 // 디렉토리 생성 실패	 
								 System.out.println("[ExtMessageRequestGetRemoteFile] WARN : Cannot create directory. " + dir.getAbsolutePath());
							 }
						}
						
						// Only servers passing isAlive are kept, so the arrays below are sized by
						// reachable servers, not by all names.
						if (isAlive(remoteServerGid)) {
							// 서버 정보 및 localDir를 targetList에 저장한다.
							targetServerList.put(remoteServerGid, dir);
						} else {
							System.out.println("[ExtMessageRequestGetRemoteFile] WARN : Cannot connect to server : " + remoteServerGid +" "+ remoteServerName);
						}
					}
					
					//////////////////////////////////////////
					
					// * futureDatas 생성 후 해당 파일을 통신 후 저장받는 메시지 생성
					
					// 필요한 정보 : FutureID, Remote Server(Gid), File Path
					int numOfDestServer = targetServerList.size();
					FutureData[] futureDatas = new FutureData[numOfDestServer];
					int[] futureIds = new int[numOfDestServer];
					GlobalIdentifier[] srcServerGids = new GlobalIdentifier[numOfDestServer];
					
					int i=0;
					// Index i ties futureDatas, futureIds and srcServerGids together, so slot i of
					// each array belongs to the same server.
					for (Map.Entry<GlobalIdentifier, File> entry : targetServerList.entrySet()) {
						
						// future data 생성후 command에 index를 줌
						futureDatas[i] = new FutureData("RequestGetRemoteFile-" + i, i);
						futureIds[i] = addFuture(futureDatas[i]);
						srcServerGids[i] = entry.getKey();
						
						i++;
					}
					
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					// Both ends are this server. The receive request is addressed here, and
					// connGid in the message names the server to pull the file from.
					GlobalIdentifier destination = NetworkManager.getInstance().getMyGid();
					
					for(i=0; i<numOfDestServer; i++) {
						// request의 receive 메시지 생성	
						JobInfo jobInfo = new JobInfo(this.getJobID(), futureIds[i]);
						GlobalIdentifier connGid = srcServerGids[i];
						ReceiveRemoteFileReqMsg req = new ReceiveRemoteFileReqMsg(source, destination, jobInfo, targetServerList.get(connGid).getAbsolutePath(), connGid, remoteFile);
						Dispatcher.putMessageIfAvailable(req);
					}
					
					// With no reachable server the loops do nothing, allSuccess stays true, and
					// the caller gets 1.
					boolean allSuccess = true;
					
					// 모든 메시지에 대해 wait
					FutureData.take(futureDatas);
					
					for(i=0; i<numOfDestServer; i++) {
						GlobalIdentifier gid = srcServerGids[i];
						// A server fails on a negative error code, missing data or a false boolean
						// in slot 0. One failure makes the whole response -1, while the loop still
						// logs every server.
						if (futureDatas[i].errorCode() < 0 || futureDatas[i].extractData() == null || futureDatas[i].extractData().getBoolean(0) == false) {
							// error
							System.out.println("[ExtMessageRequestGetRemoteFile] Cannot receive file. remote server = " + serverList.get(gid));
							allSuccess = false;
						} else {
							System.out.println("[ExtMessageRequestGetRemoteFile] File receive success. remote server = " + serverList.get(gid));
						}
							
					}
					
					success = allSuccess;
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					System.out.println("[ExtMessageRequestGetRemoteFile] success = " + success);
					
					if (success) {
						ExtResponse response = new ExtResponse(1);
						ExtMessageRequestGetRemoteFile.this.send(response);
					} else {
						ExtResponse response = new ExtResponse(-1);
						ExtMessageRequestGetRemoteFile.this.send(response);
					}
				}
			}
		};
	}

}
