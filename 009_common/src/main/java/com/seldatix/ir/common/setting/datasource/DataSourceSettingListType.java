package com.seldatix.ir.common.setting.datasource;


/**
 * Java content class for DataSourceSettingListType complex type.
 * @see com.seldatix.ir.common.setting.datasource.impl.DataSourceSettingListTypeImpl
 */
public interface DataSourceSettingListType {


    /**
     * Gets the value of the dataSourceSetting property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link com.seldatix.ir.common.setting.datasource.DataSourceSetting}
     * 
     */
    java.util.List<com.seldatix.ir.common.setting.datasource.DataSourceSetting> getDataSourceSetting();

}
