package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 문서 Info 정보를 나타낸다.
 *          
 */

public interface DocumentInfoSetting
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.DocumentInfoSettingType
{
}
