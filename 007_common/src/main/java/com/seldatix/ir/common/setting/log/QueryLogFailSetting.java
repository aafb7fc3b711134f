/*
 * Root-element form of QueryLogFailSettingType, adding only the Element marker.
 */
package com.seldatix.ir.common.setting.log;

import javax.xml.bind.Element;

public interface QueryLogFailSetting
    extends Element, QueryLogFailSettingType
{


}
