package com.seldatix.ir.common.setting.collection;

public interface MappedFilterType
{

    /**
     * Raw list of filter field ids, changed through the returned list. There is no setter.
     */
    public java.util.List getFilterFieldId();

    /**
     * 실제 색인된 필드의 명세를 나타낸다.
     * 
     */
    public String getId();

    public void setId(String value);

}
