package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 컬렉션 join 설정을 나타낸다.
 *          
 */

public interface JoinSetting
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.JoinSettingType
{
}
