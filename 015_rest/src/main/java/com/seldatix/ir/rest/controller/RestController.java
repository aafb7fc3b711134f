/*
 * Routes incoming REST requests to action objects by HTTP method and path. Construction builds one
 * PathTrie per verb (GET, POST, PUT, DELETE) and then creates every action class, passing each a
 * reference to this controller. registerUri is the only way anything enters those tries, because
 * the tries are private. At request time findAction picks the trie matching the request method and
 * looks up the path in it. When the verb has no trie or the path finds no match, it returns a new
 * RestUnknownUriAction instead.
 */
package com.seldatix.ir.rest.controller;

import com.seldatix.ir.rest.action.RestAction;
import com.seldatix.ir.rest.action.dictionary.bannedword.RestGetBannedwordAction;
import com.seldatix.ir.rest.action.dictionary.bannedword.RestPostAddBannedwordAction;
import com.seldatix.ir.rest.action.dictionary.bannedword.RestPostBannedwordApplyAction;
import com.seldatix.ir.rest.action.dictionary.bannedword.RestPostDeleteBannedwordAction;
import com.seldatix.ir.rest.action.dictionary.categoryranking.RestGetCategoryRankingAction;
import com.seldatix.ir.rest.action.dictionary.categoryranking.RestPostAddCategoryRankingAction;
import com.seldatix.ir.rest.action.dictionary.categoryranking.RestPostCategoryRankingApplyAction;
import com.seldatix.ir.rest.action.dictionary.categoryranking.RestPostDeleteCategoryRankingAction;
import com.seldatix.ir.rest.action.dictionary.categoryranking.RestPostDeleteExpiredCategoryRankingAction;
import com.seldatix.ir.rest.action.dictionary.categoryranking.RestPutAddCategoryRankingAction;
import com.seldatix.ir.rest.action.dictionary.documentranking.RestGetDocumentRankingAction;
import com.seldatix.ir.rest.action.dictionary.documentranking.RestPostAddDocumentRankingAction;
import com.seldatix.ir.rest.action.dictionary.documentranking.RestPostDeleteDocumentRankingAction;
import com.seldatix.ir.rest.action.dictionary.documentranking.RestPostDeleteExpiredDocumentRankingAction;
import com.seldatix.ir.rest.action.dictionary.documentranking.RestPostDocumentRankingApplyAction;
import com.seldatix.ir.rest.action.dictionary.documentranking.RestPutAddDocumentRankingAction;
import com.seldatix.ir.rest.action.dictionary.keywordprofile.RestGetKeywordProfileAction;
import com.seldatix.ir.rest.action.dictionary.keywordprofile.RestPostAddKeywordProfileAction;
import com.seldatix.ir.rest.action.dictionary.keywordprofile.RestPostDeleteKeywordProfileAction;
import com.seldatix.ir.rest.action.dictionary.keywordprofile.RestPostKeywordProfileApplyAction;
import com.seldatix.ir.rest.action.dictionary.keywordprofile.RestPutAddKeywordProfileAction;
import com.seldatix.ir.rest.action.dictionary.recommend.RestGetRecommendAction;
import com.seldatix.ir.rest.action.dictionary.recommend.RestPostAddRecommendAction;
import com.seldatix.ir.rest.action.dictionary.recommend.RestPostDeleteRecommendAction;
import com.seldatix.ir.rest.action.dictionary.recommend.RestPostRecommendApplyAction;
import com.seldatix.ir.rest.action.dictionary.recommend.RestPutAddRecommendAction;
import com.seldatix.ir.rest.action.dictionary.redirect.RestGetRedirectDicAction;
import com.seldatix.ir.rest.action.dictionary.redirect.RestPostAddRedirectAction;
import com.seldatix.ir.rest.action.dictionary.redirect.RestPostDeleteExpiredRedirectAction;
import com.seldatix.ir.rest.action.dictionary.redirect.RestPostDeleteRedirectAction;
import com.seldatix.ir.rest.action.dictionary.redirect.RestPostRedirectApplyAction;
import com.seldatix.ir.rest.action.dictionary.redirect.RestPutRedirectAction;
import com.seldatix.ir.rest.action.dictionary.stopword.RestGetStopwordAction;
import com.seldatix.ir.rest.action.dictionary.stopword.RestPostAddStopwordAction;
import com.seldatix.ir.rest.action.dictionary.stopword.RestPostDeleteStopwordAction;
import com.seldatix.ir.rest.action.dictionary.stopword.RestPostStopwordApplyAction;
import com.seldatix.ir.rest.action.dictionary.stopword.RestPutAddStopwordAction;
import com.seldatix.ir.rest.action.dictionary.thesaurus.RestGetThesaurusAction;
import com.seldatix.ir.rest.action.dictionary.thesaurus.RestPostAddThesaurusAction;
import com.seldatix.ir.rest.action.dictionary.thesaurus.RestPostDeleteThesaurusAction;
import com.seldatix.ir.rest.action.dictionary.thesaurus.RestPostThesaurusApplyAction;
import com.seldatix.ir.rest.action.dictionary.thesaurus.RestPutAddThesaurusAction;
import com.seldatix.ir.rest.action.dictionary.usercndic.RestGetUserCnDicAction;
import com.seldatix.ir.rest.action.dictionary.usercndic.RestPostAddUserCnDicAction;
import com.seldatix.ir.rest.action.dictionary.usercndic.RestPostDeleteUserCnDicAction;
import com.seldatix.ir.rest.action.dictionary.usercndic.RestPostUserCnDicApplyAction;
import com.seldatix.ir.rest.action.dictionary.usercnsubdic.RestGetUserCnSubDicAction;
import com.seldatix.ir.rest.action.dictionary.usercnsubdic.RestPostAddUserCnSubDicAction;
import com.seldatix.ir.rest.action.dictionary.usercnsubdic.RestPostDeleteUserCnSubDicAction;
import com.seldatix.ir.rest.action.dictionary.usercnsubdic.RestPostUserCnSubDicApplyAction;
import com.seldatix.ir.rest.action.dictionary.usercnsubdic.RestPutAddUserCnSubDicAction;
import com.seldatix.ir.rest.action.dictionary.userdic.RestGetUserDicAction;
import com.seldatix.ir.rest.action.dictionary.userdic.RestPostAddUserDicAction;
import com.seldatix.ir.rest.action.dictionary.userdic.RestPostDeleteUserDicAction;
import com.seldatix.ir.rest.action.dictionary.userdic.RestPostUserDicApplyAction;
import com.seldatix.ir.rest.action.error.RestUnknownUriAction;
import com.seldatix.ir.rest.action.extension.RestGetSearchExtensionAction;
import com.seldatix.ir.rest.action.extension.RestPostSearchExtensionAction;
import com.seldatix.ir.rest.action.extract.RestGetExtractResultAction;
import com.seldatix.ir.rest.action.extract.RestPostExtractResultAction;
import com.seldatix.ir.rest.action.index.RestPostIndexCommandAction;
import com.seldatix.ir.rest.action.info.RestVersionAction;
import com.seldatix.ir.rest.action.log.RestGetErrorLogAction;
import com.seldatix.ir.rest.action.log.RestGetFailureKeywordLogAction;
import com.seldatix.ir.rest.action.log.RestGetIndexLogAction;
import com.seldatix.ir.rest.action.log.RestGetJobLogAction;
import com.seldatix.ir.rest.action.log.RestGetNoticeLogAction;
import com.seldatix.ir.rest.action.log.RestGetPopularKeywordLogAction;
import com.seldatix.ir.rest.action.log.RestGetSearchLogAction;
import com.seldatix.ir.rest.action.log.RestGetSendFeedBackLogAction;
import com.seldatix.ir.rest.action.log.RestGetSingleJobLogAction;
import com.seldatix.ir.rest.action.log.RestPostDeleteAllErrorLogAction;
import com.seldatix.ir.rest.action.log.RestPostDeleteCompleteJobLogAction;
import com.seldatix.ir.rest.action.log.RestPostDeleteErrorLogAction;
import com.seldatix.ir.rest.action.log.RestPostFeedBackLogAction;
import com.seldatix.ir.rest.action.log.RestPostFeedbackLogSetPropsAction;
import com.seldatix.ir.rest.action.morph.RestGetMorphResultAction;
import com.seldatix.ir.rest.action.morph.RestPostMorphResultAction;
import com.seldatix.ir.rest.action.report.collection.RestGetIndexPerformanceAction;
import com.seldatix.ir.rest.action.report.collection.RestGetIndexedDocAction;
import com.seldatix.ir.rest.action.report.search.RestGetResponsePerformanceAction;
import com.seldatix.ir.rest.action.report.search.RestGetSearchPerformanceAction;
import com.seldatix.ir.rest.action.report.search.RestGetSearchRequestAction;
import com.seldatix.ir.rest.action.report.system.RestGetCPUUsageAction;
import com.seldatix.ir.rest.action.report.system.RestGetDiskUsageAction;
import com.seldatix.ir.rest.action.report.system.RestGetErrorCountAction;
import com.seldatix.ir.rest.action.report.system.RestGetIOUsageAction;
import com.seldatix.ir.rest.action.report.system.RestGetMemoryUsageAction;
import com.seldatix.ir.rest.action.search.RestPostSearchAction;
import com.seldatix.ir.rest.action.search.RestPostSetPropsAction;
import com.seldatix.ir.rest.action.shutdown.RestPutShutdownAction;
import com.seldatix.ir.rest.common.object.PathTrie;
import com.seldatix.ir.rest.common.object.RestHttpRequest;

