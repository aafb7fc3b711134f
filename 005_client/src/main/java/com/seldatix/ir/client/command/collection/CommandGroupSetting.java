/*
 * Edits the group settings of one collection in the inherited settings manager, then passes the
 * whole setting on through modifyCollectionSetting and returns its boolean. An edit stays in the
 * held manager even if that call returns false.
 */
package com.seldatix.ir.client.command.collection;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.GroupSetting;

import java.util.List;

public class CommandGroupSetting extends CommandSingleCollection {

	private List groupList = null;

	private String userID;

	public CommandGroupSetting(AdminServerClient client, String user, String collectionID) throws IRException {
        super(client, user, collectionID);
    }

	public List getAllGroup() {

		// Also stores the list in groupList before returning that same list.
		groupList = getCollectionSettingManager().getAllGroupSetting();
		return groupList;
	}

	public List getAllSchema() {

		return getCollectionSettingManager().getAllSchemaSetting();
	}

	public GroupSetting getGroup(String groupID) {
		return getCollectionSettingManager().getGroupSetting(groupID);
	}

	public boolean addGroup(String groupID, String serverName, String description, String[] groupFieldList,
			boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap)  throws IRException {

		try {
			// A failure here is rethrown as the cause of a new IRException, and
			// modifyCollectionSetting is then not called.
			getCollectionSettingManager().addGroupSetting(groupID, description, groupFieldList, useEngMap, useHanjaMap,	useSpCharMap);
		} catch (IRException e) {
			throw new IRException(e);
		}

		return modifyCollectionSetting();

	}

	public boolean modifyGroup(String groupID, String serverName, String description, String[] groupFieldList,
			boolean useEngMap, boolean useHanjaMap, boolean useSpCharMap)  throws IRException {

		try {
			// Follows the same order as addGroup: the manager change must succeed before
			// modifyCollectionSetting runs.
			getCollectionSettingManager().modifyGroupSetting(groupID, description, groupFieldList, useEngMap, useHanjaMap,
					useSpCharMap);
		} catch (IRException e) {
			throw new IRException(e);
		}

		return modifyCollectionSetting();
	}

	public boolean removeGroup(String groupID) throws IRException {

		// Unlike add and modify, an IRException from the removal passes up unwrapped.
		getCollectionSettingManager().removeGroupSetting(groupID);

		return modifyCollectionSetting();
	}

}
