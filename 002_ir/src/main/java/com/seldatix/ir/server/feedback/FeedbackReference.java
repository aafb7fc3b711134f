/*
 * Singleton that gives numeric IDs to collections, profiles and feedback keywords, and hands those
 * maps to readers under a read-write lock. Collection and profile IDs count up from 1 in the order
 * the settings list them, while a keyword's ID is its String hash code. On admin nodes it also
 * fills a FeedbackAdminReference with the reverse maps, and roll moves that to oldAdminReference
 * and starts an empty one. The maps stay empty until makeUsable runs, and the reload methods
 * rebuild them under the write lock.
 */
package com.seldatix.ir.server.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.feedback.FeedbackMethods;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.profile.Profile;
import com.seldatix.ir.core.repository.FieldNameTrieIndex;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.dictionarymanager.FeedbackWordManager;
import com.seldatix.ir.util.common.IrProperties;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FeedbackReference {
	
	/**
	 * Fixed at construction. When false, adminReference stays null and every reverse-map write is
	 * skipped.
	 */
	private boolean hasAdminReference;
	
	private FeedbackAdminReference adminReference;
	private FeedbackAdminReference oldAdminReference;
	
	private int currentCollectionID;
	private int currentProfileID;
	
	private Map<String, Integer> collectionIDMap;
	private Map<ProfileKey, Integer> profileIDMap;
	private Map<String, Integer> keywordIDMap;
	
	/**
	 * Maps each name in FeedbackMethods.FUNCTION_IDS to its array position. It is built once and
	 * none of the reload methods rebuild it.
	 */
	private FieldNameTrieIndex functionIndex;
	
	/**
	 * roll and the reload methods take wl. The getters take rl only long enough to read a field
	 * reference.
	 */
	private final Lock rl, wl;
	
	private static FeedbackReference instance; 
	
	private FeedbackReference() throws IRException{
		ReadWriteLock lock = new ReentrantReadWriteLock();
		this.rl = lock.readLock();
		this.wl = lock.writeLock();
		
		this.initMaps();
		this.initIndex();
		
		if(IrProperties.isAdmin()){
			hasAdminReference = true;
			adminReference = new FeedbackAdminReference();
		} else {
			hasAdminReference = false;
		}
	}
	
	public synchronized final static FeedbackReference getInstance() throws IRException {
		if(instance == null){
			instance = new FeedbackReference();
		}
		
		return instance;
	}
	
	public void roll(){
		wl.lock();
		try {
			if(hasAdminReference){
				// The fresh adminReference starts empty. Only the reload methods put entries into
				// it afterwards.
				oldAdminReference = adminReference;
				adminReference = new FeedbackAdminReference();
			}
		} finally {
			wl.unlock();
		}
	}
	
	public void initOldAdminReference(){
		this.oldAdminReference = null;
	}
	
	private void initMaps(){
		this.currentCollectionID = 1;
		this.currentProfileID = 1;
		
		this.collectionIDMap = new HashMap<String, Integer>();
		this.profileIDMap = new HashMap<ProfileKey, Integer>();
		this.keywordIDMap = new HashMap<String, Integer>();
	}
	
	private void initIndex() throws IRException{
		this.functionIndex = new FieldNameTrieIndex();
		for(int i = 0; i < FeedbackMethods.FUNCTION_IDS.length; i++){
			functionIndex.put(FeedbackMethods.FUNCTION_IDS[i], i);
		}
	}
	
	/**
	 * Takes no lock and adds to the existing maps, so a second call would overwrite each
	 * collection and profile with a new, higher ID.
	 */
	public void makeUsable() throws IRException {
		loadCollectionMap();
		loadKeywordMap();
	}

	/**
	 * Example on a fresh start with collection A (profiles p, q) listed before B (profile r): A=1,
	 * B=2, A/p=1, A/q=2, B/r=3. The two counters advance independently.
	 */
	private void loadCollectionMap() throws IRException {
		Map<Integer, String> collectionNameMap = null;
		Map<Integer, ProfileKey> profileNameMap = null;
		
		if(hasAdminReference){
			collectionNameMap = adminReference.getCollectionNameMap();
			profileNameMap = adminReference.getProfileNameMap();
		}
			
		CoreSettingService settingService = CoreSettingService.getInstance();
		
		for (String collection : settingService.getCollectionList()) {
			int newCollectionID = getNewCollectionID();
			collectionIDMap.put(collection, newCollectionID);
			
			if (hasAdminReference){
				collectionNameMap.put(newCollectionID, collection);
			}
			
			List<Profile> profiles = settingService.getProfileSetting(collection).getProfile();
			for (Profile profile : profiles) {
				ProfileKey pKey = ProfileKey.getKey(collection, profile.getId());
				int newProfileID = getNewProfileID();
				profileIDMap.put(pKey, newProfileID);

				if (hasAdminReference){
					profileNameMap.put(newProfileID, pKey);
				}
			}
		}
	}
	
	private void loadKeywordMap() {
		Map<Integer, String> keywordNameMap = null;
		
		if(hasAdminReference){
			keywordNameMap = adminReference.getKeywordNameMap();
		}
		
		FeedbackWordManager feedbackWordManager = CoreService.getInstance().getSystemDictionaryManager().getFeedbackWordManager();
		Iterator<String> feedbackWords = feedbackWordManager.iterator();
		
		while(feedbackWords.hasNext()){
			String keyword = feedbackWords.next();
			// Two keywords with equal hash codes share one ID, and in the admin reverse map the
			// later keyword replaces the earlier one.
			int id = keyword.hashCode();
			
			keywordIDMap.put(keyword, id);
			
			if(hasAdminReference){
				keywordNameMap.put(id, keyword);
			}
		}
	}
	
	public void reloadMaps() throws IRException {
		wl.lock();
		try{
			// clearAll resets both counters to 1, so IDs restart from 1 on every full reload and
			// can differ from those issued before it.
			this.clearAll();
			this.loadCollectionMap();
			this.loadKeywordMap();
		} finally {
			wl.unlock();
		}
	}
	
	private void clearAll(){
		// New ID maps replace the old ones, while the admin maps are emptied in place.
		this.initMaps();
		if(adminReference != null){
			adminReference.clear();
		}
	}
	
	public void reloadCollectionProfile() throws IRException {
		wl.lock();
		try{
			// The counters are not reset here, so each reload hands out new, higher IDs. The admin
			// reverse maps are not cleared either, so old IDs keep their entries next to the new
			// ones.
			this.collectionIDMap = new HashMap<String, Integer>();
			this.profileIDMap = new HashMap<ProfileKey, Integer>();
			
			loadCollectionMap();
		} finally {
			wl.unlock();
		}
	}
	
	public void reloadKeyword() {
		wl.lock();
		try{
			// Keyword IDs are hash codes, so a keyword keeps its ID across reloads. Entries for
			// removed keywords stay in the admin reverse map because it is not cleared.
			keywordIDMap = new HashMap<String, Integer>();
			
			loadKeywordMap();
		} finally {
			wl.unlock();
		}
	}
	
	/**
	 * Reloads fill new maps, so a map returned here is not changed by a later reload.
	 */
	public Map<String, Integer> getCollectionIDMap(){
		rl.lock();
		try{
			return collectionIDMap;
		} finally {
			rl.unlock();
		}
	}

	public Map<ProfileKey, Integer> getProfileIDMap(){
		rl.lock();
		try{
			return profileIDMap;
		} finally {
			rl.unlock();	
		}
	}

	public Map<String, Integer> getKeywordIDMap(){
		rl.lock();
		try {
			return keywordIDMap;	
		} finally {
			rl.unlock();
		}
		
	}

	public FieldNameTrieIndex getFunctionIDIndex() {
		rl.lock();
		try {
			return functionIndex;
		} finally {
			rl.unlock();
		}
	}

	/**
	 * Post-increment returns the current value and then advances, so the first ID is 1. It takes
	 * no lock itself and depends on its callers for ordering.
	 */
	private int getNewCollectionID() {
		return currentCollectionID++;
	}
	
	private int getNewProfileID() {
		return currentProfileID++;
	}
	
	/**
	 * Null before the first roll, after initOldAdminReference, and always on non-admin nodes.
	 */
	public FeedbackAdminReference getOldAdminReference(){
		return oldAdminReference;
	}
}
