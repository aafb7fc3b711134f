package com.seldatix.ir.common.setting.collection;

/**
 * 
 * validation을 위해 해당 컬렉션과 레퍼런스 관계에 있는 다른 컬렉션의 이름을 기록한다.
 *          
 */

public interface Reference
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.ReferenceType
{
}
