package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 베이스컬렉션의 참고 Field매핑정보를 표현한다.
 * 각 Field의 색인, 필드, 문서색인정보와 View Field등이 조인설정에 따라 어떻게 색인되는지 표시한다.
 *          
 */

public interface BasisMapping
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.BasisMappingType
{
}
