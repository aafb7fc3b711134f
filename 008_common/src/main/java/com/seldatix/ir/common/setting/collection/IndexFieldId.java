package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 색인필드에 대한 ID를 나타낸다.
 * 
 */

public interface IndexFieldId
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.IndexFieldIdType
{
}
