/*
 * Runs a client's batch of search queries and answers with one result per query, placed by query
 * position. Each query is first tried against the search cache. It is then routed either to this
 * node's own index or, as an IndexReqMsg, to the node that hosts its collection; local hits whose
 * collection has no repository here are completed by a RepositoryReqMsg. Remote and repository
 * replies are tied back to query positions through FutureData slots and collected after one timed
 * wait. Per-query failures become negative error codes unless the set is faultless, where the
 * first failure aborts the batch and sendFail reports it.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.common.SearchExceptionType;
import com.seldatix.ir.core.common.SearchWarnableImpl;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.KeywordProfileManager;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.framework.system.StatusChecker;
import com.seldatix.ir.framework.system.checker.SearchChecker;
import com.seldatix.ir.server.cache.SearchCacheManager;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.extension.IQueryModifier;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.log.QueryLogManager;
import com.seldatix.ir.server.msg.util.SearchUtil;
import com.seldatix.ir.server.servers.msg.index.IndexReqMsg;
import com.seldatix.ir.server.servers.msg.repository.RepositoryReqMsg;
import com.seldatix.ir.util.common.NumberUtil;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.util.Arrays;

/**
 * Network message whose request payload is a QuerySet; the work runs inside the runnable built by
 * extractNxRunnable, and sendFail reports any exception that runnable recorded.
 */
public class ExtMessageSearchRequest extends ExtNetMessage {

	/**
	 * Type code looked up once by class name from TransmitableKnownFactory and returned by
	 * typecode() to identify this message kind.
	 */
	protected static final int typecode = TransmitableKnownFactory.getType(ExtMessageSearchRequest.class.getName());

	/**
	 * Set by runReal just before it rethrows an IRException in faultless or debug mode; sendFail
	 * turns it into an ErrorMessage response instead of the inherited failure reply.
	 */
	private IRException exceptionOccurred = null;

	protected int typecode() {
		return typecode;
	}

	/**
	 * Returns a new, empty instance of this message type rather than a copy of this one.
	 */
	public Transmitable getInstance() {
		return new ExtMessageSearchRequest();
	}

