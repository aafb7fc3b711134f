package com.seldatix.ir.common.setting.affilter;

import java.util.List;

/**
 * Java content class for DbWatcherFilterSettingListType complex type.
 */
public interface DbWatcherFilterSettingListType {


    /**
     * Gets the value of the dbWatcherFilterSetting property.
     */
    List getDbWatcherFilterSetting();

}
