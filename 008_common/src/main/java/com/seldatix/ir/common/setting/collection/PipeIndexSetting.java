package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 병렬색인을 위한 설정들을 나타낸다.
 *          
 */

public interface PipeIndexSetting
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.PipeIndexSettingType
{
}
