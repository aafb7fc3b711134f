/*
 * Keeps one result cache per collection ID for each of three kinds of result: ordinary search
 * results, broker sub-search results and simulation results. Each put and get finds its cache by
 * the query's from-field. Search and simulation caches are built on the first useCache or put
 * call, while broker caches are built only on the first putBrokerSub. The settings each cache was
 * built with are kept beside it as a CacheArgument, so initializeServerSettingUsed can later
 * resize or drop just the caches sized from the server setting. Collection modify and remove
 * events discard a collection's caches so that the next access rebuilds them.
 */
package com.seldatix.ir.server.cache;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.simulation.SimulationResult;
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

/**
 * Process-wide singleton: the constructor is private and every caller shares the one instance from
 * getInstance.
 */
public class SearchCacheManager implements CollectionObservable {
	private static final SearchCacheManager instance = new SearchCacheManager();
	/**
	 * Plain HashMaps; every read and write of the three argument maps happens while holding this
	 * instance's lock, either in a synchronized block or in a synchronized method.
	 */
	private Map<String, CacheArgument> arguments = new HashMap<String, CacheArgument>();
	private Map<String, CacheArgument> simulationArguments = new HashMap<>();
	private Map<String, CacheArgument> brokerArguments = new HashMap<String, CacheArgument>();
	/**
	 * Concurrent maps let the lookup paths (useCache, put, get) read without locking, while
	 * creation and removal go through synchronized methods.
	 */
	private ConcurrentHashMap<String, SearchCache> searchCacheMap = new ConcurrentHashMap<String, SearchCache>();
	private ConcurrentHashMap<String, SimulationSearchCache> simulationSearchCacheMap = new ConcurrentHashMap<String, SimulationSearchCache>();
	private ConcurrentHashMap<String, BrokerSubSearchCache> brokerSubSearchCacheMap = new ConcurrentHashMap<String, BrokerSubSearchCache>();	
	private SearchCacheManager() {}
	
	public static SearchCacheManager getInstance() {
		return instance;
	}

	/**
	 * Reports whether the collection's search cache is switched on. If no cache exists yet it is
	 * built first, which fixes that collection's size from the settings read at this moment;
	 * settings lookups may throw IRException.
	 */
	public boolean useCache(String collectionID) throws IRException {
		SearchCache lru = searchCacheMap.get(collectionID);
		if (lru == null) {
			// create checks the map again under the lock, so two threads that both miss here end
			// up with the same cache instance.
			lru = create(collectionID);
		}
		return lru.useCache();
	}
	
	public boolean useCache(char[] collectionID) throws IRException {
		return useCache(String.valueOf(collectionID));
	}

	public boolean useCache(Query q) throws IRException {
		// The query's from-field is the collection ID, the same key that put and get use.
		return useCache(String.valueOf(q.getFromField()));
	}
	
	public boolean useSimulationCache(String collectionID) throws IRException {
		SimulationSearchCache lru = simulationSearchCacheMap.get(collectionID);
		if (lru == null) {
			lru = createSimulationCache(collectionID);
		}
		return lru.useCache();
	}
	public boolean useSimulationCache(char[] collectionID) throws IRException {
		return useSimulationCache(String.valueOf(collectionID));
	}
	public boolean useSimulationCache(Query q) throws IRException {
		return useSimulationCache(String.valueOf(q.getFromField()));
	}
	
	/**
	 * Empties every search and simulation cache but leaves broker caches alone. The cache objects
	 * and their arguments stay registered, so sizes and limits are kept.
	 */
	public void clear() {
		synchronized (this) {
			Iterator<SearchCache> iter = searchCacheMap.values().iterator();
			while (iter.hasNext()) {
				iter.next().clear();
			}
			
			Iterator<SimulationSearchCache> simulationIter = simulationSearchCacheMap.values().iterator();
			while(simulationIter.hasNext()) {
				simulationIter.next().clear();
			}
		}		
	}

	public void clear(char[] collectionID) {
		clear(new String(collectionID));
	}

