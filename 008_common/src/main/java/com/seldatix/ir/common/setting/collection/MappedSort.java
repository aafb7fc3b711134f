package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 실제 색인된 폴더 필드별 정렬지정을 나타낸다.
 *          
 */

public interface MappedSort
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.MappedSortType
{
}
