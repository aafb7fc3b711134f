package com.seldatix.ir.common.setting.collection;

/**
 * Keyword frequency settings. They can refer to several index fields, unlike candidate settings.
 */
public interface KeywordFreqSettingType
{

    /**
     * 키워드빈도에 사용하는 색인정보Field를 나타낸다.
     * 
     */
    public java.util.List getIndexFieldId();

    /**
     * 키워드빈도 기능에서 whitespace 사용여부를 나타낸다. 
     * 
     */
    public boolean isWhiteSpace();

    public void setWhiteSpace(boolean value);

    /**
     * 키워드 빈도 추출시 색인 의존 여부를 나타낸다.
     * 
     */
    public boolean isIndexDepedent();

    /**
     * Primitive flag, so unset reads the same as false.
     */
    public void setIndexDepedent(boolean value);

}
