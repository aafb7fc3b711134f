package com.seldatix.ir.common.setting.manager.filter;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.SchemaSetting;

import java.util.List;

/**
 * Checks a schema about to be added against the schemas the collection already has: its id must
 * not be taken yet (compared ignoring case).
 */
public class MacroSchemaFilter implements SchemaFilter {

	public void excute(List schemaSettingList, SchemaSetting schemaSetting) throws IRException {
		accept(schemaSettingList, schemaSetting);
	}

	public void accept(List prohibitedCollectionList, SchemaSetting schemaSetting) throws IRException {
		for (int i = 0; i < prohibitedCollectionList.size(); i++) {
			SchemaSetting exists = (SchemaSetting) prohibitedCollectionList.get(i);
			if (exists.getId().equalsIgnoreCase(schemaSetting.getId())) {
				throw new IRException(IRException.ERROR, "Schema(" + schemaSetting.getId() + ") already exists.");
			}
		}
	}
}
