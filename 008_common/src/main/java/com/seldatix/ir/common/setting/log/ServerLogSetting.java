package com.seldatix.ir.common.setting.log;


/**
 * Java content class for serverLogSetting element declaration.
 * @see com.seldatix.ir.common.setting.log.impl.ServerLogSettingImpl
 * @see com.seldatix.ir.common.setting.log.ObjectFactory
 */
public interface ServerLogSetting
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.log.ServerLogSettingType
{


}
