/*
 * Carries a banned-word dictionary to one server and installs it there at the level the request
 * names. An empty collectionID means the system list, an empty profileID means the collection's
 * own list, and otherwise one search profile's list is meant. The body holds one DataT with
 * collectionID, profileID and dictionary, and the inner BannedWordApply runnable reads it when the
 * message runs. It replaces the chosen list, clears the affected search caches and queues a
 * BannedWordApplyResMsg carrying true. The reply carries true on every normal return, including
 * the branches that only print a CANNOT REPLACE line.
 */
package com.seldatix.ir.server.msg.management.dictionary.bannedword;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.BannedWordDictionary;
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

public class BannedWordApplyReqMsg extends NxMessage {
	/**
	 * getInstance builds an empty instance through this constructor.
	 */
	public BannedWordApplyReqMsg() {
	}

	/**
	 * The request DataT goes into the only body slot, and runReal reads it back from index 0, so
	 * the two must agree.
	 */
	public BannedWordApplyReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, DataT data) {
		super(false, source, destination, jobInfo, new Message(1));
		this.body.set(0, data);
	}

	public Transmitable getInstance() {
		return new BannedWordApplyReqMsg();
	}

	/**
	 * The runnable goes from this server to the admin gid. It reuses this.jobInfo, which
	 * ExtMessageBannedWordApply built from its job id and the id of the future it waits on.
	 */
	public FailOverRunnable extractNxRunnable() {
		return new BannedWordApply(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), this.jobInfo);
	}
	
	/**
	 * Inner so it can read the enclosing message's body when it runs on the receiving server.
	 */
	@SuppressWarnings("rawtypes")
	class BannedWordApply extends FutureFailOverRunnable {

		public BannedWordApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
			super(source, destination, jobInfo);
		}

		public void runReal() throws IRException, InterruptedException {
			
			// The keys read here must match those ExtMessageBannedWordApply puts into sendData.
			DataT data = (DataT)BannedWordApplyReqMsg.this.body.get(0);

			String collectionID = ((StringT)data.get("collectionID")).value;
			String profileID = ((StringT)data.get("profileID")).value;
			BannedWordDictionary dictionary = (BannedWordDictionary)data.get("dictionary");

			System.out.println("Applying BannedWord [collection="+collectionID+"][profile="+profileID+"]");

			CoreService service = CoreService.getInstance();
			
			// At system level the system list is replaced first. Then only collections that
			// inherit banned words from it have their local search cache cleared, since only they
			// serve those words.
			if ( StringUtil.isEmpty(collectionID) ) {
				service.getSystemDictionaryManager().getBannedWordManager().replace(dictionary);
				
				List<String> collectionList = CoreSettingService.getInstance().getCollectionList();
				for ( int i = 0 ; i < collectionList.size() ; i++){
					String collection = collectionList.get(i);
					// A collection listed in the settings but with no collection service here is
					// skipped.
					if (service.getCollectionService(collection) != null && service.getCollectionService(collection).getDictionaryManager().isInheritBannedWord()){
						SearchCacheManager.getInstance().clear(collection);
					}
				}
			}
			else {
				if ( StringUtil.isEmpty(profileID) ) {
					// The collection service is used without a null check, so the collection must
					// be loaded on this server.
					DictionaryManager collectionDictionaryManager = service.getCollectionService(collectionID).getDictionaryManager();
					// A collection that inherits from the system list is left alone, and only a
					// log line records the refusal.
					if ( !collectionDictionaryManager.isInheritBannedWord() ){
						collectionDictionaryManager.getBannedWordManager().replace(dictionary); 	
						CacheClearMsg.sendClear(collectionID);
					}
					else{
						System.out.println("CANNOT REPLACE : Collection["+collectionID+"] default profile bannedword dictionary is inherited from System bannedword dictionary.");
					}					
				}
				else {					
					SearchProfile searchProfile = service.getCollectionService(collectionID).getProfileManager().getSearchProfile(profileID);
					// The profile list is replaced only when the profile neither inherits nor
					// lacks a manager. A null manager means the profile uses no banned-word list.
					if ( !searchProfile.getDictionaryManager().isInheritBannedword() && searchProfile.getDictionaryManager().getBannedWordManager() != null){
						searchProfile.getDictionaryManager().getBannedWordManager().replace(dictionary);
						CacheClearMsg.sendClear(collectionID);
					}else{
						// Splits the two refusal cases so the log tells an unused list from an
						// inherited one.
						if (searchProfile.getDictionaryManager().getBannedWordManager() == null){
							System.out.println("CANNOT REPLACE : Collection["+collectionID+"] profile["+profileID+"] bannedword dictionary is not used.");
						} 
						else{
							System.out.println("CANNOT REPLACE : Collection["+collectionID+"] profile["+profileID+"] bannedword dictionary is inherited from Collection bannedword dictionary.");
						}
					}
				}
			}
			
			// This is reached after every branch, so the sender's future receives true even when
			// nothing was replaced.
			Dispatcher.getInstance().put2Queue(new BannedWordApplyResMsg(source, destination, jobInfo, true));

			System.out.println("Applying BannedWord [collection="+collectionID+"][profile="+profileID+"]" + " finished");
		}
	}
}
