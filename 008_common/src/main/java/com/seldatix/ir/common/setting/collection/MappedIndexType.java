package com.seldatix.ir.common.setting.collection;

public interface MappedIndexType
{

    /**
     * Raw list of index field ids. It has no setter, so it is changed through the returned list.
     */
    public java.util.List getIndexFieldId();

    /**
     * 문서의 카테고리 정보를 이용할지 여부
     * 
     */
    public boolean isCatIndex();

    public void setCatIndex(boolean value);

    /**
     * 실제 색인된 필드의 명세를 나타낸다.
     * 
     */
    public String getId();

    public void setId(String value);

}
