package com.seldatix.ir.common.setting.collection;

/**
 * Wraps only a filter field id string. It is listed by MappedFilterType.
 */
public interface FilterFieldIdType
{

    /**
     * 
     * 필터에 대한 ID(명세)를 기술한다.
     * 
     */
    public String getId();

    public void setId(String value);

}
