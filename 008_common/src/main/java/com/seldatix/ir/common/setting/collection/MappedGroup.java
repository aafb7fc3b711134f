package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 실제 색인된 폴더 필드별 그룹지정을 나타낸다.
 *          
 */

public interface MappedGroup
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.MappedGroupType
{
}
