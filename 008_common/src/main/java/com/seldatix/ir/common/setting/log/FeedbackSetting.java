/*
 * Combines the JAXB Element marker with FeedbackSettingType and adds no members of its own.
 */
package com.seldatix.ir.common.setting.log;

import javax.xml.bind.Element;

public interface FeedbackSetting
    extends Element, FeedbackSettingType
{
}
