package com.seldatix.ir.common.setting.datasource;


/**
 * Java content class for dataSourceSetting element declaration.
 * @see com.seldatix.ir.common.setting.datasource.impl.DataSourceSettingImpl
 * @see com.seldatix.ir.common.setting.datasource.ObjectFactory
 */
public interface DataSourceSetting
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.datasource.DataSourceSettingType
{


}
