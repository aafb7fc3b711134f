package com.seldatix.ir.common.setting.affilter;

import javax.xml.bind.Element;

/**
 * Java content class for dbWatcherFilterSettingList element declaration.
 */
public interface DbWatcherFilterSettingList
    extends Element, DbWatcherFilterSettingListType
{


}
