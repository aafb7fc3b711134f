package com.seldatix.ir.common.setting.collection;

/**
 * Filter settings. The mapping flags mirror those on index, group and category settings.
 */
public interface FilterSettingType
{

    /**
     * 설명을 나타낸다.
     * 
     */
    public String getDescription();

    public void setDescription(String value);

    /**
     * 사용자 색인기에서 사용하는 demiurgeA한자맵핑을 사용할지를 나타낸다.
     * ( 선택 )
     * 
     */
    public boolean isUseHanjaMap();

    public void setUseHanjaMap(boolean value);

    /**
     * 
     * 필터를 지정할 해당 FIELD 에 대한 ID(명세)를 기술한다. (필수)
     *          
     */
    public java.util.List getFilterField();

    /**
     * 필터의 ID(명세)를 나타낸다.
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
     * 키워드 정보를 이용하여 filter 키워드에 대한 boostup을 적용할 것인지 여부
     * 
     */
    public boolean isUseBoostUp();

    /**
     * Primitive boolean, so an unset value reads the same as false.
     */
    public void setUseBoostUp(boolean value);

}
