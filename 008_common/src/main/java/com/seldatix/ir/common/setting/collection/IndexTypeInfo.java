/*
 * Makes the IndexTypeInfoType content an XML element through javax.xml.bind.Element.
 */
package com.seldatix.ir.common.setting.collection;

public interface IndexTypeInfo
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.IndexTypeInfoType
{
}
