package com.seldatix.ir.common.setting.datasource;


/**
 * Java content class for dataSourceSettingList element declaration.
 * @see com.seldatix.ir.common.setting.datasource.impl.DataSourceSettingListImpl
 * @see com.seldatix.ir.common.setting.datasource.ObjectFactory
 */
public interface DataSourceSettingList
    extends javax.xml.bind.Element, com.seldatix.ir.common.setting.datasource.DataSourceSettingListType
{


}
