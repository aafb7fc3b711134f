/*
 * Element interface for setting, adding JAXB's Element marker to SettingType's name accessors.
 */
package com.seldatix.ir.common.setting.startupsetting;

import javax.xml.bind.Element;

public interface Setting
    extends Element, SettingType
{
}
