package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 실제 색인된 폴더 필드별 색인지정을 나타낸다.
 *          
 */

public interface MappedIndex
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.MappedIndexType
{
}
