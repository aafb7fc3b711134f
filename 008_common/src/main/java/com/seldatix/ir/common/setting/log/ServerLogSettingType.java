package com.seldatix.ir.common.setting.log;


/**
 * Java content class for ServerLogSettingType complex type.
 * @see com.seldatix.ir.common.setting.log.impl.ServerLogSettingTypeImpl
 */
public interface ServerLogSettingType {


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

    /**
     * Gets the value of the use property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     */
    java.lang.String getUse();

    /**
     * Sets the value of the use property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     */
    void setUse(java.lang.String value);

}
