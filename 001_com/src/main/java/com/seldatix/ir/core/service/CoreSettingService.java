/*
 * Looks up configuration through a shared settings client and returns typed setting objects for
 * collections, profiles, DB watchers, data sources and attachment filters. Most lookups come in
 * two forms, one reading the current setting and one reading the old setting under the same key,
 * so callers can compare the two. List getters read a list setting first, then fetch each
 * element's own setting by the id it holds. The comparison methods read the old and current
 * collection settings of one collection and return false when no old setting exists; they report
 * schema or index-related changes or defer to CollectionSettingComparator. Static helpers search a
 * collection setting for its id field and for a filter built on exactly one given field.
 */
package com.seldatix.ir.core.service;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionSettingComparator;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSetting;
import com.seldatix.ir.common.setting.affilter.DbWatcherFilterSettingList;
import com.seldatix.ir.common.setting.affilter.Extension;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.FilterField;
import com.seldatix.ir.common.setting.collection.FilterSetting;
import com.seldatix.ir.common.setting.collection.GroupField;
import com.seldatix.ir.common.setting.collection.GroupSetting;
import com.seldatix.ir.common.setting.collection.IndexField;
import com.seldatix.ir.common.setting.collection.IndexSetting;
import com.seldatix.ir.common.setting.collection.Mirror;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.common.setting.collection.SchemaSetting;
import com.seldatix.ir.common.setting.collection.SortField;
import com.seldatix.ir.common.setting.collection.SortSetting;
import com.seldatix.ir.common.setting.collection.SupportCollectionType;
import com.seldatix.ir.common.setting.collectionlist.CollectionList;
import com.seldatix.ir.common.setting.collectionlist.Element;
import com.seldatix.ir.common.setting.datasource.DataSourceSetting;
import com.seldatix.ir.common.setting.datasource.DataSourceSettingList;
import com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting;
import com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherList;
import com.seldatix.ir.common.setting.manager.AttachFileFilterSettingManager;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide singleton; every instance method builds a SettingKey, or passes a name pair, and
 * delegates to the single settingManager client.
 */
public class CoreSettingService {

	/**
	 * Created on the first getInstance call and kept for the life of the class loader.
	 */
	private static CoreSettingService instance;
	/**
	 * Fetched once in the private constructor, so every lookup in this class goes through the same
	 * client.
	 */
	private SettingManagerClient settingManager;

	private CoreSettingService() {
		settingManager = SettingManagerClient.getInstance();
	}

	/**
	 * Synchronized on the class, so concurrent first calls cannot create two instances; every
	 * later call still takes the class lock before returning the stored instance.
	 */
	public synchronized static CoreSettingService getInstance() {
		if ( instance == null ) {
			instance = new CoreSettingService();
		}
		return instance;
	}


	public CollectionSetting getCollectionSetting( String collectionName ) throws IRException {
		return (CollectionSetting)settingManager.getSetting(SettingKey.createCollectionKey(collectionName));
	}

	/**
	 * The old variant reads the same collection key through getOldSetting, which lets callers
	 * compare it with the result of getCollectionSetting.
	 */
	public CollectionSetting getOldCollectionSetting( String collectionName ) throws IRException {
		return (CollectionSetting)settingManager.getOldSetting(SettingKey.createCollectionKey(collectionName));
	}

	public ProfileSetting getProfileSetting( String collectionID ) throws IRException {
		return (ProfileSetting)settingManager.getSetting(SettingKey.createProfileKey(collectionID));
	}

	public ProfileSetting getOldProfileSetting( String collectionID ) throws IRException {
		return (ProfileSetting)settingManager.getOldSetting(SettingKey.createProfileKey(collectionID));
	}

	/**
	 * Asks the client whether the collection key is marked updated; the result comes from the
	 * client alone, not from the comparisons further down this class.
	 */
	public boolean isUpdated( String collectionName ) throws IRException {
		return settingManager.isUpdated(SettingKey.createCollectionKey(collectionName));
	}

	public boolean isUpdated( String collectionName, String dbWatcherID ) throws IRException {
		// Passes a name pair instead of a SettingKey: for collection "news" and watcher "w1" the
		// client is asked about ("news/dbwatcher", "w1").
		return settingManager.isUpdated(collectionName + "/dbwatcher", dbWatcherID);
	}


