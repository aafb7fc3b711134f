/*
 * Element interface for settingList, adding JAXB's Element marker to SettingListType's setting
 * list.
 */
package com.seldatix.ir.common.setting.startupsetting;

import javax.xml.bind.Element;

public interface SettingList
    extends Element, SettingListType
{
}
