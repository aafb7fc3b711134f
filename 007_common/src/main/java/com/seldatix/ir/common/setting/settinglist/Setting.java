/*
 * A JAXB Element that carries the three string properties of SettingType.
 */
package com.seldatix.ir.common.setting.settinglist;

import javax.xml.bind.Element;

public interface Setting extends Element, SettingType
{   
}
