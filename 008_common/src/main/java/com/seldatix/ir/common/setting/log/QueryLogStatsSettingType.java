package com.seldatix.ir.common.setting.log;


/**
 * Java content class for QueryLogStatsSettingType complex type.
 * @see com.seldatix.ir.common.setting.log.impl.QueryLogStatsSettingTypeImpl
 */
public interface QueryLogStatsSettingType {


    /**
     * Gets the value of the dataRetentionPeriod property.
     * 
     * @return
     *     possible object is
     *     int
     */
    int getDataRetentionPeriod();

    /**
     * Sets the value of the dataRetentionPeriod property.
     * 
     * @param value
     *     allowed object is
     *     int
     */
    void setDataRetentionPeriod(int value);

    /**
     * Gets the value of the uploadPeriod property.
     * 
     * @return
     *     possible object is
     *     int
     */
    int getUploadPeriod();

    /**
     * Sets the value of the uploadPeriod property.
     * 
     * @param value
     *     allowed object is
     *     int
     */
    void setUploadPeriod(int value);

}