/**
 * A caller builds one instance and then calls findAction for each request; lookups can only see
 * what registerUri has inserted into the four tries.
 */
public class RestController {
	/**
	 * The tries are created by field initializers, which Java runs before the constructor body.
	 * They therefore already exist when initRestActions hands this to the action constructors, and
	 * any registerUri call made during that step finds a non-null trie. Moving their creation into
	 * the constructor after initRestActions would leave such calls writing to null fields.
	 */
	private PathTrie<RestAction> getActionTrie = new PathTrie<RestAction>();
	/**
	 * POST routes live apart from GET ones, so one path string can map to a different action per
	 * verb without the two entries meeting in the same trie.
	 */
	private PathTrie<RestAction> postActionTrie = new PathTrie<RestAction>();
	private PathTrie<RestAction> putActionTrie = new PathTrie<RestAction>();
	private PathTrie<RestAction> deleteActionTrie = new PathTrie<RestAction>();

	/**
	 * Building the controller is what populates the routes; there is no separate init call to make
	 * before findAction.
	 */
	public RestController() {
		initRestActions();
	}
	
	/**
	 * Creates one instance of each action class and passes this controller to it. The instances
	 * are not stored here, so only what reaches a trie through registerUri can later be returned
	 * by findAction. Each action receives this while the constructor is still running, but after
	 * the field initializers have created the tries. The calls are grouped by feature: search and
	 * system control, each dictionary type, system and search reports, logs, extensions, feedback,
	 * indexing, extraction and morphology.
	 */
	private void initRestActions() {
		new RestPostSearchAction(this);
		new RestVersionAction(this);
		new RestPostSetPropsAction(this);
		new RestPutShutdownAction(this);
		
		// Most dictionary groups have get, add, delete, apply and put-add actions. Banned word,
		// user dic and user Cn dic have no put action here. Redirect, category ranking and
		// document ranking add a delete-expired action.
		new RestPostKeywordProfileApplyAction(this);
		new RestGetKeywordProfileAction(this);
		new RestPostAddKeywordProfileAction(this);
		new RestPostDeleteKeywordProfileAction(this);
		new RestPutAddKeywordProfileAction(this);
		
		new RestGetThesaurusAction(this);
		new RestPostAddThesaurusAction(this);
		new RestPostDeleteThesaurusAction(this);
		new RestPostThesaurusApplyAction(this);
		new RestPutAddThesaurusAction(this);
		
		new RestGetStopwordAction(this);
		new RestPostAddStopwordAction(this);
		new RestPostStopwordApplyAction(this);
		new RestPostDeleteStopwordAction(this);
		new RestPutAddStopwordAction(this);
		
		new RestGetBannedwordAction(this);
		new RestPostBannedwordApplyAction(this);
		new RestPostAddBannedwordAction(this);
		new RestPostDeleteBannedwordAction(this);
		
		new RestGetUserDicAction(this);
		new RestPostUserDicApplyAction(this);
		new RestPostAddUserDicAction(this);
		new RestPostDeleteUserDicAction(this);
		
		new RestGetUserCnDicAction(this);
		new RestPostUserCnDicApplyAction(this);
		new RestPostAddUserCnDicAction(this);
		new RestPostDeleteUserCnDicAction(this);
		
		new RestGetUserCnSubDicAction(this);
		new RestPostUserCnSubDicApplyAction(this);
		new RestPostAddUserCnSubDicAction(this);
		new RestPostDeleteUserCnSubDicAction(this);
		new RestPutAddUserCnSubDicAction(this);
		
		new RestGetRedirectDicAction(this);
		new RestPostDeleteExpiredRedirectAction(this);
		new RestPostRedirectApplyAction(this);
		new RestPostAddRedirectAction(this);
		new RestPostDeleteRedirectAction(this);
		new RestPutRedirectAction(this);

		new RestPostRecommendApplyAction(this);
		new RestGetRecommendAction(this);
		new RestPostAddRecommendAction(this);
		new RestPostDeleteRecommendAction(this);
		new RestPutAddRecommendAction(this);
		
		new RestPostDeleteExpiredCategoryRankingAction(this);
		new RestPostCategoryRankingApplyAction(this);
		new RestGetCategoryRankingAction(this);
		new RestPostAddCategoryRankingAction(this);
		new RestPutAddCategoryRankingAction(this);
		new RestPostDeleteCategoryRankingAction(this);
		
		new RestPostDeleteExpiredDocumentRankingAction(this);
		new RestPostDocumentRankingApplyAction(this);
		new RestGetDocumentRankingAction(this);
		new RestPostAddDocumentRankingAction(this);
		new RestPutAddDocumentRankingAction(this);
		new RestPostDeleteDocumentRankingAction(this);
		
		new RestGetCPUUsageAction(this);
		new RestGetMemoryUsageAction(this);
		new RestGetDiskUsageAction(this);
		new RestGetIOUsageAction(this);

		new RestGetErrorCountAction(this);
		new RestGetIndexedDocAction(this);
		new RestGetIndexPerformanceAction(this);
		new RestGetSearchRequestAction(this);
		new RestGetResponsePerformanceAction(this);
		new RestGetSearchPerformanceAction(this);
		
		new RestGetErrorLogAction(this);
		new RestPostDeleteErrorLogAction(this);
		new RestPostDeleteAllErrorLogAction(this);
		new RestGetIndexLogAction(this);
		new RestGetPopularKeywordLogAction(this);
		new RestGetFailureKeywordLogAction(this);
		new RestGetSearchLogAction(this);
		new RestGetJobLogAction(this);
		new RestGetSingleJobLogAction(this);
		new RestPostDeleteCompleteJobLogAction(this);
		new RestGetNoticeLogAction(this);

		new RestGetSearchExtensionAction(this);
		new RestPostSearchExtensionAction(this);

		new RestGetSendFeedBackLogAction(this);
		new RestPostFeedBackLogAction(this);

		new RestPostFeedbackLogSetPropsAction(this);

		new RestPostIndexCommandAction(this);
		
		new RestGetExtractResultAction(this);
		new RestPostExtractResultAction(this);
		
		new RestGetMorphResultAction(this);
		new RestPostMorphResultAction(this);
	}

