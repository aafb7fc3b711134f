/*
 * Pairs the JAXB Element marker with every accessor declared by DbWatcherSettingType.
 */
package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

public interface DbWatcherSetting  extends Element, DbWatcherSettingType
{
}