	/**
	 * Builds the failover-wrapped task that reads m_ExtRequest, performs the whole search and
	 * sends the response.
	 */
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws IRException, InterruptedException {
				long start = System.currentTimeMillis();
				Result result = null;
				// Becomes true once any query asks for debug; an exception that reaches the outer
				// catch is then rethrown rather than answered with error results.
				boolean searchDebug = false;
				boolean faultless = false;
				int errorCode = 0;
				// Stays 0 if the request fails before the query list is read, and it sizes the
				// error response built in the outer catch.
				int querySize = 0;
				
				try {
					int errorCount = 0;
					// Counts pending collections flagged as deployed without a repository on this
					// node; each may need one extra repository future, so the future arrays are
					// enlarged by this amount.
					int noRepositoryMirrorCount = 0;

					SettingManagerClient.getInstance().getServerList();

					GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();

					QuerySet querySet = (QuerySet) ExtMessageSearchRequest.this.m_ExtRequest;
					querySize = querySet.getQueryList().length;
					SearchChecker.getInstance().recordOnStart(querySize);

					// Parallel arrays indexed by query position: cacheFlags marks cache hits;
					// cached is null when caching was not tried, false on a miss and true on a
					// hit; errorFlags marks queries that already hold an error result.
					boolean[] cacheFlags = new boolean[querySize];
					Boolean[] cached     = new Boolean[querySize];
					boolean[] errorFlags = new boolean[querySize];
					// Holds the query used as the cache key; it is replaced by a copy when a
					// modifier could later mutate the live query.
					Query[]   originalQueries = new Query[querySize];
					GlobalIdentifier[] serverGids = new GlobalIdentifier[querySize];
					GlobalIdentifier[] repositoryGids = new GlobalIdentifier[querySize];
					// Starts true (search locally) and is cleared in the routing loop when another
					// server hosts the collection; failed and cached queries keep true but are
					// excluded by their own flags.
					boolean[] serverFlags = new boolean[querySize];
					Arrays.fill(serverFlags, true);
					ResultSet resultSet = new ResultSet(querySize);

					// Sets the failure policy for the whole batch: when true, the first per-query
					// exception is rethrown and aborts everything instead of becoming an error
					// Result.
					faultless = SearchUtil.isFaultless(querySet, true, true);

					Query q = null;
					for (int i = 0; i < querySet.querySize(); ++i) {
						q = querySet.getQuery(i);
						originalQueries[i] = q;

						// Thrown outside the inner try, so a null query skips per-query handling
						// and reaches the outer catch, failing the batch.
						if(q == null){
							throw new SearchException("Query is NULL : " + i + NumberUtil.getOrdinalSuffix(i) + " Query.", 16);
						}
						
						boolean search = q.isSearch();
						if(q.isPrintQuery()){
							System.out.println("================================================================================");
							System.out.println(q);
							System.out.println("================================================================================");
						}

						char[] from = q.getFromField();
						try {
							// Thrown inside the inner try, so a missing collection becomes a
							// per-query error stored as -19 when the set is not faultless.
							if(from == null){
								throw new SearchException("Collection is NULL : " + i + NumberUtil.getOrdinalSuffix(i) + " " + "Query", 19);
							}

							String collection = new String(from);

							// The cache is consulted only when the query is not a search or passes
							// verification, the collection has caching enabled and the query's
							// search option allows it; verification exceptions land in the catch
							// below.
							if((!search || QuerySetVerifier.verify(q, true)) && SearchCacheManager.getInstance().useCache(from) && Query.isCacheUse(q.getSearchOption())){

								// Records that caching was attempted; it stays false on a miss.
								cached[i] = false;

								result = SearchCacheManager.getInstance().get(q);
								if (result != null) {
									resultSet.addResult(i, result);

									cacheFlags[i] = true;
									cached[i] = true;

								} else if (isModifiable(q)) {
									// On a miss with a query or result modifier, the key is copied
									// before the local search lets the modifier change the live
									// query, so later puts use the unmodified form that lookups
									// use.
									originalQueries[i] = SearchUtil.copyQuery(q);
								}
							}
						}catch(IRException e){
							// Debug queries also raise an alert before the failure policy is
							// applied.
							if(q.isDebug()){
								Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.WARN, "An Exception is occurred during verifying Query.", ProfileKey.getKey(q.getFromField()), e)));
							}
							if(faultless){
								throw new IRException(IRException.WARN, "("+i + NumberUtil.getOrdinalSuffix(i) +" query) "+ "An Exception is occurred during verifying Query.", ProfileKey.getKey(q.getFromField()), e);
							}else{
								result = new Result();
								// Errors are stored negated: a SearchExceptionType with code 19
								// yields -19, any other IRException yields -1.
								if(e instanceof SearchExceptionType){
									result.setErrorCode(-((SearchExceptionType)e).getErrorCode());
								}else{
									result.setErrorCode(-1);
								}
								resultSet.addResult(i, result);
								// Keeps errorCount from counting the same query twice.
								if(!errorFlags[i]){
									errorFlags[i] = true;
									errorCount++;
								}
							} 
						}

