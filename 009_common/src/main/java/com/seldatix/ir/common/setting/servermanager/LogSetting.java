/*
 * Root-element form of LogSettingType, marked as a JAXB Element.
 */
package com.seldatix.ir.common.setting.servermanager;

import javax.xml.bind.Element;

public interface LogSetting
    extends Element, com.seldatix.ir.common.setting.servermanager.LogSettingType
{


}
