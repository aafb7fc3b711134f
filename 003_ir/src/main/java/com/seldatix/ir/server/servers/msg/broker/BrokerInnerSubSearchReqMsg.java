/*
 * Carries one sub-search from a broker to a node: a query, start and end document positions, a
 * "previous" flag and a "first page" flag, stored in a five-slot message body. The runnable from
 * extractNxRunnable applies any query modifier and then tries the broker sub-result cache. On a
 * miss it searches the local collection's index: request also fetches documents, applies result
 * modifiers and fills the cache, while requestOnlyPosting returns only postings and sort data.
 * runReal then records timing and logs the query unless sortFirst is set, and dispatches a
 * BrokerSubSearchResMsg back to the source; finalizeRun sends a response with count -1 and an
 * empty result instead.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.comparator.SortDataComparatorT;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.common.msg.protocol.util.QueryUtil;
import com.seldatix.ir.core.index.sort.SortInfoManager;
import com.seldatix.ir.core.index.trigger.util.TriggerUtil;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.ranker.comparator.SortDataComparatorUtil;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.system.checker.SearchChecker;
import com.seldatix.ir.server.cache.SearchCacheManager;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.extension.IQueryModifier;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.log.QueryLogManager;
import com.seldatix.ir.server.msg.util.SearchUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class BrokerInnerSubSearchReqMsg extends NxMessage {

	/**
	 * Keys under which runReal writes the paging arguments into the query's values, so that cache
	 * entries for different pages of the same query stay apart.
	 */
	private final static String START_DOC_ID = "_BR_SDI";
	private final static String END_DOC_ID = "_BR_EDI";
	private final static String PREVIOUS = "_BR_PB";
	private final static String FIRST = "_BR_FB";

	/**
	 * Leaves the body unset; getInstance returns instances built this way.
	 */
	public BrokerInnerSubSearchReqMsg() {
	}

	/**
	 * Body slots: 0 query, 1 start number, 2 end number, 3 previous flag, 4 first-page flag; the
	 * getters below read these same indexes.
	 */
	public BrokerInnerSubSearchReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Query query, int startNum, int endNum, boolean previous, boolean first) {
		super(source, destination, jobInfo);
		this.body = new Message(5);
		this.body.set(0, query); // query 정보
		this.body.setInt(1, startNum); // start number
		this.body.setInt(2, endNum); // end number
		this.body.setBoolean(3, previous); // previous or present
		this.body.setBoolean(4, first); // first page
	}

	public Query getQuery() {
		return (Query) body.get(0);
	}

	/**
	 * Returns slot 1, the start number.
	 */
	public int getStrat() {
		return body.getInt(1);
	}

	public int getEnd() {
		return body.getInt(2);
	}

	public boolean getPrevious() {
		return body.getBoolean(3);
	}

	public boolean getFirst() {
		return body.getBoolean(4);
	}

	/**
	 * runReal and finalizeRun each dispatch one response to the source: runReal with count 1 and
	 * the search result, finalizeRun with count -1 and an empty BrokerSearchSubResT.
	 */
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable('S') {

			// Shared between runReal and request: reset to true at the start of each run, set to
			// false by request once it has computed a result, then passed to the checker and the
			// query log.
			Boolean[] cached;

			public void runReal() throws InterruptedException, IRException {
				long start = System.currentTimeMillis();
				BrokerSearchSubResT res = null;

				Query q = getQuery();
				int startDocID = getStrat();
				int endDocID = getEnd();
				boolean previous = getPrevious();
				boolean first = getFirst();

				new String(q.getFromField());
				// Caching applies only when the query's search option enables it and
				// TriggerUtil.notTrigger accepts the query.
				boolean useCache = (Query.isCacheUse(q.getSearchOption()) && TriggerUtil.notTrigger(q));

				String sortFirst = q.getValue("sortFirst");
				// Only the value "true", in any letter case, turns on the postings-only path; a
				// missing value or any other text selects the full request.
				boolean useSortFirst = (sortFirst!=null && sortFirst.equalsIgnoreCase("true")?true:false);

				IQueryModifier qModifier = null;
				cached = new Boolean[] { true };
				if (QueryUtil.isPrintQuery(q)) {
					System.out.println("================================================================================");
					System.out.println(q);
					System.out.println("================================================================================");
				}

				// modify query
				String queryModifier = q.getQueryModifier();
				// The modifier runs before the cache key is built, so lookups use the modified
				// query.
				if (queryModifier != null && queryModifier.length() > 0) {
					qModifier = ExtensionManager.getQueryModifier(queryModifier);
					qModifier.modify(q);
				}

				// The paging values are set only when caching is on, and they become part of the
				// query used as the cache key.
				if (useCache) {
					q.setValue(START_DOC_ID, String.valueOf( startDocID));
					q.setValue(END_DOC_ID, String.valueOf(endDocID));
					q.setValue(PREVIOUS, String.valueOf(previous));
					q.setValue(FIRST, String.valueOf(first));
					res = SearchCacheManager.getInstance().getBrokerSubResult(q);
				}

				// Reached on a cache miss or when caching is off; requestOnlyPosting never stores
				// in the cache, while request does.
				if (res == null) {
					if(useSortFirst) {
						res = requestOnlyPosting(q,startDocID,endDocID,previous,first);
					} else {
						res = request(q, startDocID, endDocID, previous, first);
					}
				}

				// Skipped for sortFirst, whose result carries no Result object to log; elapsed
				// covers modification, cache lookup and search.
				if(!useSortFirst) {

					long elapsed = System.currentTimeMillis() - start;

					QuerySet querySet = new QuerySet(1);
					querySet.addQuery(q);
					ResultSet resultSet = new ResultSet(1);

					resultSet.addResult(res.getResult());

					SearchChecker.getInstance().recordOnEnd(querySet.querySize(), elapsed, cached);
					QueryLogManager.getInstance().log(querySet, resultSet, NetworkManager.getInstance().getMyIp(), elapsed, cached);
				}
				BrokerSubSearchResMsg resMsg = new BrokerSubSearchResMsg(destination, source, jobInfo, 1, res);
				Dispatcher.putMessageIfAvailable(resMsg);
			}

			public void finalizeRun() throws InterruptedException, IRException {
				BrokerSubSearchResMsg resMsg = new BrokerSubSearchResMsg(destination, source, jobInfo, -1,
						new BrokerSearchSubResT());
				Dispatcher.putMessageIfAvailable(resMsg);
			}

			// Searches the index, collects sort data for the first order-by field, fetches
			// documents from the repository, applies result modifier, redirect and recommend, and
			// caches the bundle under orgQuery.
			private BrokerSearchSubResT request(Query q, int startDocID, int endDocID, boolean previous, boolean first) throws IRException {

				BrokerSearchSubResT res = null;

				String collectionID = new String(q.getFromField());
				boolean useCache = (Query.isCacheUse(q.getSearchOption()) && TriggerUtil.notTrigger(q));
				Query orgQuery = q;
				// When SearchUtil.isModifiable(q) holds, the cache key becomes a copy of q taken
				// before searchIndex, so it matches the query that runReal looks up; otherwise q
				// itself is the key.
				if (SearchUtil.isModifiable(q)) {
					orgQuery = q.copyQuery();
				}

				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				IndexManager indexManager = cs.getIndex();
				RepositoryManager repositoryManager = cs.getRepository();

				RepositoryReqT repositoryReq = indexManager.searchIndex(q, startDocID, endDocID, previous, first);

				SortInfoManager sortInfoManager = indexManager.getSortManager();

				OrderBySet[] orderBys = q.getOrderbyFields();
				int[] docIds = repositoryReq.getDocumentReq().getDocIDs();
				byte[][] sortInfo = null;
				SortDataComparatorT sortDataComparator = null;

				// For trigger order-bys, sort info comes already computed inside repositoryReq.
				if (TriggerUtil.isTriggerOrderBy(orderBys)) {
					sortInfo = TriggerUtil.getSortInfoFromRepositoryReq(repositoryReq);
					// sortInfo 는 repositoryReq 에서 가져오면 된다.
				} else {
					// Only orderBys[0] is examined, and a field the sort manager reports as a
					// weight sort gets no sort info or comparator.
					if (orderBys != null && orderBys.length > 0 && !sortInfoManager.isWeightSort(orderBys[0].getField())) {
						// order by score 가 아닐 경우에만 수행.
						byte orderOperation = orderBys[0].getOperation();
						// 이 정렬 연산들에는 sort info 를 읽지 않는다.
						if (orderOperation != 102 
								&& orderOperation != 104 
								&& orderOperation != 103) {
							// Read for operations other than 102, 103 and 104.
							sortInfo = sortInfoManager.getSortInfoData(orderBys[0], docIds);
						}
						

						// 이 정렬 연산들에는 Sort Data Comparator 를 함께 보낸다.
						if (orderOperation == 99 || orderOperation == 97 || 
								orderOperation == 98 || orderOperation == 105 ||
								orderOperation == 107 || orderOperation == 106 ||
								orderOperation == 108) {
							// For operations 97, 98, 99 and 105 to 108, a comparator built from
							// the field's sort settings and order is sent with the sort info.
							FieldSetting[] sortFields = sortInfoManager.getSortInfoService(orderBys[0].getField()).getSortField();
							sortDataComparator = SortDataComparatorUtil.toTransmitable(sortFields, orderBys[0].getOrder());
						}
						
					}
				}

				// These bounds come from the index result, not from the requested startDocID and
				// endDocID.
				int startDocId = repositoryReq.getStartDocId();
				int endDocId = repositoryReq.getEndDocId();

				Result result = repositoryManager.getDocument(repositoryReq);

				// modify result
				String resultModifier = q.getResultModifier();
				if (resultModifier != null && resultModifier.length() > 0) {
					IResultModifier rModifier = ExtensionManager.getResultModifier(resultModifier);
					rModifier.modify(q, result);
				}

				// Redirect and recommend are set after the result modifier, so they apply to the
				// modified result.
				SearchUtil.setRedirect(q, result, cs); // redirect 및 recommend 설정
				SearchUtil.setRecommend(q, result, cs);

				res = new BrokerSearchSubResT(docIds, repositoryReq.getWeights(), repositoryReq.getRanks(), sortInfo, repositoryReq.getDistances(), sortDataComparator,
						startDocId, endDocId, repositoryReq, result);
		

				if (useCache) {
					SearchCacheManager.getInstance().putBrokerSub(orgQuery, res);
				}
				// Marks the run as computed rather than served from the cache; a cache hit never
				// reaches this line and leaves the flag true.
				cached[0] = false;
				return res;
			}

			// Runs the same index search and sort-data steps as request but skips document fetch,
			// result modifiers, redirect, recommend and the cache store, so the response carries
			// postings, weights, ranks and sort data only.
			private BrokerSearchSubResT requestOnlyPosting(Query q, int startDocID, int endDocID, boolean previous, boolean first) throws IRException {
				  
				BrokerSearchSubResT res = null;
                  
                String collectionID = new String(q.getFromField());
                boolean useCache = (Query.isCacheUse(q.getSearchOption()) && TriggerUtil.notTrigger(q));
                  
                CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
                IndexManager indexManager = cs.getIndex();
                cs.getRepository();
                  
                RepositoryReqT repositoryReq = indexManager.searchIndex(q, startDocID, endDocID, previous, first);
                  
                SortInfoManager sortInfoManager = indexManager.getSortManager();
                  
                OrderBySet[] orderBys = q.getOrderbyFields();
                int[] docIds = repositoryReq.getDocumentReq().getDocIDs();
                byte[][] sortInfo = null;
                SortDataComparatorT sortDataComparator = null;
                  
                // Same order-by handling as request: the trigger case, operation codes that skip
                // sort info, and codes that add a comparator.
                if (TriggerUtil.isTriggerOrderBy(orderBys)) {
                          sortInfo = TriggerUtil.getSortInfoFromRepositoryReq(repositoryReq);
                } else {
                      
                    if (orderBys != null && orderBys.length > 0 && !sortInfoManager.isWeightSort(orderBys[0].getField())) {
                        
                        byte orderOperation = orderBys[0].getOperation();
                        if (orderOperation != 102  && orderOperation != 104 && orderOperation != 103) {
                            sortInfo = sortInfoManager.getSortInfoData(orderBys[0], docIds);
                        }
                          
                        if (orderOperation == 99 || orderOperation == 97 || 
                                orderOperation == 98 || orderOperation == 105 ||
                                orderOperation == 107 || orderOperation == 106 ||
                                orderOperation == 108) {
                            FieldSetting[] sortFields = sortInfoManager.getSortInfoService(orderBys[0].getField()).getSortField();
                            sortDataComparator = SortDataComparatorUtil.toTransmitable(sortFields, orderBys[0].getOrder());
                        }
                    }

                }
                  
                int startDocId = repositoryReq.getStartDocId();
                int endDocId = repositoryReq.getEndDocId();
                  
                // Passes null where request passes the fetched Result, which is why runReal skips
                // logging on this path.
                res = new BrokerSearchSubResT(docIds, repositoryReq.getWeights(), repositoryReq.getRanks(), sortInfo, repositoryReq.getDistances(), sortDataComparator, startDocId, endDocId, repositoryReq, null);
        
                return res;
			}
			
		};
	}

	/**
	 * Returns a new, empty instance of this message type rather than this object.
	 */
	public Transmitable getInstance() {
		return new BrokerInnerSubSearchReqMsg();
	}
}
