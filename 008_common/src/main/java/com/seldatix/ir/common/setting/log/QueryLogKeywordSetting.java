package com.seldatix.ir.common.setting.log;


/**
 * Java content class for queryLogKeywordSetting element declaration.
 * @see com.seldatix.ir.common.setting.log.impl.QueryLogKeywordSettingImpl
 * @see com.seldatix.ir.common.setting.log.ObjectFactory
 */
public interface QueryLogKeywordSetting
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.log.QueryLogKeywordSettingType
{


}
