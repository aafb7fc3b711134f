/*
 * Chooses the repository manager by the join flag in the collection setting: join collections get
 * JoinRepositoryManager and all others GeneralRepositoryManager, with the remaining arguments
 * passed through unchanged.
 */
package com.seldatix.ir.core.service.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;

public class RepositoryManagerFactory {

	public static RepositoryManager create(CollectionSettingType cSetting, boolean create, int sequence, boolean incCreate) throws IRException {
		if (cSetting.isJoin()) {
			return new JoinRepositoryManager(cSetting, create, sequence, incCreate);
		}
		else {
			return new GeneralRepositoryManager(cSetting, create, sequence, incCreate);
		}
	}
	
}
