/*
 * Pairs the JAXB Element marker with the job log content type.
 */
package com.seldatix.ir.common.setting.log;

import javax.xml.bind.Element;

public interface JobLogSetting extends Element, JobLogSettingType
{

}
