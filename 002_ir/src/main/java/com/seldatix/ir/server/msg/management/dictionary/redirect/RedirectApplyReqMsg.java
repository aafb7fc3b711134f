/*
 * Runs on each target node and replaces a redirect dictionary at one of three levels. With an
 * empty collection ID it replaces the system dictionary. With an empty profile ID it replaces the
 * collection's default dictionary. Otherwise it replaces the dictionary of the named profile.
 * After a replacement, the search caches of the affected collections are cleared. Every run that
 * completes then queues a RedirectApplyResMsg toward the admin node under the request's JobInfo.
 */
package com.seldatix.ir.server.msg.management.dictionary.redirect;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.RedirectDictionary;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.profile.SearchProfile;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.SearchCacheManager;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.List;

public class RedirectApplyReqMsg extends NxMessage {

	/**
	 * Used by getInstance to create empty instances of this message type.
	 */
	public RedirectApplyReqMsg() {

	}

	public RedirectApplyReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo info, DataT dictionaries) {
		// The body has a single slot, and runReal reads the DataT back from index 0.
		super(false, source, destination, info, new Message(1));
		body.set(0, dictionaries);
	}

	@Override
	public Transmitable getInstance() {

		return new RedirectApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {

		// The reply goes from this node to the admin identifier, not back to the sender of the
		// request.
		GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
		GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();

		return new RedirectApply(source, destination, jobInfo);
	}

	class RedirectApply extends FutureFailOverRunnable {

		public RedirectApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
			super(source, destination, jobInfo);
		}

		@Override
		public void runReal() throws IRException, InterruptedException {

			DataT data = (DataT) body.get(0);

			String collectionID = ( (StringT) data.get("collectionID")).value;
			String profileID = ( (StringT) data.get("profileID")).value;
			RedirectDictionary dictionary = (RedirectDictionary) data.get("dictionary");

			System.out.println("Applying Redirect [collection=" + collectionID + "][profile=" + profileID + "]");

			CoreService service = CoreService.getInstance();

			if( StringUtil.isEmpty(collectionID) ) {
				service.getSystemDictionaryManager().getRedirectManager().replace(dictionary);

				// 현재 운용중인 다른 콜렉션들에 대한 캐쉬 삭제.
				// 조건 : Redirect 상속을 사용하는 것이고, 아직 정상 동작하는 것.
				List<String> collectionList = CoreSettingService.getInstance().getCollectionList();
				for( int i = 0; i < collectionList.size(); i++ ) {

					String collection = collectionList.get(i);

					if( service.getCollectionService(collection) == null )
						continue;

					if( ! service.getCollectionService(collection).getDictionaryManager().isInheritRedirect() )
						continue;

					// The system branch clears caches here through SearchCacheManager, while the
					// collection and profile branches below use CacheClearMsg.sendClear.
					SearchCacheManager.getInstance().clear(collection);
				}
			} else {
				// The collection's default dictionary is replaced only if it does not inherit from
				// the system dictionary; otherwise the request is only logged.
				if( StringUtil.isEmpty(profileID) ) {
					// If the collection has no running service, the resulting NullPointerException
					// leaves runReal before any reply is queued.
					DictionaryManager collectionDictionaryManager = service.getCollectionService(collectionID).getDictionaryManager();
					if( ! collectionDictionaryManager.isInheritRedirect() ) {
						collectionDictionaryManager.getRedirectManager().replace(dictionary);

						System.out.println("Replace is complete!!");

						CacheClearMsg.sendClear(collectionID);
					}else
						System.out.println("CANNOT REPLACE : Collection[" + collectionID + "] default profile Redirect dictionary is inherited from System Redirect dictionary.");
				}else {
					SearchProfile searchProfile = service.getCollectionService(collectionID).getProfileManager().getSearchProfile(profileID);
					// The profile dictionary is replaced only when it does not inherit and has its
					// own redirect manager. A null manager is logged as not used; any other case
					// is logged as inherited.
					if( ! searchProfile.getDictionaryManager().isInheritRedirect() && searchProfile.getDictionaryManager().getRedirectManager() != null ) {
						searchProfile.getDictionaryManager().getRedirectManager().replace(dictionary);

						CacheClearMsg.sendClear(collectionID);
					}else if( searchProfile.getDictionaryManager().getRedirectManager() == null ) {
						System.out.println("CANNOT REPLACE : Collection[" + collectionID + "] profile[" + profileID + "] Redirect dictionary is not used.");
					} else {
						System.out.println("CANNOT REPLACE : Collection[" + collectionID + "] profile[" + profileID + "] Redirect dictionary is inherited from Collection Recommend dictionary.");
					}
				}
			}

			// The reply always carries true, even when a branch above only logged CANNOT REPLACE.
			Dispatcher.getInstance().put2Queue(new RedirectApplyResMsg(source, destination, jobInfo, true));

			System.out.println("Applying Redirect [collection=" + collectionID + "][profile=" + profileID + "] finished");
		}
	}
}
