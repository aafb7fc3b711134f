package com.seldatix.ir.common.setting.collection;

/**
 * 
 * 키워드 빈도 통계를 위한 컬럼 강제설정을 나타낸다.
 *          
 */

public interface KeywordFreqSetting
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.collection.KeywordFreqSettingType
{
}
