/*
 * Fetches documents from a collection's repository on behalf of a search server and returns them
 * as a search result. The message carries the query, the repository request and the search
 * server's id, and extractNxRunnable turns them into a Search runnable that goes from this node to
 * that search server. Search reads the document result, applies redirects, recommendations,
 * optional collaborative recommendations and an optional result modifier, then queues a
 * SearchResMsg.
 */
package com.seldatix.ir.server.servers.msg.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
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
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.msg.util.SearchUtil;
import com.seldatix.ir.server.servers.msg.search.SearchResMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class RepositoryReqMsg extends NxMessage {

    public RepositoryReqMsg() {
    }

    /**
     * Body slots are, in order, the query, the repository request and the search server's
     * identifier, and extractNxRunnable reads them back by index.
     */
    public RepositoryReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo,
            Query query, RepositoryReqT repositoryReq, GlobalIdentifier searchServerGid) {
        super(source, destination, jobInfo);
        body = new Message(3);
        body.set(0, query);
        body.set(1, repositoryReq);
        body.set(2, searchServerGid);
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        // The runnable's source is this node and its destination is the search server named in
        // slot 2, so the result goes there rather than to the message's sender.
        GlobalIdentifier repositoryServer = NetworkManager.getInstance().getMyGid();
        GlobalIdentifier searchServer = (GlobalIdentifier) body.get(2);
        return new Search(repositoryServer, searchServer, jobInfo, (Query) body.get(0), (RepositoryReqT) body.get(1));
    }

    public Transmitable getInstance() {
        return new RepositoryReqMsg();
    }

    class Search extends FutureFailOverRunnable {
        Query                         query                   = null;
        RepositoryReqT               repositoryReq       = null;

        public Search(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo,
                Query query, RepositoryReqT repositoryReq) {
            super(source, destination, jobInfo, 'S');
            this.query = query;
            this.repositoryReq = repositoryReq;
        }

        @Override
        public void runReal() throws IRException, InterruptedException {
            SettingManagerClient.getInstance().getServerList();
            GlobalIdentifier searchServer = destination;
            String collectionID = new String(repositoryReq.getCollectionID());
            try {
                CollectionService collectionService = CoreService	.getInstance().getCollectionService(collectionID);
                RepositoryManager repositoryManager = collectionService.getRepository();
                // The repository manager builds the result straight from the request; the query is
                // used only by the post-processing steps below.
                Result result = repositoryManager.getDocument(repositoryReq);

                SearchUtil.setRedirect(query, result, collectionService);
                SearchUtil.setRecommend(query, result, collectionService);

                // Collaborative recommendations are added only when the query asks for them.
                if (query.isUseCFRecommendQuery()) {
                    SearchUtil.setCFRecommend(query, result, collectionService);
                }
                String resultModifier = query.getResultModifier();
                // A modifier is looked up by name only when the query names one, and it changes
                // the result in place.
                if (resultModifier != null && resultModifier.length() > 0) {
                	IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
                	modifier.modify(query, result);
                }
                // An empty result from a collection with no documents gets extra error bits: an
                // error code of -2 becomes -(2 | 0x81) = -131, and 0 becomes -129.
                if (result.getTotalSize() == 0 && collectionService.getActualDocuments() == 0) {
                    result.setErrorCode(-((-(result.getErrorCode())) | 0x81));
                }

                GlobalIdentifier repositoryServer = NetworkManager.getInstance().getMyGid();
                SearchResMsg searchResMsg = new SearchResMsg(repositoryServer, searchServer, jobInfo, result);
                // The response is queued to the dispatcher and not returned, so the caller sees
                // only exceptions.
                Dispatcher.getInstance().put2Queue(searchResMsg);
            } catch (IRException e) {
                // Failures are rethrown at WARN level with the collection's profile key and the
                // original cause kept.
                throw new IRException(IRException.WARN, "Cannot retrieve search result.", ProfileKey.getKey(collectionID), e);
            }
        }

    }
}
