/*
 * Makes ReferenceSchemaType's original and new ids an XML element.
 */
package com.seldatix.ir.common.setting.collection;

public interface ReferenceSchema
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.ReferenceSchemaType
{
}
