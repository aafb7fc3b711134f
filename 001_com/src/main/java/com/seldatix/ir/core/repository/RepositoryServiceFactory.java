/*
 * Picks the implementation from the collection setting: join collections get a
 * JoinRepositoryService, all others a GeneralRepositoryService, each built from the same
 * arguments.
 */
package com.seldatix.ir.core.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;

public class RepositoryServiceFactory {
	public static RepositoryService create(CollectionSettingType cs, boolean create, boolean incCreate, String baseDir) throws IRException {

		if(cs.isJoin()) {
			return new JoinRepositoryService(cs, create, baseDir, incCreate);
		} else {
			return new GeneralRepositoryService(cs, create, baseDir, incCreate);
		}
	}
}
