/*
 * Serves one broker sub-search. It runs a single query against a local collection for a given
 * document-id window and answers with a BrokerSearchSubResT holding doc ids, weights, ranks,
 * distances, sort data and the fetched documents. runReal reads the request message, applies any
 * query modifier, tries the cache, and on a miss searches the index, builds sort data for the
 * first order-by field, fetches documents, applies result modifiers and caches the packet. Each
 * run is recorded in SearchChecker and the query log and answered with code 1.
 */
package com.seldatix.ir.server.msg;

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
    * Reserved query value keys that receive the paging inputs before a cache lookup, so different
    * windows of the same query are cached separately.
    */
   private static final String START_DOC_ID = "_BR_SDI";
   private static final String END_DOC_ID = "_BR_EDI";
   private static final String PREVIOUS = "_BR_PB";
   private static final String FIRST = "_BR_FB";

   public static final int RESULT_TAKE_TIME = 3000;

   protected static final int typecode = TransmitableKnownFactory.getType( ExtMessageSubSearchBroker.class.getName() );

   @Override
   protected int typecode() {
      return typecode;
   }

   public Transmitable getInstance() {
      return new ExtMessageSubSearchBroker();
   }

   @Override
   public ExtFailOverRunnable extractNxRunnable() {

      return new ExtFailOverRunnable(this, 'S') {
         public void runReal() throws java.lang.InterruptedException , IRException{
            long start = System.currentTimeMillis();

            Query q;
            BrokerSearchSubResT res = null;
            RepositoryReqT repositoryReq;
            Result result;
            boolean useCache;
            SortDataComparatorT sortDataComparator = null;


            // The request message is read by position: 0 query, 1 start doc id, 2 end doc id, 3
            // previous flag, 4 first flag.
            Message message = (Message) ExtMessageSubSearchBroker.this.m_ExtRequest;
            q = (Query)message.get(0);
            int startDocID = message.getInt(1);
            int endDocID  = message.getInt(2);
            boolean previous = message.getBoolean(3);
            boolean first = message.getBoolean(4);
            String collectionID = new String(q.getFromField());
            useCache = Query.isCacheUse( q.getSearchOption() );

            // A single-entry cache flag for the checker and log. It starts as a hit and turns
            // false on a miss.
            Boolean[] cached = new Boolean[1];
            cached[0] = true;

            if(QueryUtil.isPrintQuery(q)) {
               System.out.println("================================================================================");
               System.out.println(q);
               System.out.println("================================================================================");
            }

            // The query modifier runs before the cache key is built, so lookups and puts both use
            // the modified query.
            String queryModifier = q.getQueryModifier();
            if( queryModifier != null && queryModifier.length() > 0 ) {
               IQueryModifier modifier = ExtensionManager.getQueryModifier(queryModifier);
               modifier.modify(q);
            }

            // 캐시를 사용할 경우 시작할 DID 를 추가하여 캐쉬용 키로 가져온다.
            if(useCache) {
               // Written only when caching is on. For example, startDocID 100 is stored as "100"
               // under START_DOC_ID, making the window part of the cache key.
               q.setValue(START_DOC_ID, String.valueOf(startDocID));
               q.setValue(END_DOC_ID, String.valueOf(endDocID));
               q.setValue(PREVIOUS, String.valueOf(previous));
               q.setValue(FIRST, String.valueOf(first));

               res = SearchCacheManager.getInstance().getBrokerSubResult(q);
            }

            if(res == null) { // cache miss
               // 원본 Query 필요 여부에 따라 원본 Query를 준비한다.
               Query orgQuery = SearchUtil.isModifiable(q) ? q.copyQuery() : q;

               CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
               IndexManager indexManager = cs.getIndex();
               RepositoryManager repositoryManager = cs.getRepository();

               repositoryReq = indexManager.searchIndex(q, startDocID, endDocID, previous, first);

               SortInfoManager sortInfoManager = indexManager.getSortManager();
               OrderBySet[] orderBys = q.getOrderbyFields();
               int[] docIds = repositoryReq.getDocumentReq().getDocIDs();
               byte[][] sortInfo = null;
               // Trigger ordering takes its sort data from the repository request. Otherwise only
               // the first order-by field matters, and a weight-sort field gets neither sort data
               // nor comparator.
               if ( TriggerUtil.isTriggerOrderBy(q.getOrderbyFields()) ) {
                  //creating sort info
                  sortInfo = TriggerUtil.getSortInfoFromRepositoryReq(repositoryReq);
               } else if (orderBys != null && orderBys.length > 0) {
                  if ( ( !sortInfoManager.isWeightSort(orderBys[0].getField()) ) ) {
                     byte orderOperation = orderBys[0].getOperation();
                     // Operations outside this group get per-document sort data for docIds.
                     // Operations in the next group also ship a comparator built from the sort
                     // fields and the order.
                     if (orderOperation != 102 &&
                           orderOperation != 104 &&
                           orderOperation != 103) {
                        sortInfo = sortInfoManager.getSortInfoData(orderBys[0], docIds);
                     }
                     if ( (orderOperation == 99 ||
                           orderOperation == 97 ||
                           orderOperation == 98 ||
                           orderOperation == 105 ||
                           orderOperation == 107 ||
                           orderOperation == 106 ||
                           orderOperation == 108) ) {
                        FieldSetting[] sortFields = sortInfoManager.getSortInfoService(orderBys[0].getField()).getSortField();
                        sortDataComparator = SortDataComparatorUtil.toTransmitable(sortFields, orderBys[0].getOrder());
                     }
                  }
               }

               // The window bounds sent back come from the repository request, not from the values
               // received in the message.
               int startDocId = repositoryReq.getStartDocId();
               int endDocId = repositoryReq.getEndDocId();
               // 문서 가공부분
               result = repositoryManager.getDocument(repositoryReq);

               String resultModifier = q.getResultModifier();
               if( resultModifier != null && resultModifier.length() > 0 ) {
                  IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
                  modifier.modify(q, result);
               }

               // REDIRECT, RECOMMENDATION 결과 필드 추가
               SearchUtil.setRedirect(q, result, cs);
               SearchUtil.setRecommend(q, result, cs);

               res = new BrokerSearchSubResT(
                     docIds,
                     repositoryReq.getWeights(),
                     repositoryReq.getRanks(),
                     sortInfo,
                     repositoryReq.getDistances(),
                     sortDataComparator,
                     startDocId,
                     endDocId,
                     result);

               // The packet is cached under the pre-search copy. cached[0] becomes false on every
               // miss, even when caching is off.
               if(useCache)
                  SearchCacheManager.getInstance().putBrokerSub(orgQuery, res);
               cached[0] = false;
            }

            long elapsed = System.currentTimeMillis() - start;

            // The single query and its result are wrapped in one-entry sets because the checker
            // and the query log work on sets.
            QuerySet querySet = new QuerySet(1);
            querySet.addQuery(q);
            ResultSet resultSet = new ResultSet(1);
            resultSet.addResult(res.getResult());

            SearchChecker.getInstance().recordOnEnd(querySet.querySize(), elapsed, cached);

            QueryLogManager.getInstance().log(querySet, resultSet, ExtMessageSubSearchBroker.this.getClientAddress(), elapsed, cached);

            // The reply always uses code 1 and carries the whole sub-result packet, whether it
            // came from the cache or from a fresh search.
            ExtResponse response = new ExtResponse(1, res);
            ExtMessageSubSearchBroker.this.send(response);
         }
      };
   }
}
