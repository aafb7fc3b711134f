/*
 * Gives read access to one collection's filter settings by delegating both getters to the settings
 * manager that the parent built during construction.
 */
package com.seldatix.ir.rest.command.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.FilterSetting;

import java.util.List;

public class RestCommandFilterSetting extends RestCommandSingleCollection {

	public RestCommandFilterSetting(String ip, int port, String user, String collectionID) throws IRException {
		super(ip, port, user, collectionID);
	}
	
	public List getAllFilter(){
		return getCollectionSettingManager().getAllFilterSetting();
	}
	
	public FilterSetting getFilter(String filterID){
		return getCollectionSettingManager().getFilterSetting(filterID);
	}

}
