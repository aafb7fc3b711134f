/*
 * Runs on each node that holds a collection: the request carries a DataT with collectionID,
 * profileID and a DocumentRankingDictionary, and its runnable swaps that dictionary into the
 * document-ranking manager of the collection or of the named search profile. The Ext messages in
 * this package build that DataT and send one request per residence node, each with its own
 * JobInfo. When the runnable finishes without throwing, it queues a DocumentRankingApplyResMsg
 * through the Dispatcher that carries the same JobInfo.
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

public class DocumentRankingApplyReqMsg extends NxMessage {

	/**
	 * No-arg form that getInstance returns; it sets no body.
	 */
	public DocumentRankingApplyReqMsg() {
		super();
	}

	/**
	 * The body is a one-slot Message, and slot 0 holds the DataT that runReal later reads by the
	 * keys collectionID, profileID and dictionary.
	 */
	public DocumentRankingApplyReqMsg(GlobalIdentifier src, GlobalIdentifier dst, JobInfo jobInfo, DataT dicList) {
		super(false, src, dst, jobInfo, new Message(1));
		body.set(0, dicList);
	}

	public Transmitable getInstance() {
		return new DocumentRankingApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The runnable gets this node as source and the admin node as destination, and the
		// request's jobInfo is passed on so the response it queues carries the same job and future
		// IDs.
		return new DocumentRankingApply(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), jobInfo);
	}

	class DocumentRankingApply extends FutureFailOverRunnable {

		public DocumentRankingApply(GlobalIdentifier src, GlobalIdentifier dst, JobInfo jobInfo) {
			super(src, dst, jobInfo);
		}

		public void runReal() throws IRException, InterruptedException {

			DataT dic = (DataT) DocumentRankingApplyReqMsg.this.body.get(0);
			String collectionID = ((StringT) dic.get("collectionID")).value;
			String profileID = ((StringT) dic.get("profileID")).value;
			System.out.println("Applying DocumentRanking [collection=" + collectionID + "][profile=" + profileID + "]");

			// This check comes after the log line, so an empty collectionID is still printed
			// before the IRException with code 2 ends the run, and no response is queued.
			if (StringUtil.isEmpty(collectionID)) {
				throw new IRException((byte) 2, "collectionID is null.");
			}

			DocumentRankingDictionary dictionary = (DocumentRankingDictionary) dic.get("dictionary");

			CoreService coreService = CoreService.getInstance();

			// An empty profileID targets the collection-level dictionary manager; any other value
			// targets that search profile's own manager, and each replacement is followed by a
			// cache clear for the whole collection.
			if (StringUtil.isEmpty(profileID)) {
				DictionaryManager dictionaryManager = coreService.getCollectionService(collectionID).getDictionaryManager();
				dictionaryManager.getDocumentRankingManager().replace(dictionary);
				CacheClearMsg.sendClear(collectionID);
			} else {

				SearchProfile searchProfile = coreService.getCollectionService(collectionID).getProfileManager().getSearchProfile(profileID);
	
				// A profile is only replaced when it has its own manager and does not inherit the
				// collection's; a missing or inherited manager is only logged.
				if (!(searchProfile.getDictionaryManager().isInheritDocumentRanking()) && searchProfile.getDictionaryManager().getDocumentRankingManager() != null) {
					searchProfile.getDictionaryManager().getDocumentRankingManager().replace(dictionary);
					CacheClearMsg.sendClear(collectionID);
				} else if (searchProfile.getDictionaryManager().getDocumentRankingManager() == null){
					System.out.println("CANNOT REPLACE : Collection[" + collectionID + "] profile[" + profileID + "] DocumentRanking dictionary is not used.");
				} else {
					System.out.println("CANNOT REPLACE : Collection[" + collectionID + "] profile[" + profileID + "] DocumentRanking dictionary is inherited from Collection DocumentRanking dictionary.");
				}
			}

			// Reached on every path that did not throw, including both logged refusals, so the
			// flag sent here is always true.
			Dispatcher.getInstance().put2Queue(new DocumentRankingApplyResMsg(source, destination, jobInfo, true));
			System.out.println("Applying DocumentRanking [collection=" + collectionID + "][profile=" + profileID + "] finished");
		}
	}
}
