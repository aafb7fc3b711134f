/*
 * Builds and holds the broker routing tables read from the "brokerSetting" setting. For each
 * broker it stores a BrokerInfo with its collections, and for each collection the set of brokers
 * that list it. For brokers that use union, it also stores a BrokerUnionInfo that maps each
 * virtual field id to the field id used in each underlying collection. The constructor fills these
 * maps once, and reload rebuilds them under a write lock, then clears cached search results for
 * brokers that were added or changed. It also picks a merge ranker from the query's OrderBySet and
 * reports which of a broker's collections live on this host.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.broker.BrokerInfo;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.broker.Broker;
import com.seldatix.ir.common.setting.broker.BrokerSetting;
import com.seldatix.ir.common.setting.broker.Collection;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.FilterFieldId;
import com.seldatix.ir.common.setting.collection.GroupFieldId;
import com.seldatix.ir.common.setting.collection.IndexFieldId;
import com.seldatix.ir.common.setting.collection.MappedFilter;
import com.seldatix.ir.common.setting.collection.MappedGroup;
import com.seldatix.ir.common.setting.collection.MappedIndex;
import com.seldatix.ir.common.setting.collection.MappedSchema;
import com.seldatix.ir.common.setting.collection.MappedSort;
import com.seldatix.ir.common.setting.collection.SchemaFieldId;
import com.seldatix.ir.common.setting.collection.SortFieldId;
import com.seldatix.ir.common.setting.collection.UnionSetting;
import com.seldatix.ir.core.search.broker.ranker.IMergeRankService;
import com.seldatix.ir.core.search.broker.ranker.impl.DataAscMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.DataAscWeightMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.DataDescMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.DataDescWeightMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.SimpleTopKMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.WeightAddDataRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.WeightDataAscMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.WeightDataDescMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.WeightMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.WeightPostAddDataAscRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.WeightPostAddDataDescRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.WeightPostMergeDataAscRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.WeightPostMergeDataDescRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.WeightPreAddDataAscRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.WeightPreAddDataDescRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.WeightPreMergeDataAscRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.WeightPreMergeDataDescRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.distance.DistanceAscMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.distance.DistanceAscWeightMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.distance.DistanceDescMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.distance.DistanceDescWeightMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.distance.WeightDistanceAscMergeRanker;
import com.seldatix.ir.core.search.broker.ranker.impl.distance.WeightDistanceDescMergeRanker;
import com.seldatix.ir.core.search.ranker.comparator.SortDataComparable;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.cache.SearchCacheManager;
import com.seldatix.ir.util.common.CharUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BrokerManager {

	/**
	 * Set by getInstance. The static block below forces it to be created when the class is
	 * initialised.
	 */
	private static BrokerManager instance;

	/**
	 * Upper-case letters that a sort field must equal, letter by letter, to count as a weight sort
	 * in isWeightSort.
	 */
	private static final char[] WEIGHT = "WEIGHT".toCharArray();
	private static final int WEIGHT_LENGTH = WEIGHT.length;
	
	/**
	 * Maps broker id to BrokerInfo. reload updates this same map object in place with retainAll
	 * and putAll instead of swapping in a new map.
	 */
	private ConcurrentHashMap<String, BrokerInfo> brokerMap = new ConcurrentHashMap<String, BrokerInfo>();
	/**
	 * Maps collection id to the ids of every broker that lists it. A collection named by brokers A
	 * and B maps to {A, B}.
	 */
	private final ConcurrentHashMap<String, Set<String>> parentIdsMap = new ConcurrentHashMap<String, Set<String>>();

	/**
	 * Holds entries only for brokers whose setting has useUnion on. brokerInfo2Union writes here
	 * directly, including during reload.
	 */
	private ConcurrentHashMap<String, BrokerUnionInfo> unionSettingMap = new ConcurrentHashMap<String, BrokerUnionInfo>();

	/**
	 * Static initialisers run in textual order, so this field is loaded before the static block
	 * calls getInstance. That block must stay below this line, or the constructor would see null
	 * and throw.
	 */
	private static BrokerSetting setting = (BrokerSetting) SettingManagerClient.getInstance().getSetting(
			"brokerSetting");
	
	/**
	 * Guards the map reads in getBrokerInfo, getParentBrokerID and getBrokerExpandedInfo against
	 * reload. useBroker, getBrokerUnionInfo and hasLocalCollections read without it.
	 */
	private ReentrantReadWriteLock lock;
	
	static{
		// A failure here is only printed. instance stays null, so the next getInstance call runs
		// the constructor again and rethrows.
		try {
			BrokerManager.getInstance();
		} catch (IRException e) {
			System.err.println("BrokerManager loading: Fail to initialize with brokerSetting.");
			e.printStackTrace();
		}
	}
	
	private BrokerManager() throws IRException{
		if(setting == null)
			throw new IRException(IRException.ERROR, "BrokerSetting does not exist.");
		
		// Must run before brokerInfo2Union, which reads each broker's union setting back out of
		// brokerMap.
		setting2Map(setting, brokerMap, parentIdsMap);
		
		brokerInfo2Union(setting, brokerMap, parentIdsMap);
		// Created only after both maps are built, so a failed build never yields an instance.
		this.lock = new ReentrantReadWriteLock();
	}


	/**
	 * Fetches the current setting from the setting client and rebuilds from it.
	 */
	public void reload() throws IRException{
		BrokerSetting setting = (BrokerSetting) SettingManagerClient.getInstance().getSetting(
				"brokerSetting");
		reload(setting);
	}

	public void reload(BrokerSetting setting) throws IRException{

		// Readers that take the read lock wait until the whole swap and cache clearing below have
		// finished.
		lock.writeLock().lock();
		try {
			Map<String, BrokerInfo> newBrokerMap = new HashMap<String, BrokerInfo>();
			Map<String, Set<String>> newParentIdsMap = new HashMap<String, Set<String>>();

			// The broker and parent maps are built into fresh maps first, so a setting that throws
			// here leaves the live broker and parent maps untouched.
			setting2Map(setting, newBrokerMap, newParentIdsMap);
			brokerInfo2Union(setting, newBrokerMap, newParentIdsMap);

			// Union entries of brokers that are gone or no longer use union are dropped.
			for (Iterator<String> it = unionSettingMap.keySet().iterator(); it.hasNext();) {
				BrokerInfo info = newBrokerMap.get(it.next());
				if (info == null || !info.useUnion()) {
					it.remove();
				}
			}

			Set<String> toClear = new HashSet<String>();

			Set<String> newlyAdded = new HashSet<String>();
			newlyAdded.addAll(newBrokerMap.keySet());
			// Ids present only in the new setting. For example, old {A, B} and new {B, C} gives
			// {C}.
			newlyAdded.removeAll(((AbstractMap) brokerMap).keySet());
			
			toClear.addAll(newlyAdded);
			

			// Adds every old broker whose info changed or that was removed; a missing new entry is
			// null, and equals(null) is false. Continuing the example, A is always added, and B is
			// added only if its BrokerInfo differs.
			for (Map.Entry<String, BrokerInfo> oldEntry : brokerMap.entrySet()) {
				BrokerInfo oldBrokerInfo = oldEntry.getValue();
				BrokerInfo newBrokerInfo = newBrokerMap.get(oldEntry.getKey());

				if (!oldBrokerInfo.equals(newBrokerInfo)) {
					toClear.add(oldBrokerInfo.getId());
				}
			}

			((AbstractMap) brokerMap).keySet().retainAll(newBrokerMap.keySet());
			brokerMap.putAll(newBrokerMap);

			((AbstractMap) parentIdsMap).keySet().retainAll(newParentIdsMap.keySet());
			parentIdsMap.putAll(newParentIdsMap);

			// Replaced so that getSetting returns the setting the maps were built from.
			BrokerManager.setting = setting;

			// drop cached results of brokers that were added or changed
			for (String brokerID : toClear) {
				SearchCacheManager.getInstance().clear(brokerID);
			}

		}
		finally {
			lock.writeLock().unlock();
		}

	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static BrokerManager getInstance() throws IRException {
		if (instance == null) {
			instance = new BrokerManager();
		}
		return instance;
	}

	/**
	 * Returns null for an unknown broker id.
	 */
	public BrokerInfo getBrokerInfo(String bid) {
		lock.readLock().lock();
		try {
			return brokerMap.get(bid);
		}
		finally {
			lock.readLock().unlock();
		}
		
	}

	public BrokerInfo getBrokerInfo(char[] bid) {

		return getBrokerInfo(String.valueOf(bid));

	}

	/**
	 * Reads without the lock. During reload it can see the map between retainAll and putAll, when
	 * new brokers are not yet present.
	 */
	public boolean useBroker(String bid) {
		return brokerMap.containsKey(bid);
	}

	public static BrokerSetting getSetting() {
		return setting;
	}

	/**
	 * Case-insensitive exact match. For example, "weight" has length 6 and matches after
	 * upper-casing, while "weights" fails the length check at once.
	 */
	public static boolean isWeightSort(char[] field) {
		if (field.length != WEIGHT_LENGTH)
			return false;
		field = CharUtil.getUpperCase(field);
		for (int i = 0; i < WEIGHT_LENGTH; i++) {
			if (field[i] != WEIGHT[i])
				return false;
		}
		return true;
	}

	public Set<String> getParentBrokerID(String collectionID) {
		lock.readLock().lock();
		try {
			Set<String> set = parentIdsMap.get(collectionID);
			// Returns the set stored in parentIdsMap itself, so changes made by a caller alter the
			// table. An unknown collection gets the immutable empty set.
			return set == null ? Collections.EMPTY_SET : set;
		}
		finally {
			lock.readLock().unlock();
		}
		
	}

	/**
	 * Returns null for an unknown broker. Otherwise it returns child ids in the broker's
	 * collection order, virtual entries included.
	 */
	public String[] getChildIds(String parentId) {
		BrokerInfo brokerInfo = getBrokerInfo(parentId);

		if (brokerInfo == null) {
			return null;
		}

		Collection[] clist = brokerInfo.getClist();
		String[] childIds = new String[clist.length];

		for (int i = 0; i < clist.length; i++) {
			childIds[i] = clist[i].getCollectionId();
		}

		return childIds;
	}

	/**
	 * Picks a merge ranker. A null orderby or field gives plain top-k, and a field named WEIGHT
	 * wins over any operation code. Otherwise the operation byte selects the family and order true
	 * selects the Asc variant. Codes 'd' and 'e' ignore order. Any other code, such as 'm', throws
	 * IRException.
	 */
	public IMergeRankService createRanker(SortDataComparable sortDataComparable, OrderBySet orderby, int size)
			throws IRException {

		if (orderby == null || orderby.getField() == null) {
			return new SimpleTopKMergeRanker(size);
		}

		if (isWeightSort(orderby.getField())) {
			return new WeightMergeRanker(size);
		}

		boolean order = orderby.getOrder();
		byte op = orderby.getOperation();

		if (op == 'c' && order) {
			return new DataAscMergeRanker(sortDataComparable, size);
		} else if (op == 'c' && !order) {
			return new DataDescMergeRanker(sortDataComparable, size);
		} else if (op == 'a' && order) {
			return new WeightDataAscMergeRanker(sortDataComparable, size);
		} else if (op == 'a' && !order) {
			return new WeightDataDescMergeRanker(sortDataComparable, size);
		} else if (op == 'b' && order) {
			return new DataAscWeightMergeRanker(sortDataComparable, size);
		} else if (op == 'b' && !order) {
			return new DataDescWeightMergeRanker(sortDataComparable, size);
		} else if (op == 'd') {
			return new WeightMergeRanker(size);
		} else if (op == 'e') {
			return new WeightAddDataRanker(size);
		} else if (op == 'f' && order) {
			return new DistanceAscMergeRanker(size);
		} else if (op == 'f' && !order) {
			return new DistanceDescMergeRanker(size);
		} else if (op == 'g' && order) {
			return new WeightDistanceAscMergeRanker(size);
		} else if (op == 'g' && !order) {
			return new WeightDistanceDescMergeRanker(size);
		} else if (op == 'h' && order) {
			return new DistanceAscWeightMergeRanker(size);
		} else if (op == 'h' && !order) {
			return new DistanceDescWeightMergeRanker(size);
		} else if (op == 'i' && order) {
			return new WeightPreMergeDataAscRanker(sortDataComparable, size);
		} else if (op == 'i' && !order) {
			return new WeightPreMergeDataDescRanker(sortDataComparable, size);
		} else if (op == 'k' && order) {
			return new WeightPreAddDataAscRanker(sortDataComparable, size);
		} else if (op == 'k' && !order) {
			return new WeightPreAddDataDescRanker(sortDataComparable, size);
		} else if (op == 'j' && order) {
			return new WeightPostMergeDataAscRanker(sortDataComparable, size);
		} else if (op == 'j' && !order) {
			return new WeightPostMergeDataDescRanker(sortDataComparable, size);
		} else if (op == 'l' && order) {
			return new WeightPostAddDataAscRanker(sortDataComparable, size);
		} else if (op == 'l' && !order) {
			return new WeightPostAddDataDescRanker(sortDataComparable, size);
		}
		throw new IRException(IRException.ERROR, "Cannot create BrokerMergeRanker : Illegal operation : " + op);
	}

	/**
	 * Fills the given maps from the setting; reload passes fresh maps. A later broker with the
	 * same id overwrites the earlier BrokerInfo, but its collections are still added to the parent
	 * sets.
	 */
	private void setting2Map(BrokerSetting setting, Map<String, BrokerInfo> brokerMap,
			Map<String, Set<String>> parentIdsMap) throws IRException {

		List<Broker> brokerList = setting.getBroker();
		String collectionId;

		for (Broker broker : brokerList) {
			String brokerID = broker.getId();
			boolean brokerQueryModifier = broker.isBrokerQueryModifier();
			boolean brokerResultModifier = broker.isBrokerResultModifier();
			boolean loggable = broker.isLoggable();
			List<Collection> collectionList = broker.getCollection();
			Collection[] collections = collectionList.toArray(new Collection[collectionList.size()]);

			for (Collection collection : collections) {
				collectionId = collection.getCollectionId();

				// A collection id equal to its own broker id, ignoring case, is rejected. Ids are
				// later used as keys for both brokers and collections, so such a clash would make
				// them ambiguous.
				if (brokerID.equalsIgnoreCase(collectionId)) {
					throw new IRException(IRException.ERROR,
							"Cannot initialize : Duplicated collection ID with broker ID exists : " + brokerID);
				}

				Set<String> parents = parentIdsMap.get(collectionId);

				if (parents == null) {
					parentIdsMap.put(collectionId, parents = new HashSet<String>(2));
				}

				parents.add(brokerID);
			}

			boolean useColMap = broker.isUseUnion();

			CollectionSetting colSetting = null;

			// The collection setting is looked up under the broker's own id. Its union setting is
			// kept only when useUnion is on and that setting exists; otherwise the BrokerInfo gets
			// null.
			colSetting = (CollectionSetting) SettingManagerClient.getInstance().getSetting(
					SettingKey.createCollectionKey(brokerID));

			brokerMap.put(brokerID, new BrokerInfo(brokerID, collections, brokerQueryModifier, brokerResultModifier,
					useColMap, (useColMap ? (colSetting == null ? null : (UnionSetting) colSetting.getUnionSetting()) : null), loggable));
		}
	}
	
	/**
	 * Keeps two views of a union broker's mappings. The *Vfields maps go from collection id to the
	 * virtual ids it maps, and the *Fields maps go from virtual id to one field id per visited
	 * real collection, in cnlist order. For example, collections c1 and c2 with index mapping
	 * "title" to [t1, t2] give indexFields {title: [t1, t2]} and indexVfields {c1: [title], c2:
	 * [title]}.
	 */
	class BrokerUnionInfo {
		String id;

		// key is collectionid : value is list of vfield
		HashMap<String, ArrayList<String>> schemaVfields = new HashMap<String, ArrayList<String>>(1);
		HashMap<String, ArrayList<String>> indexVfields = new HashMap<String, ArrayList<String>>(1);
		HashMap<String, ArrayList<String>> sortVfields = new HashMap<String, ArrayList<String>>(1);
		HashMap<String, ArrayList<String>> filterVfields = new HashMap<String, ArrayList<String>>(1);
		HashMap<String, ArrayList<String>> groupVfields = new HashMap<String, ArrayList<String>>(1);

		// key is virtual-fields-id : value is list of collection-fieldid
		HashMap<String, ArrayList<String>> schemaFields = new HashMap<String, ArrayList<String>>(1);
		HashMap<String, ArrayList<String>> indexFields = new HashMap<String, ArrayList<String>>(1);
		HashMap<String, ArrayList<String>> filterFields = new HashMap<String, ArrayList<String>>(1);
		HashMap<String, ArrayList<String>> sortFields = new HashMap<String, ArrayList<String>>(1);
		HashMap<String, ArrayList<String>> groupFields = new HashMap<String, ArrayList<String>>(1);

		/**
		 * Real collections in the order they were visited, descending through nested brokers.
		 * Positions in the *Fields lists line up with this list for each virtual id mapped at
		 * every visited broker.
		 */
		ArrayList<Collection> cnlist;

		public BrokerUnionInfo(String brokerid) {
			id = brokerid;
			cnlist = new ArrayList<Collection>(1);
		}

	}

	/**
	 * Reads without the lock. Returns null for brokers that do not use union.
	 */
	public BrokerUnionInfo getBrokerUnionInfo(char[] brokerid) {
		return unionSettingMap.get(String.valueOf(brokerid));
	}

	/**
	 * Same lookup as getBrokerUnionInfo, but taken under the read lock.
	 */
	public BrokerUnionInfo getBrokerExpandedInfo(String brokerid) {
		lock.readLock().lock();
		try {
			return unionSettingMap.get(brokerid);		
		}
		finally {
			lock.readLock().unlock();
		}
	}

	/****
	 * 
	 * @param parentId
	 * @param catIndex
	 * @return key is collection id, value is list of index-field-id
	 */
	public HashMap<String, ArrayList<String>> getBrokerUnionCatIndexInfo(String parentId, String[] catIndex) {

		// The parent id must name a known broker, since brokerInfo is used without a null check.
		// For a union broker, catIndex holds virtual ids, each translated per collection. For
		// example, [title, body] over cnlist [c1, c2] gives c1: [t1, b1] and c2: [t2, b2]. For
		// other brokers, each collection gets the catIndex names unchanged.
		BrokerInfo brokerInfo = getBrokerInfo(parentId);

		boolean isUnion = brokerInfo.useUnion();

		HashMap<String, ArrayList<String>> catIndexMap = new HashMap<String, ArrayList<String>>();

		if (isUnion) {
			BrokerUnionInfo brokerUnionInfo = unionSettingMap.get(parentId);
			for (int i = 0; i < catIndex.length; i++) {
				for (int cPos = 0; cPos < brokerUnionInfo.cnlist.size(); cPos++) {
					String collection = brokerUnionInfo.cnlist.get(cPos).getCollectionId();
					// Each virtual id in catIndex must have an index mapping, or get returns null
					// here.
					String cIndexName = brokerUnionInfo.indexFields.get(catIndex[i]).get(cPos);
					if (!catIndexMap.containsKey(collection)) {
						ArrayList<String> cIndexList = new ArrayList<String>();
						cIndexList.add(cIndexName);
						catIndexMap.put(collection, cIndexList);
					}
					else {
						ArrayList<String> cIndexList = catIndexMap.get(collection);
						cIndexList.add(cIndexName);
					}
				}
			}

			return catIndexMap;
		}
		else {
			Collection[] clist = brokerInfo.getClist();
			for (int i = 0; i < clist.length; i++) {
				ArrayList<String> cIndexList = new ArrayList<String>();
				for (String cIndex : catIndex) {
					cIndexList.add(cIndex);
				}
				catIndexMap.put(clist[i].getCollectionId(), cIndexList);
			}
			return catIndexMap;
		}

	}

	/**
	 * For a non-union broker, it returns mappedIndex repeated once per collection. For a union
	 * broker, it returns the list stored in indexFields itself, or null when the virtual id is not
	 * mapped.
	 */
	public ArrayList<String> getIndexFieldIds(String parentId, String mappedIndex) {
		BrokerInfo brokerInfo = getBrokerInfo(parentId);

		boolean isUnion = brokerInfo.useUnion();

		ArrayList<String> indexFieldIds = null;

		if (!isUnion) {

			Collection[] clist = brokerInfo.getClist();

			indexFieldIds = new ArrayList<String>();

			for (int i = 0; i < clist.length; i++) {
				indexFieldIds.add(mappedIndex);
			}

			return indexFieldIds;
		}
		else {
			BrokerUnionInfo brokerUnionInfo = unionSettingMap.get(parentId);
			indexFieldIds = brokerUnionInfo.indexFields.get(mappedIndex);
			return indexFieldIds;
		}
	}

	/**
	 * Creates a fresh BrokerUnionInfo for each union broker and stores it in unionSettingMap,
	 * replacing any earlier entry. exploredList is new per broker, so duplicate checks apply only
	 * within one broker's tree.
	 */
	private void brokerInfo2Union(BrokerSetting setting, Map<String, BrokerInfo> brokerMap,
			Map<String, Set<String>> parentIdsMap) throws IRException {
		List<Broker> brokerList = setting.getBroker();

		for (Broker broker : brokerList) {

			if (broker.isUseUnion()) {
				String brokerID = broker.getId();
				int numCollection = broker.getCollection().size();
				ArrayList<Collection> exploredList = new ArrayList<Collection>(numCollection);

				BrokerUnionInfo bexInfo = new BrokerUnionInfo(brokerID);

				getUnionCollectionMappingInfo(brokerID, brokerMap, exploredList, bexInfo);

				unionSettingMap.put(brokerID, bexInfo);
			}
		}
	}

	// walks the broker's collections, descending into virtual (nested broker) entries,
	// and records the union field mappings of every real collection
	private void getUnionCollectionMappingInfo(String brokerid, Map<String, BrokerInfo> brokerMap,
			ArrayList<Collection> colList, BrokerUnionInfo bexInfo) throws IRException {
		// Adds nothing for a broker that is missing or has no union setting. A virtual entry that
		// names such a broker therefore contributes no collections.
		BrokerInfo binfo = brokerMap.get(brokerid);

		if (binfo != null && binfo.getUnionSetting() != null) {
			Collection[] clist = binfo.getClist();

			for (int i = 0; i < clist.length; i++) {
				// Skips a real collection already in colList, as judged by Collection.equals. A
				// collection reached twice through nested brokers is then recorded once.
				if (clist[i].isVirtual() == false && !colList.contains(clist[i])) {
					colList.add(clist[i]);

					bexInfo.cnlist.add(clist[i]);
					
					String[] fieldIds = new String[5];

					String collectionid = clist[i].getCollectionId();
					// Index into this broker's clist, virtual entries included, which selects the
					// matching entry in each mapping's field-id list.
					int cIdx = i;
					List schMappingList = binfo.getUnionSetting().getMappedSchema();
					List idxMappingList = binfo.getUnionSetting().getMappedIndex();
					List fltMappingList = binfo.getUnionSetting().getMappedFilter();
					List srtMappingList = binfo.getUnionSetting().getMappedSort();
					List grpMappingList = binfo.getUnionSetting().getMappedGroup();
					Iterator itr;

					for (itr = schMappingList.iterator(); itr.hasNext();) {
						MappedSchema schMapping = (MappedSchema) itr.next();
						String vfieldId = schMapping.getId();
						// Stays empty when a mapping lists fewer field ids than this collection's
						// position, so the list still gets one entry per collection.
						String fieldId = "";

						if (schMapping.getSchemaFieldId().size() > cIdx) {
							fieldId = ((SchemaFieldId) schMapping.getSchemaFieldId().get(cIdx)).getId();
						}

						// The same two-way bookkeeping is repeated below for index, filter, sort
						// and group mappings.
						ArrayList<String> vfields = bexInfo.schemaVfields.get(collectionid);
						if(vfields==null){
							vfields = new ArrayList<String>(1);
							bexInfo.schemaVfields.put(collectionid, vfields);
						}
						vfields.add(vfieldId);
						
						ArrayList<String> fields = bexInfo.schemaFields.get(vfieldId);
						if(fields==null){
							fields = new ArrayList<String>(1);
							bexInfo.schemaFields.put(vfieldId, fields);
						}
						fields.add(fieldId);
					}

					for (itr = idxMappingList.iterator(); itr.hasNext();) {
						MappedIndex idxMapping = (MappedIndex) itr.next();
						String vfieldId =  idxMapping.getId();
						String fieldId = "";

						if (idxMapping.getIndexFieldId().size() > cIdx) {
							fieldId = ((IndexFieldId) idxMapping.getIndexFieldId().get(cIdx)).getId();
						}

						ArrayList<String> vfields = bexInfo.indexVfields.get(collectionid);
						if(vfields==null){
							vfields = new ArrayList<String>(1);
							bexInfo.indexVfields.put(collectionid, vfields);
						}
						vfields.add(vfieldId);
						
						ArrayList<String> fields = bexInfo.indexFields.get(vfieldId);
						if(fields==null){
							fields = new ArrayList<String>(1);
							bexInfo.indexFields.put(vfieldId, fields);
						}
						fields.add(fieldId);
					}

					for (itr = fltMappingList.iterator(); itr.hasNext();) {
						MappedFilter fltMapping = (MappedFilter) itr.next();
						String vfieldId =  fltMapping.getId();
						String fieldId = "";

						if (fltMapping.getFilterFieldId().size() > cIdx) {
							fieldId = ((FilterFieldId) fltMapping.getFilterFieldId().get(cIdx)).getId();
						}

						ArrayList<String> vfields = bexInfo.filterVfields.get(collectionid);
						if(vfields==null){
							vfields = new ArrayList<String>(1);
							bexInfo.filterVfields.put(collectionid, vfields);
						}
						vfields.add(vfieldId);
						
						ArrayList<String> fields = bexInfo.filterFields.get(vfieldId);
						if(fields==null){
							fields = new ArrayList<String>(1);
							bexInfo.filterFields.put(vfieldId, fields);
						}
						fields.add(fieldId);
						
					}

					for (itr = srtMappingList.iterator(); itr.hasNext();) {
						MappedSort srtMapping = (MappedSort) itr.next();
						String vfieldId =  srtMapping.getId();
						String fieldId = "";

						if (srtMapping.getSortFieldId().size() > cIdx) {
							fieldId = ((SortFieldId) srtMapping.getSortFieldId().get(cIdx)).getId();
						}

						ArrayList<String> vfields = bexInfo.sortVfields.get(collectionid);
						if(vfields==null){
							vfields = new ArrayList<String>(1);
							bexInfo.sortVfields.put(collectionid, vfields);
						}
						vfields.add(vfieldId);
						
						ArrayList<String> fields = bexInfo.sortFields.get(vfieldId);
						if(fields==null){
							fields = new ArrayList<String>(1);
							bexInfo.sortFields.put(vfieldId, fields);
						}
						fields.add(fieldId);
					}

					for (itr = grpMappingList.iterator(); itr.hasNext();) {
						MappedGroup grpMapping = (MappedGroup) itr.next();
						String vfieldId =  grpMapping.getId();
						String fieldId = "";

						if (grpMapping.getGroupFieldId().size() > cIdx) {
							fieldId = ((GroupFieldId) grpMapping.getGroupFieldId().get(cIdx)).getId();
						}

						ArrayList<String> vfields = bexInfo.groupVfields.get(collectionid);
						if(vfields==null){
							vfields = new ArrayList<String>(1);
							bexInfo.groupVfields.put(collectionid, vfields);
						}
						vfields.add(vfieldId);
						
						ArrayList<String> fields = bexInfo.groupFields.get(vfieldId);
						if(fields==null){
							fields = new ArrayList<String>(1);
							bexInfo.groupFields.put(vfieldId, fields);
						}
						fields.add(fieldId);
					}

				}
				else {
					// The virtual entry's collection id is treated as a broker id, and its
					// collections are appended to the same bexInfo and colList.
					getUnionCollectionMappingInfo(clist[i].getCollectionId(), brokerMap, colList, bexInfo);
				}
			}
		}
	}

	public boolean[] hasLocalCollections(String brokerid) throws IRException {

		BrokerInfo binfo = brokerMap.get(brokerid);

		Collection[] collections = binfo.getClist();

		if (collections != null && collections.length > 0) {
			boolean[] islocal = new boolean[collections.length];

			for (int i = 0; i < collections.length; i++) {
				String ip = collections[i].getIp();

				InetAddress ia;
				try {
					ia = InetAddress.getLocalHost();
				} catch (UnknownHostException e) {
					e.printStackTrace();
					throw new IRException(IRException.WARN,
							"Local host is unknown host, please check the network configuration of this server.");
				}

				String myIp = ia.getHostAddress();

				if (ip.equals("localhost") || ip.equals("127.0.0.1") || ip.equalsIgnoreCase(myIp)) {
					islocal[i] = true;
				}
			}

			return islocal;
		}
		// A broker with no collections gets a single false entry, so the result always has at
		// least one element.
		return new boolean[1];
	}
}
