/*
 * Carries one search Query to an index server and runs it there. extractNxRunnable reads the query
 * from body slot 0 and builds a Search runnable, keeping the sender as the server that gets the
 * answer. Search.runReal expands a prepared query, sets a keyword profile, applies an optional
 * query modifier and searches the index. It then reads documents locally, forwards a
 * RepositoryReqMsg to the collection's repository server, or answers at once with an empty Result.
 * Each path that does not fail ends by queuing one message on the Dispatcher.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.preparedquery.PreparedQuery;
import com.seldatix.ir.common.msg.protocol.query.preparedquery.PreparedQueryValues;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.util.QueryUtil;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.serverlist.GroupType;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.common.SearchWarnableImpl;
import com.seldatix.ir.core.common.SearchWarningType;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.KeywordProfileManager;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.querymanager.QueryDicManager;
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

import java.io.IOException;

/**
 * Request message whose body holds a single slot, the Query; getInstance returns a new instance
 * built with the no-argument constructor, which sets no body.
 */
public class IndexReqMsg extends NxMessage {

    private static final String SEARCH = "search";
    private static final String TRUE = "true";
    private static final String FALSE = "false";

    public IndexReqMsg() {
    }

    public IndexReqMsg(GlobalIdentifier source, GlobalIdentifier destination,
            JobInfo jobInfo, Query query) {
        super(source, destination, jobInfo);

        body = new Message(1);
        body.set(0, query);
    }

    /**
     * Finds the configured group whose id equals group and addresses its first listed server, e.g.
     * for groups 1 and 2 with group 2 listing servers 7 and 9, asking for group 2 gives (2,7);
     * returns null when no group matches.
     */
    public GlobalIdentifier findDestination(int group) {
        ServerList serverListSetting = SettingManagerClient.getInstance().getServerList();

        GlobalIdentifier destination = null;
        for (int i = 0; i < serverListSetting.getGroup().size(); i++) {
            if (((GroupType) serverListSetting.getGroup().get(i)).getId() == group) {
                int id = ((GroupType) serverListSetting.getGroup().get(i)).getServer().get(0).getId();
                destination = new GlobalIdentifier(group, id);

                break;
            }
        }

        return destination;
    }

    /**
     * The runnable is sent from this server's own id, and this message's source is passed on as
     * searchServerGid so the final result can go back to the requester; destination is the
     * inherited field of this message.
     */
    public FailOverRunnable extractNxRunnable() {
        ServerList serverListSetting = SettingManagerClient.getInstance().getServerList();

        GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
        Query query = (Query) getBody().get(0);

        return new Search(source, destination, jobInfo, query, this.source);
    }

    public Transmitable getInstance() {
        return new IndexReqMsg();
    }

    /**
     * The query a search runs: with a prepared query, the stored one of the collection's query
     * map merged with the supplied values; otherwise the query itself.
     */
    public static Query mergePreparedQuery(String collectionID, Query query) throws IRException {
        boolean usePreparedQuery = query.isUsePreparedQuery();
        if (usePreparedQuery) {
            try {
                Query pq = null;
                // Stored queries are looked up by ID in the collection's query dictionary; a
                // missing ID and an unknown ID both raise SearchException with code 31.
                QueryDicManager qDicManager = CoreService.getInstance().getCollectionService(collectionID).getDictionaryManager().getQueryDicManager();

                PreparedQueryValues preparedQueryValues = query.getPreparedQueryValues();
                char queryID[] = preparedQueryValues.getQueryID();

                if (queryID == null) {
                    throw new SearchException("Prepared query ID is NULL", 31);
                }

                pq = qDicManager.get(queryID);

                if (pq == null) {
                    throw new SearchException("Cannot find prepared query : " + new String(queryID), 31);
                }

                // The stored query is the template and the request supplies the values; the merged
                // query replaces the incoming one.
                PreparedQuery preparedQuery = new PreparedQuery(pq, preparedQueryValues);
                query = preparedQuery.getQuery();
            } catch (IOException e) {
                // An IOException from the lookup or the merge is reported as a SearchException
                // with an empty message.
                throw new SearchException("");
            }
        }
        return query;
    }

