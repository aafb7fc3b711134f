package com.seldatix.ir.common.setting.log;


/**
 * Java content class for queryLogFullSetting element declaration.
 * @see com.seldatix.ir.common.setting.log.impl.QueryLogFullSettingImpl
 * @see com.seldatix.ir.common.setting.log.ObjectFactory
 */
public interface QueryLogFullSetting
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.log.QueryLogFullSettingType
{


}