	public DbWatcherSetting getDBWatcherSetting( String collectionName, String dbWatcherID ) throws IRException{
		return (DbWatcherSetting)settingManager.getSetting(SettingKey.createDBWatcherKey(collectionName, dbWatcherID));
	}
	public DbWatcherSetting getOldDBWatcherSetting( String collectionName, String dbWatcherID ) throws IRException{
		return (DbWatcherSetting)settingManager.getOldSetting(SettingKey.createDBWatcherKey(collectionName, dbWatcherID));
	}

	public List<String> getCollectionList() throws IRException {
		// The collection list is read with a null first name and the fixed name "collectionList";
		// the ids are copied in element order, and an empty element list gives an empty result.
		CollectionList setting = (CollectionList) settingManager.getSetting(null, "collectionList");
		List<Element> list = setting.getElement();
		List<String> collectionIdList = new ArrayList<String>();
		for (int i=0; i<list.size(); i++) {
			collectionIdList.add(list.get(i).getId());
		}
		return collectionIdList;
	}

	/**
	 * Ids of the join collections whose basis or support collection is collectionID, in
	 * collection list order.
	 */
	public List<String> getJoinCollection(String collectionID) throws IRException {
		// Reads every collection's setting, one lookup per id from getCollectionList, so the cost
		// grows with the total number of collections.
		List<String> joinCollections = new ArrayList<String>();
		for (String id : getCollectionList()) {
			CollectionSetting cs = getCollectionSetting(id);
			// Collections that are not joins, or that are joins without a join setting, are
			// skipped before any basis or support check.
			if (!cs.isJoin() || cs.getJoinSetting() == null) continue;
			// The basis check is null-guarded, so a join with no basis collection can still match
			// through its support collections.
			boolean refers = cs.getJoinSetting().getBasisCollection() != null
					&& collectionID.equals(cs.getJoinSetting().getBasisCollection().getId());
			// Support entries are cast to SupportCollectionType; |= keeps a match once found, and
			// the id is added only after the loop, so a collection naming collectionID as both
			// basis and support appears once.
			for (Object support : cs.getJoinSetting().getSupportCollection()) {
				refers |= collectionID.equals(((SupportCollectionType) support).getId());
			}
			if (refers) joinCollections.add(id);
		}
		return joinCollections;
	}

	public List<DbWatcherSetting> getDbWatcherSettingList(String collectionID) throws IRException {
		// Returns an empty list, not null, when no DB watcher list setting exists for the
		// collection.
		List<DbWatcherSetting> result = new ArrayList<DbWatcherSetting>();
		SettingKey csk = SettingKey.createDBWatcherListKey(collectionID);
		DbWatcherList dwls = (DbWatcherList) settingManager.getSetting(csk);
		if (dwls != null) {
			// Each list element contributes its id, which is turned into its own watcher key and
			// read separately, so the result follows list order and holds one entry per element.
			for (int i = 0; i < dwls.getElement().size(); i++) {
				String dwid = ((com.seldatix.ir.common.setting.dbwatcherlist.ElementType) dwls.getElement().get(i)).getId();
				SettingKey dwsk = SettingKey.createDBWatcherKey(collectionID, dwid);
				result.add((DbWatcherSetting) settingManager.getSetting(dwsk));
			}
			return result;
		}

		return result;
	}

	public List<DbWatcherSetting> getOldDbWatcherSettingList(String collectionID) throws IRException {
		// Mirrors getDbWatcherSettingList but reads the list and every watcher through
		// getOldSetting, so the result reflects the old configuration only.
		List<DbWatcherSetting> result = new ArrayList<DbWatcherSetting>();
		SettingKey csk = SettingKey.createDBWatcherListKey(collectionID);
		DbWatcherList dwls = (DbWatcherList) settingManager.getOldSetting(csk);
		if (dwls != null) {
			for (int i = 0; i < dwls.getElement().size(); i++) {
				String dwid = ((com.seldatix.ir.common.setting.dbwatcherlist.ElementType) dwls.getElement().get(i)).getId();
				SettingKey dwsk = SettingKey.createDBWatcherKey(collectionID, dwid);
				result.add((DbWatcherSetting) settingManager.getOldSetting(dwsk));
			}
			return result;
		}

		return result;
	}

