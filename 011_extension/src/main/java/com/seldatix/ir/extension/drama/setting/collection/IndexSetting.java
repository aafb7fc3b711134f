/*
 * Joins the JAXB Element marker with IndexSettingType to form the indexSetting root element.
 */
package com.seldatix.ir.extension.drama.setting.collection;

import javax.xml.bind.Element;

public interface IndexSetting extends Element, IndexSettingType{

}
