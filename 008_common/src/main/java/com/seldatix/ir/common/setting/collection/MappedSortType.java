package com.seldatix.ir.common.setting.collection;

public interface MappedSortType
{

    /**
     * Raw list of sort field ids with no setter. It is changed through the returned list.
     */
    public java.util.List getSortFieldId();

    /**
     * 실제 색인된 필드의 명세를 나타낸다.
     * 
     */
    public String getId();

    public void setId(String value);

}
