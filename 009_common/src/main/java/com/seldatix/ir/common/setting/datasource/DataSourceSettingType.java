package com.seldatix.ir.common.setting.datasource;


/**
 * Java content class for DataSourceSettingType complex type.
 * @see com.seldatix.ir.common.setting.datasource.impl.DataSourceSettingTypeImpl
 */
public interface DataSourceSettingType {


    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     */
    java.lang.String getId();

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     */
    void setId(java.lang.String value);

    /**
     * Gets the value of the desc property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     */
    java.lang.String getDesc();

    /**
     * Sets the value of the desc property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     */
    void setDesc(java.lang.String value);

    /**
     * Gets the value of the driver property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     */
    java.lang.String getDriver();

    /**
     * Sets the value of the driver property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     */
    void setDriver(java.lang.String value);

    /**
     * Gets the value of the url property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     */
    java.lang.String getUrl();

    /**
     * Sets the value of the url property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     */
    void setUrl(java.lang.String value);

    /**
     * Gets the value of the userid property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     */
    java.lang.String getUserid();

    /**
     * Sets the value of the userid property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     */
    void setUserid(java.lang.String value);

    /**
     * Gets the value of the password property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     */
    java.lang.String getPassword();

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     */
    void setPassword(java.lang.String value);

    /**
     * Gets the value of the dbEncoding property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     */
    java.lang.String getDbEncoding();

    /**
     * Sets the value of the dbEncoding property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     */
    void setDbEncoding(java.lang.String value);

}
