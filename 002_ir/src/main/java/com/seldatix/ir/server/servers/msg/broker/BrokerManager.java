/*
 * Keeps one registry for the whole process that maps each broker ID to its BrokerInfo and each
 * collection ID to the IDs of the brokers that list it, built from the "brokerSetting" setting.
 * getInstance creates the single instance lazily, and the constructor fails when that setting is
 * absent. reload rebuilds both maps under the write lock, updates the live maps in place and
 * clears the search cache of every broker that was added, changed or removed. Lookups take the
 * read lock. createRanker picks the merge ranker that combines sub-search results for an order-by
 * clause.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.broker.BrokerInfo;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.setting.broker.Broker;
import com.seldatix.ir.common.setting.broker.BrokerSetting;
import com.seldatix.ir.common.setting.broker.Collection;
import com.seldatix.ir.core.search.broker.ranker.IMergeRankService;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BrokerManager {

	private static BrokerManager instance = null;

	/**
	 * isWeightSort reads WEIGHT at indexes up to WEIGHT_LENGTH, so the two must stay the same
	 * length.
	 */
	final private static char [] WEIGHT = "WEIGHT".toCharArray();
	final private static int WEIGHT_LENGTH = 6;
	/**
	 * Filled by setting2Map and then updated in place by reload, so the map object itself is never
	 * replaced.
	 */
	private ConcurrentHashMap <String, BrokerInfo> brokerMap = new ConcurrentHashMap<String, BrokerInfo>();
	/**
	 * Collection ID mapped to every broker ID whose setting lists that collection; one collection
	 * may belong to several brokers.
	 */
	private final ConcurrentHashMap <String, Set<String>> parentIdsMap = new ConcurrentHashMap<String, Set<String>>();

	/**
	 * Read once when the class loads and possibly null, which the constructor rejects; reload
	 * replaces it after a successful rebuild.
	 */
	private static BrokerSetting setting = (BrokerSetting) SettingManagerClient.getInstance().getSetting( "brokerSetting");

	private ReentrantReadWriteLock lock;

	private BrokerManager() throws IRException {
		if( setting == null) {
			throw new IRException((byte) 2, "BrokerSetting does not exist.");
		}

		// Throws when a broker lists a collection whose ID equals the broker ID, so no instance is
		// created from such a setting.
		setting2Map(setting, brokerMap, parentIdsMap);

		lock = new ReentrantReadWriteLock();
	}

	public void reload() throws IRException {
		BrokerSetting setting = (BrokerSetting) SettingManagerClient.getInstance().getSetting( "brokerSetting");
		reload( setting);
	}

	public void reload( final BrokerSetting setting) throws IRException {
		lock.writeLock().lock();

		try {
			Map<String, BrokerInfo> newBrokerMap = new HashMap<String, BrokerInfo>();
			Map<String, Set<String>> newParentIdsMap = new HashMap<String, Set<String>>();

			// Builds into fresh maps first, so if setting2Map throws, the exception leaves before
			// any live map or cache is touched.
			setting2Map(setting, newBrokerMap, newParentIdsMap);

			// 캐시 클리어 목록
			Set<String> toClear = new HashSet<String>();

			// 새로생긴 브로커 목록
			Set<String> newlyAdded = new HashSet<String>();
			newlyAdded.addAll( newBrokerMap.keySet());
			newlyAdded.removeAll( brokerMap.keySet());
			toClear.addAll( newlyAdded);

			// A broker missing from the new setting gets null from newBrokerMap, and equals(null)
			// is false, so removed brokers are cleared as well as changed ones.
			for (Map.Entry<String, BrokerInfo> oldEntry : brokerMap.entrySet()) {
				BrokerInfo oldBrokerInfo = oldEntry.getValue();
				BrokerInfo newBrokerInfo = newBrokerMap.get( oldEntry.getKey());
				if(!oldBrokerInfo.equals(newBrokerInfo)) {
					toClear.add(oldBrokerInfo.getId());
				}
			}

			// map 반영
			brokerMap.keySet().retainAll( newBrokerMap.keySet());
			// Together with the retainAll above, this drops brokers absent from the new setting
			// and overwrites the rest.
			brokerMap.putAll( newBrokerMap);
			parentIdsMap.keySet().retainAll(newParentIdsMap.keySet());
			parentIdsMap.putAll( newParentIdsMap);

			// The static setting is swapped only after both maps succeed, so it matches the maps
			// that getBrokerInfo serves.
			BrokerManager.setting = setting;

			// 캐시 클리어 목록 처리
			for (String brokerID : toClear) {
				// Clears run while the write lock is still held, so no locked lookup runs between
				// the map update and the cache clears.
				com.seldatix.ir.server.cache.SearchCacheManager.getInstance().clear( brokerID);
			}

		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * Synchronized lazy creation; if the constructor throws, instance stays null and the next call
	 * tries again.
	 */
	public synchronized static BrokerManager getInstance() throws IRException {
		if(instance == null)
			instance = new BrokerManager();
		return instance;
	}

	public BrokerInfo getBrokerInfo( String bid) {
		lock.readLock().lock();

		try {
			return brokerMap.get(bid);

		} finally {
			lock.readLock().unlock();
		}
	}

	public BrokerInfo getBrokerInfo( char [] bid) {
		return getBrokerInfo( String.valueOf(bid));
	}

	public boolean useBroker( String bid) {
		return brokerMap.containsKey( bid);
	}

	public static BrokerSetting getSetting() {
		return setting;
	}

	/**
	 * Matches "WEIGHT" in any letter case: "weight" becomes "WEIGHT" and returns true, while
	 * "weights" fails the length check at once.
	 */
	public static boolean isWeightSort(char [] field) {

		// 길이체크
		if(field.length != WEIGHT_LENGTH)
			return false;

		// 단어체크
		field = com.seldatix.ir.util.common.CharUtil.getUpperCase( field);
		for(int i = 0; i < WEIGHT_LENGTH; i++) {
			if(field[i] != WEIGHT[i])
				return false;
		}
		return true;
	}

	/**
	 * Returns the stored set itself, not a copy, or an immutable empty set when no broker lists
	 * the collection.
	 */
	public Set<String> getParentBrokerID( String collectionID) {
		lock.readLock().lock();

		Set<String> set;
		try {
			set = parentIdsMap.get( collectionID); 
		} finally {
			lock.readLock().unlock();
		}

		return (set == null ? Collections.<String>emptySet() : set);
	}

	/**
	 * A null clause or field gives SimpleTopKMergeRanker. A field equal to WEIGHT in any case
	 * gives WeightMergeRanker whatever the operation. Otherwise the operation code and order flag
	 * choose the ranker, with codes 100 and 101 ignoring the flag. For example, op 102 with order
	 * false gives DistanceDescMergeRanker, and any code not listed throws.
	 */
	public IMergeRankService createRanker( OrderBySet orderby, int size) throws IRException {

		if( orderby == null || orderby.getField() == null)
			return new com.seldatix.ir.core.search.broker.ranker.impl.SimpleTopKMergeRanker( size);

		if( BrokerManager.isWeightSort( orderby.getField()))
			return new com.seldatix.ir.core.search.broker.ranker.impl.WeightMergeRanker( size);

		boolean order = orderby.getOrder();
		byte op = orderby.getOperation();

		// 정렬 연산 코드와 정렬 방향에 맞는 랭커를 생성한다.
		if( op == 99 && order)
			return new com.seldatix.ir.core.search.broker.ranker.impl.DataAscMergeRanker(size);

		if( op == 99 && !order)
			return new com.seldatix.ir.core.search.broker.ranker.impl.DataDescMergeRanker( size);


		if( op == 97 && order)
			return new com.seldatix.ir.core.search.broker.ranker.impl.WeightDataAscMergeRanker( size);

		if( op == 97 && !order)
			return new com.seldatix.ir.core.search.broker.ranker.impl.WeightDataDescMergeRanker( size);


		if( op == 98 && order)
			return new com.seldatix.ir.core.search.broker.ranker.impl.DataAscWeightMergeRanker( size);

		if( op == 98 && !order)
			return new com.seldatix.ir.core.search.broker.ranker.impl.DataDescWeightMergeRanker( size);


		if( op == 100)
			return new com.seldatix.ir.core.search.broker.ranker.impl.WeightMergeRanker( size);

		if( op == 101)
			return new com.seldatix.ir.core.search.broker.ranker.impl.WeightAddDataRanker( size);

		if( op == 102 && order)
			return new com.seldatix.ir.core.search.broker.ranker.impl.distance.DistanceAscMergeRanker( size);

		if( op == 102 && !order)
			return new com.seldatix.ir.core.search.broker.ranker.impl.distance.DistanceDescMergeRanker( size);

		if( op == 103 && order)
			return new com.seldatix.ir.core.search.broker.ranker.impl.distance.WeightDistanceAscMergeRanker( size);

		if( op == 103 && !order)
			return new com.seldatix.ir.core.search.broker.ranker.impl.distance.WeightDistanceDescMergeRanker( size);

		if( op == 104 && order)
			return new com.seldatix.ir.core.search.broker.ranker.impl.distance.DistanceAscWeightMergeRanker( size);

		if( op == 104 && !order)
			return new com.seldatix.ir.core.search.broker.ranker.impl.distance.DistanceDescWeightMergeRanker( size);

		throw new IRException((byte) 2, "Cannot create BrokerMergeRanker : Illegal operation : " + op);
	}

	/**
	 * For each broker, records its ID as a parent of each listed collection, then stores its
	 * BrokerInfo. If two brokers share an ID, the later one overwrites the earlier in brokerMap. A
	 * broker "news" listing collection "NEWS" throws, because the comparison ignores case.
	 */
	private void setting2Map( BrokerSetting setting, Map <String, BrokerInfo> brokerMap, Map <String, Set <String>> parentIdsMap) throws IRException {
		List <Broker> brokerList = setting.getBroker();

		for( Broker broker : brokerList) {
			String brokerID = broker.getId();

			boolean brokerQueryModifier = broker.isBrokerQueryModifier();
			boolean brokerResultModifier = broker.isBrokerResultModifier();

			List <Collection> collectionList = broker.getCollection();
			// The collections array keeps the list order of the setting and is handed to
			// BrokerInfo as is.
			Collection [] collections = collectionList.toArray( new Collection [collectionList.size()]);
			for( Collection collection : collections) {
				String collectionId = collection.getCollectionId();

				if(brokerID.equalsIgnoreCase(collectionId)) {
					throw new IRException((byte) 2, "Cannot initialize : Duplicated collection ID with broker ID exists : " + brokerID);
				}

				Set<String> parents = parentIdsMap.get( collectionId);
				if(parents == null)
					parentIdsMap.put( collectionId, parents = new HashSet<String>( 2));
				parents.add( brokerID);
			}

			brokerMap.put( brokerID, new BrokerInfo( brokerID, collections, brokerQueryModifier, brokerResultModifier));
		}
	}
}
