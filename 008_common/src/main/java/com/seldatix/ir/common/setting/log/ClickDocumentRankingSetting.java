/*
 * Combines the JAXB Element marker with ClickDocumentRankingSettingType and adds no members of its
 * own.
 */
package com.seldatix.ir.common.setting.log;

import javax.xml.bind.Element;

public interface ClickDocumentRankingSetting
    extends Element, ClickDocumentRankingSettingType
{
}
