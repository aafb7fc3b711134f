/*
 * Root element interface that combines the JAXB Element marker with the ServerSettingType
 * properties.
 */
package com.seldatix.ir.common.setting.serversetting;

import javax.xml.bind.Element;

public interface ServerSetting
    extends Element,ServerSettingType
{


}
