package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 카테고리에 대한 ID를 나타낸다.
 * 
 */

public interface CategoryFieldId
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.CategoryFieldIdType
{
}
