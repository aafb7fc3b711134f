package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 필터에 대한 ID를 나타낸다.
 * 
 */

public interface FilterFieldId
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.FilterFieldIdType
{
}
