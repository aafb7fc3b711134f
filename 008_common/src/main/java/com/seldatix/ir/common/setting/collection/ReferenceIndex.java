package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 색인필드에 대한 ID를 나타낸다.
 * 
 */

public interface ReferenceIndex
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.ReferenceIndexType
{
}