	/**
	 * Clears all three kinds of cache for one collection, skipping any kind not yet built; the
	 * entries stay in the maps.
	 */
	public void clear(String collectionID) {
		System.out.println("Clear SearchCache [" + collectionID + "]");
		SearchCache lru = searchCacheMap.get(collectionID);
		BrokerSubSearchCache brokerLru = brokerSubSearchCacheMap.get(collectionID); 
		SimulationSearchCache simulationLru = simulationSearchCacheMap.get(collectionID);
		
		if(lru != null) {
			lru.clear();
		}
		if(brokerLru != null) {
			brokerLru.clear();	
		}
		if(simulationLru != null)
			simulationLru.clear();
	}
	
	
	/**
	 * Builds the collection's search cache if it is missing, then hands the pair to it; the
	 * boolean returned is whatever that cache's put reports.
	 */
	public boolean put(Query key, Result value) throws IRException {
		String collID = new String(key.getFromField());
		
		SearchCache lru = searchCacheMap.get(collID);
		if (lru == null) {
			lru = create(collID);
		}
		return lru.put(key, value);
	}
	
	
	/**
	 * The only path that builds a broker sub-search cache; until it runs, getBrokerSubResult
	 * returns null for the collection.
	 */
	public boolean putBrokerSub(Query key,BrokerSearchSubResT value) throws IRException {
			
		String collID = new String(key.getFromField());
		
		BrokerSubSearchCache lru = brokerSubSearchCacheMap.get(collID);
		
		if(lru == null) {
			lru = createBrokerCache(collID);
		}
		return lru.put(key, value);
	}
	
	
	/**
	 * Chosen over the other put overload when the value is a SimulationResult; it uses the
	 * simulation cache, whose size comes from the server setting only.
	 */
	public boolean put(Query key, SimulationResult value) throws IRException {
		String collID = new String(key.getFromField());
		
		SimulationSearchCache lru = simulationSearchCacheMap.get(collID);
		if (lru == null) {
			lru = createSimulationCache(collID);
		}
		
		return lru.put(key, value);
	}
	
	/**
	 * Settings a cache was built with. searchCacheSize is in bytes, as the log lines divide it by
	 * 1024 twice to print megabytes. serverSetting is true when the values came from the server
	 * business setting rather than the collection's own cache setting, and only such entries are
	 * updated by initializeServerSettingUsed.
	 */
	public class CacheArgument {
		long searchCacheSize;
		int searchCacheResultSizeLimit;
		boolean serverSetting;

		public CacheArgument(long searchCacheSize, int searchCacheResultSizeLimit, boolean serverSetting) {
			this.searchCacheSize = searchCacheSize;
			this.searchCacheResultSizeLimit = searchCacheResultSizeLimit;
			this.serverSetting = serverSetting;
		}
	}

	/**
	 * Never builds a cache: returns null while the collection has none, otherwise whatever the
	 * cache returns for the key.
	 */
	public Result get(Query key) {
		String collID = new String(key.getFromField());
		
		SearchCache lru = searchCacheMap.get(collID);
		if (lru == null) {
			return null;
		}
		return lru.get(key);
	}
	
	public BrokerSearchSubResT getBrokerSubResult(Query brokerQuery) {
		String collID = new String(brokerQuery.getFromField());
		
		BrokerSubSearchCache lru = brokerSubSearchCacheMap.get(collID);
		if(lru == null) {
			return null;
		}
		
		return lru.get(brokerQuery);
	}
	
	public SimulationResult getSimulationResult(Query key) {
		String collID = new String(key.getFromField());
		
		SimulationSearchCache lru = simulationSearchCacheMap.get(collID);
		if(lru == null) {
			return null;
		}
		return lru.get(key);
	}

	/**
	 * Synchronized and checked twice: the lookup here catches a cache that another thread built
	 * after this caller's unlocked miss. A size of 0 still produces a registered cache with use
	 * switched off, so useCache answers false without reading the settings again. The log uses
	 * integer division, so 268435456 bytes prints "256Mbytes" and anything under 1048576 prints 0.
	 */
	private synchronized SearchCache create(String collectionID) throws IRException {
		SearchCache lru = searchCacheMap.get(collectionID);
		if (lru != null) {
			return lru;
		}
		CacheArgument argument = getCacheArgument(collectionID);
		lru = new SearchCache(argument.searchCacheSize, argument.searchCacheResultSizeLimit);

		if (argument.searchCacheSize != 0) {
			System.out.println("create SearchCache [" + collectionID + "]");
			System.out.println("SearchCacheSize = " + ((argument.searchCacheSize) / 1024 / 1024) + "Mbytes");
			System.out.println("searchCacheResultSizeLimit = " + argument.searchCacheResultSizeLimit);
		} else {
			lru.setUseCache(false);
			System.out.println("[" + collectionID + "] Does not use SearchCache.");
		}
		
		// The lock is already held, since the method is synchronized; the cache and its argument
		// are registered together, which keeps the two maps' keys in step.
		synchronized (this) {
			searchCacheMap.put(collectionID, lru);
			arguments.put(collectionID, argument);
		}
		
		return lru;
	}
	
