package com.seldatix.ir.common.setting.collectionmapping;


/**
 * Java content class for DestCollectionType complex type.
 * @see com.seldatix.ir.common.setting.collectionmapping.impl.DestCollectionTypeImpl
 */
public interface DestCollectionType {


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
