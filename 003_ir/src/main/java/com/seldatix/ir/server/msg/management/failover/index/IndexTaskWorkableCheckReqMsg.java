package com.seldatix.ir.server.msg.management.failover.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.manager.FailoverSettingManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.management.failover.server.TaskManagerCheckReqMsg;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 *
 * NxMessage를 상속한다.
 *
 */
public class IndexTaskWorkableCheckReqMsg extends NxMessage {

	/**
	 * Transmitable 구현을 위해서 아무 것도 없는 생성자를 가지고 있으면 된다.
	 */
	public IndexTaskWorkableCheckReqMsg() {
	}

	/**
	 * NxMessage 임으로 future 처리를 위한 내용을 넣어줘야 한다.
	 */
	public IndexTaskWorkableCheckReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
		super(false, source, destination, jobInfo, null); // (비동기 메시지, 보내는넘, 받는넘, future정보, cause)

		body = new Message(0);
	}

	@Override
	public Transmitable getInstance() {
		return new IndexTaskWorkableCheckReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {

		return new FutureFailOverRunnable(destination, source, jobInfo) {

			@Override
			public void runReal() throws InterruptedException, IRException {

				// 아닐 수 있다.
				boolean isWorkable = false;

				boolean isReplaceAdmin = isReplaceAdmin();

				// When the admin is not being replaced, the answer is always true. Any exception
				// answers false. The finally block sends the response even when the catch block
				// returns.
				try {
					if (isReplaceAdmin) {
						isWorkable = isIndexTaskAvailable();
					}
					else {
						isWorkable = true;
					}
				}
				catch (Exception e) {
					isWorkable = false;
					e.printStackTrace();
					return;
				}
				finally {
					// 응답해야 한다.
					Dispatcher.putMessageIfAvailable(new IndexTaskWorkableCheckResMsg(source, destination, jobInfo, isWorkable));
				}
			}

			/**
			 * 인덱스 관련 작업이 가능한지를 판단한다.
			 * 
			 * 후보 admin의 전체 서버가 idle 상태 이면서 close 상태여야 작업이 가능하다. 그리고 이 메소드는 admin 변경일 경우에만 사용한다.
			 * 
			 * @return 작업이 가능하면 true, 불가능하면 false
			 *         
			 * @throws InterruptedException
			 */
			private boolean isIndexTaskAvailable() throws InterruptedException {

				/*
				 * "admin1(old_admin),admin2(new_admin)" 등을 얻어오게 된다.
				 */ 
				Set<String> candidateSet = FailoverSettingManager.getCandidateSet(getCandidateList());

				List<GlobalIdentifier> targetServers = new ArrayList<GlobalIdentifier>();
				// idle 상태, close 상태
				boolean isIndexTaskAvailable = true;

				// 1개면 그냥 바로 빠져나간다.
				if (candidateSet.size() == 1) {
					return isIndexTaskAvailable;
				}
				String myServerName = NetworkManager.getInstance().getMyServerName();
				// This server is skipped. When it is a candidate, one fewer request is sent than
				// there are candidates.
				for (String server : candidateSet) {
					// 자기 자신은 뺀다.
					if (!server.equals(myServerName))
						targetServers.add(NetworkManager.getInstance().getServerGid(server));
				}

				// 요청하는 넘이다.
				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();

				int gidSize = targetServers.size();
				FutureData[] futureDataList = new FutureData[gidSize];
				int[] futureIdList = new int[gidSize];

				for (int i = 0; i < gidSize; i++) {
					futureDataList[i] = new FutureData("requestTaskManagerStatus" + "-" + i, i);
					futureIdList[i] = addFuture(futureDataList[i]);
				}

				for (int i = 0; i < futureDataList.length; i++) {

					JobInfo jobInfo = new JobInfo(getJobID(), futureIdList[i]);
					TaskManagerCheckReqMsg taskManagerStatusReqMsg = new TaskManagerCheckReqMsg(src, targetServers.get(i), jobInfo, IrProperties.isAdmin());
					Dispatcher.putMessageIfAvailable(taskManagerStatusReqMsg);
				}

				FutureData.take(futureDataList, getCheckAliveTimeout());

				for (int i = 0; i < gidSize; i++) {

					// Only replies with a positive errorCode and data are checked. Servers that
					// time out, fail or return errorCode 0 cannot make the result false.
					if (futureDataList[i].errorCode() > 0 && futureDataList[i].extractData() != null) {
						Message resultData = futureDataList[i].extractData();
						
						// 실행 중 여부
						boolean isRunning = resultData.getBoolean(0);
						// close 상태 여부
						boolean isClosed = resultData.getBoolean(1);
						// 모든 정보들이 작업이 가능한 상태여야 한다.
						
						if (isRunning || !isClosed) {
							isIndexTaskAvailable = false;
							break;
						}
					}
				}

				return isIndexTaskAvailable;
			}
		};
	}
}
