package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 사용자 색인기 스크립트에서의 색인시 지정한 field색인타입을 나타낸다.
 *          
 */

public interface IndexType
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.IndexTypeType
{
}
