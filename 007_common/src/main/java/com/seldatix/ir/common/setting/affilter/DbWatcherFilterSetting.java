package com.seldatix.ir.common.setting.affilter;

import javax.xml.bind.Element;

/**
 * Java content class for dbWatcherFilterSetting element declaration.
 */
public interface DbWatcherFilterSetting
    extends Element, DbWatcherFilterSettingType
{


}
