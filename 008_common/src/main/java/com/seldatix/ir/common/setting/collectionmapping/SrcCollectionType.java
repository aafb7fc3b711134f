package com.seldatix.ir.common.setting.collectionmapping;


/**
 * Java content class for SrcCollectionType complex type.
 * @see com.seldatix.ir.common.setting.collectionmapping.impl.SrcCollectionTypeImpl
 */
public interface SrcCollectionType {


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
     * Gets the value of the destCollection property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link com.seldatix.ir.common.setting.collectionmapping.DestCollection}
     * 
     */
    java.util.List<com.seldatix.ir.common.setting.collectionmapping.DestCollection> getDestCollection();

}
