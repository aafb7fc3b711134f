/*
 * JAXB Element form of SettingListType, registered in ObjectFactory under root tag settingList.
 */
package com.seldatix.ir.common.setting.settinglist;

import javax.xml.bind.Element;

public interface SettingList extends Element, SettingListType
{   
}
