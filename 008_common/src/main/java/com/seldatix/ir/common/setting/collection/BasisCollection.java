package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 컬렉션 join을 위한 기준 컬렉션을 나타낸다.
 *          
 */

public interface BasisCollection
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.BasisCollectionType
{
}
