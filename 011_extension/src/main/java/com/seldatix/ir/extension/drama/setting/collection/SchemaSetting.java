/*
 * Joins the JAXB Element marker with SchemaSettingType to form the schemaSetting root element.
 */
package com.seldatix.ir.extension.drama.setting.collection;

import javax.xml.bind.Element;

public interface SchemaSetting extends Element, SchemaSettingType{

}