	/**
	 * Same steps as create, with the same collection-then-server settings; the argument is
	 * recorded in brokerArguments.
	 */
	private synchronized BrokerSubSearchCache createBrokerCache(String collectionID) throws IRException {
		
		BrokerSubSearchCache lru = brokerSubSearchCacheMap.get(collectionID);
		
		if(lru != null) {
			return lru;
		}
		
		CacheArgument argument = getCacheArgument(collectionID);
		lru = new BrokerSubSearchCache(argument.searchCacheSize, argument.searchCacheResultSizeLimit);

		if (argument.searchCacheSize != 0) {
			System.out.println("create SearchCache [" + collectionID + "]");
			System.out.println("SearchCacheSize = " + ((argument.searchCacheSize) / 1024 / 1024) + "Mbytes");
			System.out.println("searchCacheResultSizeLimit = " + argument.searchCacheResultSizeLimit);
		} else {
			System.out.println("[" + collectionID + "] Does not use SearchCache.");
			lru.setUseCache(false);
		}
		
		synchronized (this) {
			brokerSubSearchCacheMap.put(collectionID, lru);
			brokerArguments.put(collectionID, argument);
		}

		return lru;
	}
	
	/**
	 * Same steps as create, but the size comes from getSimulationCacheArgument, so a collection's
	 * own cache setting never applies here.
	 */
	private synchronized SimulationSearchCache createSimulationCache(String collectionID) throws IRException {
		SimulationSearchCache lru = simulationSearchCacheMap.get(collectionID);
		if(lru != null) {
			return lru;
		}
		
		CacheArgument argument = getSimulationCacheArgument(collectionID);
		lru = new SimulationSearchCache(argument.searchCacheSize, argument.searchCacheResultSizeLimit);
		
		if (argument.searchCacheSize != 0) {
			System.out.println("create SimulationCache [" + collectionID + "]");
			System.out.println("SimulationCacheSize = " + ((argument.searchCacheSize) / 1024 / 1024) + "Mbytes");
			System.out.println("SimulationCacheResultSizeLimit = " + argument.searchCacheResultSizeLimit);
		} else {
			lru.setUseCache(false);
			System.out.println("[" + collectionID + "] Does not use SimulationCache.");
		}
			
		synchronized (this) {
			simulationSearchCacheMap.put(collectionID, lru);
			simulationArguments.put(collectionID, argument);
		}
		return lru;
	}

	/**
	 * Uses the collection's cache setting when both the collection setting and its cache setting
	 * exist; otherwise falls back to the server business setting. The serverSetting flag records
	 * which source was used.
	 */
	private CacheArgument getCacheArgument(String collectionID) throws IRException {
		CollectionSettingType cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
		CacheSettingType cacheSetting = null;
		if (cSetting != null) {
			cacheSetting = cSetting.getCacheSetting();
		}

		long searchCacheSize = 0;
		int searchCacheResultSizeLimit = 0;
		boolean serverSetting = false;

		CacheArgument cacheArgument = null;
		if (cacheSetting != null) {
			searchCacheSize = UnitUtil.toLong(cacheSetting.getSearchCacheSize());
			searchCacheResultSizeLimit = cacheSetting.getSearchCacheResultSizeLimit();
			serverSetting = false;
		} else {
			ServerSettingType.BusinessSettingType bus = SettingManagerClient.getInstance().getServerSetting().getBusinessSetting();
			
			searchCacheSize = UnitUtil.toLong(bus.getSearchCacheSize());
			searchCacheResultSizeLimit = bus.getSearchCacheResultSizeLimit();
			serverSetting = true;
		}

		return new CacheArgument(searchCacheSize, searchCacheResultSizeLimit, serverSetting);
	}
	
