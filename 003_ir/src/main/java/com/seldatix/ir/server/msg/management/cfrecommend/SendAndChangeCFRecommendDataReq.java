/*
 * Coordinates a two-phase update of CF recommendation data across every server that hosts a
 * collection. Phase one registers one FutureData per server, dispatches SendCFRecommendReq with
 * this server as both source and destination and dataDest naming the target, then blocks until all
 * futures are taken. Any failed or empty result raises FATAL before a single change request goes
 * out. Phase two repeats the pattern with ChangeCFRecommendDataReq sent directly to each server.
 * Only when both phases pass is SendAndChangeCFRecommendDataRes dispatched with true.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

/**
 * <pre>
 * 1. 선택한 Collection을 근거로하여 Collection Service Server 목록을 구한다.
 * 2. 각 서버로 CFRecommend 데이터 전송 요청(SendCFRecommendReq)
 * 3. 전송 결과 수집, 하나라도 실패하면 오류
 * 4. 각 서버로 데이터 변경 요청(ChangeCFRecommendDataReq)
 * 5. 변경 결과 수집, 하나라도 실패하면 오류
 * 6. 결과 응답(SendAndChangeCFRecommendDataRes)
 * </pre> 
 */
public class SendAndChangeCFRecommendDataReq extends NxMessage {

	public SendAndChangeCFRecommendDataReq() {}

	public SendAndChangeCFRecommendDataReq(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID) {
		super(source, destination, jobInfo);
		body = new Message(1);
		body.setString(0, collectionID);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		FailOverRunnable nxRunnable = new FutureFailOverRunnable(destination, source, jobInfo) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = true;
				String collectionID = getCollection();
				GlobalIdentifier[] dataServers = CollectionDestinationFactory.getCollectionResidence(collectionID);

				NetworkManager networkManager = NetworkManager.getInstance();
				GlobalIdentifier dataSource = networkManager.getMyGid();

				// 1. Data 수신측으로 Data 전송 수행
				FutureData[] sendFutureDataList = new FutureData[dataServers.length];
				int[] sendFutureIdList = new int[dataServers.length];

				// All futures are registered and their ids collected before the first request is
				// sent, and index i of both arrays corresponds to dataServers[i].
				for (int i = 0; i < dataServers.length; i++) {
					sendFutureDataList[i] = new FutureData("SendCFRecommendDataReq-" + i, i);
					sendFutureIdList[i] = addFuture(sendFutureDataList[i]);
				}

				for (int i = 0; i < dataServers.length; i++) {
					
					GlobalIdentifier dataDest = dataServers[i];
					// This local jobInfo shadows the message field and carries future id i, so
					// each server's reply completes its own future.
					JobInfo jobInfo = new JobInfo(getJobID(), sendFutureIdList[i]);

					System.out.println("Destination server " + dataDest);
					
					// Because source and destination are both this server, SendCFRecommendReq runs
					// locally and pushes files from here to dataDest.
					SendCFRecommendReq sendCFRecommendReq = new SendCFRecommendReq(dataSource, dataSource, jobInfo, dataDest, collectionID);
					Dispatcher.putMessageIfAvailable(sendCFRecommendReq);
				}

				// Data 송신 결과 수집
				FutureData.take(sendFutureDataList);

				boolean sendError = false;

				for (int i = 0; i < dataServers.length; i++) {
					// A server counts as done only with a non-negative error code and a non-null
					// body, so a reply with error code 0 but no data still marks a failure.
					if (sendFutureDataList[i].errorCode() >= 0 && sendFutureDataList[i].extractData() != null) {
						System.out.println("[" + dataServers[i] + "] CFRecommend Data sent.");
					} else {
						System.out.println("[" + dataServers[i] + "] Cannot send CFRecommend Data.");
						sendError = true;
					}
				}
				if (sendError) {
					System.out
							.println("◆  Cannot change CFRecommend Data for all collection service servers, An Error was occurred.");
					// Thrown before phase two starts, so no server is asked to switch data if any
					// one of them failed to receive it.
					throw new IRException(IRException.FATAL, "Cannot send collection CFRecommend Data.",
							ProfileKey.getKey(collectionID));
				}

				
				// 2. 추천 시스템이 참조하는 데이터 변경 (recommend)
				System.out.println("◆ Recommended System data change start ");
				
				
				FutureData[] changeFutureDataList = new FutureData[dataServers.length];
				int[] changeFutureIdList = new int[dataServers.length];

				for (int i = 0; i < dataServers.length; i++) {
					changeFutureDataList[i] = new FutureData("ChangeCFRecommendDataReq-" + i, i);
					changeFutureIdList[i] = addFuture(changeFutureDataList[i]);
				}

				for (int i = 0; i < dataServers.length; i++) {
					
					GlobalIdentifier dataDest = dataServers[i];
					JobInfo jobInfo = new JobInfo(getJobID(), changeFutureIdList[i]);

					System.out.println("Destination server " + dataDest);
					
					// Unlike the send phase, the change request is addressed directly to each data
					// server.
					ChangeCFRecommendDataReq changeCFRecommendReq = new ChangeCFRecommendDataReq(dataSource, dataDest, jobInfo, collectionID);
					Dispatcher.putMessageIfAvailable(changeCFRecommendReq);
				}

				// Data 변경 결과 수집
				FutureData.take(changeFutureDataList);

				boolean changeError = false;
				for (int i = 0; i < dataServers.length; i++) {
					if (changeFutureDataList[i].errorCode() >= 0 && changeFutureDataList[i].extractData() != null) {
						System.out.println("[" + dataServers[i] + "] CFRecommend Data changed.");
					} else {
						System.out.println("[" + dataServers[i] + "] Cannot change CFRecommend Data.");
						changeError = true;
					}
				}
				// By this point other servers may already have applied the change; this method
				// only reports the failure.
				if (changeError) {
					System.out
							.println("◆  Cannot change CFRecommend Data for all collection service servers, An Error was occurred.");
					throw new IRException(IRException.FATAL, "Cannot change collection CFRecommend Data.",
							ProfileKey.getKey(collectionID));
				}

				System.out.println("◆ Recommended System data change finish ");
				
				// The loop-local jobInfo is out of scope here, so the reply uses the message's own
				// jobInfo field.
				Dispatcher.putMessageIfAvailable(new SendAndChangeCFRecommendDataRes(source, destination, jobInfo, new BooleanT(success)));
			}

			private String getCollection() {
				return body.getString(0);
			}

		};

		return nxRunnable;
	}

	@Override
	public Transmitable getInstance() {
		return new SendAndChangeCFRecommendDataReq();
	}

}
