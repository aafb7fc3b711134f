/*
 * Pairs the JAXB Element marker with the error log content type.
 */
package com.seldatix.ir.common.setting.log;

import javax.xml.bind.Element;

public interface ErrorLogSetting extends Element, ErrorLogSettingType
{

}
