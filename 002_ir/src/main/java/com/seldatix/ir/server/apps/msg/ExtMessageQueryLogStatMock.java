/*
 * Message type whose failover runnable queues one QueryLogScheduleMsg for dispatch now. It then
 * asks the job scheduler to deliver another at the next whole hour, with this node's own id as
 * both sender and target.
 */
package com.seldatix.ir.server.apps.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.scheduler.ThreadJobScheduler;
import com.seldatix.ir.framework.scheduler.msg.JobSchedulingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.msg.QueryLogScheduleMsg;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.Date;

/**
 * 
 * 쿼리로그 스태틱을 실행시킨다.
 *
 */
public class ExtMessageQueryLogStatMock extends ExtNetMessage {

	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageQueryLogStatMock();
	}

	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this){

			@Override
			public void runReal() throws InterruptedException, IRException {

				// The next slot is now + 3600000 rounded down to a multiple of 3600000 ms since
				// the epoch. For now = 5400000 that is 9000000 - 1800000 = 7200000, so the
				// boundaries are epoch (UTC) hours.
				Dispatcher.putMessageIfAvailable(new QueryLogScheduleMsg());

				// 다음 정각(1시간 단위)에 다시 실행되도록 예약
				ThreadJobScheduler.getInstance().schedule(new JobSchedulingReqMsg(
						NetworkManager.getInstance().getMyGid(), 
						NetworkManager.getInstance().getMyGid(),
						new Date(System.currentTimeMillis() + 3600000 - ((System.currentTimeMillis() + 3600000) % 3600000)),
						new QueryLogScheduleMsg()
					));
			}			
		};
	}

}
