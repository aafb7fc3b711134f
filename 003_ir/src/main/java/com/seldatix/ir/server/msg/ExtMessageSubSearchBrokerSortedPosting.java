package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.comparator.SortDataComparatorT;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.util.QueryUtil;
import com.seldatix.ir.core.index.sort.SortInfoManager;
import com.seldatix.ir.core.index.trigger.util.TriggerUtil;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.ranker.comparator.SortDataComparatorUtil;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.cache.SearchCacheManager;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.extension.IQueryModifier;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageSubSearchBrokerSortedPosting extends ExtNetMessage {

	/**
	 * The key strings match those of the broker get-result handler, so both stamp the query the
	 * same way.
	 */
	private static final String START_DOC_ID = "_BR_SDI";
	private static final String END_DOC_ID = "_BR_EDI";
	private static final String PREVIOUS = "_BR_PB";
	private static final String FIRST = "_BR_FB";

	@Override
	public Transmitable getInstance() {
		return new ExtMessageSubSearchBrokerSortedPosting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {

		return new ExtFailOverRunnable(this, 'S') {

			public void runReal() throws InterruptedException, IRException {
				
				long start = System.currentTimeMillis();
				BrokerSearchSubResT res = null;
				// Request layout: slot 0 is the query, 1 and 2 are the start and end doc ids, and
				// 3 and 4 are the previous and first flags.
				Message req = (Message) ExtMessageSubSearchBrokerSortedPosting.this.m_ExtRequest;
				Query q = (Query) req.get(0);
				int startDocID = req.getInt(1);
				int endDocID = req.getInt(2);
				boolean previous = req.getBoolean(3);
				boolean first = req.getBoolean(4);
				String collectionID = new String(q.getFromField());

				// The cache is tried only when the search option enables it and the query is not a
				// trigger query.
				boolean useCache = Query.isCacheUse(q.getSearchOption()) && TriggerUtil.notTrigger(q);
				
				Boolean[] cached = new Boolean[1];
				cached[0] = true;
				
				/*
				 * print query for debug
				 */
				if ( QueryUtil.isPrintQuery(q) ) {
					System.out.println("================================================================================");
					System.out.println(q);
					System.out.println("================================================================================");
				}
				
				/*
				 * attach extend modules
				 */
				String queryModifier = q.getQueryModifier();
				if (queryModifier != null && queryModifier.length() > 0) {
					IQueryModifier mod = ExtensionManager.getQueryModifier(queryModifier);
					mod.modify(q);
				}
				
				/*
				 * if exists cache
				 */
				if (useCache) {
					// The window and flags are written into the query only on the cache path, so a
					// non-cached query reaches the index unchanged.
					q.setValue(START_DOC_ID, String.valueOf(startDocID));
					q.setValue(END_DOC_ID, String.valueOf(endDocID));
					q.setValue(PREVIOUS, String.valueOf(previous));
					q.setValue(FIRST, String.valueOf(first));

					res = SearchCacheManager.getInstance().getBrokerSubResult(q);

				}

				if (null== res ){
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);

					IndexManager indexManager = cs.getIndex();
					cs.getRepository();
					// The index search takes the requested window and flags and returns a
					// repository request carrying the doc ids, weights, ranks, distances and the
					// window it settled on.
					RepositoryReqT repositoryReq = indexManager.searchIndex(q, startDocID, endDocID, previous, first);

					SortInfoManager sortInfoManager = indexManager.getSortManager();
					OrderBySet[] orderBys = q.getOrderbyFields();
					int[] docIds = repositoryReq.getDocumentReq().getDocIDs();
					byte[][] sortInfo = null;
					SortDataComparatorT sortDataComparator = null;

					// For a trigger order-by, the sort data comes from the repository request
					// itself, and the sort manager is not asked.
					if (TriggerUtil.isTriggerOrderBy(q.getOrderbyFields())) {
						sortInfo = TriggerUtil.getSortInfoFromRepositoryReq(repositoryReq);
					} else if (orderBys != null && orderBys.length > 0 && !sortInfoManager.isWeightSort(orderBys[0].getField())) {
						byte orderOperation = orderBys[0].getOperation();
						// Sort data is fetched for every returned doc id unless the operation is
						// 102, 103 or 104. An operation of 100 gets sort data but no comparator,
						// while 102 gets neither.
						if (orderOperation != 102 && orderOperation != 104 && orderOperation != 103) {
							sortInfo = sortInfoManager.getSortInfoData(orderBys[0], docIds);
						}
						// A comparator is built from the sort field settings and order only for
						// these operations. Operation 99, for example, gets both sort data and a
						// comparator.
						if (orderOperation == 99 || orderOperation == 97
								|| orderOperation == 98 || orderOperation == 105 || orderOperation == 107
								|| orderOperation == 106 || orderOperation == 108) {
							FieldSetting[] sortFields = sortInfoManager.getSortInfoService(orderBys[0].getField()).getSortField();
							sortDataComparator = SortDataComparatorUtil.toTransmitable(sortFields, orderBys[0].getOrder());
						}
					}

					// This is the window reported by the index search, not the startDocID and
					// endDocID from the request.
					int startDocId = repositoryReq.getStartDocId();
					int endDocId = repositoryReq.getEndDocId();
					// The repository request is sent along, so the caller can fetch documents with
					// it afterwards.
					res = new BrokerSearchSubResT(docIds, repositoryReq.getWeights(), repositoryReq.getRanks(), sortInfo, repositoryReq.getDistances(), sortDataComparator, startDocId, endDocId, repositoryReq, null);
				}

				// The response wraps either the cached or the freshly built sub-result.
				ExtResponse extResponse = new ExtResponse(1, res); 
				ExtMessageSubSearchBrokerSortedPosting.this.send(extResponse);
			}
		};
	}
}
