/*
 * Makes the SchemaMappingSettingType extension, encoding and pattern options an XML element.
 */
package com.seldatix.ir.common.setting.collection;

public interface SchemaMappingSetting
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.SchemaMappingSettingType
{
}