	/**
	 * Inserts action under uri in the trie for method. The comparison ignores case, so "get",
	 * "Get" and "GET" all land in getActionTrie. Any other verb, such as "PATCH" or "HEAD",
	 * matches no branch, and the call then has no effect and raises no error. A null method throws
	 * NullPointerException from equalsIgnoreCase. What happens when the same uri is registered
	 * twice for one verb is decided by PathTrie.insert.
	 */
	public void registerUri(String method, String uri, RestAction action) {
		if (method.equalsIgnoreCase("GET")) {
			getActionTrie.insert(uri, action);
		} else if (method.equalsIgnoreCase("POST")) {
			postActionTrie.insert(uri, action);
		} else if (method.equalsIgnoreCase("PUT")) {
			putActionTrie.insert(uri, action);
		} else if (method.equalsIgnoreCase("DELETE")) {
			deleteActionTrie.insert(uri, action);
		}
	}
	
	/**
	 * Resolves a request in two steps: it chooses the trie by verb, then matches the path. It
	 * never returns null, because a missing trie and a null lookup result both produce a
	 * RestUnknownUriAction, so callers can use the result directly. Each miss builds a new
	 * instance rather than sharing one.
	 */
	public RestAction findAction(RestHttpRequest req) {
		PathTrie<RestAction> trie = null;
		// This uses the same case-insensitive matching as registerUri, so a route registered as
		// "POST" is found for a request whose method is "post". For example, a method of "Put"
		// selects putActionTrie.
		if(req.getMethod().equalsIgnoreCase("GET")) {
			trie = getActionTrie;
		} else if(req.getMethod().equalsIgnoreCase("POST")) {
			trie = postActionTrie;
		} else if(req.getMethod().equalsIgnoreCase("PUT")) {
			trie = putActionTrie;
		} else if(req.getMethod().equalsIgnoreCase("DELETE")) {
			trie = deleteActionTrie;
		}
		
		// Methods without registered actions (e.g. HEAD, OPTIONS) are treated as unknown URIs
		if(trie == null) {
			return new RestUnknownUriAction();
		}
		
		// The lookup key is the request's raw path, and the request's params are handed to
		// retrieve along with it.
		RestAction action = trie.retrieve(req.getRawPath(), req.getParams());
		// A null here means nothing matched in this verb's trie. The other verbs' tries are not
		// consulted, so a URI registered only for GET but requested with POST also ends as an
		// unknown-URI action.
		if(action == null) {
			return new RestUnknownUriAction();
		} else {
			return action;
		}
	}
}
