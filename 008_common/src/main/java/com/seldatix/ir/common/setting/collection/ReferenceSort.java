package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 정렬에 대한 ID를 나타낸다.
 * 
 */

public interface ReferenceSort
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.ReferenceSortType
{
}