	public DbWatcherList getDbWatcherListSetting(String collectionID) throws IRException {
		SettingKey csk = SettingKey.createDBWatcherListKey(collectionID);
		return (DbWatcherList) settingManager.getSetting(csk);
	}

	public DbWatcherList getOldDbWatcherListSetting(String collectionID) throws IRException {
		return (DbWatcherList) settingManager.getOldSetting(SettingKey.createDBWatcherListKey(collectionID));
	}

	public List<DataSourceSetting> getDataSourceSettingList() throws IRException {
		SettingKey dssk = SettingKey.createDataSourceKey();
		// Returns the list held by the data source setting itself rather than a copy built here.
		DataSourceSettingList dataSourceSettingList = (DataSourceSettingList) settingManager.getSetting(dssk);
		return dataSourceSettingList.getDataSourceSetting();
	}

	public List<DbWatcherFilterSetting> getFilterSettingList() throws IRException {
		SettingKey fsk = SettingKey.createDBWatcherFilterKey();
		// Reads the same key as prepareFilterSettingManager but returns the raw setting list
		// without building a manager.
		DbWatcherFilterSettingList filterSettingList = (DbWatcherFilterSettingList) settingManager.getSetting(fsk);
		return filterSettingList.getDbWatcherFilterSetting();
	}



	public DbWatcherFilterSetting getFilterSetting(String id) throws IRException {
		// Each call below builds a fresh AttachFileFilterSettingManager from the current setting,
		// so nothing is cached here and repeated calls re-read the setting.
		AttachFileFilterSettingManager filterSettingManager = prepareFilterSettingManager();
		return filterSettingManager.getFilterSetting(id);
	}

	public Extension getExtension(String filterSettingId, String extensionName) throws IRException {
		AttachFileFilterSettingManager filterSettingManager = prepareFilterSettingManager();
		return filterSettingManager.retrieveExtension(filterSettingId, extensionName);
	}

	public List<Extension> getExtensionList(String filterSettingId) throws IRException {
		AttachFileFilterSettingManager filterSettingManager = prepareFilterSettingManager();

		return filterSettingManager.retrieveExtensionList(filterSettingId);
	}

	private AttachFileFilterSettingManager prepareFilterSettingManager() throws IRException {
		SettingKey fsk = SettingKey.createDBWatcherFilterKey();
		// The filter setting list is read under the DB watcher filter key and handed to
		// readFromObject as a plain Object.
		Object filterSetting = (DbWatcherFilterSettingList) settingManager.getSetting(fsk);
		return AttachFileFilterSettingManager.readFromObject(filterSetting);
	}

	/**
	 * Reports a change when the schema count differs, when a current schema id is absent from the
	 * old ones, or when a matching pair differs in any compared attribute; reordering schemas
	 * alone is not a change. Example: old [id, title] and new [id, body] have equal size, but
	 * "body" is not in the old map, so the result is true.
	 */
	public boolean isSchemaUpdated(String collectionName) {
		//SchemaSetting의 id가 같지 않다면
		CollectionSetting oldSetting = (CollectionSetting) settingManager.getOldSetting(collectionName, "collectionSetting");
		// With no old setting, as on a first load, nothing is reported as changed.
		if (oldSetting == null) { return false; }

		CollectionSetting newSetting = (CollectionSetting) settingManager.getSetting(collectionName, "collectionSetting");
		List<SchemaSetting> oldSchema = oldSetting.getSchemaSetting();
		List<SchemaSetting> newSchema = newSetting.getSchemaSetting();

		if (oldSchema.size() != newSchema.size()) { return true; }

		// Old schemas are keyed by id; if two share an id the later one replaces the earlier one
		// in the map.
		HashMap<String, SchemaSetting> oldMap = new HashMap<String, SchemaSetting>();

		for (int i=0; i<oldSchema.size(); i++) {
			SchemaSetting ss = oldSchema.get(i);
			String id = ss.getId();
			oldMap.put(id, ss);
		}

		for (int i=0; i<newSchema.size(); i++) {
			SchemaSetting newSs = newSchema.get(i);
			String id = newSs.getId();
			SchemaSetting oldSs = oldMap.get(id);
			if (oldSs == null) { return true; }
			// equalsSchemaSetting is called with the current schema first and the old one second.
			if (!equalsSchemaSetting(newSs, oldSs)) { return true; }
		}
		return false;
	}

