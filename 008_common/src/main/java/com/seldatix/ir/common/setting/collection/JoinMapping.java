package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 조인의 기준 컬렉션에 해당하는 필드 리스트를 표현한다.
 *          
 */

public interface JoinMapping
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.JoinMappingType
{
}
