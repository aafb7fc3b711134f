package com.seldatix.ir.common.setting.collection;

/**
 * 
 * candidate에 사용하는색인필드정를 나타낸다.
 *          
 */

public interface CandidateSetting
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.CandidateSettingType
{
}