	public boolean isRequireRepositoryRebuild(String collectionName) {
		// This method and the three after it read the old and current collection settings by name,
		// return false when there is no old setting, and otherwise return
		// CollectionSettingComparator's verdict for that pair.
		CollectionSetting oldSetting = (CollectionSetting) settingManager.getOldSetting(collectionName, "collectionSetting");
		if (oldSetting == null) { return false; }
		CollectionSetting newSetting = (CollectionSetting) settingManager.getSetting(collectionName, "collectionSetting");

		return CollectionSettingComparator.isRequireRepositoryRebuild(oldSetting, newSetting);
	}

	public boolean isRequireRefresh(String collectionName) {
		CollectionSetting oldSetting = (CollectionSetting) settingManager.getOldSetting(collectionName, "collectionSetting");
		if (oldSetting == null) { return false; }
		CollectionSetting newSetting = (CollectionSetting) settingManager.getSetting(collectionName, "collectionSetting");

		return CollectionSettingComparator.isRequireRefresh(oldSetting, newSetting);
	}

	public boolean isRequireIndexRebuild(String collectionName) {
		CollectionSetting oldSetting = (CollectionSetting) settingManager.getOldSetting(collectionName, "collectionSetting");
		if (oldSetting == null) { return false; }
		CollectionSetting newSetting = (CollectionSetting) settingManager.getSetting(collectionName, "collectionSetting");

		return CollectionSettingComparator.isRequireIndexRebuild(oldSetting, newSetting);
	}

	public boolean isAllowIncIndex(String collectionName) {
		CollectionSetting oldSetting = (CollectionSetting) settingManager.getOldSetting(collectionName, "collectionSetting");
		if (oldSetting == null) { return false; }
		CollectionSetting newSetting = (CollectionSetting) settingManager.getSetting(collectionName, "collectionSetting");

		return CollectionSettingComparator.isAllowIncIndex(oldSetting, newSetting);
	}

