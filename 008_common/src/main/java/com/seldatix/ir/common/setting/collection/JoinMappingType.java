/*
 * Pairs a basis collection with one support collection by their string ids, and holds a field
 * mapping for each of the two sides.
 */
package com.seldatix.ir.common.setting.collection;

public interface JoinMappingType
{

    /**
     * 
     * the id of BasisCollection.
     *          
     */
    public String getBasisId();

    public void setBasisId(final String value);

    /**
     * 
     * the id of the SupportCollection.
     *          
     */
    public String getSupportId();

    public void setSupportId(final String value);

    /**
     * Filter, index and join field length settings for the basis side.
     */
    public com.seldatix.ir.common.setting.collection.BasisMappingType getBasisMapping();

    public void setBasisMapping(final com.seldatix.ir.common.setting.collection.BasisMappingType vo);

    /**
     * Mapping for the collection named by getSupportId.
     */
    public com.seldatix.ir.common.setting.collection.SupportMappingType getSupportMapping();

    public void setSupportMapping(final com.seldatix.ir.common.setting.collection.SupportMappingType vo);

}