	/**
	 * Always reads the server business setting's simulation values, so serverSetting is always
	 * true for simulation caches.
	 */
	private CacheArgument getSimulationCacheArgument(String collectionID) throws IRException {
		
		long searchCacheSize = 0;
		int searchCacheResultSizeLimit = 0;
		boolean serverSetting = false;

		ServerSettingType.BusinessSettingType bus = SettingManagerClient.getInstance().getServerSetting().getBusinessSetting();

		searchCacheSize = UnitUtil.toLong(bus.getSimulationCacheSize());
		searchCacheResultSizeLimit = bus.getSimulationCacheResultSizeLimit();
		serverSetting = true;

		return new CacheArgument(searchCacheSize, searchCacheResultSizeLimit, serverSetting);
	}

	/**
	 * Nothing to do on add: caches are built on first use.
	 */
	@Override
	public synchronized void onAdd(String collection) {

	}

	/**
	 * Drops all three caches and their arguments for the collection, so the next useCache or put
	 * rebuilds them from the current settings.
	 */
	@Override
	public synchronized void onModify(String collection) {
		
		searchCacheMap.remove(collection);
		brokerSubSearchCacheMap.remove(collection);
		simulationSearchCacheMap.remove(collection);
		
		arguments.remove(collection);
		brokerArguments.remove(collection);
		simulationArguments.remove(collection);
	}

	/**
	 * Same removal as onModify, so a removed collection leaves no cache or argument behind.
	 */
	@Override
	public synchronized void onRemove(String collection) {
		
		searchCacheMap.remove(collection);
		brokerSubSearchCacheMap.remove(collection);
		simulationSearchCacheMap.remove(collection);
		
		arguments.remove(collection);
		brokerArguments.remove(collection);
		simulationArguments.remove(collection);
	}

	/**
	 * The before-hooks have nothing to prepare.
	 */
	@Override
	public void onAddBefore(String collection) {

	}

	@Override
	public void onModifyBefore(String collection) throws IRException, InterruptedException {

	}

	@Override
	public void onRemoveBefore(String collection) throws IRException {

	}

	// Applies new server-level cache settings to the caches that were created from the server setting.
	public synchronized void initializeServerSettingUsed(long searchCacheSize, int searchCacheResultSizeLimit, long simulationCacheSize, int simulationCacheResultSizeLimit) {
		// Only entries whose serverSetting is true are touched. If the cache's current result-size
		// limit is below the new one, the cache and its argument are dropped and rebuilt on next
		// access. Otherwise the cache takes the new size and limit, with use switched on only when
		// the new size is above 0. For example, old 512 MB with limit 10 and new 256 MB with limit
		// 5 takes the outer else branch, keeps the cache, shrinks it and calls check(); a new
		// limit of 20 would drop it instead.
		Iterator<Map.Entry<String, CacheArgument>> iter = arguments.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, CacheArgument> entry = iter.next();
			CacheArgument arg = entry.getValue();
			if (arg.serverSetting) {
				if (arg.searchCacheSize <= searchCacheSize) {
					if (arg.searchCacheResultSizeLimit < searchCacheResultSizeLimit) {
						searchCacheMap.remove(entry.getKey());
						// Removing through the iterator is what allows deleting from the HashMap
						// mid-loop without a ConcurrentModificationException.
						iter.remove();
					} else {
						// Relies on every key in arguments also being in searchCacheMap; create
						// adds the two together, and every removal here and in the event handlers
						// removes both.
						SearchCache searchCache = searchCacheMap.get(entry.getKey());
						if (searchCacheSize > 0) {
							searchCache.setUseCache(true);
						} else {
							searchCache.setUseCache(false);
						}
						arg.searchCacheSize = searchCacheSize;
						searchCache.setMaxSize(arg.searchCacheSize);
						arg.searchCacheResultSizeLimit = searchCacheResultSizeLimit;
						searchCache.setResultSizeLimit(arg.searchCacheResultSizeLimit);
					}
				} else {
					// Reached when the new size is smaller than the old one; only this shrinking
					// path calls check() after resizing.
					if (arg.searchCacheResultSizeLimit < searchCacheResultSizeLimit) {
						searchCacheMap.remove(entry.getKey());
						iter.remove();
					} else {
						SearchCache searchCache = searchCacheMap.get(entry.getKey());
						if (searchCacheSize > 0) {
							searchCache.setUseCache(true);
						} else {
							searchCache.setUseCache(false);
						}
						arg.searchCacheSize = searchCacheSize;
						searchCache.setMaxSize(arg.searchCacheSize);
						arg.searchCacheResultSizeLimit = searchCacheResultSizeLimit;
						searchCache.setResultSizeLimit(arg.searchCacheResultSizeLimit);
						searchCache.check();
					}
				}
			}
		}
		
