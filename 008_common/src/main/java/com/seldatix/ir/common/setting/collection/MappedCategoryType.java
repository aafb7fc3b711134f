package com.seldatix.ir.common.setting.collection;

public interface MappedCategoryType
{

    /**
     * Raw list of category field ids with no setter. It is changed through the returned list.
     */
    public java.util.List getCategoryFieldId();

    /**
     * 실제 색인된 필드의 명세를 나타낸다.
     * 
     */
    public String getId();

    public void setId(String value);

}
