/*
 * Runs on each destination of a thesaurus apply job. The body holds the DataT built by the
 * external request. The ThesaurusApply runnable replaces the chosen thesaurus and then queues a
 * ThesaurusApplyResMsg to the admin node under the same JobInfo. The IDs choose the scope: an
 * empty collection means the system thesaurus, a collection with an empty profile means the
 * collection's own thesaurus, and both set means a search profile's thesaurus. A scope that
 * inherits the thesaurus is not replaced and only logs a message. Search caches of the affected
 * collections are cleared afterwards.
 */
package com.seldatix.ir.server.msg.management.dictionary.thesaurus;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.ThesaurusDictionary;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.ProfileDictionaryManager;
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
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.List;

public class ThesaurusApplyReqMsg extends NxMessage {

	public ThesaurusApplyReqMsg(){}
	/**
	 * The one-slot body holds the whole DataT, which runReal reads back from slot 0.
	 */
	public ThesaurusApplyReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, DataT dictionaries){
		super(false, source, destination, jobInfo, new Message(1));
		body.set(0, dictionaries);
	}
	
	@Override
	public Transmitable getInstance() {
		return new ThesaurusApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The reply goes from this node to the admin node and reuses the request's JobInfo, so it
		// maps to the future the sender registered.
		return new ThesaurusApply(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), this.jobInfo);
	}

	class ThesaurusApply extends FutureFailOverRunnable {

		public ThesaurusApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
			super(source, destination, jobInfo);
		}
		
		@Override
		public void runReal() throws IRException, InterruptedException {
			DataT data = (DataT) body.get(0);

			String collectionID = ( (StringT)data.get("collectionID") ).value;
			String profileID 	= ( (StringT)data.get("profileID") ).value;
			byte thesaurusID 	= ( (ByteT)data.get("thesaurusID") ).value;
			ThesaurusDictionary dictionary	= (ThesaurusDictionary)data.get("dictionary");
			
			System.out.println("Applying Thesaurus [collection="+collectionID+"][profile="+profileID+"][thesaurus="+thesaurusID+"]");
			
			CoreService service = CoreService.getInstance();
			
			// After the system thesaurus is replaced, the cache is cleared only for collections
			// that have a loaded service and inherit this thesaurus ID. Collections with their own
			// copy keep their cache.
			if( StringUtil.isEmpty(collectionID) ){ // System Dictionary
				
				List<String> collectionList = CoreSettingService.getInstance().getCollectionList();
				service.getSystemDictionaryManager().getThesaurusManager(thesaurusID).replace(dictionary);
				
				for( int i = 0; i < collectionList.size(); i++ ){
					String collection = collectionList.get(i);
					if( service.getCollectionService(collection) != null ){
						if( service.getCollectionService(collection).getDictionaryManager().isInheritThesaurus(thesaurusID) ){
							SearchCacheManager.getInstance().clear(collection);
						}
					}
				}
			
			} else { // Collection Dictionary
				
				CollectionService collectionService = service.getCollectionService(collectionID);
				DictionaryManager manager = collectionService.getDictionaryManager();
				
				if( StringUtil.isEmpty(profileID) ){ // Collection Dictionary
					// An inheriting collection has no copy of its own to replace, so the request
					// is only logged.
					if( manager.isInheritThesaurus(thesaurusID) ){
						System.out.println("Cannot apply Thesaurus : " + "Collection["+collectionID+"] Thesaurus is inherited from System");
					} else {
						manager.getThesaurusManager(thesaurusID).replace(dictionary);
					}
				} else { // Profile Dictionary
					
					ProfileDictionaryManager profileDictionaryManager = collectionService.getProfileManager().getSearchProfile(profileID).getDictionaryManager();
					if( profileDictionaryManager.isInheritThesaurus(thesaurusID) ){
						System.out.println("Cannot apply Thesaurus : " + "Collection["+collectionID+"] Profile["+profileID+"] Thesaurus is inherited from Collection");
					} 
					
					// Replacement needs a profile manager, no inheritance and an existing
					// thesaurus manager for this ID. A null thesaurus manager means the profile
					// does not use this thesaurus, and that case is logged below.
					if( profileDictionaryManager != null 
							&& profileDictionaryManager.isInheritThesaurus(thesaurusID) == false
							&& profileDictionaryManager.getThesaurusManager(thesaurusID) != null ){
						profileDictionaryManager.getThesaurusManager(thesaurusID).replace(dictionary);
					} else {
						if( profileDictionaryManager.getThesaurusManager(thesaurusID) == null ){
							System.out.println("Cannot apply Thesaurus : " + "Collection["+collectionID+"] Profile["+profileID+"] Thesaurus is not used.");
						}
					}
					
				}
				
				// Both the collection and the profile paths reach this clear, including when the
				// replace was skipped.
				CacheClearMsg.sendClear(collectionID);
				
			}
			
			// The reply carries true on every path through this method; skipped cases are reported
			// only on standard output.
			Dispatcher.getInstance().put2Queue(new ThesaurusApplyResMsg(source, destination, jobInfo, true));
			System.out.println("Applying Thesaurus [collection="+collectionID+"][profile="+profileID+"] finished");
		}
		
	}
	
}