		// Broker caches follow the same rules and use the same search-cache size and limit as the
		// search caches.
		Iterator<Map.Entry<String, CacheArgument>> 
				iter1 = brokerArguments.entrySet().iterator();
				
	 	while (iter1.hasNext()) {
	 		Map.Entry<String, CacheArgument> entry = iter1.next();
	 		CacheArgument arg = entry.getValue();

			if (arg.serverSetting) {
				if (arg.searchCacheSize <= searchCacheSize) {
					if (arg.searchCacheResultSizeLimit < searchCacheResultSizeLimit) {
						brokerSubSearchCacheMap.remove(entry.getKey());
						iter1.remove();
					} else {
						BrokerSubSearchCache searchCache = brokerSubSearchCacheMap.get(entry.getKey());
						if (searchCacheSize > 0) {
							searchCache.setUseCache(true);
						} else {
							searchCache.setUseCache(false);
						}
						arg.searchCacheSize = searchCacheSize;
						searchCache.setMaxSize(arg.searchCacheSize);
						arg.searchCacheResultSizeLimit = searchCacheResultSizeLimit;
						searchCache.setResultSizeLimit(arg.searchCacheResultSizeLimit);
					}
				} else {
					if (arg.searchCacheResultSizeLimit < searchCacheResultSizeLimit) {
						brokerSubSearchCacheMap.remove(entry.getKey());
						iter1.remove();
					} else {
						BrokerSubSearchCache searchCache = brokerSubSearchCacheMap.get(entry.getKey());
						if (searchCacheSize > 0) {
							searchCache.setUseCache(true);
						} else {
							searchCache.setUseCache(false);
						}
						arg.searchCacheSize = searchCacheSize;
						searchCache.setMaxSize(arg.searchCacheSize);
						arg.searchCacheResultSizeLimit = searchCacheResultSizeLimit;
						searchCache.setResultSizeLimit(arg.searchCacheResultSizeLimit);
						searchCache.check();
					}
				}
			}
		}
		
		
		// Simulation caches follow the same rules but take the separate simulation size and limit.
		Iterator<Map.Entry<String, CacheArgument>> iter2 = simulationArguments.entrySet().iterator();
		while (iter2.hasNext()) {
			Map.Entry<String, CacheArgument> entry = iter2.next();
			CacheArgument arg = entry.getValue();
			if (arg.serverSetting) {
				if (arg.searchCacheSize <= simulationCacheSize) {
					// checkPutCondition admits results whose total is at or above the limit, so
					// entries kept under a lower limit could fall below the new one; the cache is
					// dropped rather than kept.
					if (arg.searchCacheResultSizeLimit < simulationCacheResultSizeLimit) {
						simulationSearchCacheMap.remove(entry.getKey());
						iter2.remove();
					} else {
						SimulationSearchCache simulationSearchCache = simulationSearchCacheMap.get(entry.getKey());
						if (simulationCacheSize > 0) {
							simulationSearchCache.setUseCache(true);
						} else {
							simulationSearchCache.setUseCache(false);
						}
						arg.searchCacheSize = simulationCacheSize;
						simulationSearchCache.setMaxSize(arg.searchCacheSize);
						arg.searchCacheResultSizeLimit = simulationCacheResultSizeLimit;
						simulationSearchCache.setResultSizeLimit(arg.searchCacheResultSizeLimit);
					}
				} else {
					if (arg.searchCacheResultSizeLimit < simulationCacheResultSizeLimit) {
						simulationSearchCacheMap.remove(entry.getKey());
						iter2.remove();
					} else {
						SimulationSearchCache simulationSearchCache = simulationSearchCacheMap.get(entry.getKey());
						if (simulationCacheSize > 0) {
							simulationSearchCache.setUseCache(true);
						} else {
							simulationSearchCache.setUseCache(false);
						}
						arg.searchCacheSize = simulationCacheSize;
						simulationSearchCache.setMaxSize(arg.searchCacheSize);
						arg.searchCacheResultSizeLimit = simulationCacheResultSizeLimit;
						simulationSearchCache.setResultSizeLimit(arg.searchCacheResultSizeLimit);
						simulationSearchCache.check();
					}
				}
			}
		}
	}

}
