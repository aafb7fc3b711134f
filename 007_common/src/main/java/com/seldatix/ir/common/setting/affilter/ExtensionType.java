package com.seldatix.ir.common.setting.affilter;

/**
 * Java content class for ExtensionType complex type.
 */
public interface ExtensionType {


    /**
     * Gets the value of the useTextFilter property.
     * 
     */
    boolean useTextFilter();

    /**
     * Sets the value of the useTextFilter property.
     * 
     */
    void setUseTextFilter(boolean value);

    /**
     * Gets the value of the autoDetect property.
     * 
     */
    boolean isAutoDetect();

    /**
     * Sets the value of the autoDetect property.
     * 
     */
    void setAutoDetect(boolean value);

    /**
     * Gets the value of the removeHtmlTag property.
     * 
     */
    boolean isRemoveHtmlTag();

    /**
     * Sets the value of the removeHtmlTag property.
     * 
     */
    void setRemoveHtmlTag(boolean value);

    /**
     * Gets the value of the encoding property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     *     
     */
    java.lang.String getEncoding();

    /**
     * Sets the value of the encoding property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    void setEncoding(java.lang.String value);

    /**
     * Gets the value of the useFileFilter property.
     * 
     */
    boolean useFileFilter();

    /**
     * Sets the value of the useFileFilter property.
     * 
     */
    void setUseFileFilter(boolean value);

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link java.lang.String }
     *     
     */
    java.lang.String getName();

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.lang.String }
     *     
     */
    void setName(java.lang.String value);

}