	public boolean isIndexUpdated(String collectionName) {
		// Checks run cheapest first: list sizes, then mirrors, then per-id comparison of index,
		// sort, filter and group settings; the first difference found returns true.
		CollectionSetting oldSetting = (CollectionSetting) settingManager.getOldSetting(collectionName, "collectionSetting");
		if (oldSetting == null) { return false; }

		CollectionSetting newSetting = (CollectionSetting) settingManager.getSetting(collectionName, "collectionSetting");

		List<IndexSetting> oldIndexes = oldSetting.getIndexSetting();
		List<IndexSetting> newIndexes = newSetting.getIndexSetting();
		// Any count difference in the index, sort, filter or group lists returns true before any
		// per-item comparison runs.
		if (oldIndexes.size() != newIndexes.size()) { return true; }

		//SortSetting / FilterSetting / GroupSetting 체크
		List<SortSetting> oldSorts = oldSetting.getSortSetting();
		List<SortSetting> newSorts = newSetting.getSortSetting();
		if (oldSorts.size() != newSorts.size()) { return true; }

		List<FilterSetting> oldFilters = oldSetting.getFilterSetting();
		List<FilterSetting> newFilters = newSetting.getFilterSetting();
		if (oldFilters.size() != newFilters.size()) { return true; }

		List<GroupSetting> oldGroups = oldSetting.getGroupSetting();
		List<GroupSetting> newGroups = newSetting.getGroupSetting();
		if (oldGroups.size() != newGroups.size()) { return true; }


		//mirror 체크
		MirrorSettingType oldMirrorSetting = oldSetting.getMirrorSetting();
		MirrorSettingType newMirrorSetting = newSetting.getMirrorSetting();
		if (oldMirrorSetting == null && newMirrorSetting != null) {
			if (newMirrorSetting.isUseMirror() && newMirrorSetting.getMirror().size() > 0) {
				return true;
			}
		} else if (oldMirrorSetting != null && newMirrorSetting != null ) {
			if (newMirrorSetting.isUseMirror()) {
				List<Mirror> oldMirrors = oldSetting.getMirrorSetting().getMirror();
				List<Mirror> newMirrors = newSetting.getMirrorSetting().getMirror();
				if (oldMirrorSetting.isUseMirror()) {
					//old mirror가 적었다
					if (oldMirrors.size() < newMirrors.size()) {
						return true;
					}


					// Old mirrors are keyed by name; with equal or fewer current mirrors, each
					// current name must still exist with the same hasRepository flag. Example: old
					// {a, b} and current {a} with an equal flag give no change.
					HashMap<String, Mirror> mirrorMap = new HashMap<String, Mirror>();
					for (int i=0; i<oldMirrors.size(); i++) {
						Mirror mirror = oldMirrors.get(i);
						mirrorMap.put(mirror.getName(), mirror);
					}


					for (int i=0; i<newMirrors.size(); i++) {
						Mirror mirror = newMirrors.get(i);
						Mirror oldMirror = mirrorMap.get(mirror.getName());
						if (oldMirror == null) {
							return true;
						} else if (mirror.isHasRepository() != oldMirror.isHasRepository()) {
							return true;
						}
					}

				} else { //old setting doesn't use mirror
					if (newMirrors.size() > 0) { return true; }
				}
			}
		}


		// Each current index is matched to an old one by id. The extractor must be equal, the
		// extractor options must be both null or equal, the four map flags must agree, and the
		// field ids must match as a set. Example: fields [title, body] against [body, title] do
		// not count as a change.
		HashMap<String, IndexSetting> indexMap = new HashMap<String, IndexSetting>();

		for (int i=0; i<oldIndexes.size(); i++) {
			IndexSetting indexSetting = oldIndexes.get(i);
			indexMap.put(indexSetting.getId(), indexSetting);
		}

		for (int i=0; i<newIndexes.size(); i++) {
			IndexSetting indexSetting = newIndexes.get(i);
			IndexSetting oldIndexSetting = indexMap.get(indexSetting.getId());
			if (oldIndexSetting == null) {
				return true;
			}
			else {
				// equals is called on the current index's extractor, so a current index must carry
				// an extractor for this comparison to run.
				if (!indexSetting.getExtractor().equals(oldIndexSetting.getExtractor())) { return true; }
				if (indexSetting.getExtractorOption() != null) {
					if (oldIndexSetting.getExtractorOption() == null) { return true; }
					if (!indexSetting.getExtractorOption().equals(oldIndexSetting.getExtractorOption())) { return true; }
				}
				if (indexSetting.getExtractorOption() == null && oldIndexSetting.getExtractorOption() != null) { return true; }

				if (indexSetting.isUseEngMap() != oldIndexSetting.isUseEngMap()) { return true; }
				if (indexSetting.isUseHanjaMap() != oldIndexSetting.isUseHanjaMap()) { return true; }
				if (indexSetting.isUseSpCharMap() != oldIndexSetting.isUseSpCharMap()) { return true; }
				if (indexSetting.isUseExtractorSymbolMap() != oldIndexSetting.isUseExtractorSymbolMap()) { return true; }

				List<IndexField> indexFields = indexSetting.getIndexField();
				List<IndexField> oldIndexFields = oldIndexSetting.getIndexField();
				//필드 체크
				if (indexFields.size() != oldIndexFields.size()) {
					return true;
				}
				// Membership is checked with a nested scan. Combined with the equal-size check
				// above, field order is ignored, but duplicate ids can make two different field
				// lists pass.
				for (int f=0; f<indexFields.size(); f++) {
					boolean found = false;
					IndexField curIndexField = indexFields.get(f);
					for (int g=0; g<oldIndexFields.size(); g++) {
						if (curIndexField.getId().equals(oldIndexFields.get(g).getId())) {
							found = true;
							break;
						}
					}
					if (!found) { return true; }
				}

			}
		}


		//순서 바꾸면 문제가 생기려나?
		HashMap<String, SortSetting> sortMap = new HashMap<String, SortSetting>();

		// Sort settings are matched by id like indexes, but their fields are compared by position,
		// id and order together. Example: [date asc, id asc] changed to [id asc, date asc] returns
		// true.
		for (int i=0; i<oldSorts.size(); i++) {
			SortSetting sortSetting = oldSorts.get(i);
			sortMap.put(sortSetting.getId(), sortSetting);
		}

		for (int i=0; i<newSorts.size(); i++) {
			SortSetting sortSetting = newSorts.get(i);
			SortSetting oldSortSetting = sortMap.get(sortSetting.getId());
			if (oldSortSetting == null) { return true; }
			else {
				if (sortSetting.isUseEngMap() != oldSortSetting.isUseEngMap()) { return true; }
				if (sortSetting.isUseHanjaMap() != oldSortSetting.isUseHanjaMap()) { return true; }
				if (sortSetting.isUseSpCharMap() != oldSortSetting.isUseSpCharMap()) { return true; }

				List<SortField> sortFields = sortSetting.getSortField();
				List<SortField> oldSortFields = oldSortSetting.getSortField();
				//필드 체크
				if (sortFields.size() != oldSortFields.size()) {
					return true;
				}
				// Compares field f with old field f, so reordering sort fields counts as a change,
				// unlike the filter and group fields below.
				for (int f=0; f<sortFields.size(); f++) {
					SortField curSortField = sortFields.get(f);
					SortField oldSortField = oldSortFields.get(f);
					if (!curSortField.getId().equals(oldSortField.getId()) ||
						!curSortField.getOrder().equals(oldSortField.getOrder())) {
							return true;
						}
				}
			}
		}


		//순서 바꾸면 문제가 생기려나?
		HashMap<String, FilterSetting> filterMap = new HashMap<String, FilterSetting>();

		// Filters are matched by id, and then the three map flags and the field ids are compared;
		// as with index fields, field order is ignored.
		for (int i=0; i<oldFilters.size(); i++) {
			FilterSetting filterSetting = oldFilters.get(i);
			filterMap.put(filterSetting.getId(), filterSetting);
		}

		for (int i=0; i<newFilters.size(); i++) {
			FilterSetting filterSetting = newFilters.get(i);
			FilterSetting oldFilterSetting = filterMap.get(filterSetting.getId());
			if (oldFilterSetting == null) { return true; }
			else {

				if (filterSetting.isUseEngMap() != oldFilterSetting.isUseEngMap()) { return true; }
				if (filterSetting.isUseHanjaMap() != oldFilterSetting.isUseHanjaMap()) { return true; }
				if (filterSetting.isUseSpCharMap() != oldFilterSetting.isUseSpCharMap()) { return true; }

				List<FilterField> filterFields = filterSetting.getFilterField();
				List<FilterField> oldFilterFields = oldFilterSetting.getFilterField();

				//필드 체크
				if (filterFields.size() != oldFilterFields.size()) {
					return true;
				}
				for (int f=0; f<filterFields.size(); f++) {
					boolean found = false;
					FilterField curFilterField = filterFields.get(f);
					for (int g=0; g<oldFilterFields.size(); g++) {
						if (curFilterField.getId().equals(oldFilterFields.get(g).getId())) {
							found = true;
							break;
						}
					}
					if (!found) { return true; }
				}

			}
		}

		//순서 바꾸면 문제가 생기려나?
		HashMap<String, GroupSetting> groupMap = new HashMap<String, GroupSetting>();

		// Groups follow the same rules as filters: matched by id, three map flags, and field ids
		// compared as a set with order ignored.
		for (int i=0; i<oldGroups.size(); i++) {
			GroupSetting groupSetting = oldGroups.get(i);
			groupMap.put(groupSetting.getId(), groupSetting);
		}

		for (int i=0; i<newGroups.size(); i++) {
			GroupSetting groupSetting = newGroups.get(i);
			GroupSetting oldGroupSetting = groupMap.get(groupSetting.getId());
			if (oldGroupSetting == null) { return true; }
			else {
				if (groupSetting.isUseEngMap() != oldGroupSetting.isUseEngMap()) { return true; }
				if (groupSetting.isUseHanjaMap() != oldGroupSetting.isUseHanjaMap()) { return true; }
				if (groupSetting.isUseSpCharMap() != oldGroupSetting.isUseSpCharMap()) { return true; }

				List<GroupField> groupFields = groupSetting.getGroupField();
				List<GroupField> oldGroupFields = oldGroupSetting.getGroupField();

				//필드 체크
				if (groupFields.size() != oldGroupFields.size()) {
					return true;
				}
				for (int f=0; f<groupFields.size(); f++) {
					boolean found = false;
					GroupField curGroupField = groupFields.get(f);
					for (int g=0; g<oldGroupFields.size(); g++) {
						if (curGroupField.getId().equals(oldGroupFields.get(g).getId())) {
							found = true;
							break;
						}
					}
					if (!found) { return true; }
				}

			}
		}


		// Reached only when every size, mirror and per-id check above found no difference.
		return false;
	}

