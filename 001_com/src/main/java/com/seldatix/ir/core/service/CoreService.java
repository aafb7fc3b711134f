/*
 * Keeps one process-wide registry of per-collection services, keyed by collection ID.
 * startComponent reads buffer and cache sizes from the business settings and sets the shared
 * MemoryCache limit. It then walks every collection, placing join collections last, and creates a
 * CollectionService under serverDirectory/collections/<id> for each non-union collection this
 * server owns or mirrors; union collections are only logged. The collection observer callbacks and
 * addCollectionService/removeCollectionService keep the map in step afterwards. stopComponent
 * closes every registered service and clears the singleton, so the next getInstance builds a fresh
 * instance.
 */
package com.seldatix.ir.core.service;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.Mirror;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.common.setting.collectionlist.CollectionList;
import com.seldatix.ir.common.setting.collectionlist.Element;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.common.setting.serversetting.ServerSettingType;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.structure.MemoryCache;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.UnitUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class CoreService implements NxManagerable, CollectionObservable {

	/**
	 * Created lazily by getInstance and reset to null by stopComponent, so a stop followed by
	 * getInstance yields a new, not-yet-started instance.
	 */
	private static CoreService instance = null;

	/**
	 * Parsed with UnitUtil.toLong in startComponent; stays zero until then and is handed to each
	 * CollectionService created later.
	 */
	private long indexBufferSize;
	private long cacheSize;
	/**
	 * Becomes true only after startComponent has gone through the whole collection list, and is
	 * cleared again by stopComponent.
	 */
	private boolean isRun;
	/**
	 * Holds only non-union collections this server owns or mirrors; union collections never get an
	 * entry.
	 */
	private ConcurrentMap<String, CollectionService> collectionService;
	/**
	 * These initializers run inside the private constructor, so SettingManagerClient and
	 * NetworkManager must already be usable before the first getInstance call.
	 */
	private String serverDirectory = SettingManagerClient.getInstance().getAbsolutePrefix();
	private GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
	private String serverName = NetworkManager.getInstance().getMyServerName();
	/**
	 * Null until startComponent runs.
	 */
	private DictionaryManager systemDictionaryManager;
	
	public static CoreService getInstance() {
		if (instance == null) {
			instance = new CoreService();
		}
		return instance;
	}

	private CoreService() {
		isRun = false;
		collectionService = new ConcurrentHashMap<String, CollectionService>();
	}

	public long getCacheSize() {
		return cacheSize;
	}

	public long getIndexBufferSize() {
		return indexBufferSize;
	}

	public synchronized void startComponent() throws IRException, InterruptedException {
		
		// Calls made after a successful start do nothing, so settings are read only once per
		// instance.
		if (isRun) {
			return;
		}

		try {
			ServerSettingType.BusinessSettingType business = SettingManagerClient.getInstance().getServerSetting().getBusinessSetting();

			this.indexBufferSize = UnitUtil.toLong(business.getBusinessBufferSize());
			this.cacheSize = UnitUtil.toLong(business.getWorkCacheSize());
			// Sets the shared cache limit before any CollectionService is built.
			MemoryCache.setMaxCacheSize(this.cacheSize);

			CoreSettingService settingService = CoreSettingService.getInstance();
			this.systemDictionaryManager = new DictionaryManager();
			
			// Non-join collections come first, so their services exist before any join
			// collection's service is created.
			List<String> collectionList = getCollectionListByOrder(settingService);
			CollectionSetting cst;
			ProfileSetting profileSetting;
			boolean isSettingModified;
			boolean mirror;
			boolean mirrorexist;
			for (int i = 0; i < collectionList.size(); i++) {
				String collectionID = collectionList.get(i);
				
				try {
					cst = settingService.getCollectionSetting(collectionID);
					profileSetting = settingService.getProfileSetting(collectionID);
					// The check is case-insensitive. A mismatch is thrown as FATAL but caught
					// below, which skips only this collection.
					if (!(collectionID.equalsIgnoreCase(profileSetting.getCollectionID()))) {
						throw new IRException(IRException.FATAL, "CollectionID[" + collectionID + "] does not equals collectionID of profileSetting[" + profileSetting.getCollectionID() + "]"
								, ProfileKey.getKey(collectionID));
					}

					// A changed setting with a stored old version keeps the old CollectionSetting
					// and only takes over the new mirror setting. In that case the clean flag ends
					// up true only if this server became a mirror: a new mirror entry with no old
					// entry gives true, and any other change gives false. With no old setting the
					// collection is migrated, and the new setting is used with the flag left true.
					isSettingModified = settingService.isUpdated(collectionID);
					if(isSettingModified){
						CollectionSetting oldCS = (CollectionSetting)SettingManagerClient.getInstance().getOldSetting(SettingKey.createCollectionKey(collectionID));
						if(oldCS != null){
							
							MirrorSettingType mst = cst.getMirrorSetting(); // save mirror 
							Mirror newMirror = CollectionDestination.getMirror(cst, serverName);
							Mirror oldMirror = CollectionDestination.getMirror(oldCS, serverName);
							
							isSettingModified = false;
							if(newMirror != null && oldMirror== null ){
								isSettingModified = true;
							}  
							cst = oldCS;
							
							cst.setMirrorSetting(mst); // recover mirror 
						}else{
							// migrate 
							SettingManagerClient.getInstance().migrateCollectionSetting(collectionID);
						}
					}
					
					mirrorexist = false;
					MirrorSettingType ms =  cst.getMirrorSetting();
					
					if(ms != null && ms.isUseMirror() ) mirrorexist = true;
					
					// True only when mirroring is enabled and this server has its own mirror
					// entry.
					mirror = mirrorexist && CollectionDestination.getMirror(cst, serverName) != null;
					
					if (cst.isUnion()) {
						// A union collection owned by this server is logged but gets no service.
						if (CollectionDestinationFactory.getCollectionGid(cst.getId()).equals(myGid)) {
							System.out.println("[CoreService] Virtual Collection : " + cst.getId() + " path = " + serverDirectory + "/collections/"
									+ cst.getId() + " clean = " + isSettingModified );
						}
					}
					else if ((CollectionDestinationFactory.getCollectionGid(cst.getId()).equals(myGid)) || mirror) {
						
						// The base directory is set on the setting before the service reads it.
						cst.setBaseDirectory(serverDirectory + "/collections/" + cst.getId());
						
						// isSettingModified is passed on as the "clean" flag that is also printed
						// below.
						CollectionService cs = new CollectionService(cst, profileSetting, serverName, indexBufferSize, isSettingModified);
						collectionService.put(cst.getId(), cs);
						
						System.out.println("[CoreService] Collection : " + cst.getId() + " path = " + serverDirectory + "/collections/"
								+ cst.getId() + " clean = " + isSettingModified + " mirror = " + mirror);
					}

				} catch (IRException e) {
					// An IRException from one collection becomes an alert, and the loop goes on
					// with the next collection.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
				}
			}

			// Not reached if a non-IRException is thrown, including from the settings reads before
			// the loop, so the finally block then tears down.
			isRun = true;

		} finally {
			// On a failed start, services created so far are closed, and the map is emptied even
			// if a close throws.
			if (!isRun) {
				try {
					stop0();
				} finally {
					collectionService.clear();
				}
			}
		}
	}

	/**
	 * Returns the collection IDs with the join collections placed after all other collections.
	 */
	private List<String> getCollectionListByOrder(CoreSettingService settingService) throws IRException {
		CollectionSetting cst;
		List<String> collectionList = settingService.getCollectionList();
		List<String> list = new ArrayList<String>();
		List<String> refList = new ArrayList<String>();
		for (String id : collectionList) {
			cst = settingService.getCollectionSetting(id);
			if(cst.isJoin()) list.add(id);
			else refList.add(id);
		}
		// Order inside each group is kept. For example, [a(join), b, c(join), d] becomes [b, d, a,
		// c].
		refList.addAll(list);
		return refList;
	}

	public CollectionService getCollectionService(String collection){
		return collectionService.get(collection);
	}

	public void removeCollectionService(String collection) throws IRException {
		// The entry is removed before closing, so later lookups no longer return it. An unknown ID
		// does nothing.
		CollectionService cs = collectionService.remove(collection);
		if(cs != null){
			cs.close();
			System.out.println("[CoreService] Collection Removed : " + collection);
		}
	}

	public void addCollectionService(String collection) throws IRException, InterruptedException {
		// An existing entry is kept and the settings are not read again.
		if(collectionService.containsKey(collection)) return;
		
		CollectionSetting collectionSetting  = CoreSettingService.getInstance().getCollectionSetting(collection);
		if(!(collection.equalsIgnoreCase(collectionSetting.getId()))) {
			throw new IRException(IRException.ERROR, "Cannot add collection : Collection ID does not match [" + collection + " : " + collectionSetting.getId() + "]"
					, ProfileKey.getKey(collection) );
		}
		ProfileSetting profileSetting = CoreSettingService.getInstance().getProfileSetting(collection);
		if(!(collection.equalsIgnoreCase(profileSetting.getCollectionID()))) {
			throw new IRException(IRException.ERROR, "Cannot add collection : CollectionID[" + collection + "] does not equals collectionID of profileSetting[" + profileSetting.getCollectionID() + "]"
					, ProfileKey.getKey(collection));
		}
		
		boolean mirrorexist = false;	
		MirrorSettingType ms =  collectionSetting.getMirrorSetting();
		if(ms != null && ms.isUseMirror() ) mirrorexist = true;
		
		boolean mirror = mirrorexist && CollectionDestination.getMirror(collectionSetting, serverName) != null;
		
		if (collectionSetting.isUnion()) {
			if (CollectionDestinationFactory.getCollectionGid(collectionSetting.getId()).equals(myGid)) {
				System.out.println("[CoreService] Virtual Collection Added : " + collection);
			}
		}
		else if ((CollectionDestinationFactory.getCollectionGid(collectionSetting.getId()).equals(myGid)) || mirror) {
			collectionSetting.setBaseDirectory(serverDirectory + "/collections/" + collectionSetting.getId());
			// Collections added at runtime are always created with the clean flag set to true.
			CollectionService cs = new CollectionService(collectionSetting, profileSetting, serverName, indexBufferSize, true);
			collectionService.put(collectionSetting.getId(), cs);
			System.out.println("[CoreService] Collection Added : " + collection);
		}
	}

	public synchronized void stopComponent() throws IRException, InterruptedException {
		if (isRun) {
			isRun = false;
			stop0();
			// Dropping the singleton means a later getInstance starts from an empty map with isRun
			// false.
			instance = null;
		}
	}

	/**
	 * Closes each service but leaves the entries in the map. A close that throws ends the loop, so
	 * later services are not closed.
	 */
	private void stop0() throws IRException {
		String collectionID;
		CollectionService collection;

		Iterator<String> iter = collectionService.keySet().iterator();
		while (iter.hasNext()) {
			collectionID = iter.next();
			collection = collectionService.get(collectionID);
			collection.close();
		}
	}

	public boolean isRunning() {
		return isRun;
	}

	public String getStatus() throws IRException {
		// Keys are copied first. Any key removed in the meantime is skipped at the null check
		// below.
		Iterator<String> keySet = collectionService.keySet().iterator();
		List<String> keyList = new ArrayList<String>();

		while (keySet.hasNext()) {
			keyList.add(keySet.next());
		}
		
		StringBuffer buf = new StringBuffer();
		
		// Integer division truncates. For example, 1,572,864 bytes is reported as 1 Mbytes.
		long maxCacheSize =  MemoryCache.getMaxCacheSize() / 1024 / 1024;
		long currentCacheSize = MemoryCache.getCurrentCacheSize() / 1024 / 1024;
		
		buf.append("[Cache Information]<br>");
		buf.append("MAX cache : "  + maxCacheSize +  "Mbytes<br>");
		buf.append("CURRENT cache : "  + currentCacheSize + "Mbytes<br>");
			
		for (int i = 0; i < keyList.size(); i++) {
			CollectionService service = collectionService.get(keyList.get(i));
			if (service == null) continue;
			buf.append("[collection : <b>");


			buf.append(keyList.get(i));
			buf.append("</b>]<br>");
			buf.append(service.getIndex());
			buf.append("<br>");
			buf.append(service.getRepository());
			buf.append("<br>");

		}
		return buf.toString();
	}
	
	/**
	 * True when the setting's server name is this server's name. Otherwise it is true only if
	 * mirroring is on and this server has a mirror entry; a missing mirror setting, mirroring
	 * turned off, or no entry for this server all give false.
	 */
	private boolean hasCollection(CollectionSetting cs) throws IRException{
		
		String server = cs.getServer();
		if(!server.equals(serverName)){
			if( (cs.getMirrorSetting() == null || !cs.getMirrorSetting().isUseMirror()) || (cs.getMirrorSetting() != null && cs.getMirrorSetting().isUseMirror() && CollectionDestination.getMirror(cs, serverName) == null) ){
				return false;
			}
		}
		return true;
		
	}

	/*
		1. check the new collection list 
		2. check the collection is deleted 
	*/
	@Deprecated
	public void reloadSettings() throws IRException, InterruptedException{
		SettingManagerClient settingManagerClient = SettingManagerClient.getInstance();
		CollectionList collectionList = (CollectionList) settingManagerClient.getSetting(SettingKey.createCollectionListKey());
		List<Element> newList = collectionList.getElement();

		// Removals are gathered first and done after the key iteration finishes.
		List<String> removedCollections = new ArrayList<String>();
		CollectionSetting cs;
		Iterator<String> iter;
		HashSet<String> newSet = new HashSet<String>();
		String collectionID;
		for(int i=0; i< newList.size();i++){
			collectionID = newList.get(i).getId();
			cs = CoreSettingService.getInstance().getCollectionSetting(collectionID);
			
			// 1. check the collection is add 
			if(getCollectionService(collectionID) == null && hasCollection(cs)){
				addCollectionService(collectionID);
			}
			newSet.add(collectionID);
		}
	
		// 2. check the collection is deleted 
		iter = collectionService.keySet().iterator();
		while(iter.hasNext()){
			collectionID = iter.next();
			// An ID still listed is removed when this server no longer hosts it, and an ID missing
			// from the new list is always removed.
			if(newSet.contains(collectionID)){
				cs = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				if (!hasCollection(cs)) {
					removedCollections.add(collectionID);
				}
			}
			else{ // was deleted
				removedCollections.add(collectionID);
			}
		}
		
		for(int i=0;i<removedCollections.size();i++){
			removeCollectionService(removedCollections.get(i));
		}
	}

	public DictionaryManager getSystemDictionaryManager() {
		return systemDictionaryManager;
	}

	@Override
	public void onAdd(String collection) throws IRException, InterruptedException {
		CollectionSetting cs = CoreSettingService.getInstance().getCollectionSetting(collection);	
		// A missing setting, an existing service or a collection not hosted here leaves the map
		// unchanged.
		if(cs != null && getCollectionService(collection) == null && hasCollection(cs)){
			addCollectionService(collection);
		}
	}
	
	@Override
	public synchronized void onModify(String collection) throws IRException, InterruptedException {
				
		CollectionSetting cs = CoreSettingService.getInstance().getCollectionSetting(collection);
		
		// The cases are: add when hosted here but not yet registered; keep and consult
		// isRequireRefresh when hosted and already registered; otherwise remove, which covers a
		// null setting and loss of hosting.
		if(cs != null && getCollectionService(collection) == null && hasCollection(cs) ){ // 등록
			addCollectionService(collection);
		}
		else if(cs != null && hasCollection(cs)){   // 수정 
			if(cs != null && getCollectionService(collection) != null && hasCollection(cs)){
				CoreSettingService.getInstance().isRequireRefresh(collection);
			}
		}
		else{ // 삭제 
			removeCollectionService(collection);
		}
	}

	@Override
	public synchronized void onRemove(String collection) throws IRException {
		
		CollectionSetting cs = CoreSettingService.getInstance().getCollectionSetting(collection);
		// The service is kept while the setting still exists and this server still hosts the
		// collection.
		if(cs == null || !hasCollection(cs)){
			removeCollectionService(collection);
		}
	}

	@Override
	public void onAddBefore(String collection) {
	}

	@Override
	public void onModifyBefore(String collection) throws IRException, InterruptedException {
		CollectionSetting cs = CoreSettingService.getInstance().getCollectionSetting(collection);
		// The service is dropped before a modification when the collection will no longer be
		// hosted here.
		if(cs == null || ! hasCollection(cs)) removeCollectionService(collection);
	}

	@Override
	public void onRemoveBefore(String collection) throws IRException {
		CollectionSetting cs = CoreSettingService.getInstance().getCollectionSetting(collection);
		if(cs == null || ! hasCollection(cs)){
			removeCollectionService(collection);
		}
	}

	public void setBusinessBufferSize(long size) {
		// Only services that already exist get the new size. The indexBufferSize field given to
		// services created later stays unchanged.
		CollectionService[] collectionServices = collectionService.values().toArray(new CollectionService[collectionService.size()]);
		for (CollectionService service : collectionServices) {
			if (service != null) service.setBusinessBufferSize(size);
		}
	}
}
