/*
 * SettingType's name property as a JAXB Element, mapped to root tag setting.
 */
package com.seldatix.ir.common.setting.servermanager;

import javax.xml.bind.Element;

public interface Setting
    extends Element, SettingType
{


}
