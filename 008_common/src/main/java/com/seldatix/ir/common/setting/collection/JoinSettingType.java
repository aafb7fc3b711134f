/*
 * Groups one join: a single basis collection, plus lists of support collections and join mappings.
 */
package com.seldatix.ir.common.setting.collection;

public interface JoinSettingType
{

    public com.seldatix.ir.common.setting.collection.BasisCollectionType getBasisCollection();

    public void setBasisCollection(final com.seldatix.ir.common.setting.collection.BasisCollectionType vo);

    /**
     * Raw lists with getters only, so no element type is checked at compile time.
     */
    public java.util.List getSupportCollection();

    public java.util.List getJoinMapping();

}
