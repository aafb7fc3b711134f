/*
 * Chooses the IndexManager implementation for a collection and forwards every argument unchanged.
 * Collections whose settings report isJoin get a JoinIndexManager; all others get a
 * GeneralIndexManager.
 */
package com.seldatix.ir.core.service.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.profile.ProfileManager;

public class IndexManagerFactory {
	
	public static IndexManager create(
			final CollectionSettingType cSetting, 
			final String serverName, 
			final boolean create, 
			final long indexBufferSize,
			final DictionaryManager dictionaryManager,
			final ProfileManager profileManager,
			final int sequence,
			final boolean incCreate) 
			throws IRException {
				
		// incCreate is passed through here, whereas GeneralIndexManager's shorter constructor
		// fixes it to false.
		if(cSetting.isJoin()) {
			return new JoinIndexManager(cSetting, serverName, create, indexBufferSize, dictionaryManager, profileManager, sequence, incCreate);
		} else {
			return new GeneralIndexManager(cSetting, serverName, create, indexBufferSize, dictionaryManager, profileManager, sequence, incCreate);
		}
	}

}
