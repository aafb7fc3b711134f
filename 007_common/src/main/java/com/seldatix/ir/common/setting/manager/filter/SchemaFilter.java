/*
 * Contract for checking a SchemaSetting against a raw list of prohibited collections, which may
 * fail with IRException.
 */
package com.seldatix.ir.common.setting.manager.filter;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.SchemaSetting;

import java.util.List;

public interface SchemaFilter {
    public void accept(List prohibitedCollectionList, SchemaSetting schemaSetting) throws IRException;
}
