/*
 * Carries a stopword-dictionary update in a single DataT body and installs it at system,
 * collection, profile or field level on the node that runs it. extractNxRunnable builds a
 * StopwordApply task addressed from this node to the admin node. Its runReal reads the body and
 * picks a target from the fromDB and isSingle flags and from which of the collection, profile and
 * field IDs are empty. It then replaces that manager's dictionary, clears the affected search
 * caches and queues a StopwordApplyResMsg. Levels that inherit their stopwords are left unchanged
 * and reported on the console.
 */
package com.seldatix.ir.server.msg.management.dictionary.stopword;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.StopwordDictionary;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.FieldStopwordManager;
import com.seldatix.ir.core.service.dictionarymanager.StopwordManager;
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
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class StopwordApplyReqMsg extends NxMessage {

	public StopwordApplyReqMsg(){
		
	}
	
	/**
	 * The body has one slot holding the DataT that runReal reads; which keys must be present
	 * depends on the fromDB and isSingle flags stored in it.
	 */
	public StopwordApplyReqMsg(GlobalIdentifier src, GlobalIdentifier dest, JobInfo jobInfo, DataT dataT){
		super(false,src,dest,jobInfo,new Message(1));
		
		this.body.set(0, dataT);
	}
	
	@Override
	public Transmitable getInstance() {
		// Supplies a blank instance of the same type; the no-arg constructor leaves the body
		// unset.
		return new StopwordApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The task's source is this node and its destination the admin node, so the response built
		// in runReal is addressed back to the admin.
		return new StopwordApply(NetworkManager.getInstance().getMyGid(),
				NetworkManager.getInstance().getAdminGid(), this.jobInfo);
	}
	
	/**
	 * Being an inner class, the task reads the enclosing message's body directly instead of
	 * receiving the DataT as an argument.
	 */
	class StopwordApply extends FutureFailOverRunnable {

		public StopwordApply(GlobalIdentifier src, GlobalIdentifier dest,
				JobInfo jobInfo) {
			super(src, dest, jobInfo);
		}
		
		public void runReal() throws IRException, InterruptedException {
			DataT dataT = (DataT)body.get(0);
			// fromDB and collectionID are read on every path; the remaining keys are read only by
			// the branch that needs them.
			boolean fromDB = ((BooleanT)dataT.get("fromDB")).value;
			String collection = ((StringT)dataT.get("collectionID")).value;
			CoreService coreService = CoreService.getInstance();
			
			if (fromDB) {
				boolean isSingle = ((BooleanT)dataT.get("isSingle")).value;
				// A non-single request replaces the collection dictionary and every per-field
				// dictionary in one pass, from the arrays sent alongside.
				if (!isSingle) {
					StopwordDictionary dictionary = (StopwordDictionary)dataT.get("singleDictionary");
					Transmitable[] fieldNamesT = ((ArrayT)dataT.get("fieldNames")).value;
					Transmitable[] fieldDictionariesT = ((ArrayT)dataT.get("fieldDictionaries")).value;
					
					// The arrays are parallel, entry i of fieldNames naming the field for entry i
					// of fieldDictionaries; this check runs only with assertions enabled, and the
					// copy loop sizes both arrays by fieldNamesT.
					assert fieldNamesT.length == fieldDictionariesT.length;
					
					CollectionService collectionService = coreService.getCollectionService(collection);
					DictionaryManager dictionaryManager = collectionService.getDictionaryManager();
					// set collection dictionary
					if (!dictionaryManager.isInheritStopword()) {
						StopwordManager stopwordManager = dictionaryManager.getStopwordManager();
						stopwordManager.replace(dictionary);
					} else {
						// When the collection inherits from the system dictionary, only the
						// collection-level replace is skipped; the per-field dictionaries below
						// are still replaced and the cache still cleared.
						System.out.println("Collection ["+collection+"] Stopword dictionary is inherited from System Stopword dictionary.");
					}
					
					// set per-field
					FieldStopwordManager fieldStopwordManager = dictionaryManager.getFieldStopwordManager();
					// Unwraps the transport types into plain arrays, so names [title, body] with
					// two dictionaries pair fieldNames[0]="title" with fieldDictionaries[0].
					String[] fieldNames = new String[fieldNamesT.length];
					StopwordDictionary [] fieldDictionaries = new StopwordDictionary[fieldNamesT.length];
					for (int i = 0; i<fieldNamesT.length; i++) {
						fieldNames[i] = ((StringT)fieldNamesT[i]).value;
						fieldDictionaries[i] = (StopwordDictionary)fieldDictionariesT[i];
					}
					fieldStopwordManager.replace(fieldNames, fieldDictionaries);
					
					// clear search cache
					CacheClearMsg.sendClear(collection);
					
				} else { // set profile stopword dictionary
					String profile = ((StringT)dataT.get("profileID")).value;
					StopwordDictionary dictionary = (StopwordDictionary) dataT.get("dictionary");
					// Both IDs empty selects the system dictionary and both set selects a profile
					// dictionary; a request with only one of them set falls through to the
					// exception.
					if (StringUtil.isEmpty(collection) && StringUtil.isEmpty(profile)) {  // system dictionary
						StopwordManager stopwordManager = coreService.getSystemDictionaryManager().getStopwordManager();
						stopwordManager.replace(dictionary);
						
						// clear search cache
						CoreSettingService coreSettingService = CoreSettingService.getInstance();
						// Only collections that inherit stopwords see a system change, so only
						// their caches are cleared, here directly through SearchCacheManager
						// rather than by CacheClearMsg.sendClear.
						java.util.List<String> collectionList = coreSettingService.getCollectionList();
						for (int i = 0; i<collectionList.size(); i++) {
							String collectionID = collectionList.get(i);
							CollectionService collectionService = coreService.getCollectionService(collectionID); 
							// A listed collection whose service lookup returns null is skipped.
							if (collectionService != null && collectionService.getDictionaryManager().isInheritStopword()) { // clear inherited values by system dictionary
								SearchCacheManager searchCacheManager = SearchCacheManager.getInstance();
								searchCacheManager.clear(collectionID);
							}
						}
						
					} else if (!StringUtil.isEmpty(collection) && !StringUtil.isEmpty(profile)) {
						CollectionService collectionService = coreService.getCollectionService(collection);
						SearchProfile searchProfile = collectionService.getProfileManager().getSearchProfile(profile);
						// A profile is replaced only when it has its own stopword manager and does
						// not inherit; otherwise the null check comes first, so an inheriting
						// profile without a manager is reported as not used.
						if (!searchProfile.getDictionaryManager().isInheritStopword()
								&& searchProfile.getDictionaryManager().getStopwordManager()!=null) {
							StopwordManager stopwordManager = searchProfile.getDictionaryManager().getStopwordManager();
							stopwordManager.replace(dictionary);

							// clear search cache
							CacheClearMsg.sendClear(collection);
						} else if (searchProfile.getDictionaryManager().getStopwordManager()==null) {
							System.out.println("CANNOT REPLACE : Collection["+collection+"] profile["+profile+"] Stopword dictionary is not used.");
						} else {
							System.out.println("CANNOT REPLACE : Collection["+collection+"] profile["+profile+"] Stopword dictionary is inherited from Collection Stopword dictionary.");
						}
					} else {
						// Thrown when exactly one of collection and profile is given; it leaves
						// runReal before the response is queued.
						throw new IRException(IRException.ERROR, "Illegal condition.", ProfileKey.getKey(collection, profile));
					}
				}
			} else {
				String profile = ((StringT)dataT.get("profileID")).value;
				String fieldID = ((StringT)dataT.get("fieldID")).value;
				StopwordDictionary dictionary = (StopwordDictionary)dataT.get("dictionary");
				// Without fromDB the target follows which IDs are non-empty: none for system,
				// collection and profile for a profile, collection alone for the collection,
				// collection and field for one field; any other mix, such as profile with field,
				// throws.
				if (StringUtil.isEmpty(collection) && StringUtil.isEmpty(profile) && StringUtil.isEmpty(fieldID)) { // system dictionary
					StopwordManager stopwordManager = coreService.getSystemDictionaryManager().getStopwordManager();
					stopwordManager.replace(dictionary);
					
					// clear search cache
					CoreSettingService coreSettingService = CoreSettingService.getInstance();
					java.util.List<String> collectionList = coreSettingService.getCollectionList();
					for (int i = 0; i<collectionList.size(); i++) {
						String collectionID = collectionList.get(i);
						CollectionService collectionService = coreService.getCollectionService(collectionID); 
						if (collectionService != null && collectionService.getDictionaryManager().isInheritStopword()) { // clear inherited values by system dictionary
							SearchCacheManager searchCacheManager = SearchCacheManager.getInstance();
							searchCacheManager.clear(collectionID);
						}
					}
					
				} else if (!StringUtil.isEmpty(collection) && !StringUtil.isEmpty(profile) && StringUtil.isEmpty(fieldID)) { // profile
					CollectionService collectionService = coreService.getCollectionService(collection);
					SearchProfile searchProfile = collectionService.getProfileManager().getSearchProfile(profile);
					if (!searchProfile.getDictionaryManager().isInheritStopword()
							&& searchProfile.getDictionaryManager().getStopwordManager()!=null) {
						StopwordManager stopwordManager = searchProfile.getDictionaryManager().getStopwordManager();
						stopwordManager.replace(dictionary);
						
						// clear search cache
						CacheClearMsg.sendClear(collection);
					} else if (searchProfile.getDictionaryManager().getStopwordManager()==null) {
						System.out.println("CANNOT REPLACE : Collection["+collection+"] profile["+profile+"] Stopword dictionary is not used.");
					} else {
						System.out.println("CANNOT REPLACE : Collection["+collection+"] profile["+profile+"] Stopword dictionary is inherited from Collection Stopword dictionary.");
					}
				} else if (!StringUtil.isEmpty(collection) && StringUtil.isEmpty(profile) && StringUtil.isEmpty(fieldID)) { // collection
					
					CollectionService collectionService = coreService.getCollectionService(collection);
					DictionaryManager dictionaryManager = collectionService.getDictionaryManager();
					// An inheriting collection is neither replaced nor has its cache cleared.
					if (!dictionaryManager.isInheritStopword()) {
						StopwordManager stopwordManager = dictionaryManager.getStopwordManager();
						stopwordManager.replace(dictionary);
						
						// clear search cache
						CacheClearMsg.sendClear(collection);
					} else {
						System.out.println("CANNOT REPLACE : Collection["+collection+"] Stopword dictionary is inherited from System Stopword dictionary.");
					}
				} else if (!StringUtil.isEmpty(collection) && StringUtil.isEmpty(profile) && !StringUtil.isEmpty(fieldID)) {
					CollectionService collectionService = coreService.getCollectionService(collection);
					DictionaryManager dictionaryManager = collectionService.getDictionaryManager();
					FieldStopwordManager fieldStopwordManager = dictionaryManager.getFieldStopwordManager();
					// Field-level replacement has no inheritance check and always clears the
					// collection's cache.
					fieldStopwordManager.replace(fieldID, dictionary);
					CacheClearMsg.sendClear(collection);
				} else {
					throw new IRException(IRException.ERROR, "Illegal condition.", ProfileKey.getKey(collection, profile));
				}
			}
			
			// The response always carries true; a failing path ends in an exception from runReal
			// instead of a false result.
			StopwordApplyResMsg resMsg = new StopwordApplyResMsg(this.source, this.destination, this.jobInfo, true);
			Dispatcher.getInstance().put2Queue(resMsg);
			System.out.println("Applying Stopword [collection="+collection+"] finished");
			
		}
	}

}
