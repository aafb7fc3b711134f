package com.seldatix.ir.common.setting.collectionmapping;


/**
 * Java content class for CollectionMappingSettingType complex type.
 * @see com.seldatix.ir.common.setting.collectionmapping.impl.CollectionMappingSettingTypeImpl
 */
public interface CollectionMappingSettingType {


    /**
     * Gets the value of the useMapping property.
     * 
     * @return
     *     possible object is
     *     boolean
     */
    boolean useMapping();

    /**
     * Sets the value of the useMapping property.
     * 
     * @param value
     *     allowed object is
     *     boolean
     */
    void setUseMapping(boolean value);

    /**
     * Gets the value of the srcCollection property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link com.seldatix.ir.common.setting.collectionmapping.SrcCollection}
     * 
     */
    java.util.List<com.seldatix.ir.common.setting.collectionmapping.SrcCollection> getSrcCollection();

}
