/*
 * Carries a collection ID, an optional profile ID and a click document ranking dictionary in a
 * one-slot body. When run on the receiving server, it swaps that dictionary into the
 * collection-level or the profile-level feedback dictionary manager. It then clears the collection
 * cache and queues a success response addressed from this node to the admin node. If an exception
 * is thrown first, for example for an empty collection ID, no success response is queued.
 */
package com.seldatix.ir.server.msg.management.dictionary.documentranking;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.ClickDocumentRankingDictionary;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.profile.SearchProfile;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.server.servers.msg.index.SuccessOrFailureResMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * 클릭 문서순위조정 사전 반영 요청
 */
public class ClickDocumentRankingDictionaryApplyReqMsg extends NxMessage {

	/**
	 * Leaves the body unset; this is the form getInstance returns.
	 */
	public ClickDocumentRankingDictionaryApplyReqMsg() {
		
	}
	
	public ClickDocumentRankingDictionaryApplyReqMsg(GlobalIdentifier source, 
			  GlobalIdentifier destination, 
			  JobInfo jobInfo,
			  DataT content) {
		// Slot 0 of the one-element body must hold the DataT with keys collectionID, profileID and
		// dictionary, which runReal reads back.
		super(false, source, destination, jobInfo, new Message(1));
		body.set(0, content);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// Source is this node and destination is the admin node, so the success reply queued at
		// the end goes to the admin with the original jobInfo.
		return new FutureFailOverRunnable(NetworkManager.getInstance().getMyGid(), 
				  						  NetworkManager.getInstance().getAdminGid(),
				  						  jobInfo,
				  						  'D') {
			@Override
			public void runReal() throws InterruptedException, IRException {
				
				DataT content = (DataT)ClickDocumentRankingDictionaryApplyReqMsg.this.body.get(0);
				String collectionID = ((StringT)content.get("collectionID")).value;
				String profileID = ((StringT)content.get("profileID")).value;
				System.out.println("Applying DocumentRanking [collection=" + collectionID + "][profile=" + profileID + "]"); 
				// Thrown before any replacement or cache clear, so an empty collection ID leaves
				// every dictionary as it was.
				if(StringUtil.isEmpty(collectionID))
					throw new IRException(IRException.ERROR, "collectionID is null.");
								
				ClickDocumentRankingDictionary dictionary = (ClickDocumentRankingDictionary)content.get("dictionary");

				CoreService core = CoreService.getInstance();
				// An empty profile ID targets the collection-wide click dictionary. Otherwise the
				// named profile's manager is replaced directly, with no inheritance or
				// null-manager check.
				if(StringUtil.isEmpty(profileID)) {
					DictionaryManager dm = core.getCollectionService(collectionID).getDictionaryManager();
					dm.getFeedbackDictionaryManager().getClickDocumentRankingDictionaryManager().replace(dictionary);
					// 캐시 초기화
					CacheClearMsg.sendClear(collectionID);
				} 
				else {
					SearchProfile sp = core.getCollectionService(collectionID).getProfileManager().getSearchProfile(profileID);
					sp.getDictionaryManager().getFeedbackDictionaryManager().getClickDocumentRankingDictionaryManager().replace(dictionary);
					// 캐시 초기화
					CacheClearMsg.sendClear(collectionID);
				}
				
				// Reached only when nothing above threw, and always reports true.
				Dispatcher.getInstance().put2Queue(new SuccessOrFailureResMsg(source, destination, jobInfo, true));
				
				System.out.println("Applying ClickDocumentRanking [collection=" + collectionID + "][profile=" + profileID + "] finished"); 
				
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ClickDocumentRankingDictionaryApplyReqMsg();
	}
}
