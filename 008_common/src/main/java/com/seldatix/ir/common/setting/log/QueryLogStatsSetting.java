package com.seldatix.ir.common.setting.log;


/**
 * Java content class for queryLogStatsSetting element declaration.
 * @see com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingImpl
 * @see com.seldatix.ir.common.setting.log.ObjectFactory
 */
public interface QueryLogStatsSetting
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.log.QueryLogStatsSettingType
{


}
