/*
 * Declares how collection settings are added, changed, removed by id and listed; add and modify
 * return the resulting CollectionSetting, and every change can throw IRException.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSetting;

import java.util.List;

public interface ICollectionSettingManager {
    
    public CollectionSetting addCollectionSetting(String id, String name, String datasource, String encoding, String desc, int state, String tabname, boolean collectReferenceTables) throws IRException;
    public CollectionSetting modifyCollection(String id, String name, String datasource, String encoding, String desc, int state, String colid) throws IRException;
    public boolean removeCollection(String id) throws IRException;
    public List getAllCollectionSetting();
 
}
