package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 그룹에 대한 ID를 나타낸다.
 * 
 */

public interface ReferenceGroup
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.ReferenceGroupType
{
}