						if(!searchDebug && q.isDebug()) searchDebug = true;
					}

					//////////////////////////////////////////////////////////////////////////////////////////////////
					// index 검색용 요청메시지 분산
					//////////////////////////////////////////////////////////////////////////////////////////////////
					String collectionID = null;
					String ServerName = null;
					// Resolves, for each query still pending, which server holds its searchable
					// collection.
					for (int i = 0; i < querySet.querySize(); ++i) {
						if(!errorFlags[i]){
							if (!cacheFlags[i] ) {
								Query query = querySet.getQuery(i);
								
								try{
									collectionID = new String(query.getFromField());
									ServerName = NetworkManager.getInstance().getMyServerName();
									serverGids[i] = CollectionDestinationFactory.getSearchCollectionGid(collectionID, ServerName);
	
									/*
									 * 해당 컬렉션이 Repository 미러링 노드로 배포 된 경우 TRUE
									 * 리파지토리 서버 요청이 추가로 필요하므로 future 배열 크기에 더한다.
									 */
									if(CollectionDestinationFactory.isNoRepositoryMirror(collectionID, ServerName)){
										++noRepositoryMirrorCount;
									}
									
									// False means the query is sent to another server instead of
									// being searched here.
									serverFlags[i] = myGid.equals(serverGids[i]);
	
								}catch(IRException e){
									if(query.isDebug()){
										Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.WARN, "Cannot check collection residence.", ProfileKey.getKey(collectionID), e)));
									}
	
									if(faultless)	{
										throw new IRException(IRException.WARN, "("+i + NumberUtil.getOrdinalSuffix(i) +" query) "+ "Cannot check collection residence.", ProfileKey.getKey(collectionID), e);
									}else{
										errorFlags[i] = true;
										errorCount++;
	
										result = new Result();
	
										if(e instanceof SearchExceptionType){
											SearchExceptionType ie = (SearchExceptionType)e;
											result.setErrorCode(-ie.getErrorCode());
										}else{
											result.setErrorCode(-1);
										}
	
										resultSet.addResult(i, result);
									}	
								}
							}
						}
					}

					// Counts remote queries: routed elsewhere, not failed, not cached. Example:
					// five queries with one cached, one failed, two remote and one local query on
					// a repository-less collection give futureSize 2 and arrays of length 3.
					int futureSize = 0;
					for (int i = 0; i < serverFlags.length; ++i) {
						if (!serverFlags[i]
						                 && !errorFlags[i]
						                              && !cacheFlags[i]
						                            		  ) {
							++futureSize;
						}
					}

					// Slots are filled in order, remote index requests first, then repository
					// requests issued during local search; resultPosition maps each slot back to
					// its query index.
					final FutureData[] futureList = new FutureData[futureSize + noRepositoryMirrorCount];

					final int[] resultPosition = new int[futureSize + noRepositoryMirrorCount];
					// Carries a local search warning into the repository reply that completes the
					// same slot.
					final SearchWarningType[] futureWarnings = new SearchWarningType[futureSize + noRepositoryMirrorCount];

					int resultPositionCount = 0;
					for (int i = 0; i < querySize; ++i) {
						if (!serverFlags[i]
						                 && !errorFlags[i]
						                              && !cacheFlags[i]
						                            		  ) {
							resultPosition[resultPositionCount] = i;

							// The id returned by addFuture travels in JobInfo with the job id so
							// the reply can be matched to this slot.
							FutureData future = new FutureData("searchRequest", resultPositionCount);
							futureList[resultPositionCount++] = future;

							int futureId = addFuture(future); 
							JobInfo jobInfo = new JobInfo(getJobID(), futureId);

							Query query = querySet.getQuery(i);

							GlobalIdentifier searchserver = NetworkManager.getInstance().getMyGid();

							IndexReqMsg request = new IndexReqMsg(searchserver, serverGids[i], jobInfo, query);

							Dispatcher.getInstance().put2Queue(request);
						}
					}
					
					//////////////////////////////////////////////////////////////////////////////////////////////////
					// index 요청메시지 분산후 자신의 검색 수행
					//////////////////////////////////////////////////////////////////////////////////////////////////
					for (int i = 0; i < querySize; ++i) {
						// Searches locally every query this node hosts that is neither failed nor
						// cached.
						if(serverFlags[i] && !errorFlags[i] && !cacheFlags[i]){
							Query query = querySet.getQuery(i);

							boolean search = query.isSearch();

							String collection = new String(query.getFromField());


							CollectionService collectionservice = CoreService.getInstance().getCollectionService(collection);
							
							try{
								if (collectionservice == null) {
									throw new SearchException("Collection does not exist : " + collection, 35, ProfileKey.getKey(collection));
								}

								CollectionSetting cSetting = collectionservice.getSetting();
								if (cSetting == null) {
									throw new SearchException("Collection does not exist : " + collection, 35, ProfileKey.getKey(collection));
								}

								// Only the local variable receives the merged query; querySet
								// still holds the unmerged one, which the collection loop below
								// reads.
								query = IndexReqMsg.mergePreparedQuery(collection, query);

								// The dictionary key is the explicit search keyword or else the
								// first keyword of the first where field; the profile is set only
								// if the dictionary filled the vector.
								if (query.isKeywordProfileDic()) {
									char[] searchKeyword = query.getSearchKeyword();
									if (searchKeyword == null) {
										searchKeyword = query.getWhereFields()[0].getKeywords()[0];
									}

									KeywordProfileManager manager = CoreService.getInstance().getCollectionService(collection).getDictionaryManager().getKeywordProfileManager();
									CharVector newProfile = new CharVector();
									manager.get(new String(searchKeyword), newProfile);
									if (newProfile.vector != null) {
										query.setProfile(new String(newProfile.vector, newProfile.start, newProfile.length));
									}
								}

								///////////////////////////////////////////////////////////////////////////////////////////
								// modify query
								///////////////////////////////////////////////////////////////////////////////////////////
								String queryModifier = query.getQueryModifier();
								// A named modifier from the extension manager mutates the query
								// before it is searched, which is why a modifiable query's cache
								// key was copied earlier.
								if (queryModifier != null && queryModifier.length() > 0) {
									IQueryModifier modifier = ExtensionManager.getQueryModifier(queryModifier);
									modifier.modify(query);
								}

								SearchWarnableImpl container = new SearchWarnableImpl();
								RepositoryReqT req = null;
								SearchWarningType warning = null;

								// A non-search query skips the index, leaves req null and falls
								// into the empty-result branch.
								if(search){
									IndexManager indexmanager = collectionservice.getIndex();
									req = indexmanager.searchIndex(query, container);
								}

								
								// Picks up any warning searchIndex left in the container.
								warning = container.getWarning();
								result = null;
								// With hits, documents are fetched here when a repository exists,
								// otherwise the index result is handed to the repository server.
								if (req != null && req.getTotalResultCount() > 0) {
									if (collectionservice.hasRepository()) {
										RepositoryManager repositorymanager = CoreService.getInstance().getCollectionService(collection).getRepository();
										result = repositorymanager.getDocument(req);

										// 랜드 로직
										SearchUtil.setRedirect(query, result, collectionservice);
										SearchUtil.setRecommend(query, result, collectionservice);
										if (query.isUseCFRecommendQuery()) {
											SearchUtil.setCFRecommend(query, result, collectionservice);
										}

										// modify result
										String resultModifier = query.getResultModifier(); 
										if (resultModifier != null && resultModifier.length() > 0) {
											IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
											modifier.modify(query, result);
										}

										int warningCode = 0;

										if (warning != null){
											warningCode |= warning.getErrorCode(true);
										}
										// 검색 결과가 없고 컬렉션에 실제 문서도 없는 경우
										if (result.getTotalSize() == 0 && collectionservice.hasRepository() && collectionservice.getActualDocuments() == 0) {
											warningCode |= 129;
										}
										
										// Codes are kept as negated bit sets: negate, OR in
										// warnings, negate back. Example: existing -2 with warning
										// bits 129 gives -(2|129) = -131.
										result.setErrorCode(-((-result.getErrorCode()) |  warningCode));

										resultSet.addResult(i, result);

										// query cache
										Query orgQuery = originalQueries[i];
										// Stored under the original, possibly copied, query, while
										// cache use is checked against the modified query's search
										// option.
										if (SearchCacheManager.getInstance().useCache(orgQuery.getFromField()) && Query.isCacheUse(query.getSearchOption())) {
											SearchCacheManager.getInstance().put(orgQuery, result);
										}

									} else {
										// The repository request takes the next slot after the
										// remote index requests, and the local warning is kept for
										// merging into its reply.
										futureWarnings[resultPositionCount] = warning;

										resultPosition[resultPositionCount] = i;

										FutureData future = new FutureData("searchRequest", resultPositionCount);
										futureList[resultPositionCount++] = future;

										int futureId = addFuture(future); 
										JobInfo jobInfo = new JobInfo(getJobID(), futureId);

										GlobalIdentifier repositoryserver =  CollectionDestinationFactory.getCollectionGid(collection);

										// Carries this message's source, the index result and this
										// node's gid; the repository server's reply completes the
										// future.
										RepositoryReqMsg repositoryReqMsg = new RepositoryReqMsg(ExtMessageSearchRequest.this.source, repositoryserver, jobInfo, query, req, myGid);
										Dispatcher.getInstance().put2Queue(repositoryReqMsg);
									}
								}else{
									// With no hits or no search, an empty Result is returned,
									// keeping any grouping output from the index.
									result = new Result();
									// 그루핑 결과가 있으면 설정
									if(req != null  && (req.getGroupResults() != null && req.getGroupResults().length != 0)) {									
										result.setGroupResult(req.getGroupResults());
									}

									// 랜드 로직
									SearchUtil.setRedirect(query, result, collectionservice);
									SearchUtil.setRecommend(query, result, collectionservice);
									if (query.isUseCFRecommendQuery()) {
										SearchUtil.setCFRecommend(query, result, collectionservice);
									}

									// modify result
									String resultModifier = query.getResultModifier(); 
									if (resultModifier != null && resultModifier.length() > 0) {
										IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
										modifier.modify(query, result);
									}

									int warningCode = 0;
									if (warning != null) {
										warningCode |= warning.getErrorCode(true);
									}
									// 검색 결과가 없고 컬렉션에 실제 문서도 없는 경우
									if (result.getTotalSize() == 0 && collectionservice.hasRepository() && collectionservice.getActualDocuments() == 0) {
										warningCode |= 129;
									}
									result.setErrorCode(-((-result.getErrorCode()) |  warningCode));
									resultSet.addResult(i, result);

									// query cache
									Query orgQuery = originalQueries[i];
									if (SearchCacheManager.getInstance().useCache(orgQuery.getFromField()) && Query.isCacheUse(query.getSearchOption())) {
										SearchCacheManager.getInstance().put(orgQuery, result);
									}	
								}

							}catch(IRException e){
								// Handles per-query errors the same way as the earlier loops:
								// alert on debug, rethrow when faultless, otherwise a negated
								// error code.
								if(query.isDebug()){
									Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.WARN, "An Exception is occurred during searching.", ProfileKey.getKey(collection), e)));
								}

								if(faultless)	{
									throw new IRException(IRException.WARN, "("+i+NumberUtil.getOrdinalSuffix(i)+" query) "+ "An Exception is occurred during searching.", ProfileKey.getKey(collection), e);	
								}else{
									errorFlags[i] = true;

									errorCount++;

									result = new Result();

									if(e instanceof SearchExceptionType){
										SearchExceptionType ie = (SearchExceptionType)e;
										result.setErrorCode(-ie.getErrorCode());
									}else{
										result.setErrorCode(-1);
									}

									resultSet.addResult(i, result);
								}	
							}

						}
					}
					////////////////////////////////////////////////////////////////////////////////////////////////////
					// 원격 서버에서 넘어온 검색 결과 수집
					////////////////////////////////////////////////////////////////////////////////////////////////////
					FutureData.take(futureList, 0, resultPositionCount, timeout);
					int errorCnt = 0;
					for (int i = 0; i < resultPositionCount; ++i) {
						// A positive future code means a reply arrived; its Result is the first
						// element of the message, and the stored warning bits are OR'd into its
						// code.
						int futureErrorCode = futureList[i].errorCode();

						Query query = querySet.getQuery(resultPosition[i]);

						Message message = null; 
						Result result1 = null;
						if(futureErrorCode > 0) {
							message = futureList[i].extractData();
							if (message != null) {
								result1 = (Result) message.get(0);

								if (futureWarnings[i] != null) {
									int pastErrorCode = futureWarnings[i].getErrorCode(true);
									result1.setErrorCode(-((-result1.getErrorCode()) |  pastErrorCode));
								}
							}
						}
						// A missing reply becomes an error with bits 0x30 plus any earlier
						// warning; with no warning the code is -48.
						if (message == null || result1 == null) {
							if(query.isDebug()){
								Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.WARN, "An Exception is occurred during searching.[remotely]", ProfileKey.getKey(query.getFromField()))));
							}

							if(faultless)	{
								throw new IRException(IRException.WARN, "("+resultPosition[i]+ NumberUtil.getOrdinalSuffix(resultPosition[i])+" query) "+ "An Exception is occurred during searching.[remotely]", ProfileKey.getKey(query.getFromField()));	
							}else{
								errorFlags[resultPosition[i]] = true;

								errorCount++;

								result = new Result();

								int pastErrorCode = 0;
								if (futureWarnings[i] != null) {
									pastErrorCode |= futureWarnings[i].getErrorCode(true);
								}

								pastErrorCode |= 0x30;

								result.setErrorCode(-pastErrorCode);

								resultSet.addResult(resultPosition[i], result);
							}
						} else {

							result = result1;
							// query cache
							Query orgQuery = originalQueries[resultPosition[i]];
							if (SearchCacheManager.getInstance().useCache(orgQuery.getFromField()) && Query.isCacheUse(query.getSearchOption())) {
								SearchCacheManager.getInstance().put(orgQuery, result);
							}

							resultSet.addResult(resultPosition[i], result);
						}
					}
					//////////////////////////////////////////////////////////////////////////////////////////////////////
					
					if(errorCount > 0){
						errorCode = -1 * errorCount;
					}else{
						errorCode = 1;
					}
					// 수행시간
					long elapsed = System.currentTimeMillis() - start;
					// Clamps elapsed to zero if the clock moved backwards.
					if(elapsed < 0){
						elapsed = 0;
					}
					
					SearchChecker.getInstance().recordOnEnd(querySize, elapsed, cached);
					StatusChecker.getInstance().incCurrentLogCount();
					QueryLogManager.getInstance().log(querySet, resultSet, ExtMessageSearchRequest.this.getClientAddress(), elapsed, cached);
					
					ExtResponse response = new ExtResponse(errorCode, resultSet);

					// With a connection pool the connection stays open after the reply; otherwise
					// it is closed after sending.
					if(NetworkManager.getInstance().useConnectionPool()){
						ExtMessageSearchRequest.this.send(response);
					}else{
						ExtMessageSearchRequest.this.sendClose(response);
					}
					
				} catch (IRException irException) {
					// In faultless or debug mode the exception is recorded for sendFail and
					// rethrown.
					if(faultless){
						ExtMessageSearchRequest.this.exceptionOccurred = irException; 
						throw irException;
					}else if(searchDebug){
						ExtMessageSearchRequest.this.exceptionOccurred = irException; 
						throw irException;
					}else{
						// Otherwise every query gets the same code, the negated
						// SearchExceptionType code or -1, and the response code is minus the query
						// count; three queries give -3.
						int specifiedErrorCode = -1;

						if(irException instanceof SearchExceptionType){
							SearchExceptionType ie = (SearchExceptionType)irException;
							specifiedErrorCode = -ie.getErrorCode();
						}

						ResultSet rs = new ResultSet(querySize);

						for(int i = 0; i < querySize; ++i){
							result = new Result();
							result.setErrorCode(specifiedErrorCode);
							rs.addResult(result);
						}

						ExtResponse response = new ExtResponse( -1 * querySize, rs);
						
						if(NetworkManager.getInstance().useConnectionPool()){
							ExtMessageSearchRequest.this.send(response);
						}else{
							ExtMessageSearchRequest.this.sendClose(response);
						}
					}
				} 
			}
		};
	}

	@Override
	public void sendFail() throws IRException, InterruptedException {
		if (exceptionOccurred != null) {
			ErrorMessage errorMessage = new ErrorMessage(exceptionOccurred);
			ExtResponse extResponse = new ExtResponse(-100, errorMessage);
			this.send(extResponse);
		} else {
			super.sendFail();
		}
	}

	/**
	 * True when the query names a query modifier or a result modifier; decides whether the cache
	 * key must be a copy.
	 */
	public static boolean isModifiable(Query q) {
		String qm = q.getQueryModifier();
		String rm = q.getResultModifier();

		if (isEmpty(qm) && isEmpty(rm)) {
			return false;
		}

		return true;
	}

	/**
	 * Treats null and zero-length strings alike as empty.
	 */
	public static boolean isEmpty(String string) {
		if (string == null || string.length() == 0) {
			return true;
		}
		return false;
	}

}
