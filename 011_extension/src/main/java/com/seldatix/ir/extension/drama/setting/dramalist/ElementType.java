package com.seldatix.ir.extension.drama.setting.dramalist;


/**
 * Java content class for ElementType complex type.
 * @see com.seldatix.ir.extension.drama.setting.dramalist.impl.ElementTypeImpl
 */
public interface ElementType {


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

}
