/*
 * Joins the JAXB Element marker with DramaCollectionSettingType to form the dramaCollectionSetting
 * root element.
 */
package com.seldatix.ir.extension.drama.setting.collection;

import javax.xml.bind.Element;

public interface DramaCollectionSetting extends Element, DramaCollectionSettingType {

}
