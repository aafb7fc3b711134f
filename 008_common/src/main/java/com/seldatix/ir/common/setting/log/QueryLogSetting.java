package com.seldatix.ir.common.setting.log;


/**
 * Java content class for queryLogSetting element declaration.
 * @see com.seldatix.ir.common.setting.log.impl.QueryLogSettingImpl
 * @see com.seldatix.ir.common.setting.log.ObjectFactory
 */
public interface QueryLogSetting
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.log.QueryLogSettingType
{


}
