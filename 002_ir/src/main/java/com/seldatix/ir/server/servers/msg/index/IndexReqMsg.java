/*
 * Carries a query to an index server and, when run there, searches the collection's index and
 * routes the outcome. The constructor stores the query in body slot 0, and extractNxRunnable reads
 * it back into a Search task. That task also gets the sender's identifier, which becomes the
 * address of the final SearchResMsg. Search may attach a keyword profile and apply a named query
 * modifier, then searches the index if the query asks for it. It then reads documents locally and
 * replies, forwards the hit list to the repository server, or replies with an empty result.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.serverlist.GroupType;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.core.common.SearchWarnableImpl;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.KeywordProfileManager;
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
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.extension.IQueryModifier;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.msg.util.SearchUtil;
import com.seldatix.ir.server.servers.msg.repository.RepositoryReqMsg;
import com.seldatix.ir.server.servers.msg.search.SearchResMsg;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * 검색 요청 메시지
 * 
 * Index 서버가 받는다.
 * 검색 요청 메시지를 처리한 후, Repository로 CI 결과를 Repository 전송한다.
 * 
 * 결과는 Search 서버에 전송된다.
 */
public class IndexReqMsg extends NxMessage {

	private static final String SEARCH = "search";
	private static final String TRUE = "true";
	private static final String FALSE = "false";

	public IndexReqMsg() 
	{}

