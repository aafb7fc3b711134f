/*
 * Asks a server to replace its document ranking dictionary for a collection or for one of its
 * search profiles; the two Ext handlers in this package send one per server holding the
 * collection. The inner DocumentRankingApply runnable reads the DataT from body slot 0, replaces
 * the matching dictionary, clears the collection cache and queues a DocumentRankingApplyResMsg to
 * the admin node. A profile whose dictionary is inherited or absent is left untouched, yet the
 * reply still carries true.
 */
package com.seldatix.ir.server.msg.management.dictionary.documentranking;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.DocumentRankingDictionary;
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
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * 문서순위조정 사전 반영 요청
 */
public class DocumentRankingApplyReqMsg extends NxMessage {

	public DocumentRankingApplyReqMsg() {
		
	}
	
	public DocumentRankingApplyReqMsg(GlobalIdentifier source, 
			  GlobalIdentifier destination, 
			  JobInfo jobInfo,
			  DataT content) {
		// Slot 0 of the one-element body holds the DataT built by the sender, with the keys
		// collectionID, profileID and dictionary.
		super(false, source, destination, jobInfo, new Message(1));
		body.set(0, content);
	}

	@Override
	public Transmitable getInstance() {
		return new DocumentRankingApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The reply goes from this node to the admin node; jobInfo carries the sender's job ID and
		// future ID, so the reply can be tied back to the sender's FutureData.
		return new DocumentRankingApply(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), jobInfo);
	}
	
	/**
	 * Non-static inner class, so runReal can read the enclosing message's body.
	 */
	class DocumentRankingApply extends FutureFailOverRunnable {
		public DocumentRankingApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
			super(source, destination, jobInfo, 'D');
		}

		@Override
		public void runReal() throws IRException, InterruptedException {
			DataT content = (DataT)DocumentRankingApplyReqMsg.this.body.get(0);
			String collectionID = ((StringT)content.get("collectionID")).value;
			String profileID = ((StringT)content.get("profileID")).value;
			System.out.println("Applying DocumentRanking [collection=" + collectionID + "][profile=" + profileID + "]"); 
			// Thrown before any replacement or reply, so an empty collection ID produces no
			// response message from this method.
			if(StringUtil.isEmpty(collectionID))
				throw new IRException(IRException.ERROR, "collectionID is null.");
							
			DocumentRankingDictionary documentRankingDictionary = (DocumentRankingDictionary)content.get("dictionary");

			CoreService core = CoreService.getInstance();
			// An empty profile ID means the collection-level dictionary, and the cache is always
			// cleared after it.
			if(StringUtil.isEmpty(profileID)) {
				DictionaryManager dm = core.getCollectionService(collectionID).getDictionaryManager();
				dm.getDocumentRankingManager().replace(documentRankingDictionary);
				// 캐시 초기화
				CacheClearMsg.sendClear(collectionID);
			}
			else {
				SearchProfile sp = core.getCollectionService(collectionID).getProfileManager().getSearchProfile(profileID);
				// A profile is replaced only when it neither inherits nor lacks a manager. With
				// inherit true and a non-null manager, control falls to the last branch; a null
				// manager takes the middle branch whatever the inherit flag.
				if(sp.getDictionaryManager().isInheritDocumentRanking()==false
						&& sp.getDictionaryManager().getDocumentRankingManager() != null) {
					sp.getDictionaryManager().getDocumentRankingManager().replace(documentRankingDictionary);
					// 캐시 초기화
					CacheClearMsg.sendClear(collectionID);
				}
				else if(sp.getDictionaryManager().getDocumentRankingManager() == null) {
					System.out.println("CANNOT REPLACE : " + "Collection[" + collectionID + "] profile[" + profileID +"] DocumentRanking dictionary is not used.");
				}
				else {
					System.out.println("CANNOT REPLACE : " + "Collection[" + collectionID + "] profile[" + profileID +"] DocumentRanking dictionary is inherited from Collection DocumentRanking dictionary.");
				}
			}
			
			// Sent with true on every path that reaches here, including both CANNOT REPLACE
			// branches, so the reply does not distinguish a skipped profile from an applied one.
			Dispatcher.getInstance().put2Queue(new DocumentRankingApplyResMsg(source, destination, jobInfo, true));
			System.out.println("Applying DocumentRanking [collection=" + collectionID + "][profile=" + profileID + "] finished"); 
		}
	}
}
