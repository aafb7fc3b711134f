/*
 * Looks through a collection setting's index, sort, filter and group lists for a setting built
 * from exactly one field whose ID matches a schema ID. Each finder walks its list in order and
 * returns the first match, so when two settings wrap the same lone field the earlier one wins.
 */
package com.seldatix.ir.client.common;

import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.FilterFieldType;
import com.seldatix.ir.common.setting.collection.FilterSetting;
import com.seldatix.ir.common.setting.collection.GroupFieldType;
import com.seldatix.ir.common.setting.collection.GroupSetting;
import com.seldatix.ir.common.setting.collection.IndexFieldType;
import com.seldatix.ir.common.setting.collection.IndexSetting;
import com.seldatix.ir.common.setting.collection.SortFieldType;
import com.seldatix.ir.common.setting.collection.SortSetting;

import java.util.List;

/**
 * Finds, for a schema field of one collection, the index, sort, filter and group settings made of
 * that field alone. Field IDs are compared ignoring case; null when there is none.
 */
public class SchemaRelatedField {

	private final CollectionSetting collectionSetting;

	public SchemaRelatedField(CollectionSetting collectionSetting) {
		this.collectionSetting = collectionSetting;
	}

	/**
	 * schemaID must not be null, since equalsIgnoreCase is called on it; a null field ID simply
	 * does not match.
	 */
	public IndexSetting findSingleIndexSetting(String schemaID) {
		List settings = collectionSetting.getIndexSetting();
		for (int i = 0; i < settings.size(); i++) {
			IndexSetting setting = (IndexSetting) settings.get(i);
			List fields = setting.getIndexField();
			// Settings of two or more fields are skipped even when they include the schema field:
			// an index on title alone matches TITLE, one on title and body does not.
			if (fields.size() == 1 && schemaID.equalsIgnoreCase(((IndexFieldType) fields.get(0)).getId())) return setting;
		}
		return null;
	}

	/**
	 * Same rule as the index finder, over the sort settings.
	 */
	public SortSetting findSingleSortSetting(String schemaID) {
		List settings = collectionSetting.getSortSetting();
		for (int i = 0; i < settings.size(); i++) {
			SortSetting setting = (SortSetting) settings.get(i);
			List fields = setting.getSortField();
			if (fields.size() == 1 && schemaID.equalsIgnoreCase(((SortFieldType) fields.get(0)).getId())) return setting;
		}
		return null;
	}

	/**
	 * Same rule again, over the filter settings.
	 */
	public FilterSetting findSingleFilterSetting(String schemaID) {
		List settings = collectionSetting.getFilterSetting();
		for (int i = 0; i < settings.size(); i++) {
			FilterSetting setting = (FilterSetting) settings.get(i);
			List fields = setting.getFilterField();
			if (fields.size() == 1 && schemaID.equalsIgnoreCase(((FilterFieldType) fields.get(0)).getId())) return setting;
		}
		return null;
	}

	/**
	 * Same rule, over the group settings.
	 */
	public GroupSetting findSingleGroupSetting(String schemaID) {
		List settings = collectionSetting.getGroupSetting();
		for (int i = 0; i < settings.size(); i++) {
			GroupSetting setting = (GroupSetting) settings.get(i);
			List fields = setting.getGroupField();
			if (fields.size() == 1 && schemaID.equalsIgnoreCase(((GroupFieldType) fields.get(0)).getId())) return setting;
		}
		return null;
	}
}
