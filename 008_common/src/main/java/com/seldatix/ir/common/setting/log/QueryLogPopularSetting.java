package com.seldatix.ir.common.setting.log;


/**
 * Java content class for queryLogPopularSetting element declaration.
 * @see com.seldatix.ir.common.setting.log.impl.QueryLogPopularSettingImpl
 * @see com.seldatix.ir.common.setting.log.ObjectFactory
 */
public interface QueryLogPopularSetting
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.log.QueryLogPopularSettingType
{


}