	/**
	 * Returns false at the first differing attribute. Id and type are compared with equals, and
	 * default value and deliminator are compared null-aware, so two nulls count as equal. The
	 * remaining attributes are compared with !=.
	 */
	private boolean equalsSchemaSetting(SchemaSetting s1, SchemaSetting s2) {
		if (!s1.getId().equals(s2.getId())) { return false; }
		if (!s1.getType().equals(s2.getType())) { return false; }
		// Together with the next line, this treats two null default values as equal and a null
		// paired with a non-null value as different, in either direction.
		if (s1.getDefaultValue() != null && !s1.getDefaultValue().equals(s2.getDefaultValue())) { return false; }
		if (s1.getDefaultValue() == null && s2.getDefaultValue() != null) { return false; }
		if (s1.getDeliminator() != null && !s1.getDeliminator().equals(s2.getDeliminator())) { return false; }
		if (s1.getDeliminator() == null && s2.getDeliminator() != null) { return false; }

		if (s1.isMultiple() != s2.isMultiple()) { return false; }
		if (s1.getMultipleValueSize() != s2.getMultipleValueSize()) { return false; }
		if (s1.getPrecision() != s2.getPrecision()) { return false; }
		if (s1.isIdField() != s2.isIdField()) { return false; }
		if (s1.isMutable() != s2.isMutable()) { return false; }
		if (s1.isStrictCheck() != s2.isStrictCheck()) { return false; }
		if (s1.isAllowNull() != s2.isAllowNull()) { return false; }
		return true;
	}