    /* ***********************************************************************************
     * 각각의 메시지 별로 다르게 수행되어야 하는 클래스
     */
    class Search extends FutureFailOverRunnable {

        /**
         * The request's query; runReal replaces it with the merged prepared query first, so every
         * later step sees the expanded form.
         */
        Query query;
        /**
         * Server that sent the request and receives the SearchResMsg, either from here or from the
         * repository server.
         */
        GlobalIdentifier searchServerGid;

        public Search(GlobalIdentifier source, GlobalIdentifier destination,
                JobInfo jobInfo, Query query, GlobalIdentifier searchServerGid) {
            super(source, destination, jobInfo, 'S');

            this.query = query;
            this.searchServerGid = searchServerGid;
        }

        @Override
        public void runReal() throws IRException, InterruptedException {
            // The query's from field names the collection and is the key for every service lookup
            // and for the ProfileKey in error reports.
            String collectionID = new String(query.getFromField());

            try {
                CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);

                CollectionSetting cSetting;
                // A collection without settings is rejected before any dictionary or index is
                // touched; cSetting is needed later to find the repository server.
                if ((cSetting = collectionService.getSetting()) == null) {
                    throw new IRException(IRException.WARN, "Collection does not exists.", ProfileKey.getKey(collectionID));
                }

                /* PQ 사용 */
                query = mergePreparedQuery(collectionID, query);

                /* KeywordProfile 사용유무에 따라 처리가능한 메시지 형태로 변환 */
                boolean useKeywordProfile = query.isKeywordProfileDic();
                if (useKeywordProfile) {
                    char[] searchKeyword = query.getSearchKeyword();
                    if (searchKeyword == null) {	// SearchKeyword가 설정되어 있지 않다면 WhereField값을 이용
                        // With no search keyword the first keyword of the first where field is
                        // used, so this path needs at least one where field holding a keyword.
                        searchKeyword = query.getWhereFields()[0].getKeywords()[0];
                    }

                    KeywordProfileManager manager = CoreService.getInstance().getCollectionService(collectionID).getDictionaryManager().getKeywordProfileManager();

                    CharVector newProfile = new CharVector();
                    manager.get(new String(searchKeyword), newProfile);

                    // A null vector means the manager found no entry, and the query keeps whatever
                    // profile it already had.
                    if (newProfile.vector != null) {
                        query.setProfile(new String(newProfile.vector, newProfile.start, newProfile.length));
                    }
                }

                /* 테스트용 쿼리 출력 */
                if (QueryUtil.isPrintQuery(query)) {
                    System.out.println("================================================================================");
                    System.out.println(query);
                    System.out.println("================================================================================");
                }

                String queryModifier = query.getQueryModifier();
                // A null or empty name skips the extension; otherwise the named IQueryModifier
                // changes the query in place before the search.
                if (queryModifier != null && queryModifier.length() > 0) {
                    IQueryModifier modifier = ExtensionManager.getQueryModifier(queryModifier);
                    modifier.modify(query);
                }

                boolean search = query.isSearch();

                RepositoryReqT repositoryReq = null;

                SearchWarnableImpl container = new SearchWarnableImpl();
                // When search is false repositoryReq stays null, no index is read, and control
                // goes to the empty-result branch.
                if (search) {	// Query의 search 값이 true면 인덱스 검색을 진행
                    IndexManager indexManager = CoreService.getInstance().getCollectionService(collectionID).getIndex();
                    repositoryReq = indexManager.searchIndex(query, container);	//현재 검색시에 Indexmanager에서 container의 warning을 set해준다.
                }

                SearchWarningType warning = container.getWarning();

                // Documents are fetched only when the index reported at least one hit; zero hits
                // also take the empty-result branch, which keeps any group results.
                if (repositoryReq != null && repositoryReq.getTotalResultCount() > 0) {
                    // If this server is the collection's own node the documents are read locally;
                    // otherwise the index answer is handed on to the server named in the
                    // collection setting.
                    if (CollectionDestinationFactory.getCollectionGid(collectionID).equals(NetworkManager.getInstance().getMyGid())) {
                        RepositoryManager repositoryManager = CoreService.getInstance().getCollectionService(collectionID).getRepository();

                        // The repository turns the index answer into documents; redirect,
                        // recommend and optional CF recommend data are added before the result
                        // modifier runs, so a modifier sees them.
                        Result result = repositoryManager.getDocument(repositoryReq);

                        /* Redirect 작업 */
                        SearchUtil.setRedirect(query, result, collectionService);

                        /* Recommend 작업 */
                        SearchUtil.setRecommend(query, result, collectionService);

						/* CF Recommend 질의 처리 */
                        if (query.isUseCFRecommendQuery()) {
                            SearchUtil.setCFRecommend(query, result, collectionService);
                        }

                        /* 검색 결과 수정처리 */
                        String resultModifier = query.getResultModifier();
                        if (resultModifier != null && resultModifier.length() > 0) {
                            IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
                            modifier.modify(query, result);
                        }

                        // The warning's code is ORed with 129 when the result is empty, the
                        // collection has a repository and that repository holds no actual
                        // documents.
                        int errorCode = (warning != null) ? warning.getErrorCode(true) : 0;

                        int noResultCode = (result.getTotalSize() == 0) && collectionService.hasRepository() && collectionService.getActualDocuments() == 0 ? 129 : 0;
                        errorCode = errorCode | noResultCode;
                        // Error codes are kept negative: the magnitude is ORed with the new flags
                        // and negated again, e.g. an existing -2 with flags 129 gives -(2|129) =
                        // -131.
                        result.setErrorCode(-(-result.getErrorCode() | errorCode));	//result에 warning 붙임

                        SearchResMsg searchResMsg = new SearchResMsg(this.source, searchServerGid, jobInfo, result);
                        Dispatcher.getInstance().put2Queue(searchResMsg);
                    } else {
                        GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                        GlobalIdentifier repositoryServer = NetworkManager.getInstance().getServerGid(cSetting.getServer());

                        // The repository server gets the query, the index answer and
                        // searchServerGid, so it can send the final result to the requester
                        // itself.
                        RepositoryReqMsg repositoryReqMsg = new RepositoryReqMsg(source, repositoryServer, jobInfo, query, repositoryReq, searchServerGid);
                        Dispatcher.getInstance().put2Queue(repositoryReqMsg);
                    }
                } else {
                    GlobalIdentifier source = NetworkManager.getInstance().getMyGid();

                    // Empty answer for no hits or no search; it still passes through the same
                    // redirect, recommend, modifier and error-code steps as a local hit.
                    Result result = new Result();
                    result.setTotalResultSize(0);

                    if (repositoryReq != null) {
                        GroupResult[] groupResults = repositoryReq.getGroupResults();
                        if (groupResults != null && groupResults.length != 0) {
                            result.setGroupResult(repositoryReq.getGroupResults());
                        }
                    }

                    /* Redirect 작업 */
                    SearchUtil.setRedirect(query, result, collectionService);

                    /* Recommend 작업 */
                    SearchUtil.setRecommend(query, result, collectionService);

					   /* CF Recommend 질의 처리 */
                    if (query.isUseCFRecommendQuery()) {
                        SearchUtil.setCFRecommend(query, result, collectionService);
                    }

                    /* 검색 결과 수정처리 */
                    String resultModifier = query.getResultModifier();
                    if (resultModifier != null && resultModifier.length() > 0) {
                        IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
                        modifier.modify(query, result);
                    }

                    int errorCode = (warning != null) ? warning.getErrorCode(true) : 0;

                    int noResultCode = (result.getTotalSize() == 0) && collectionService.hasRepository() && collectionService.getActualDocuments() == 0 ? 129 : 0;
                    errorCode = errorCode | noResultCode;
                    result.setErrorCode(-(-result.getErrorCode() | errorCode));	//result에 warning 붙임

                    // Sent from this server's own id, while the local-hit branch sends from the
                    // runnable's source.
                    SearchResMsg searchResMsg = new SearchResMsg(source, searchServerGid, jobInfo, result);
                    Dispatcher.getInstance().put2Queue(searchResMsg);
                }
            } catch (IRException e) {
                // Any IRException from the steps above is wrapped at warning level with the
                // collection's profile key, keeping the original as the cause.
                throw new IRException(IRException.WARN, "An Exception is occurred during searching index.", ProfileKey.getKey(collectionID), e);
            }
        }
    }
}
