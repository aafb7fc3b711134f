/*
 * Runs one broker sub-search on the server and sends the result back to the caller. The request
 * message carries the query, a start and end document ID, and two paging flags. If caching is on,
 * a stored result is reused. Otherwise the collection's index is searched, the matching documents
 * are fetched from its repository, optional sort data is added, and the modifier, redirect and
 * recommend steps run before the result is cached. Every request, whether served from cache or
 * not, is then recorded in the search checker and the query log before the response is sent.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.repository.RepositorySubReqT;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.core.index.sort.SortInfoManager;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.system.checker.SearchChecker;
import com.seldatix.ir.server.cache.SearchCacheManager;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.extension.IQueryModifier;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.log.QueryLogManager;
import com.seldatix.ir.server.msg.util.SearchUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageSubSearchBroker extends ExtNetMessage {

	/**
	 * Keys under which the request's range and paging flags are written into the query before the
	 * cache lookup, so these values travel with the query into the lookup and the store.
	 */
	private static final String START_DOC_ID = "_BR_SDI";
	private static final String END_DOC_ID = "_BR_EDI";
	private static final String PREVIOUS = "_BR_PB";
	private static final String FIRST = "_BR_FB";

	public static final int RESULT_TAKE_TIME = 3000;

	protected static final int typecode = TransmitableKnownFactory.getType(ExtMessageSubSearchBroker.class.getName());

	protected int typecode() {
		return typecode;
	}

	public Transmitable getInstance() {
		return new ExtMessageSubSearchBroker();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				long start = System.currentTimeMillis();
				BrokerSearchSubResT res = null;
				Message message = (Message) m_ExtRequest;
				// Message slot layout: 0 holds the query, 1 and 2 the start and end document IDs,
				// 3 the previous flag and 4 the first flag.
				Query q = (Query) message.get(0);
				int startDocID = message.getInt(1);
				int endDocID = message.getInt(2);
				boolean previous = message.getBoolean(3);
				boolean first = message.getBoolean(4);

				String collectionID = new String(q.getFromField());
				boolean useCache = Query.isCacheUse(q.getSearchOption());
				// A one-element array so the flag can be handed to recordOnEnd and log; it stays
				// true unless the full search below actually runs.
				Boolean[] cached = new Boolean[] { true };

				// 디버깅을 위한 쿼리 프린트
				if (q.isPrintQuery()) {
					System.out.println("================================================================================");
					System.out.println(q);
					System.out.println("================================================================================");
				}

				// 쿼리 수정이 존재하는 경우, 쿼리 수정 작업을 거쳐야 함

				String queryModifier = q.getQueryModifier();
				// The query modifier runs before the cache lookup and the index search, so both of
				// them see the modified query.
				if (queryModifier != null && queryModifier.length() > 0) {
					IQueryModifier modifier = ExtensionManager.getQueryModifier(queryModifier);
					modifier.modify(q);
				}

				// The range values are stamped only when the cache is used; without the cache, res
				// stays null and the search always runs.
				if (useCache) {
					q.setValue(START_DOC_ID, String.valueOf(startDocID));
					q.setValue(END_DOC_ID, String.valueOf(endDocID));
					q.setValue(PREVIOUS, String.valueOf(previous));
					q.setValue(FIRST, String.valueOf(first));
					res = SearchCacheManager.getInstance().getBrokerSubResult(q);
				}

				if (res == null) {
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					IndexManager indexManager = cs.getIndex();
					RepositoryManager repositoryManager = cs.getRepository();
					// Besides the repository request, searchIndex returns start and end document
					// IDs, and those returned values are what the response carries rather than the
					// requested ones.
					RepositorySubReqT repositorySubReq = indexManager.searchIndex(q, startDocID, endDocID, previous, first);

					RepositoryReqT repositoryReq = repositorySubReq.getRepositoryReqT();
					SortInfoManager sortInfoManager = indexManager.getSortManager();
					OrderBySet[] orderBys = q.getOrderbyFields();
					int[] docIds = repositoryReq.getDocumentReq().getDocIDs();
					byte[][] sortInfo = null;

					// 정렬 연산 102, 103, 104는 정렬 정보를 가져오지 않음
					if( orderBys != null && orderBys.length > 0 && !sortInfoManager.isWeightSort(orderBys[0].getField()) ) {
						byte orderOperation = orderBys[0].getOperation();
						if(orderOperation != 102 && orderOperation != 104 && orderOperation != 103) {
							// Sort data is fetched only for the first order-by field, only for
							// this page's doc IDs, and only when that field is not a weight sort;
							// otherwise sortInfo stays null in the response.
							sortInfo = sortInfoManager.getSortInfoData(q.getOrderbyFields()[0], docIds);
						}
					}
					int startDocId = repositorySubReq.getStartDocId();
					int endDocId = repositorySubReq.getEndDocId();
					
					Result result = repositoryManager.getDocument(repositoryReq);
					
					// 결과 수정이 존재하는 경우, 결과 수정 작업을 거쳐야 함
					String resultModifier = q.getResultModifier();
					if (resultModifier != null && resultModifier.length() > 0) {
						IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
						// The result modifier, redirect and recommend steps all run before the
						// result is stored, so a later cache hit returns the already adjusted
						// result.
						modifier.modify(q, result);
					}
					
					SearchUtil.setRedirect(q, result, cs);
					SearchUtil.setRecommend(q, result, cs);

					res = new BrokerSearchSubResT(docIds, repositoryReq.getWeights(),
							sortInfo, repositoryReq.getDistances(), 
							startDocId, endDocId, result);

					if (useCache) {
						SearchCacheManager.getInstance().putBrokerSub(q, res);
					}
					cached[0] = false;
				}

				// Elapsed time covers either the cache lookup alone or the full search, and cached
				// tells the checker and logger which case happened.
				long elapsed = System.currentTimeMillis() - start;
				// The single query and result are wrapped in one-element sets because the checker
				// and the logger take sets.
				QuerySet querySet = new QuerySet(1);
				querySet.addQuery(q);
				ResultSet resultSet = new ResultSet(1);
				resultSet.addResult(res.getResult());

				SearchChecker.getInstance().recordOnEnd(querySet.querySize(), elapsed, cached);
				QueryLogManager.getInstance().log(querySet, resultSet, getClientAddress(), elapsed, cached);
				ExtResponse response = new ExtResponse(1, res);

				send(response);
			}
		};
	}
}
