package com.seldatix.ir.common.setting.collection;

public interface MappedGroupType
{

    /**
     * Raw list of group field ids with no setter. Mutate the returned list.
     */
    public java.util.List getGroupFieldId();

    /**
     * 실제 색인된 필드의 명세를 나타낸다.
     * 
     */
    public String getId();

    public void setId(String value);

}
