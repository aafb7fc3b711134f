/*
 * Answers a query that lists the documents filed under one key of one index, and sends the
 * matching documents to the search server. extractNxRunnable builds a Search runnable that uses
 * this node's identifier as its source and remembers the request's sender as the search server to
 * reply to. Search resolves the collection from the query and pages the document IDs for the key
 * through IndexManager. It builds a repository request from the query, overwrites its count,
 * keywords, document IDs and weights from that page, and fetches the documents when the count is
 * positive. Finally it queues a SearchResWithDelListMsg carrying the delete list mark.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.repository.DocumentReq;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.index.search.IndexKeyDocsResult;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.servers.msg.search.SearchResWithDelListMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class IndexKeyDocReqMsg extends NxMessage {
	
	public IndexKeyDocReqMsg() {
	}

	public IndexKeyDocReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Query query) {
		super(source, destination, jobInfo);
		
		// The query occupies slot 0 of the body and is read back from there when the runnable is
		// built.
		body = new Message(1);
		body.set(0, query);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {		
		SettingManagerClient.getInstance().getServerList();
		
		// The outgoing source becomes this node, while this.source, the node that sent the
		// request, is passed on as searchServerGid.
		GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
		
		Query query = (Query) getBody().get(0);
		
		return new Search(source, destination, jobInfo, query, this.source);
	}

	@Override
	public Transmitable getInstance() {
		return new IndexKeyDocReqMsg();
	}
	
	class Search extends FutureFailOverRunnable {
		
		Query query;
		GlobalIdentifier searchServerGid;

		public Search(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Query query, GlobalIdentifier searchServerGid) {
			super(source, destination, jobInfo);
			
			this.query = query;
			this.searchServerGid = searchServerGid;
		}

		@Override
		public void runReal() throws IRException, InterruptedException {
		
			// The collection ID is taken from the query's FROM field.
			String collectionID = new String(query.getFromField());

			ResultSet resultSet = new ResultSet(1);
	
			CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);

			try {
				// A missing collection service and a missing setting both end in the same error,
				// which the catch below wraps again.
				if (collectionService == null) {
					throw new IRException(IRException.ERROR, "Collection does not exists.", ProfileKey.getKey(collectionID));
				}

				CollectionSetting cSetting = collectionService.getSetting();

				if (cSetting == null) {
					throw new IRException(IRException.ERROR, "Collection does not exists.", ProfileKey.getKey(collectionID));
				}

				IndexManager indexManager = collectionService.getIndex();
				
				// Only the first where set and its first keyword are used: its field names the
				// index and the keyword is the key.
				WhereSet where = query.getWhereFields()[0];

				char[] indexId = where.getField();
				char[] key = where.getKeywords()[0];
				int start = query.getResultStart();
				// The result end is inclusive, so start 10 and end 19 give a length of 10.
				int length = query.getResultEnd() - start + 1;
				IndexKeyDocsResult docResult = indexManager.getIndexKeyDocList(indexId, key, start, length);
				RepositoryReqT repositoryReq = indexManager.searchIndex(query);
				
				// The total count comes from the key's document list rather than from the query
				// search.
				repositoryReq.setTotalResultCount( docResult.getTotalResultSize() );
				
				DocumentReq docReq = repositoryReq.getDocumentReq();
				
				// Every non-empty keyword group is replaced by a group holding just the key; empty
				// groups are left as they are.
				char[][][] keywords = docReq.getKeywords();
				for( int i = 0; i < keywords.length; i++ ) {
					
					if( keywords[i].length > 0) {
						keywords[i] = new char[1][];
						keywords[i][0] = key;
					}
				}				
				docReq.setKeywords( keywords );
				
				docReq.setDocIDs( docResult.getDocIds() );
				Result result = null;
				
				// One weight per document ID, all zero.
				int weights[] = new int[docResult.getDocIds().length];
				repositoryReq.setWeights(weights);
				
				// Documents are fetched only when the key has at least one document; otherwise an
				// empty Result is used, so a reply is still sent.
				if(repositoryReq != null && repositoryReq.getTotalResultCount() > 0){
					RepositoryManager repositoryManager = CoreService.getInstance().getCollectionService(collectionID).getRepository();
					result = repositoryManager.getDocument(repositoryReq);
					
					resultSet.addResult(0, result);
				}else{
					result = new Result();
					resultSet.addResult(0, result);
				}
				
				GlobalIdentifier repositoryServer = NetworkManager.getInstance().getMyGid();
				// The reply goes from this node to the search server and carries the delete list
				// mark taken from the key document result.
				SearchResWithDelListMsg searchResMsg = new SearchResWithDelListMsg(repositoryServer, searchServerGid, jobInfo, result, docResult.getDelListMark());
				
				Dispatcher.getInstance().put2Queue(searchResMsg);
				
				return;
			} catch (IRException e) {
				throw new IRException(IRException.ERROR, "Cannot search indexed-key documents list.", ProfileKey.getKey(collectionID), e);				
			}
		}
	}
	
}
