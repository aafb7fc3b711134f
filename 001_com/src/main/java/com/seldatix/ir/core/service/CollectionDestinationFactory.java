/*
 * Caches per-collection location lookups from CollectionDestination in four static maps keyed by
 * collection ID. Each entry is loaded from CoreSettingService on its first request and served from
 * memory afterwards. All getters are static synchronized, so they lock the class object. The
 * CollectionObservable callbacks evict a collection's entries so that the next lookup recomputes
 * them from the current setting, and reload empties every map. Failed lookups throw or return null
 * without being cached, so they are retried on every call.
 */
package com.seldatix.ir.core.service;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.framework.msg.GlobalIdentifier;

import java.util.HashMap;
import java.util.Map;

public class CollectionDestinationFactory implements CollectionObservable {

	private static final CollectionDestinationFactory instance = new CollectionDestinationFactory();

	public static CollectionDestinationFactory getInstance() {
		return instance;
	}

	private static final Map<String, GlobalIdentifier> SERVER = new HashMap<String, GlobalIdentifier>();
	private static final Map<String, GlobalIdentifier> SEARCHABLE = new HashMap<String, GlobalIdentifier>();
	private static final Map<String, Boolean> NO_REPOSITORY = new HashMap<String, Boolean>();
	private static final Map<String, GlobalIdentifier[]> RESIDENCES = new HashMap<String, GlobalIdentifier[]>();

	public static synchronized GlobalIdentifier getCollectionGid(String collectionID) throws IRException {
		return getCollectionGid(collectionID, false);
	}

	/**
	 * With silent set, a missing collection or an unknown server name yields null instead of an
	 * IRException, and that null is not stored in SERVER.
	 */
	public static synchronized GlobalIdentifier getCollectionGid(String collectionID, boolean silent)
			throws IRException {
		GlobalIdentifier gid = SERVER.get(collectionID);

		if (gid == null) {
			CollectionSetting setting = getSetting(collectionID);

			if (setting == null) {
				if (silent)
					return null;
				else
					throw new IRException(IRException.ERROR, "Collection does not exist.",
							ProfileKey.getKey(collectionID));
			}

			gid = CollectionDestination.getCollectionGid(setting);

			if (gid == null) {
				if (silent)
					return null;
				else
					throw new IRException(IRException.ERROR, "Server(" + setting.getServer()
							+ ") does not exist.", ProfileKey.getKey(collectionID));
			}

			SERVER.put(collectionID, gid);
			return gid;
		}

		return gid;
	}
	
	/**
	 * There is no silent mode here, and the array is cached as returned, including any null slot
	 * left by a mirror or server name that is not in the server list.
	 */
	public static synchronized GlobalIdentifier[] getCollectionResidence(String collectionID) throws IRException {
		GlobalIdentifier[] residence = RESIDENCES.get(collectionID);
		
		if (residence == null) {
			CollectionSetting setting = getSetting(collectionID);

			if (setting == null) {
				throw new IRException(IRException.ERROR, "Collection does not exist.",
						ProfileKey.getKey(collectionID));
			}

			residence = CollectionDestination.getCollectionResidence(setting);
			RESIDENCES.put(collectionID, residence);
		}
		
		return residence;
	}

	/**
	 * Both an unknown collection and a server name missing from the server list are reported as
	 * SearchException rather than a plain IRException.
	 */
	public static synchronized GlobalIdentifier getSearchCollectionGid(String collectionID, String myServerName)
			throws IRException {
		GlobalIdentifier gid = SEARCHABLE.get(collectionID);

		if (gid == null) {
			CollectionSetting setting = getSetting(collectionID);

			if (setting == null) {
				throw new SearchException("Collection does not exist : " + collectionID,
						35, ProfileKey.getKey(collectionID));
			}

			gid = CollectionDestination.getSearchCollectionGid(setting, myServerName);

			if (gid == null) {
				throw new SearchException("Collection does not exist : " + collectionID,
						35, ProfileKey.getKey(collectionID));
			}

			SEARCHABLE.put(collectionID, gid);
		}

		return gid;
	}

	/**
	 * The answer is cached as a Boolean per collection, so a null map entry means it has not been
	 * computed yet, not false.
	 */
	public static synchronized boolean isNoRepositoryMirror(String collectionID, String myServerName)
			throws IRException {
		Boolean noRepository = NO_REPOSITORY.get(collectionID);

		if (noRepository == null) {
			CollectionSetting setting = getSetting(collectionID);

			if (setting == null) {
				throw new SearchException("Collection does not exist : " + collectionID,
						35, ProfileKey.getKey(collectionID));
			}

			noRepository = CollectionDestination.isNoRepositoryMirror(setting, myServerName);
			NO_REPOSITORY.put(collectionID, noRepository);
		}

		return noRepository.booleanValue();
	}

	/**
	 * 캐시된 모든 컬렉션 위치 정보를 비운다.
	 */
	@Deprecated
	public static synchronized void reload() {
		SERVER.clear();
		SEARCHABLE.clear();
		NO_REPOSITORY.clear();
		RESIDENCES.clear();
	}

	/**
	 * Called only on a cache miss; a null result means the collection is not configured.
	 */
	private static synchronized CollectionSetting getSetting(String collectionID) throws IRException {
		return CoreSettingService.getInstance().getCollectionSetting(collectionID);
	}

	/*
	 * -------------------------------------------------------------------------
	 * --------------- CollectionObservable interface implements
	 * -------------------------------------------------------------------------
	 * ---------------
	 */

	@Override
	public synchronized void onAdd(String collection) {
	}

	@Override
	public synchronized void onModify(String collection) {
		// A modified setting may name a different server or different mirrors, so its cached
		// entries are dropped and recomputed on next use.
		onRemove(collection);
	}

	@Override
	public synchronized void onRemove(String collection) {
		// The instance-level synchronized locks this object, while the static getters lock
		// CollectionDestinationFactory.class. Taking the class lock as well keeps this eviction
		// from interleaving with a getter that is filling the same maps.
		synchronized (CollectionDestinationFactory.class) {
			SERVER.remove(collection);
			SEARCHABLE.remove(collection);
			NO_REPOSITORY.remove(collection);
			RESIDENCES.remove(collection);
		}
	}

	@Override
	public synchronized void onAddBefore(String collection) {
	}

	@Override
	public synchronized void onModifyBefore(String collection) {
		// Evicting both before and after a change means that any entry cached from the old setting
		// in between is dropped again by onModify.
		onRemove(collection);
	}

	@Override
	public synchronized void onRemoveBefore(String collection) {
		onRemove(collection);
	}

}