	/**
	 * ID 필드 구함
	 *
	 * @param cs
	 * @return
	 */
	public static String getIDFieldID(CollectionSetting cs){
		// Returns the id of the first schema, in schema order, whose id-field flag is set, or null
		// when no schema is marked.
		List<SchemaSetting> list = cs.getSchemaSetting();
		String field = null;
		for (SchemaSetting ss : list) {
			if( ss.isIdField() ){
				field = ss.getId();
				break;
			}
		}
		return field;
	}

	/**
	 * ID필드가 설정된 FilterID를 구함
	 *
	 * ID필드가 설정된 FilterID를 구함
	 * @param cs
	 * @return
	 */
	public static String getIDFieldFilterID(CollectionSetting cs){
		// When no id field exists, idField is null; equalsIgnoreCase(null) then returns false for
		// every filter, so the result is null.
		String idField = getIDFieldID(cs);
		List<FilterSetting> list = cs.getFilterSetting();
		String idFieldFilter = null;
		for (FilterSetting fs : list) {
			List<FilterField> fflist = fs.getFilterField();
			// Only filters with exactly one field qualify; the comparison ignores case and the
			// first match in filter order wins.
			if (fflist.size() == 1 && fflist.get(0).getId().equalsIgnoreCase(idField)) {
				idFieldFilter = fs.getId();
				break;
			}
		}
		return idFieldFilter;
	}

	public static String getFieldFilterID(CollectionSettingType cs, String fieldName){
		// Same search as getIDFieldFilterID but for any field name: the first filter with exactly
		// one field whose id equals fieldName, ignoring case, or null when none matches.
		List<FilterSetting> list = cs.getFilterSetting();
		String idFieldFilter = null;
		for (FilterSetting fs : list) {
			List<FilterField> fflist = fs.getFilterField();
			if (fflist.size() == 1 && fflist.get(0).getId().equalsIgnoreCase(fieldName)) {
				idFieldFilter = fs.getId();
				break;
			}
		}
		return idFieldFilter;
	}

	public static char[] getFieldFilterID(CollectionSettingType cs, char[] fieldName){
		// Converts the char array to a String, reuses the String overload, and converts the result
		// back, so a null result stays null.
		String filterID = getFieldFilterID(cs, new String(fieldName));
		return filterID == null ? null : filterID.toCharArray();
	}

}
