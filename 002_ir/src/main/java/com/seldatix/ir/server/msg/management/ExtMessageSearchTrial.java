/*
 * Handles an external trial search request for one collection. It finds the core server for the
 * collection, sends it a SearchTrialReqMsg under a new future and waits up to 30 seconds. It then
 * answers the external caller with the returned ResultSet, or throws an IRException when the
 * collection is unknown or no result arrives.
 */
package com.seldatix.ir.server.msg.management;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.collection.ReqGetSingleCollection;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageSearchTrial extends ExtNetMessage {
	public Transmitable getInstance() {
		return new ExtMessageSearchTrial();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws IRException, InterruptedException {
				// The external request is cast through Object to ReqGetSingleCollection; any other
				// request type fails here with a ClassCastException.
				String collectionID = 
					((ReqGetSingleCollection) (Object) ExtMessageSearchTrial.this.m_ExtRequest).getCollectionID();
				
				ResultSet resultSet = null;
				
				// Gui로부터 받은 collectionid를 통해 Core서버의 gid를 가지고 온다.
				GlobalIdentifier collectionGid = 
					CollectionDestinationFactory.getCollectionGid(collectionID);
				if (collectionGid == null) {
					// Core서버의 gid를 가져오지 못할 경우 Exception발생.
					throw new IRException(IRException.ERROR,
							"Cannot execute Trial Search : Collection does not exist.", 
							ProfileKey.getKey(collectionID));
				}
				
				// One future serves the single reply. Its id goes into the JobInfo so the
				// returning SearchTrialResMsg is matched to this future.
				FutureData future = new FutureData("searchRequest", 1);
				int futureId = addFuture(future);
				JobInfo jobInfo = new JobInfo(getJobID(), futureId); 
				
				GlobalIdentifier myGid = 
					NetworkManager.getInstance().getMyGid();
				
				// 메시지 생성후 메시지 디스패쳐로 메시지 전송.
				SearchTrialReqMsg request = 
					new SearchTrialReqMsg(
							myGid, collectionGid, jobInfo, collectionID);
				Dispatcher.getInstance().put2Queue(request);
				
				// search trial 결과 셋팅.
				future.take(30000);
				// An errorCode above zero counts as success; a timeout or error code takes the
				// exception branch.
				if (future.errorCode() > 0) {
					Message message = future.extractData();
					resultSet = (ResultSet) message.get(0);
					// Response code 1, with the result set as payload.
					ExtResponse response = new ExtResponse(1, resultSet);
					ExtMessageSearchTrial.this.send(response);
				}
				else { // 결과 셋팅이 에러인 경우 Exception 발생.
					throw new IRException(IRException.ERROR,
							"Trial Search : Cannot get result for search trial : ", 
							ProfileKey.getKey(collectionID));
				}
			}
		};
	}
}