	public IndexReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Query query) {
		super(source , destination , jobInfo);
		// The body has a single slot, and extractNxRunnable expects the Query at index 0.
		this.body = new Message(1);
		this.body.set(0, query);
	}

	/**
	 * Finds the group whose ID equals the argument and targets the first server listed in it.
	 * Returns null when no group matches, and expects a matched group to list at least one server.
	 */
	public GlobalIdentifier findDestination(int group) {
		ServerList serverListSetting = SettingManagerClient.getInstance().getServerList();
		GlobalIdentifier destination = null;

		for (int i = 0; i < serverListSetting.getGroup().size(); i++) {
			if (((GroupType) serverListSetting.getGroup().get(i)).getId() == group) {
				int id = ((Server) ((GroupType) serverListSetting.getGroup().get(i)).getServer().get(0)).getId();
				destination = new GlobalIdentifier(group, id);
				break;
			}
		}

		return destination;
	}

	public FailOverRunnable extractNxRunnable() {
		SettingManagerClient.getInstance().getServerList();
		/*
		 * Current Server's Global Identifier
		 */
		GlobalIdentifier source = NetworkManager.getInstance().getMyGid();

		/*
		 * Transmitted Query
		 */
		Query query = (Query) this.getBody().get(0);
		// The incoming message's sender is passed as searchServerGid, so the reply goes back to
		// the requester rather than to this message's destination.
		return new Search(source, this.destination, this.jobInfo, query, this.source);
	}

	public Transmitable getInstance() {
		return new IndexReqMsg();
	}

	/**
	 * Runs on the index server. The query is changed in place by the profile lookup and the
	 * modifiers before the search uses it.
	 */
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
			// Collection String
			String collectionID = new String(query.getFromField());

			try{
				CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);
				CollectionSetting cSetting = collectionService.getSetting();
	
				if( cSetting == null ){
					// A collection service without a setting is reported as missing; the catch at
					// the end wraps this exception in a second one.
					throw new IRException((byte) 1, "Collection does not exists.", ProfileKey.getKey(collectionID));
				}
				
				if( query.isKeywordProfileDic() ){
					char [] searchKeyword = query.getSearchKeyword();
					// Without an explicit search keyword, the first keyword of the first where
					// field is used, so such queries need at least one where field holding at
					// least one keyword.
					if( searchKeyword == null )
						searchKeyword = query.getWhereFields()[0].getKeywords()[0];
					
					KeywordProfileManager manager = CoreService.getInstance().getCollectionService(collectionID).getDictionaryManager().getKeywordProfileManager();
					CharVector newProfile = new CharVector();
					manager.get(new String(searchKeyword), newProfile);
	
					// The profile is set only when the manager filled the vector; start and length
					// select the profile text within its buffer.
					if(newProfile.vector != null){
						query.setProfile(new String(newProfile.vector, newProfile.start, newProfile.length));
					}
				}
				
				// query modifier 
				String queryModifier = query.getQueryModifier();
				if ( queryModifier != null && queryModifier.length() > 0){
					// A non-empty modifier name is resolved through ExtensionManager and applied
					// before the search, so the index sees the modified query.
					IQueryModifier modifier = ExtensionManager.getQueryModifier(queryModifier);
					modifier.modify(query);
				}
				
				// index is searched only when the search option asks for it
				boolean search = query.isSearch();
	
				// repositoryReq stays null when the query does not ask for an index search, which
				// sends control to the empty-result branch below.
				RepositoryReqT repositoryReq = null;
				SearchWarnableImpl container = new SearchWarnableImpl();
				
				// Search the Index
				if( search ){
					IndexManager indexManager = CoreService.getInstance().getCollectionService(collectionID).getIndex();
					repositoryReq = indexManager.searchIndex(query, container);
				}
	
				SearchWarningType warning = container.getWarning();
	
				// Document retrieval needs a non-null request with at least one hit. No search or
				// zero hits produce an empty result here on the index server.
				if( repositoryReq != null && repositoryReq.getTotalResultCount() > 0 ){
					// Repository 서버에 Index 서버가 있는 경우 바로 Document관련 정보를 가져옴.
					// Index 서버와 Repostiory 서버가 다를 경우에는 Repository 서버에서 document를 가져옴.
					if(CollectionDestinationFactory.getCollectionGid(collectionID).equals(NetworkManager.getInstance().getMyGid()) ){
						RepositoryManager repositoryManager = CoreService.getInstance().getCollectionService(collectionID).getRepository();
	
						Result result = repositoryManager.getDocument(repositoryReq);
	
						// Redirect and recommend data are added before the result modifier runs,
						// so the modifier can see and change them.
						SearchUtil.setRedirect(query ,result, collectionService);
						SearchUtil.setRecommend( query ,result, collectionService);

						String resultModifier = query.getResultModifier();
						if ( resultModifier != null && resultModifier.length() > 0){
							IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
							modifier.modify(query, result);
						}
						
						int errorCode = 0;
						if( warning != null ) {
							errorCode |= warning.getErrorCode(true);
						}

						// no documents in the collection at all
						if( result.getTotalSize() == 0 && collectionService.hasRepository() && collectionService.getActualDocuments() == 0 ){
							// Bits are OR-ed, so a warning code and this flag combine; with no
							// warning the code is just 129.
							errorCode |= 129;
						}

						// Error codes are stored negated: the existing code is negated, OR-ed with
						// the new bits and negated back. For example, an existing 0 with new bits
						// 129 becomes -129.
						result.setErrorCode(-(-(result.getErrorCode()) | errorCode));

						// this.source is this index server's own identifier, while searchServerGid
						// is the requester taken from the incoming message.
						SearchResMsg searchResMsg = new SearchResMsg(this.source, searchServerGid, jobInfo, result);
						Dispatcher.getInstance().put2Queue(searchResMsg);
					}else{
						//different between collection server and searchServer(repository server)
						GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
						GlobalIdentifier repositoryServer = NetworkManager.getInstance().getServerGid(cSetting.getServer());
	
						// The repository server receives the query, the hit list and
						// searchServerGid, so it can answer the search server directly.
						RepositoryReqMsg repositoryReqMsg = new RepositoryReqMsg(source, repositoryServer, jobInfo, query, repositoryReq, searchServerGid);
	
						Dispatcher.getInstance().put2Queue(repositoryReqMsg);
					}			
				}else{
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();		
					
					Result result = new Result();
					result.setTotalResultSize(0);
	
					// Group results from the index search are kept even when no documents are
					// returned.
					GroupResult [] groupResults = repositoryReq != null ? repositoryReq.getGroupResults() : null;
					if(groupResults != null && groupResults.length != 0){
						result.setGroupResult(groupResults);
					}
	
					SearchUtil.setRedirect(query ,result, collectionService);
					SearchUtil.setRecommend( query ,result, collectionService);
					
					String resultModifier = query.getResultModifier();
					if ( resultModifier != null && resultModifier.length() > 0){
						IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
						modifier.modify(query, result);
					}
					
					int errorCode = 0;
					if( warning != null ) {
						errorCode |= warning.getErrorCode(true);
					}

					// no documents in the collection at all
					if( result.getTotalSize() == 0 && collectionService.hasRepository() && collectionService.getActualDocuments() == 0 ){
						errorCode |= 129;
					}

					// Same negated error-code encoding as in the local branch above.
					result.setErrorCode(-(-(result.getErrorCode()) | errorCode));
					
					SearchResMsg searchResMsg = new SearchResMsg(source, searchServerGid, jobInfo, result);
	
					Dispatcher.getInstance().put2Queue(searchResMsg);
				}
			} catch (IRException e) {
				// Any IRException from the steps above, including the missing-collection one, is
				// rethrown wrapped with the collection's profile key. Other exception types pass
				// through unchanged.
				throw new IRException((byte) 1, "An Exception is occurred during searching index.", ProfileKey.getKey(collectionID), e);
			} 
		}
	}
}
