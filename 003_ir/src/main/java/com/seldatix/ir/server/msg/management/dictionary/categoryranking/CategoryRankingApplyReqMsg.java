/*
 * Applies a category ranking dictionary that arrives in a request. The dictionary goes either to a
 * collection or to one of its search profiles. The inner runnable reads the enclosing message's
 * body and calls replace on the matching category ranking manager. After a replace it sends a
 * cache clear for the collection. Then it queues a CategoryRankingApplyResMsg.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingDictionary;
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

public class CategoryRankingApplyReqMsg extends NxMessage {

	public CategoryRankingApplyReqMsg() {
	}

	/**
	 * The body is a one-slot Message. Slot 0 holds a DataT whose keys "collectionID", "profileID"
	 * and "dictionary" are the ones read back in runReal.
	 */
	public CategoryRankingApplyReqMsg(GlobalIdentifier sender, GlobalIdentifier receiver, JobInfo jobInfo, DataT dictionaries) {
		super(false, sender, receiver, jobInfo, new Message(1));

		body.set(0, dictionaries);
	}

	@Override
	public Transmitable getInstance() {
		return new CategoryRankingApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The runnable gets this node's gid as sender and the admin gid as receiver, along with
		// the message's jobInfo.
		return new CategoryRankingApply(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), jobInfo);
	}

	class CategoryRankingApply extends FutureFailOverRunnable {

		public CategoryRankingApply(GlobalIdentifier sender, GlobalIdentifier receiver, JobInfo jobInfo) {
			super(sender, receiver, jobInfo, 'D');
		}

		@Override
		public void runReal() throws IRException, InterruptedException {
			// The runnable reads the outer instance's body, so it only works on a message whose
			// slot 0 was filled, either by the four-argument constructor or by deserialization
			// into a getInstance object.
			DataT root = (DataT) CategoryRankingApplyReqMsg.this.body.get(0);
			String collectionID = ((StringT) root.get("collectionID")).value;
			String profileID = ((StringT) root.get("profileID")).value;

			System.out.println("Applying CategoryRanking [collection=" + collectionID + "][profile=" + profileID + "] ");
			// The check comes after the first log line, so a rejected request is still printed. An
			// empty collectionID throws before any manager is touched, and no response is queued.
			if (StringUtil.isEmpty(collectionID)) {
				throw new IRException(IRException.ERROR, "collectionID is null.");
			}

			CategoryRankingDictionary dict = (CategoryRankingDictionary) root.get("dictionary");
			CoreService core = CoreService.getInstance();
			DictionaryManager dictManager = null;

			// An empty profileID selects the collection-level dictionary, and the profile manager
			// is not consulted.
			if (StringUtil.isEmpty(profileID)) {
				dictManager = core.getCollectionService(collectionID).getDictionaryManager();
				dictManager.getCategoryRankingManager().replace(dict);
				// This clear and the one in the profile branch happen only after a successful
				// replace. The log-only branches leave the cache alone.
				CacheClearMsg.sendClear(collectionID);
			} else {
				SearchProfile searchProfile = core.getCollectionService(collectionID).getProfileManager().getSearchProfile(profileID);
				// A profile's dictionary is replaced only when the profile has its own manager and
				// does not inherit the collection's. In any other case the code only logs.
				if (!searchProfile.getDictionaryManager().isInheritCategoryRanking() && searchProfile.getDictionaryManager().getCategoryRankingManager() != null) {
					searchProfile.getDictionaryManager().getCategoryRankingManager().replace(dict);
					CacheClearMsg.sendClear(collectionID);
				} else {
					// A null manager means the profile does not use the dictionary. A non-null one
					// means it inherits.
					if (searchProfile.getDictionaryManager().getCategoryRankingManager() == null) {
						System.out.println("CANNOT REPLACE : Collection[" + collectionID + "] " + "profile[" + profileID + "] CategoryRanking dictionary is not used.");
					} else {
						System.out.println("CANNOT REPLACE : Collection[" + collectionID + "] " + "profile[" + profileID + "] CategoryRanking dictionary is inherited from "
								+ "Collection CategoryRanking dictionary.");
					}
				}
			}

			// Every path that gets here sends true, including the two log-only cases. Paths that
			// throw never reach this line.
			Dispatcher.getInstance().put2Queue(new CategoryRankingApplyResMsg(source, destination, jobInfo, true));
			System.out.println("Applying CategoryRanking [collection=" + collectionID + "][profile=" + profileID + "] finished");
		}
	}

}
