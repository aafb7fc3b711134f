package com.seldatix.ir.common.setting.collection;

/**
 * minus 검색에 필요한 키워드 정보를 지정하기 위한 컬렉션 정보를 나타낸다.
 *          
 */

public interface KeywordInfoSettingType
{

    /**
     * minus 검색에 필요한 키워드 정보를 담고있는 필드에 대한 ID(명세)를 기술한다.
     * 
     */
    public java.util.List getIndexField();

    /**
     * 키워드 정보 설정의 설명을 나타낸다.
     * 
     */
    public String getDescription();

    public void setDescription(String value);

    /**
     * option
     * 
     */
    public String getOption();

    /**
     * Free-form option. This interface documents no format for it.
     */
    public void setOption(String value);

    /**
     * 키워드 정보 설정의 명세를 나타낸다.
     * 
     */
    public String getId();

    public void setId(String value);

}
