package com.seldatix.ir.common.setting.collection;

/**
 * Basis side of a collection join. The id here is the one JoinMappingType.getBasisId refers to as
 * the id of BasisCollection.
 */
public interface BasisCollectionType
{

    /**
     * validation을 위해 해당 컬렉션과 레퍼런스 관계에 있는 다른 컬렉션의 이름을 기록한다.
     * 
     */
    public com.seldatix.ir.common.setting.collection.ReferenceType getReference();

    public void setReference(final com.seldatix.ir.common.setting.collection.ReferenceType vo);

    /**
     * 
     * collection id 를 나타낸다. 
     *          
     */
    public String getId();

    public void setId(final String value);

}
