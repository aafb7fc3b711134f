/*
 * Handles an external check of whether index tasks can run. It sends an
 * IndexTaskWorkableCheckReqMsg to this same server, waits for the reply and returns the reply's
 * boolean wrapped in a BooleanT with response code 1. Source and destination are both this
 * server's own global identifier, so no other server is asked.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.management.failover.index.IndexTaskWorkableCheckReqMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageIndexTaskWorkableCheck extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageIndexTaskWorkableCheck();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
				
				// 현재는 자기 서버 하나만 체크.
				GlobalIdentifier dest = NetworkManager.getInstance().getMyGid();
				
				// 2. IndexTaskWorkableCheckResMsg 받음.
				FutureData indexTaskWorkableCheckFutureData = new FutureData("manualIndexTaskWorkableCheckReq", 0);
				// The future is registered before the request is dispatched, which is why the
				// numbered steps run 2 before 1: the reply can only be matched to a future that
				// already exists.
				int futureId = addFuture(indexTaskWorkableCheckFutureData);
				JobInfo indexTaskWorkableCheckJobInfo = new JobInfo(getJobID(), futureId);
				
				// 1. IndexTaskWorkableCheckReqMsg 생성 및 전송.
				IndexTaskWorkableCheckReqMsg indexTaskWorkableCheckReqMsg = new IndexTaskWorkableCheckReqMsg(src, dest, indexTaskWorkableCheckJobInfo);
				
				Dispatcher.putMessageIfAvailable(indexTaskWorkableCheckReqMsg);
				indexTaskWorkableCheckFutureData.take();
				
				// After take() returns, the flag is read from slot 0 of the reply data.
				Message resultData = indexTaskWorkableCheckFutureData.extractData();
				// 3. 결과 확인.
				boolean isWorkable = resultData.getBoolean(0);
				
				ExtResponse response = new ExtResponse(1, new BooleanT(isWorkable));
				
				send(response);
			}
		};
	}

}
