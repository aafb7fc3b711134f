/*
 * Keeps one size-bounded result cache per collection, in two families: SearchCache for Result
 * values and BrokerSubSearchCache for BrokerSearchSubResT values, both keyed by the collection ID
 * taken from a query's from-field. Caches are built lazily: put and useCache create a missing
 * cache from the collection's cache setting, or from the server-wide business setting when the
 * collection has none, while get and getBrokerSubResult just return null. The settings each cache
 * was built with are recorded so initializeServerSettingUsed can later retune or drop the caches
 * that follow the server setting. Collection modify and remove events discard a collection's
 * caches and records so the next use rebuilds them.
 */
package com.seldatix.ir.server.cache;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.common.setting.collection.CacheSettingType;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.serversetting.ServerSettingType;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.UnitUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SearchCacheManager implements CollectionObservable {
	
	/**
	 * Eagerly built singleton; the constructor is private, so getInstance is the only way in.
	 */
	private static final SearchCacheManager instance = new SearchCacheManager();
	
	/**
	 * Settings each SearchCache was built with, per collection; a plain HashMap, so it is written
	 * only inside synchronized methods or blocks on this manager.
	 */
	private Map<String, CacheArgument> arguments = new HashMap<String, CacheArgument>();
	/**
	 * Same record for the broker sub-result caches, read by the second loop of
	 * initializeServerSettingUsed.
	 */
	private Map<String, CacheArgument> brokerArguments = new HashMap<String, CacheArgument>();
	
	/**
	 * ConcurrentHashMap lets get, put and useCache probe without taking the manager's lock; only a
	 * miss goes through the synchronized create.
	 */
	private ConcurrentHashMap<String, SearchCache> searchCacheMap
		= new ConcurrentHashMap<String, SearchCache>();
	
	private ConcurrentHashMap<String, BrokerSubSearchCache> brokerSubSearchCacheMap
		= new ConcurrentHashMap<String, BrokerSubSearchCache>();
	
	private SearchCacheManager() {}
	
	public static SearchCacheManager getInstance() {
		return instance;
	}
	
	/**
	 * Looks up, or builds on first call, the collection's SearchCache and reports its useCache
	 * flag; IRException can come from reading settings during creation.
	 */
	public boolean useCache(String collectionID) throws IRException {
		SearchCache lru = searchCacheMap.get(collectionID);
		if(lru == null) {
			lru = create(collectionID);
		}
		return lru.useCache();
	}
	
	public boolean useCache(char[] collectionID) throws IRException {
		return useCache(String.valueOf(collectionID));
	}
	
	/**
	 * Uses the query's from-field as the collection ID, the same key get and put use.
	 */
	public boolean useCache(Query q) throws IRException {
		return useCache(String.valueOf(q.getFromField()));
	}
	
	
	/**
	 * Clears every SearchCache in place but leaves broker sub-result caches and recorded arguments
	 * untouched; clear(String) is the variant that also clears the broker cache.
	 */
	public void clear() {
		synchronized (this) {
			Iterator<SearchCache> iter = searchCacheMap.values().iterator();
			while(iter.hasNext()) {
				iter.next().clear();
			}
		}
	}
	
	public void clear(char[] collectionID) {
		clear(new String(collectionID));
	}
	
	/**
	 * A collection with no cache yet is simply skipped; neither cache is created here.
	 */
	public void clear(String collectionID) {
		System.out.println("Clear SearchCache [" + collectionID + "]");
		SearchCache lru = searchCacheMap.get(collectionID);
		BrokerSubSearchCache brokerLru = brokerSubSearchCacheMap.get(collectionID);
		
		if(lru != null) {
			lru.clear();
		}
		
		if(brokerLru != null) {
			brokerLru.clear();
		}
	}
	
	/**
	 * Never creates a cache: if none exists yet for the query's collection the result is null, the
	 * same as a miss.
	 */
	public Result get(Query key) {
		String collID = new String(key.getFromField());
		SearchCache lru = searchCacheMap.get(collID);
		
		if(lru == null)
			return null;
		
		return lru.get(key);
	}
	
	public BrokerSearchSubResT getBrokerSubResult(Query key) {
		String collID = new String(key.getFromField());
		BrokerSubSearchCache lru = brokerSubSearchCacheMap.get(collID);
		
		if(lru == null)
			return null;
		
		return lru.get(key);
	}
	
	/**
	 * Settings a cache was built from; serverSetting is true when they came from the server-wide
	 * business setting rather than the collection, which marks the cache as one
	 * initializeServerSettingUsed may retune.
	 */
	public class CacheArgument {
		long searchCacheSize;
		int searchCacheResultSizeLimit;
		boolean serverSetting;
		
		public CacheArgument(long searchCacheSize,
				int searchCacheResultSizeLimit, 
				boolean serverSetting) {
			
			this.searchCacheSize = searchCacheSize;
			this.searchCacheResultSizeLimit = searchCacheResultSizeLimit;
			this.serverSetting = serverSetting;
		}
	}
	
	/**
	 * Rechecks the map under the lock so two threads that both missed in useCache or put end up
	 * sharing one cache instead of each installing their own.
	 */
	synchronized private SearchCache create(String collectionID) throws IRException {
		SearchCache lru = searchCacheMap.get(collectionID);
		if(lru != null) {
			return lru;
		}
		
		CacheArgument argument = getCacheArgument(collectionID);
		
		System.out.println("create SearchCache [" + collectionID + "]");
		// The size is divided twice by 1024 for the log, e.g. 67108864 shows as 64; fractions are
		// truncated.
		System.out.println("SearchCacheSize = " 
				+ (argument.searchCacheSize / 1024 / 1024) + "Mbytes");
		System.out.println("searchCacheResultSizeLimit = " 
				+ argument.searchCacheResultSizeLimit);
		
		lru = new SearchCache(argument.searchCacheSize, argument.searchCacheResultSizeLimit);
		
		synchronized (this) {
			searchCacheMap.put(collectionID, lru);
			arguments.put(collectionID, argument);
		}
		
		return lru;
	}
	
	/**
	 * Broker counterpart of create, with the same recheck under the lock; it logs the raw size
	 * rather than the divided one.
	 */
	synchronized private BrokerSubSearchCache createBrokerCache(String collectionID) throws IRException {
		BrokerSubSearchCache lru = brokerSubSearchCacheMap.get(collectionID);
		if(lru != null) {
			return lru;
		}
		
		CacheArgument argument = getCacheArgument(collectionID);
		
		System.out.println("create SearchCache [" + collectionID + "]");
		System.out.println("SearchCacheSize = " + argument.searchCacheSize);
		System.out.println("searchCacheResultSizeLimit = " 
				+ argument.searchCacheResultSizeLimit);
		
		lru = new BrokerSubSearchCache(argument.searchCacheSize, argument.searchCacheResultSizeLimit);
		
		synchronized (this) {
			brokerSubSearchCacheMap.put(collectionID, lru);
			brokerArguments.put(collectionID, argument);
		}
		return lru;
	}
	
	/**
	 * A collection-level cache setting wins; only when the collection or its cache setting is
	 * absent are the server's business-setting values used, with serverSetting set to true.
	 */
	private CacheArgument getCacheArgument(String collectionID) throws IRException {
		CollectionSettingType cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
		CacheSettingType cacheSetting = null;
		
		if(cSetting != null) {
			cacheSetting = cSetting.getCacheSetting();
		}
		
		long searchCacheSize = 0;
		int searchCacheResultSizeLimit = 0;
		CacheArgument cacheArgument = null;
		
		if(cacheSetting != null) {
			searchCacheSize = UnitUtil.toLong(cacheSetting.getSearchCacheSize());
			searchCacheResultSizeLimit = cacheSetting.getSearchCacheResultSizeLimit();
			cacheArgument = new CacheArgument(searchCacheSize, searchCacheResultSizeLimit, false);
		}
		else {
			ServerSettingType.BusinessSettingType bus = 
				SettingManagerClient.getInstance().getServerSetting().getBusinessSetting();
			
			searchCacheSize = UnitUtil.toLong(bus.getSearchCacheSize());
			searchCacheResultSizeLimit = bus.getSearchCacheResultSizeLimit();
			
			cacheArgument = new CacheArgument(searchCacheSize, searchCacheResultSizeLimit, true);
		}
		
		return cacheArgument;
	}
	
	/**
	 * Creates the collection's cache on first put; the boolean is whatever SearchCache.put
	 * returns.
	 */
	public boolean put(Query key, Result value) throws IRException {
		String collID = new String(key.getFromField());
		SearchCache lru = searchCacheMap.get(collID);
		if(lru == null) {
			lru = create(collID);
		}
		return lru.put(key, value);
	}
	
	public boolean putBrokerSub(Query key, BrokerSearchSubResT value) throws IRException {
		String collID = new String(key.getFromField());
		BrokerSubSearchCache lru = brokerSubSearchCacheMap.get(collID);
		if(lru == null) {
			lru = createBrokerCache(collID);
		}
		return lru.put(key, value);
	}

	/**
	 * Nothing to do on add, since caches are built lazily on first use.
	 */
	synchronized public void onAdd(String collection) {
		
	}

	/**
	 * Dropping the caches and their recorded arguments means the next put or useCache rebuilds
	 * them from the changed settings; held entries are discarded, not migrated.
	 */
	synchronized public void onModify(String collection) {
		
		searchCacheMap.remove(collection);
		brokerSubSearchCacheMap.remove(collection);
		arguments.remove(collection);
		brokerArguments.remove(collection);
	}

	synchronized public void onRemove(String collection) {
		searchCacheMap.remove(collection);
		brokerSubSearchCacheMap.remove(collection);
		arguments.remove(collection);
		brokerArguments.remove(collection);
	}

	public void onAddBefore(String collection) {
		
	}

	public void onModifyBefore(String collection) throws IRException,
			InterruptedException {
	
	}

	public void onRemoveBefore(String collection) throws IRException {
		
	}
	
	/**
	 * Applies a new server-wide size and result-size limit to caches built from the server
	 * setting; collection-configured caches are skipped. With an old 64 MB / limit 100: new 128 MB
	 * / limit 50 updates in place; new limit 200 at any size removes the cache so it is rebuilt
	 * later; new 32 MB / limit 50 updates and then calls check().
	 */
	synchronized public void initializeServerSettingUsed(long searchCacheSize, int searchCacheResultSizeLimit) {
		Iterator<Map.Entry<String, CacheArgument>> iter 
			= arguments.entrySet().iterator();
		
		while(iter.hasNext()) {
			Map.Entry<String, CacheArgument> entry = iter.next();
			CacheArgument arg = entry.getValue();
			if(arg.serverSetting) {
				if(arg.searchCacheSize <= searchCacheSize 
						&& arg.searchCacheResultSizeLimit >= searchCacheResultSizeLimit) {
					SearchCache searchCache = searchCacheMap.get(entry.getKey());
					arg.searchCacheSize = searchCacheSize;
					searchCache.setMaxSize(searchCacheSize);
					arg.searchCacheResultSizeLimit = searchCacheResultSizeLimit;
					searchCache.setResultSizeLimit(searchCacheResultSizeLimit);
				}
				else if(arg.searchCacheResultSizeLimit < searchCacheResultSizeLimit) {
					searchCacheMap.remove(entry.getKey());
					// Removing through the iterator keeps the loop valid while dropping the
					// argument; the cache was removed just above, so both maps stay in step.
					iter.remove();
				}
				else {
					SearchCache searchCache = searchCacheMap.get(entry.getKey());
					arg.searchCacheSize = searchCacheSize;
					searchCache.setMaxSize(searchCacheSize);
					arg.searchCacheResultSizeLimit = searchCacheResultSizeLimit;
					searchCache.setResultSizeLimit(searchCacheResultSizeLimit);
					searchCache.check();
				}
			}
		}
		
		// Same three-way rule, applied to the broker sub-result caches.
		iter = brokerArguments.entrySet().iterator();
		
		while(iter.hasNext()) {
			Map.Entry<String, CacheArgument> entry = iter.next();
			CacheArgument arg = entry.getValue();
			if(arg.serverSetting) {
				if(arg.searchCacheSize <= searchCacheSize 
						&& arg.searchCacheResultSizeLimit >= searchCacheResultSizeLimit) {
					
					BrokerSubSearchCache searchCache = brokerSubSearchCacheMap.get(entry.getKey());
					arg.searchCacheSize = searchCacheSize;
					searchCache.setMaxSize(searchCacheSize);
					arg.searchCacheResultSizeLimit = searchCacheResultSizeLimit;
					searchCache.setResultSizeLimit(searchCacheResultSizeLimit);
				}
				else if(arg.searchCacheResultSizeLimit < searchCacheResultSizeLimit) {
					brokerSubSearchCacheMap.remove(entry.getKey());
					iter.remove();
				}
				else {
					BrokerSubSearchCache searchCache = brokerSubSearchCacheMap.get(entry.getKey());
					arg.searchCacheSize = searchCacheSize;
					searchCache.setMaxSize(searchCacheSize);
					arg.searchCacheResultSizeLimit = searchCacheResultSizeLimit;
					searchCache.setResultSizeLimit(searchCacheResultSizeLimit);
					searchCache.check();
				}
			}
		}
	}
}
