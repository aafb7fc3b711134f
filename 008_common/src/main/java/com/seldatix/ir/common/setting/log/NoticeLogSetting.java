/*
 * Combines the JAXB Element marker with NoticeLogSettingType and adds no members of its own.
 */
package com.seldatix.ir.common.setting.log;

import javax.xml.bind.Element;

public interface NoticeLogSetting
    extends Element, NoticeLogSettingType
{
}
