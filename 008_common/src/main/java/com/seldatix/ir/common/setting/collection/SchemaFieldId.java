/*
 * Makes SchemaFieldIdType an XML element through javax.xml.bind.Element.
 */
package com.seldatix.ir.common.setting.collection;

public interface SchemaFieldId
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.SchemaFieldIdType
{
}
