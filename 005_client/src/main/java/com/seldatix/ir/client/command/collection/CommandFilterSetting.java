/*
 * Edits the filter settings of one collection in the inherited settings manager, then passes the
 * whole setting on through modifyCollectionSetting and returns its boolean. An edit stays in the
 * held manager even if that call returns false.
 */
package com.seldatix.ir.client.command.collection;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.FilterSetting;

import java.util.List;

public class CommandFilterSetting extends CommandSingleCollection {

	private List filterList = null;

	public CommandFilterSetting(AdminServerClient client, String user, String collectionID) throws IRException {
        super(client, user, collectionID);
    }

	public List getAllFilter()  {

		return getCollectionSettingManager().getAllFilterSetting();

	}

	public List getAllSchema() {
		return getCollectionSettingManager().getAllSchemaSetting();
	}

	public FilterSetting getFilter(String filterID) {
		return getCollectionSettingManager().getFilterSetting(filterID);
	}

	public boolean addFilter(String filterID, String serverName, String description, String[] filterFieldList,
			boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap)  throws IRException {

		try {
			// A failure here is rethrown as the cause of a new IRException, and
			// modifyCollectionSetting is then not called.
			getCollectionSettingManager().addFilterSetting(filterID, description, filterFieldList, useEngMap, useHanjaMap,	useSpCharMap);
		} catch (IRException e) {
			throw new IRException(e);
		}

		return modifyCollectionSetting();

	}

	public boolean modifyFilter(String filterID, String serverName, String description, String[] filterFieldList,
			boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap)  throws IRException {

		try {
			// Follows the same order as addFilter: the manager change must succeed before
			// modifyCollectionSetting runs.
			getCollectionSettingManager().modifyFilterSetting(filterID, description, filterFieldList, useEngMap, useHanjaMap,
					useSpCharMap);
		} catch (IRException e) {
			throw new IRException(e);
		}

		return modifyCollectionSetting();
	}

	public boolean removeFilter(String filterID)  throws IRException {

		// Unlike add and modify, an IRException from the removal passes up unwrapped.
		getCollectionSettingManager().removeFilterSetting(filterID);

		return modifyCollectionSetting();
	}

}
