/*
 * Pairs the JAXB Element marker with the overall log content type.
 */
package com.seldatix.ir.common.setting.log;

import javax.xml.bind.Element;

public interface LogSetting extends Element, LogSettingType
{

}
