/*
 * Serves a broker's request to fetch the documents for one query on this node and sends them back
 * in a BrokerSearchSubResT. It reads the query, the page window, two flags and a ready-made
 * repository request from the incoming message, then applies the optional query modifier. When
 * caching is allowed, it writes the window and flags into the query and tries the search cache. On
 * a miss it loads documents from the collection repository, runs the result modifier, redirect and
 * recommend steps, and stores the result in the cache. Both paths record timing, write the query
 * log and send the response.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.common.msg.protocol.util.QueryUtil;
import com.seldatix.ir.core.index.trigger.util.TriggerUtil;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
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
import com.seldatix.ir.util.msg.external.ExtResponse;

/**
 * Each request is handled by the runnable from extractNxRunnable, and its runReal does all of the
 * work.
 */
public class ExtMessageSubSearchBrokerGetResult extends ExtNetMessage {

	/**
	 * These are query value keys that hold the page window and flags. Once stamped, the query used
	 * for the cache lookup and the cache put carries them.
	 */
	private static final String START_DOC_ID = "_BR_SDI";
	private static final String END_DOC_ID = "_BR_EDI";
	private static final String PREVIOUS = "_BR_PB";
	private static final String FIRST = "_BR_FB";

	@Override
	public Transmitable getInstance() {
		return new ExtMessageSubSearchBrokerGetResult();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {

		return new ExtFailOverRunnable(this, 'S') {

			public void runReal() throws InterruptedException, IRException {
				
				long start = System.currentTimeMillis();
				BrokerSearchSubResT res = null;
				Result result = null;
				// Request layout: slot 0 is the query, 1 and 2 are the start and end doc ids, 3
				// and 4 are the previous and first flags, and 5 is the repository request used on
				// a cache miss.
				Message req = (Message) ExtMessageSubSearchBrokerGetResult.this.m_ExtRequest;
				Query q = (Query) req.get(0);
				int startDocID = req.getInt(1);
				int endDocID = req.getInt(2);
				boolean previous = req.getBoolean(3);
				boolean first = req.getBoolean(4);
				RepositoryReqT repositoryReq = (RepositoryReqT) req.get(5);
				String collectionID = new String(q.getFromField());

				// The cache is used only when the query's search option enables it and the query
				// is not a trigger query. Otherwise the lookup and the put are both skipped.
				boolean useCache = Query.isCacheUse(q.getSearchOption()) && TriggerUtil.notTrigger(q);
				
				// This is a one-element holder passed to the search checker and the query log. It
				// stays true on a cache hit and becomes false once the result is built here.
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
				// The query modifier runs before the paging values are stamped and before the
				// lookup, so the cache sees the query as modified.
				if (queryModifier != null && queryModifier.length() > 0) {
					IQueryModifier mod = ExtensionManager.getQueryModifier(queryModifier);
					mod.modify(q);
				}
				
				/*
				 * if exists cache
				 */
				if (useCache) {
					// The flags are stored as the text "true" or "false", and the doc ids as
					// decimal strings.
					q.setValue(START_DOC_ID, String.valueOf(startDocID));
					q.setValue(END_DOC_ID, String.valueOf(endDocID));
					q.setValue(PREVIOUS, String.valueOf(previous));
					q.setValue(FIRST, String.valueOf(first));

					res = SearchCacheManager.getInstance().getBrokerSubResult(q);
				}

				if (null == res) {
					// When SearchUtil.isModifiable reports true, a copyQuery result becomes the
					// cache key instead of q. It is taken before the result modifier and the
					// redirect and recommend calls, which all receive q.
					Query orgQuery = (SearchUtil.isModifiable(q) ? q.copyQuery() : q);

					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);

					RepositoryManager repositoryManager = cs.getRepository();
					// No index search is run here, because documents come straight from the
					// broker-supplied repository request.
					result = repositoryManager.getDocument(repositoryReq);

					String resultModifier = q.getResultModifier();
					if (resultModifier != null && resultModifier.length() > 0) {
						IResultModifier mod = ExtensionManager.getResultModifier(resultModifier);
						mod.modify(q, result);
					}
					
					SearchUtil.setRedirect(q, result, cs);
					SearchUtil.setRecommend(q, result, cs);

					res = new BrokerSearchSubResT();
					res.setResults(result);
					
					// The put stores the bare Result under the query that holds the stamped
					// window, and the lookup above reads it back by the same query.
					if (useCache) {
						SearchCacheManager.getInstance().put(orgQuery, result);
					}
					
					cached[0] = false;
				}
				
				// Elapsed time spans the lookup or build, but not the logging or the send.
				long elapsedTime = System.currentTimeMillis() - start;
				
				// These single-entry sets wrap the one query and its result to match what the
				// checker and the query log take.
				QuerySet qs = new QuerySet(1);
				qs.addQuery(q);
				
				ResultSet rs = new ResultSet(1);
				rs.addResult(res.getResult());
				
				/* set elapsed time */
				SearchChecker.getInstance().recordOnEnd(qs.querySize(), elapsedTime, cached);
				
				/* logging */
				QueryLogManager.getInstance().log(qs, rs, ExtMessageSubSearchBrokerGetResult.this.getClientAddress(), elapsedTime, cached);
				
				ExtResponse extResponse = new ExtResponse(1, res); 
				ExtMessageSubSearchBrokerGetResult.this.send(extResponse);
			}
		};
	}
}
