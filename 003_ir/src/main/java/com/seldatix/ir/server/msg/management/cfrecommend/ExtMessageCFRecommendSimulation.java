/*
 * Handles an external request to run a recommendation simulation. The request body gives a
 * collection ID in slot 0 and a CFRecommendReq in slot 1. The runnable finds the node that owns
 * the collection, wraps both values into a DataT and registers a future. It then dispatches a
 * CFRecommendSimulationReqMsg whose JobInfo carries that future's id. After that it blocks on the
 * future and sends an ExtResponse to the external caller from a finally block.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.repository.CFRecommendReq;
import com.seldatix.ir.common.msg.protocol.result.CFRecommendResultSet;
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
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageCFRecommendSimulation extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageCFRecommendSimulation();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {

		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws IRException, InterruptedException {
				long startTime = System.currentTimeMillis();

				int errorCode = 0;
				Message futureData = null;
				CFRecommendResultSet cfResultSet = null;
				ExtResponse response = null;

				try {

					GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier destinationGid = null;

					Message body = (Message) ExtMessageCFRecommendSimulation.this.m_ExtRequest;
					String collectionID = body.getString(0);
					CFRecommendReq cfRecommendReq = (CFRecommendReq) body.get(1);

					destinationGid = CollectionDestinationFactory.getCollectionGid(collectionID);
					
					// These keys must match the ones read by getCollectionID and getRecommendReq
					// in CFRecommendSimulationReqMsg.
					DataT data = new DataT(2);
					data.put("collectionID", new StringT(collectionID));
					data.put("cfRecommendReq", cfRecommendReq);
					
					FutureData cfRecommendSimulationFuture = new FutureData("CFRecommendSimulationReqMsg", 0);
					// The returned id goes into the JobInfo that travels with the request and
					// comes back on the reply.
					int simulationFutureId = addFuture(cfRecommendSimulationFuture);
					JobInfo cfRecommendSimulationJobInfo = new JobInfo(this.getJobID(), simulationFutureId);

					CFRecommendSimulationReqMsg simulationReqMsg = new CFRecommendSimulationReqMsg(myGid, destinationGid, cfRecommendSimulationJobInfo, data);
					Dispatcher.getInstance().put2Queue(simulationReqMsg);

					// Blocks this thread until the future is completed. An interrupt surfaces as
					// the InterruptedException that runReal declares.
					cfRecommendSimulationFuture.take();
					// A positive error code from the future takes the first branch: the response
					// then carries code 0 and the result set from slot 0 of the reply. Any other
					// code gives -1 with a null result set.
					if (cfRecommendSimulationFuture.errorCode() > 0) {
						errorCode = 0;
						futureData = cfRecommendSimulationFuture.extractData();
						cfResultSet = (CFRecommendResultSet) futureData.get(0);
					} else {
						errorCode = -1;
					}

					response = new ExtResponse(errorCode, cfResultSet);
				} finally {
					ExtMessageCFRecommendSimulation.this.send(response);				
				}
			}

			private String getSettingName() {
				return ((StringT) ExtMessageCFRecommendSimulation.this.m_ExtRequest).value;
			}

		};
	}
}
