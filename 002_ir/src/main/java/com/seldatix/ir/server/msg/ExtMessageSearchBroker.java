/*
 * Answers an external request that carries a set of search queries, with one result slot per
 * query. Each query is verified, then either answered from the search cache or sent out
 * asynchronously. A broker-routed query goes to this node as a broker request, and any other query
 * goes to its collection's index server. The replies are collected into the result slots and sent
 * back to the client. Arrays indexed by query position record errors, cache hits and broker
 * routing, and a second array maps each sent query to its future. In faultless or debug mode a
 * failure is stored and rethrown so that sendFail can report it; otherwise the client gets blank
 * results.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.protocol.broker.BrokerInfo;
import com.seldatix.ir.common.msg.protocol.broker.BrokerPagingInfo;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchReqT;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.common.setting.broker.Collection;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.common.SearchExceptionType;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.framework.system.checker.SearchChecker;
import com.seldatix.ir.server.cache.SearchCacheManager;
import com.seldatix.ir.server.log.QueryLogManager;
import com.seldatix.ir.server.msg.util.SearchUtil;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.server.servers.msg.broker.BrokerSearchReqMsg;
import com.seldatix.ir.server.servers.msg.broker.BrokerSimpleSearchReqMsg;
import com.seldatix.ir.server.servers.msg.index.IndexReqMsg;
import com.seldatix.ir.util.common.NumberUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.io.IOException;

public class ExtMessageSearchBroker extends ExtNetMessage {

	/**
	 * Type code registered for this class name and returned by typecode().
	 */
	protected static final int typecode = TransmitableKnownFactory.getType(ExtMessageSearchBroker.class.getName());
	protected static final String FAULTLESS = "faultless";
	protected static final String TRUE = "true";
	/**
	 * Set only when runReal rethrows in faultless or debug mode; while it stays null, sendFail
	 * uses the superclass behaviour.
	 */
	private IRException exceptionOccurred = null;

	@Override
	protected int typecode() {
		return typecode;
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageSearchBroker();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		// The runnable reads the request through the enclosing message's m_ExtRequest and replies
		// through the same message.
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				// Wait budget for the dispatched requests: the network pool wait time plus one
				// second, so a 5000 ms pool wait gives 6000 ms.
				long RESULT_TAKE_TIME = BrokerManager.getSetting().getNetwork().getPoolWaitTime()+1000;
				long start = System.currentTimeMillis();
				// searchDebug starts true so that an IRException thrown during setup is rethrown
				// instead of being answered with blank results; it is reset just before the query
				// loop.
				boolean faultless = false, searchDebug = true;
				int querySize = 0, errorCode = 0, errorCount = 0;
				QuerySet querySet = (QuerySet)ExtMessageSearchBroker.this.m_ExtRequest;
				try {	
					
					SettingManagerClient.getInstance().getServerList();
					
					NetworkManager.getInstance().getMyGid();
					
					querySize = querySet.getQueryList().length;
					
					SearchChecker.getInstance().recordOnStart(querySize);
					
					boolean[] cacheFlags = new boolean[querySize];
					// Per-query cache state passed to SearchChecker and the query log: null means
					// the cache was not consulted, FALSE a miss, TRUE a hit.
					Boolean[] cached = new Boolean[querySize];
					boolean[] errorFlags = new boolean[querySize];
					boolean[] brokerFlag = new boolean[querySize];
					// Defaults to the query itself and is replaced by a copy only on a cache miss
					// for a query with modifiers; it becomes the cache key when the result is
					// stored.
					Query[] originalQueries = new Query[querySize];
					
					// In faultless mode any per-query failure aborts the whole request instead of
					// yielding an error result for that slot.
					faultless = SearchUtil.isFaultless(querySet, true, true);
					
					BrokerManager brokerManager = BrokerManager.getInstance();
					
					ResultSet resultSet = new ResultSet(querySize);
					
					searchDebug = false;
					for(int i = 0; i < querySet.querySize(); i++) {
						Query q = querySet.getQuery(i);
						originalQueries[i] = q;
						if(q == null) {
							// A null query stops the loop; no per-query error result is produced
							// for it.
							throw new SearchException("Query is NULL : " + i + "th Query.", 16);
						}
						
						if(q.isPrintQuery()) {
							System.out.println("================================================================================");
							System.out.println(q);
							System.out.println("================================================================================");
						}
	
						try {
							// A query that fails verification gets a result with error code -1 and
							// is excluded from dispatch through errorFlags.
							if(!QuerySetVerifier.verify(q)) {
								errorCount++;
								errorFlags[i] = true;
								Result erroredResult = new Result();
								erroredResult.setErrorCode(-1);
								resultSet.addResult(i, erroredResult);
							} else {
								// Both the cache manager and the query's own search option must
								// allow caching before a lookup is made.
								if(SearchCacheManager.getInstance().useCache(q) && Query.isCacheUse(q.getSearchOption())) {
									// Marked as a miss before the lookup, so a null result is
									// logged as a miss.
									cached[i] = Boolean.FALSE;
									Result r = SearchCacheManager.getInstance().get(q);
									if(r != null) {
										resultSet.addResult(i, r);
										cacheFlags[i] = true;
										cached[i] = Boolean.TRUE;
									} else {
										// keep an untouched copy as the cache key, since modifiers may alter the query
										if(isModifiable(q)) {
											originalQueries[i] = SearchUtil.copyQuery(q);
										}
									}
								}
							}
						} catch(IRException e) {
							if(q.isDebug()) {
								Dispatcher.putMessageIfAvailable(
									AlertingReqMsg.create(
										new IRException((byte) 2, "An Exception is occurred during verifying Query.", 
																ProfileKey.getKey(q.getFromField()), e)
									)
								);
							}
							// The rethrown message names the query position with its ordinal
							// suffix and wraps the original exception as its cause.
							if(faultless) {
								throw new IRException((byte) 2, 
										"(" +  i + NumberUtil.getOrdinalSuffix(i) + " query)" + "An Exception is occurred during verifying Query.", ProfileKey.getKey(q.getFromField()), e);
							}
							Result erroredResult = new Result();
							if (e instanceof SearchExceptionType) {
								// Error codes are negated, so a search exception with code 47
								// yields -47 in that query's result.
								erroredResult.setErrorCode((-((SearchExceptionType) e).getErrorCode()));
							}
							else {
								erroredResult.setErrorCode(-1);
							}
							resultSet.addResult(i, erroredResult);
							// The flag check keeps a query from being counted twice when it was
							// already flagged before the exception.
							if (!errorFlags[i]) {
								errorFlags[i] = true;
								errorCount++;
							}
						}
		
						// One debug query is enough to make later failures rethrow instead of
						// returning blank results.
						if(!searchDebug && q.isDebug()) {
							searchDebug = true;
						}
					}
					String collectionID = null;
					String serverName = null;
					// Broker routing is decided only for queries still pending, keyed by the
					// collection named in the query's from field.
					for(int i = 0; i < querySet.querySize(); i++) {						
						if(!errorFlags[i] && !cacheFlags[i]) {
							Query q = querySet.getQuery(i);
							collectionID = new String(q.getFromField());
							brokerFlag[i] = brokerManager.useBroker(collectionID);
						}
					}

					// futureSize counts pending queries, those neither errored nor served from
					// cache.
					int futureSize = 0;
					for (int i = 0; i < querySize; i++) {
						if (!errorFlags[i] && !cacheFlags[i]) {
							futureSize++;
						}
					}

					FutureData[] futureList = new FutureData[futureSize];
					Result[] resultList = new Result[futureSize];
					// Maps each query index to its future slot; slots of skipped queries stay 0
					// and are never read, because later loops apply the same flags.
					int[] featurePositions = new int[querySize];

					// Futures are packed in query order: if query 0 is cached and queries 1 and 2
					// are pending, they get slots 0 and 1.
					int featurePosition = 0;
					for(int i = 0; i < querySize; i++) {
						if(!errorFlags[i] && !cacheFlags[i]) {
							Query q = querySet.getQuery(i);
							
							if(brokerFlag[i]) {
								
								featurePositions[i] = featurePosition;
								FutureData future = new FutureData("searchRequest", featurePosition);
								futureList[featurePosition++] = future;
								// The id returned when the future is registered goes, with this
								// job's id, into the JobInfo that travels with the request.
								int futureId = addFuture(future);
								JobInfo jobInfo = new JobInfo(getJobID(), futureId);								
								GlobalIdentifier searchserver = NetworkManager.getInstance().getMyGid();								
								char[] brokerInfo = q.getBrokerPagingInfo();
								boolean isPrevious = q.isBrokerPrevious();
								BrokerPagingInfo info = null;
								if(brokerInfo != null) {
									try {
										// Paging information arrives as characters; if it cannot
										// be decoded, the request fails with a SearchException
										// coded 47.
										info = BrokerPagingInfo.getObject(brokerInfo);
									} catch (IOException e) {
										throw new SearchException("Cannot read Paging Information from Broker search request.", e, 47);
									}
								}

								// The previous-page direction is applied to the paging info only
								// when paging info exists.
								if(isPrevious && info != null) info.setPrevious();
								
								BrokerSearchReqT reqT = new BrokerSearchReqT(q, info);

								BrokerInfo bInfo = BrokerManager.getInstance().getBrokerInfo(q.getFromField());
								Collection[] clist = bInfo.getClist();

								// A broker covering more than one collection gets the full broker
								// request; otherwise the simple variant is used. Both name this
								// node as source and destination.
								if (clist.length > 1 ) {
									BrokerSearchReqMsg request = new BrokerSearchReqMsg(searchserver, searchserver, jobInfo, reqT, isPrevious);
									request.setTimeout(timeout);
									Dispatcher.getInstance().put2Queue(request);
								} else {
									BrokerSimpleSearchReqMsg request = new BrokerSimpleSearchReqMsg(searchserver, searchserver, jobInfo, reqT, isPrevious);
									request.setTimeout(timeout);
									Dispatcher.getInstance().put2Queue(request);
								}
							} else {
								featurePositions[i] = featurePosition;
								FutureData future = new FutureData("searchRequest", featurePosition);
								futureList[featurePosition++] = future;
								int futureId = addFuture(future);
								JobInfo jobInfo = new JobInfo(getJobID(), futureId);
								// A query that is not broker-routed goes straight to its
								// collection's server as an index request, with no timeout set on
								// it.
								GlobalIdentifier collectionDestination = CollectionDestinationFactory.getCollectionGid(new String(q.getFromField()));
								GlobalIdentifier searchserver = NetworkManager.getInstance().getMyGid();
								IndexReqMsg request = new IndexReqMsg(searchserver, collectionDestination, jobInfo, q);

									Dispatcher.getInstance().put2Queue(request);
							}
						}
					}

					// All dispatched requests share the wait budget computed at the start.
					FutureData.take(futureList, RESULT_TAKE_TIME);
					
					for (int i = 0; i < querySize; i++) {
						if(!errorFlags[i] && !cacheFlags[i]) {
							Query q = querySet.getQuery(i);
							int futurePos = featurePositions[i];
							int futureErrorCode = futureList[futurePos].errorCode();
							Message message = futureList[futurePos].extractData();
							// A reply counts as success only with a positive error code and data
							// present; the result is the first element of the message.
							if (futureErrorCode > 0 && message != null) {
								Result result = (Result) message.get(0);
								Query orgQuery = originalQueries[i];
								// The result is stored under the unmodified query copy, so later
								// lookups with the original query can hit the cache.
								if(SearchCacheManager.getInstance().useCache(orgQuery.getFromField()) && Query.isCacheUse(q.getSearchOption())) {
									SearchCacheManager.getInstance().put(orgQuery, result);
								}
								resultSet.addResult(i, result);
							} else {
								if(q.isDebug()) {
									Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException((byte) 2, 
										"An Exception is occurred during searching.[remotely]", ProfileKey.getKey(q.getFromField()))));
								}
								if(faultless) {
									throw new IRException((byte) 2, "(" +  i + NumberUtil.getOrdinalSuffix(i) + " query) " + "An Exception is occurred during searching.[remotely]", ProfileKey.getKey(q.getFromField()));
								}
								errorFlags[i] = true;
								errorCount++;
								Result erroredResult = new Result();
								erroredResult.setErrorCode(-1);
								resultSet.addResult(i, erroredResult);
							}
						}
					}
					
					// The response code is 1 when every query succeeded, otherwise minus the
					// failure count, for example -2 when two of five failed.
					if (errorCount > 0)
						errorCode = (-errorCount);
					else errorCode = 1;
					
					long elapsed = System.currentTimeMillis() - start;
					SearchChecker.getInstance().recordOnEnd(querySize, elapsed, cached);
					
					QueryLogManager.getInstance().log(querySet, resultSet, ExtMessageSearchBroker.this.getClientAddress(), elapsed, cached);
					
					ExtResponse extResponse = new ExtResponse(errorCode, resultSet);
					
					// With a connection pool the response goes through send; otherwise it goes
					// through sendClose.
					if(NetworkManager.getInstance().useConnectionPool()) {
						ExtMessageSearchBroker.this.send(extResponse);
					} else {
						ExtMessageSearchBroker.this.sendClose(extResponse);
					}
				} catch(IRException e) {
					// The exception is kept so that sendFail can build a detailed error reply
					// before it propagates.
					if(faultless || searchDebug) {
						ExtMessageSearchBroker.this.exceptionOccurred = e;
						throw e;
					}

					// Every slot gets an empty result and the code is minus the query count, so
					// three queries give -3.
					ResultSet resultSet = new ResultSet(querySize);
					for (int i = 0; i < querySize; i++) {
						resultSet.addResult(new Result());
					}
					ExtResponse extResponse = new ExtResponse(-1 * querySize, resultSet);
					if(NetworkManager.getInstance().useConnectionPool()) {
						ExtMessageSearchBroker.this.send(extResponse);
					} else {
						ExtMessageSearchBroker.this.sendClose(extResponse);
					}
					return;
				}
			}
		};
	}

	@Override
	public void sendFail() throws IRException, InterruptedException {
		// Messages along the cause chain are joined one per line, trimmed, and sent with code
		// -100.
		if (exceptionOccurred != null) {
			StringBuilder sb = new StringBuilder();
			Throwable nx = exceptionOccurred;
			while (nx != null) {
				sb.append(nx.getMessage()).append('\n');
				nx = nx.getCause();
			}
			ErrorMessage errorMessage = new ErrorMessage(sb.toString().trim());
			ExtResponse extResponse = new ExtResponse(-100, errorMessage);
			send(extResponse);
		}
		else super.sendFail();
	}
	
	/**
	 * Modifiable means at least one of the query or result modifiers is non-empty.
	 */
	public static boolean isModifiable(Query q) {
		String qm = q.getQueryModifier();
		String rm = q.getResultModifier();
		if (isEmpty(qm) && isEmpty(rm))
			return false;
		else return true;
	}
	
	/**
	 * Null and zero-length strings both count as empty.
	 */
	public static boolean isEmpty(String string) {
		if (string==null || string.length()==0)
			return true;
		else return false;
	}
}
