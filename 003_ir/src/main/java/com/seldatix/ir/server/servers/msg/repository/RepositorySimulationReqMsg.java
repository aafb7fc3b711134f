/*
 * Carries a search-simulation request to a repository server and runs it there. The sender packs
 * the query, repository request, search server identifier, extracted result and simulation
 * documents into a five-slot body. extractNxRunnable reads them back by slot and builds a Simulate
 * task whose source is this server and whose destination is the search server. Simulate loads the
 * documents for the requested collection, enriches and optionally modifies the result. It then
 * queues a SimulationResMsg back to the search server with that result and the extracted result
 * and simulation documents it received.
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

public class RepositorySimulationReqMsg extends NxMessage {

	public RepositorySimulationReqMsg() {
		// Do nothing;
	}

	public RepositorySimulationReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Query query, RepositoryReqT repositoryReq,
			GlobalIdentifier searchServerGid, ExtractedResult extractedResult, SimulationDocuments simulationDocuments) {
		super(source, destination, jobInfo);
		// Slot order here must match the indices extractNxRunnable reads: query 0, repository
		// request 1, search server 2, extracted result 3, simulation documents 4. Changing one
		// side without the other makes the casts there fail.
		body = new Message(5);
		body.set(0, query);
		body.set(1, repositoryReq);
		body.set(2, searchServerGid);
		body.set(3, extractedResult);
		body.set(4, simulationDocuments);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The reply's sender is taken from this node when the message is handled, not from the
		// message, so it is the repository server that actually runs the request.
		GlobalIdentifier repositoryServer = NetworkManager.getInstance().getMyGid();
		GlobalIdentifier searchServer = (GlobalIdentifier) body.get(2);
		Query query = (Query) body.get(0);
		RepositoryReqT repositoryReq = (RepositoryReqT) body.get(1);
		ExtractedResult extractedResult = (ExtractedResult) body.get(3);
		SimulationDocuments simulationDocuments = (SimulationDocuments) body.get(4);

		return new Simulate(repositoryServer, searchServer, jobInfo, query, repositoryReq, extractedResult, simulationDocuments);
	}

	@Override
	public Transmitable getInstance() {
		return new RepositorySimulationReqMsg();
	}

	class Simulate extends FutureFailOverRunnable {

		Query query;
		RepositoryReqT repositoryReq;
		ExtractedResult extractedResult;
		SimulationDocuments simulationDocuments;

		public Simulate(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Query query, RepositoryReqT repositoryReq,
				ExtractedResult extractedResult, SimulationDocuments simulationDocuments) {
			super(source, destination, jobInfo, 'S');
			this.query = query;
			this.extractedResult = extractedResult;
			this.repositoryReq = repositoryReq;
			this.simulationDocuments = simulationDocuments;
		}

		/**
		 * An IRException from the collection lookup, the document fetch or the enrichment steps is
		 * rethrown wrapped with the collection's profile key. In that case no response is queued,
		 * because the dispatch is the last step of the try block.
		 */
		@Override
		public void runReal() throws IRException, InterruptedException {
			SettingManagerClient settingManager = SettingManagerClient.getInstance();
			settingManager.getServerList();

			GlobalIdentifier searchServer = destination;

			String collectionID = new String(repositoryReq.getCollectionID());
			try {
				CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);
				RepositoryManager repositoryManager = collectionService.getRepository();
				Result result = repositoryManager.getDocument(repositoryReq, simulationDocuments); // doc 정보 가져오고 추출

				SearchUtil.setRedirect(query, result, collectionService); // 검색 리다이렉트 문서 추가
				SearchUtil.setRecommend(query, result, collectionService);
				if (query.isUseCFRecommendQuery()) {
					SearchUtil.setCFRecommend(query, result, collectionService);
				}

				// A null or empty modifier name skips the extension step; otherwise the named
				// modifier rewrites the result in place before it is sent.
				String resultModifier = query.getResultModifier();
				if (resultModifier != null && resultModifier.length() > 0) {
					IResultModifier resultModifierObject = ExtensionManager.getResultModifier(resultModifier);
					resultModifierObject.modify(query, result);
				}

				// 결과가 없고 컬렉션에 문서도 없으면 에러 코드에 플래그를 추가함.
				if (result.getTotalSize() == 0 && collectionService.getActualDocuments() == 0) {
					// The stored error code is handled as a negated bit set: its magnitude gets
					// the 0x81 bits ORed in and is negated again. So 0 becomes -129, -2 becomes
					// -131, and a code that already carries those bits, such as -129, stays the
					// same.
					int pErrorCode = result.getErrorCode();
					result.setErrorCode(-(-pErrorCode | 0x81));
				}

				// 해당 서버의 GID 를 가져옴
				GlobalIdentifier repositoryServer = NetworkManager.getInstance().getMyGid();

				// SimulationResMsg Message 를 생성하고 Dispatcher 에게 넘김
				SimulationResMsg searchResMsg = new SimulationResMsg(repositoryServer, searchServer, jobInfo, result, extractedResult, simulationDocuments);

				// The reply reuses the request's jobInfo, and the extracted result and simulation
				// documents pass through untouched.
				Dispatcher.getInstance().put2Queue(searchResMsg);

			} catch (IRException e) {
				throw new IRException(IRException.ERROR, "Cannot retrieve search result.", ProfileKey.getKey(collectionID), e);
			}
		}

	}

}
