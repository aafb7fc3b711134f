/*
 * Makes the MappedSchemaType content an XML element through javax.xml.bind.Element.
 */
package com.seldatix.ir.common.setting.collection;

public interface MappedSchema
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.MappedSchemaType
{
}
