/*
 * Runs a simulation request on the repository server. The message packs the query, repository
 * request, search server ID, extracted result and simulation documents into a five-slot body, and
 * extractNxRunnable unpacks them into a Simulate task addressed from this server to the search
 * server. Simulate fetches documents from the collection's repository, applies redirect,
 * recommendation and an optional named result modifier, adjusts the error code for an empty
 * collection, and queues a SimulationResMsg back to the search server through the Dispatcher.
 */
package com.seldatix.ir.server.servers.msg.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.simulation.ExtractedResult;
import com.seldatix.ir.common.msg.simulation.SimulationDocuments;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.msg.util.SearchUtil;
import com.seldatix.ir.server.servers.msg.search.SimulationResMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class RepositorySimulateReqMsg extends NxMessage {
	public RepositorySimulateReqMsg() {
	}

	public RepositorySimulateReqMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, Query query, RepositoryReqT repositoryReq,
			GlobalIdentifier searchServerGid, ExtractedResult extractedResult, SimulationDocuments simulationDocuments) {
		super(source, destination, jobInfo);
		// Slot order is 0 query, 1 repository request, 2 search server, 3 extracted result, 4
		// simulation documents; extractNxRunnable reads the same indices, so both must change
		// together.
		this.body = new Message(5);
		this.body.set(0, query); 
		this.body.set(1, repositoryReq); 
		this.body.set(2, searchServerGid); 
		this.body.set(3, extractedResult);
		this.body.set(4, simulationDocuments);
	}

	public FailOverRunnable extractNxRunnable() {
		// create GIDs
		GlobalIdentifier repositoryServer = NetworkManager.getInstance().getMyGid();

		// The local server becomes the task's source and the search server from slot 2 becomes its
		// destination, which is where Simulate later sends the response.
		GlobalIdentifier searchServer = (GlobalIdentifier) this.body.get(2);


		Query query = (Query) this.body.get(0);
		RepositoryReqT repositoryReq = (RepositoryReqT) this.body.get(1);
		ExtractedResult extractedResult = (ExtractedResult) this.body.get(3);
		SimulationDocuments simulationDocuments = (SimulationDocuments) this.body.get(4);
		
		return new Simulate(repositoryServer, searchServer, this.jobInfo, query, repositoryReq, extractedResult, simulationDocuments);
	}

	/**
	 * Returns a message with no body; only the full constructor fills the five slots.
	 */
	public Transmitable getInstance() {
		return new RepositorySimulateReqMsg();
	}

	/**
	 * Holds the unpacked body values; the destination passed to the superclass is the search
	 * server that receives the response.
	 */
	class Simulate extends FutureFailOverRunnable {

		Query query; 
		RepositoryReqT repositoryReq;
		ExtractedResult extractedResult; 
		SimulationDocuments simulationDocuments;

		public Simulate(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Query query, RepositoryReqT repositoryReq, ExtractedResult extractedResult, SimulationDocuments simulationDocuments) {
			super(source, destination, jobInfo);
			this.query = query;
			this.extractedResult = extractedResult;
			this.repositoryReq = repositoryReq;
			this.simulationDocuments = simulationDocuments;

		}

		public void runReal() throws IRException, InterruptedException {
			SettingManagerClient.getInstance().getServerList();
			GlobalIdentifier searchServer = this.destination;
			
			// The collection ID selects the collection and also serves as the profile key when
			// retrieval fails.
			String collectionID = new String(this.repositoryReq.getCollectionID());
			try {
				CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);
				RepositoryManager repositoryManager = collectionService.getRepository();
				com.seldatix.ir.common.msg.protocol.result.Result result = repositoryManager.getDocument(this.repositoryReq, this.simulationDocuments);

				SearchUtil.setRedirect(query, result, collectionService);
				SearchUtil.setRecommend(query, result, collectionService);
				
				// A null or empty modifier name skips this step; otherwise the named modifier may
				// change the result before it is sent.
				String resultModifier = query.getResultModifier();
				if(resultModifier != null && resultModifier.length() > 0) {
					IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
					modifier.modify(query, result);
				}
				
				// Only an empty result from a collection with no actual documents gets its error
				// code rewritten: for errorCode 0, -0 | 0x81 is 129 and -129 is stored; for -5, 5
				// | 0x81 is 133 and -133 is stored.
				if(result.getTotalSize() == 0 && collectionService.getActualDocuments() == 0) {
					int errorCode = result.getErrorCode();
					int newErrorCode = (-errorCode | 0x00000081);
					result.setErrorCode(-newErrorCode);
				}
				// The response carries the request's extracted result and simulation documents
				// alongside the fetched result.
				GlobalIdentifier repositoryServer = NetworkManager.getInstance().getMyGid();
				SimulationResMsg searchResMsg = new SimulationResMsg(repositoryServer, searchServer, this.jobInfo, result, extractedResult, simulationDocuments);
				Dispatcher.getInstance().put2Queue(searchResMsg);
			}catch(IRException e){
				// Only IRException is wrapped with the collection's profile key; other exceptions
				// pass through unchanged.
				throw new IRException(IRException.ERROR, "Cannot retrieve search result.", ProfileKey.getKey(collectionID), e);
			}
		}
	}
	
}
