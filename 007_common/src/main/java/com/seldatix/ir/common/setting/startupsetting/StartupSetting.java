/*
 * Element interface for startupSetting, adding JAXB's Element marker to StartupSettingType's
 * accessors.
 */
package com.seldatix.ir.common.setting.startupsetting;

import javax.xml.bind.Element;

public interface StartupSetting
    extends Element, StartupSettingType
{
}
