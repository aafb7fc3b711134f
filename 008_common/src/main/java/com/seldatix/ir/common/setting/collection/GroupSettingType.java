package com.seldatix.ir.common.setting.collection;

/**
 * Group settings. They hold group fields and arithmetic fields as separate raw lists, each changed
 * through the returned list.
 */
public interface GroupSettingType
{

    /**
     * 설명을 나타낸다.
     * 
     */
    public String getDescription();

    public void setDescription(String value);

    /**
     * 
     * 그룹 필드에 대한 설정
     *          
     */
    public java.util.List getGroupField();

    /**
     * 사용자 색인기에서 사용하는 demiurge한자맵핑을 사용할지를 나타낸다.
     * ( 선택 )
     * 
     */
    public boolean isUseHanjaMap();

    public void setUseHanjaMap(boolean value);

    /**
     * 
     * 산술적 연산을 수행할 필드에 대한 설정
     *          
     */
    public java.util.List getArithmeticField();

    /**
     * 그룹의 ID(명세)를 나타낸다.
     * 
     */
    public String getId();

    public void setId(String value);

    /**
     * 사용자 색인기에서 사용하는 Extractor특수문자매핑을 사용할지를 나타낸다.
     * ( 선택 )
     * 
     */
    public boolean isUseSpCharMap();

    public void setUseSpCharMap(boolean value);

    /**
     * 사용자 색인기에서 사용하는 Extractor영문특수문자매핑을 사용할지를 나타낸다.
     * ( 선택 )
     * 
     */
    public boolean isUseEngMap();

    public void setUseEngMap(boolean value);

    /**
     * option
     * 키워드 정보를 이용하여 group 키워드에 대한 boostup을 적용할 것인지 여부
     * 
     */
    public boolean isUseBoostUp();

    /**
     * Primitive flag, so unset and false cannot be told apart here.
     */
    public void setUseBoostUp(boolean value);

}
