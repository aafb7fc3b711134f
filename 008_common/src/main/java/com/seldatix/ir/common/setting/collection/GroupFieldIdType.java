package com.seldatix.ir.common.setting.collection;

/**
 * Wraps only a group field id string. It is listed by MappedGroupType.
 */
public interface GroupFieldIdType
{

    /**
     * 그룹 필드의 ID(명세)를 나타낸다.
     * 
     */
    public String getId();

    public void setId(String value);

}
