/*
 * Fetches documents from a collection's repository for a search server and returns them as a
 * search result. The body carries the Query, the RepositoryReqT and the search server's
 * identifier. extractNxRunnable builds a Search runnable whose source is this node and whose
 * destination is that search server. Search gets the documents, applies redirect, recommendation
 * and an optional named result modifier, and flags an empty result from an empty collection. It
 * then queues a SearchResMsg. An IRException is rethrown wrapped, which leaves failure handling to
 * the runnable framework.
 */
package com.seldatix.ir.server.servers.msg.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.result.Result;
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
import com.seldatix.ir.server.servers.msg.search.SearchResMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class RepositoryReqMsg extends NxMessage{
	
		public RepositoryReqMsg() {
			
		}
		
		/**
		 * Body slots: 0 is the Query, 1 is the RepositoryReqT and 2 is the search server's
		 * identifier that results return to.
		 */
		public RepositoryReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Query query, RepositoryReqT repositoryReq, GlobalIdentifier searchServerGid) {
			super(source, destination, jobInfo);
			
			body = new Message(3);
			body.set(0, query);
			body.set(1, repositoryReq);
			body.set(2, searchServerGid);
		}
		
		public FailOverRunnable extractNxRunnable() {
			GlobalIdentifier repositoryServer = NetworkManager.getInstance().getMyGid();
			GlobalIdentifier searchServer = (GlobalIdentifier) body.get(2);
			
			// The runnable's destination is the search server taken from body slot 2.
			return new Search(repositoryServer, searchServer, jobInfo, (Query) body.get(0), (RepositoryReqT) body.get(1));
		}
		
		@Override
		public Transmitable getInstance() {
			return new RepositoryReqMsg();
		}
		
		class Search extends FutureFailOverRunnable {
			/**
			 * The query drives redirect, recommendation and modifier selection; repositoryReq
			 * names the collection and the documents to read.
			 */
			Query query;
			RepositoryReqT repositoryReq;
			
			public Search(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Query query, RepositoryReqT repositoryReq) {
				super(source, destination, jobInfo);
				this.query = query;
				this.repositoryReq = repositoryReq;
			}

			@Override
			public void runReal() throws IRException, InterruptedException {
				SettingManagerClient.getInstance().getServerList();
				// Taken from the runnable's destination, which extractNxRunnable set to the
				// requesting search server.
				GlobalIdentifier searchServer = destination;
				String collectionID = new String(repositoryReq.getCollectionID());
				
				try {
					CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);
					if(collectionService == null) {
						// The wrap in the catch below gives this a second layer with the generic
						// message.
						throw new IRException((byte) 1, "Collection not found: " + collectionID, ProfileKey.getKey(collectionID), (IRException) null);
					}
					RepositoryManager repositoryManager = collectionService.getRepository(); 
					
					Result result = repositoryManager.getDocument(repositoryReq);
					
					// Redirect and recommendation are applied before the modifier runs, so the
					// modifier sees their results.
					SearchUtil.setRedirect(query, result, collectionService);
					SearchUtil.setRecommend(query, result, collectionService);
					
					String resultModifier = query.getResultModifier();
					// A null or empty modifier name skips the extension lookup.
					if(resultModifier != null && resultModifier.length() > 0) {
						IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
						modifier.modify(query, result);
					}
					
					// flag the error code when the result and the collection are both empty
					if(result.getTotalSize() == 0 && collectionService.getActualDocuments() == 0) {
						// The code is negated to a magnitude, OR-ed with 0x81 and negated back: 0
						// becomes -129, and -2 becomes -131.
						result.setErrorCode(-(-result.getErrorCode() | 0x81));
					}
					
					GlobalIdentifier repositoryServer = NetworkManager.getInstance().getMyGid();
					SearchResMsg searchResMsg = new SearchResMsg(repositoryServer, searchServer, jobInfo, result);
					// The result is queued directly through put2Queue.
					Dispatcher.getInstance().put2Queue(searchResMsg);
				} catch (IRException e) {
					// Every IRException from the steps above is rethrown with the original as its
					// cause and the collection's profile key.
					throw new IRException((byte) 1, "Cannot retrieve search result.", ProfileKey.getKey(collectionID), e);
				}
			}
		}
}
