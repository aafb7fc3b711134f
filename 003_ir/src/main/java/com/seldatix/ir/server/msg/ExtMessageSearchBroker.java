/*
 * Answers an external search request that carries a QuerySet. Each query ends up as an error, a
 * cache hit, or a pending request, and pending ones go either to the broker or straight to their
 * collection's index server. The replies are gathered into one ResultSet that keeps the order of
 * the queries. Four passes share per-query arrays: verify and check the cache, mark broker
 * collections, dispatch with one FutureData per pending query, and, after FutureData.take, cache
 * and store the replies. The reply code is 1 when every query succeeds and minus the error count
 * otherwise. An exception rethrown from runReal is kept for sendFail to report.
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
import com.seldatix.ir.common.msg.protocol.util.QueryUtil;
import com.seldatix.ir.common.setting.broker.Collection;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.common.SearchExceptionType;
import com.seldatix.ir.core.index.trigger.util.TriggerUtil;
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
    * Type code that TransmitableKnownFactory registers for this class; typecode() returns it.
    */
   protected static final int typecode = TransmitableKnownFactory.getType( ExtMessageSearchBroker.class.getName() );
   // 에러가 발생한 Query 에 대해 예외 메시지 내용까지 응답할지 여부
   protected static final String FAULTLESS = "faultless";
   protected static final String TRUE = "true";

   //debug
   private IRException exceptionOccurred = null;

   @Override
   protected int typecode() {
      return typecode;
   }

   public Transmitable getInstance() {
      return new ExtMessageSearchBroker();
   }

   /**
    * The returned runnable does the whole search in runReal and writes the response itself. An
    * IRException it rethrows has first been stored in exceptionOccurred so that sendFail can
    * report it.
    */
   @Override
   public ExtFailOverRunnable extractNxRunnable() {

      return new ExtFailOverRunnable(this) {
         public void runReal() throws java.lang.InterruptedException , IRException{
            final long RESULT_TAKE_TIME;

            BrokerManager.getInstance();
            // The wait for all replies is the broker network pool wait time plus 1000.
            // FutureData.take applies it once to the whole list, not per query.
            RESULT_TAKE_TIME = BrokerManager.getSetting().getNetwork().getPoolWaitTime() + 1000;

            long start = System.currentTimeMillis();

            // These flags live outside the try so the outer catch can read them. searchDebug
            // starts true, so a failure before the verify loop, such as reading the query list, is
            // rethrown rather than answered with placeholder results.
            boolean faultless = false;
            boolean searchDebug = true;
            int querySize = 0;
            int errorCode = 0;
            int errorCount = 0;

            QuerySet querySet = (QuerySet) ExtMessageSearchBroker.this.m_ExtRequest;
            try {
               SettingManagerClient.getInstance().getServerList();

               NetworkManager.getInstance().getMyGid();

               querySize = querySet.getQueryList().length;
               // Paired with recordOnEnd once all replies are in.
               SearchChecker.getInstance().recordOnStart(querySize);

               /* draw out a query document of given request */
               boolean[] cacheFlags = new boolean[querySize];
               // cached[i] stays null for queries that may not use the cache, becomes false on a
               // miss and true on a hit. SearchChecker and the query log receive this three-state
               // array.
               Boolean[] cached = new Boolean[querySize];
               boolean[] errorFlags = new boolean[querySize];
               boolean[] brokerFlag = new boolean[querySize];
               // Holds the query later used as the cache key. It starts as the received query and
               // is replaced by a copy on a cache miss when SearchUtil reports the query as
               // modifiable, so the put after the search uses the form from before dispatch.
               Query[] originalQueries = new Query[querySize];

               // When faultless is set, a failed verification or a failed remote search aborts the
               // whole set with an IRException instead of producing an error result for that query
               // alone.
               faultless = SearchUtil.isFaultless(querySet, true, true);

               Query q;
               BrokerManager brokerManager = BrokerManager.getInstance();
               ResultSet resultSet = null;

               /*
                * verify the Queries contained in the QuerySet and confirm the possibility of cache use.
                *    - cache check & set cache use flag
                */
               resultSet = new ResultSet(querySize);
               // From here on, a caught IRException is rethrown only if faultless is set or some
               // query carries the debug flag. Otherwise the client gets placeholder results.
               searchDebug = false;
               for(int i = 0; i < querySet.querySize(); i++) {
                  q = querySet.getQuery(i);
                  originalQueries[i] = q;

                  // Thrown outside the inner try, so a null query aborts the whole set through the
                  // outer catch.
                  if(q == null)
                     throw new SearchException("Query is NULL : " + i + "th Query." , 16);

                  if(QueryUtil.isPrintQuery(q)) {
                     System.out.println("================================================================================");
                     System.out.println(q);
                     System.out.println("================================================================================");
                  }

                  try {
                     // verify Query
                     if( !QuerySetVerifier.verify(q) ) {
                        // A query that fails verification gets a result with error code -1, and
                        // the later passes skip it.
                        errorCount++;
                        errorFlags[i] = true;
                        Result erroredResult = new Result();
                        erroredResult.setErrorCode(-1);
                        resultSet.addResult(i, erroredResult);
                     } else if( SearchCacheManager.getInstance().useCache(q) && Query.isCacheUse(q.getSearchOption()) && TriggerUtil.notTrigger(q) ) {
                        // cache use 일 경우만 cache check
                        cached[i] = false;
                        // The cache is consulted only when the collection allows it, the search
                        // option asks for it, and the query is not a trigger query. On a hit the
                        // stored Result fills slot i and the query is never sent.
                        Result cachedResult = SearchCacheManager.getInstance().get(q);
                        if(cachedResult != null) {
                           resultSet.addResult(i, cachedResult);
                           cacheFlags[i] = true;
                           cached[i] = true;
                        } else {
                           // cache use 일 경우만 수행
                           if( SearchUtil.isModifiable(q) )
                              originalQueries[i] = SearchUtil.copyQuery(q);
                        }
                     }
                  } catch (IRException nx) {
                     if( QueryUtil.isDebug(q) ) {
                        Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.ERROR, "An Exception is occurred during verifying Query.", ProfileKey.getKey( q.getFromField() ), nx)));
                     }

                     if(faultless)
                        throw new IRException(IRException.ERROR, "(" + i + NumberUtil.getOrdinalSuffix(i) + " query)" + "An Exception is occurred during verifying Query.", ProfileKey.getKey( q.getFromField() ), nx);

                     // The error code is the negated SearchExceptionType code, so code 5 becomes
                     // -5. Any other IRException gives -1.
                     Result erroredResult = new Result();
                     if(nx instanceof SearchExceptionType) {
                        erroredResult.setErrorCode(-((SearchExceptionType)nx).getErrorCode());
                     } else {
                        erroredResult.setErrorCode(-1);
                     }
                     resultSet.addResult(i, erroredResult);
                     // The flag check keeps one query from being counted twice in errorCount.
                     if( !errorFlags[i] ) {
                        errorFlags[i] = true;
                        errorCount++;
                     }
                  }

                  // One debug query is enough to make a later outer failure rethrow instead of
                  // answering with placeholders.
                  if(!searchDebug && QueryUtil.isDebug(q)) {
                     searchDebug = true;
                  }
               }


               /*
                * set brokerFlag
                */
               String collectionID = null;
               String serverName = null;
               // Only pending queries ask the broker manager about their collection. Errored and
               // cached entries keep false and are not dispatched.
               for(int i = 0; i < querySet.querySize(); i++) {
                  if (errorFlags[i] || cacheFlags[i]) {
                     // errored or cached query
                     continue;
                  }

                  q = querySet.getQuery(i);
                  collectionID = new String(q.getFromField());
                  brokerFlag[i] = brokerManager.useBroker(collectionID);
               }

               // calculate a size from a cache and a real reqeust
               int futureSize = 0;
               // Example: with four queries, index 0 cached and index 1 errored, futureSize is 2.
               for(int i = 0; i < querySize; i++) {
                  if( !errorFlags[i] && !cacheFlags[i] ) {
                     futureSize++;
                  }
               }

               /*
                * prepare FutureData list for gather messages from servers
                * send messages to servers
                */
               FutureData[] futureList = new FutureData[futureSize];
               // Maps a query index to its slot in futureList. In the example above,
               // featurePositions[2] is 0 and featurePositions[3] is 1. Entries for skipped
               // queries stay 0 and are never read.
               int[] featurePositions = new int[querySize];
               int featurePosition = 0;  /* futureList index */
               for(int i = 0; i < querySize; i++) {
                  /* check whether errored or not */
                  if( errorFlags[i] || cacheFlags[i] ) {
                     continue;
                  }
                  /* get query */
                  q = querySet.getQuery(i);
                  //---------------이 부분이 브로커를 호출하는 부분-----------------
                  if (brokerFlag[i]) {
                     featurePositions[i] = featurePosition;
                     FutureData future = new FutureData("searchRequest", featurePosition);
                     futureList[ featurePosition++ ] = future;

                     // The future is registered before the request is queued. The JobInfo sends
                     // this job's id and the future's id along with the request.
                     int futureId = addFuture(future);
                     JobInfo jobInfo = new JobInfo(getJobID(), futureId);

                     GlobalIdentifier searchserver = NetworkManager.getInstance().getMyGid();

                     char[] brokerInfo = q.getBrokerPagingInfo();
                     boolean isPrevious = q.isBrokerPrevious();
                     BrokerPagingInfo info = null;
                     // Without paging information, info stays null. Unreadable paging bytes raise
                     // a SearchException that ends in the outer catch.
                     if (brokerInfo != null) {
                        try {
                           info = BrokerPagingInfo.getObject(brokerInfo);
                        } catch (IOException e) {
                           throw new SearchException("Cannot read Paging Information from Broker search request.", e, 47);
                        }
                     }

                     // The previous-page direction is recorded only when paging information
                     // exists, though isPrevious is also passed to the request itself.
                     if (isPrevious && info != null) {
                        info.setPrevious();
                     }

                     BrokerSearchReqT reqT = new BrokerSearchReqT(q, info);

                     BrokerInfo bInfo = BrokerManager.getInstance().getBrokerInfo(q.getFromField());
                     Collection[] clist = bInfo.getClist();
                     // A broker entry listing more than one collection uses BrokerSearchReqMsg,
                     // and a single one uses BrokerSimpleSearchReqMsg. Both use this server's own
                     // gid as source and destination and carry this message's timeout.
                     if(clist.length > 1){
                        BrokerSearchReqMsg request = new BrokerSearchReqMsg(searchserver, searchserver, jobInfo, reqT, isPrevious);   /* send a sub collection search request */
                        request.setTimeout(timeout);
                        Dispatcher.getInstance().put2Queue(request);
                     }else{
                        BrokerSimpleSearchReqMsg request = new BrokerSimpleSearchReqMsg(searchserver, searchserver, jobInfo, reqT, isPrevious);   /* send a sub collection search request */
                        request.setTimeout(timeout);
                        Dispatcher.getInstance().put2Queue(request);
                     }
                  } else {
                     featurePositions[i] = featurePosition;
                     FutureData future = new FutureData("searchRequest", featurePosition);
                     futureList[ featurePosition++ ] = future;

                     int futureId = addFuture(future);
                     JobInfo jobInfo = new JobInfo(getJobID(), futureId);

                     // Queries outside the broker go as an IndexReqMsg to the gid that
                     // CollectionDestinationFactory gives for the collection, with no timeout set
                     // here.
                     GlobalIdentifier collectionDestination = CollectionDestinationFactory.getCollectionGid( new String(q.getFromField()) );
                     GlobalIdentifier searchserver = NetworkManager.getInstance().getMyGid();

                     IndexReqMsg request = new IndexReqMsg(searchserver, collectionDestination, jobInfo, q);
                     Dispatcher.getInstance().put2Queue(request);
                  }
               }

               // Blocks until every future is filled or RESULT_TAKE_TIME runs out. Unfilled
               // futures are treated as failures below.
               FutureData.take(futureList, RESULT_TAKE_TIME);

               for(int i = 0; i < querySize; i++) {
                  if( errorFlags[i] || cacheFlags[i] )
                     continue;

                  q = querySet.getQuery(i);
                  int futurePos = featurePositions[i];
                  int futureErrorCode = futureList[futurePos].errorCode();
                  Message message = futureList[futurePos].extractData();

                  // Success requires a positive error code and data. The Result is the first
                  // element of the reply message.
                  if(futureErrorCode > 0 && message != null) {
                     Result result = (Result)message.get(0);

                     // 원본 Query에서 Cache 수행
                     Query orgQuery = originalQueries[i];
                     // The result is cached under the original query, while eligibility is checked
                     // against the collection and the dispatched query's search option.
                     if( SearchCacheManager.getInstance().useCache(orgQuery.getFromField()) && Query.isCacheUse(q.getSearchOption()) )
                        SearchCacheManager.getInstance().put(orgQuery, result);

                     resultSet.addResult(i, result);
                  } else {
                     if( QueryUtil.isDebug(q) ) {
                        Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.ERROR, "An Exception is occurred during searching.[remotely]", ProfileKey.getKey( q.getFromField() ))));
                     }

                     // Under faultless, the first remote failure aborts the set before any
                     // response is written.
                     if(faultless) {
                        throw new IRException(IRException.ERROR, "(" + i + NumberUtil.getOrdinalSuffix(i) + " query) " + "An Exception is occurred during searching.[remotely]", ProfileKey.getKey( q.getFromField() ) );
                     }

                     errorFlags[i] = true;
                     errorCount++;

                     Result erroredResult = new Result();
                     erroredResult.setErrorCode(-1);
                     resultSet.addResult(i, erroredResult);
                  }
               }

               // Cache hits never count as errors. Example: five queries with two failures give
               // -2, and none give 1.
               if(errorCount > 0) {
                  errorCode = -errorCount;
               } else {
                  errorCode = 1;
               }

               long elapsed = System.currentTimeMillis() - start;
               SearchChecker.getInstance().recordOnEnd(querySize, elapsed, cached);

               QueryLogManager.getInstance().log(querySet, resultSet, ExtMessageSearchBroker.this.getClientAddress(), elapsed, cached);

               // encode and send message include result.
               ExtResponse response = new ExtResponse(errorCode, resultSet);
               // When useLdtConnectionPool is on, the response goes through send; otherwise it
               // goes through sendClose.
               if( NetworkManager.getInstance().useLdtConnectionPool() )
                  ExtMessageSearchBroker.this.send(response);
               else
                  ExtMessageSearchBroker.this.sendClose(response);
               return;
            }
            // except search process case.
            catch (IRException nx)
            {
               // debug
               if(faultless) {
                  // Storing the exception before rethrowing lets sendFail reply with its message
                  // chain.
                  exceptionOccurred = nx;
                  throw nx;
               }
               if(searchDebug) {
                  exceptionOccurred = nx;
                  throw nx;
               }


               // Every query gets an empty Result and the code is minus the query count, so three
               // queries give -3. If the failure came before the list size was read, querySize is
               // still 0 and the set is empty.
               ResultSet resultSet = new ResultSet(querySize);
               for(int i = 0; i < querySize; i++) {
                  resultSet.addResult(new Result());
               }

               ExtResponse response = new ExtResponse( -1 * querySize , resultSet);
               if( NetworkManager.getInstance().useLdtConnectionPool() )
                  ExtMessageSearchBroker.this.send(response);
               else
                  ExtMessageSearchBroker.this.sendClose(response);
               return;
            }
         }
      };
   }

   /**
    * When runReal stored an exception, the messages of that exception and each of its causes are
    * joined one per line and trimmed. They are sent in an ErrorMessage with code -100, so an outer
    * failure with one cause yields "outer\ncause". Without a stored exception, the inherited
    * failure reply is used.
    */
   @Override
   public void sendFail() throws IRException, InterruptedException {
      if( exceptionOccurred != null ) {
         StringBuilder sb = new StringBuilder();

         Throwable nx = exceptionOccurred;
         while(nx != null) {
            sb.append(nx.getMessage()).append('\n');
            nx = nx.getCause();
         }

         ErrorMessage errorMessage = new ErrorMessage(sb.toString().trim());
         ExtResponse extResponse = new ExtResponse(-100, errorMessage);

         send(extResponse);
      } else
         super.sendFail();
   }
}
