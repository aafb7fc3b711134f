/*
 * ServerManagerSettingType as a JAXB Element, the class for root tag serverManagerSetting.
 */
package com.seldatix.ir.common.setting.servermanager;

import javax.xml.bind.Element;

public interface ServerManagerSetting
    extends Element, ServerManagerSettingType
{


}
