/*
 * Pairs the JAXB Element marker with the index log content type.
 */
package com.seldatix.ir.common.setting.log;

import javax.xml.bind.Element;

public interface IndexLogSetting extends Element, IndexLogSettingType
{

}
