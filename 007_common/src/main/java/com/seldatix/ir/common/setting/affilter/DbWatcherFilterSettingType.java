package com.seldatix.ir.common.setting.affilter;

import java.util.List;

/**
 * Java content class for DbWatcherFilterSettingType complex type.
 */
public interface DbWatcherFilterSettingType {


    /**
     * Gets the value of the extension property.
     */
    List getExtension();

    /**
     * Gets the value of the internalFileFilterDefaultEncoding property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     *     
     */
    java.lang.String getInternalFileFilterDefaultEncoding();

    /**
     * Sets the value of the internalFileFilterDefaultEncoding property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    void setInternalFileFilterDefaultEncoding(java.lang.String value);

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     *     
     */
    java.lang.String getId();

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    void setId(java.lang.String value);

}
