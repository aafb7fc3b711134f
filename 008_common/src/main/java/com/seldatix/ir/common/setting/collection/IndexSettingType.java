package com.seldatix.ir.common.setting.collection;

/**
 * Index field settings. They cover indexing and search extractors, mapping flags, weighting and a
 * maximum token length via IndexTypeInfo.
 */
public interface IndexSettingType
{

    /**
     * 색인 대상이 될 FIELD 에 대한 ID(명세)를 기술한다. (필수)
     * 
     */
    public java.util.List getIndexField();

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
     * option
     * 문서의 카테고리 정보를 이용할지 여부
     * 
     */
    public boolean isCatIndex();

    public void setCatIndex(boolean value);

    /**
     * 사용자 색인기에서 사용하는 Extractor에 대한 옵션이다.
     * ( 선택 )
     * 
     */
    public String getExtractorOption();

    public void setExtractorOption(String value);

    /**
     * option
     * 지정된 필드값의 document frequency에 대한 최대한도비율을 설정한다.
     * 
     */
    public float getMaxDFRate();

    /**
     * A float ratio. This interface does not restrict it to any range.
     */
    public void setMaxDFRate(float value);

    /**
     * option
     * 색인 타입을 나타낸다.
     * 
     */
    public String getType();

    public void setType(String value);

    /**
     * 검색 추출기에서 구분자로 사용되는 문자들의 집합을 지정.
     * 
     */
    public String getSearchExtractorDelim();

    public void setSearchExtractorDelim(String value);

    /**
     * option
     * 구분자 부여 대상 컬럼 값에서 구분자로 사용되는 문자들의 집합을 지정.
     * 
     */
    public String getDelim();

    public void setDelim(String value);

    /**
     * 사용자 색인기에서 사용하는 Extractor특수문자매핑을 사용할지를 나타낸다.
     * ( 선택 )
     * 
     */
    public boolean isUseExtractorSymbolMap();

    public void setUseExtractorSymbolMap(boolean value);

    /**
     * 사용자 색인기 extractor 를 지정한다.
     * 
     */
    public String getExtractor();

    /**
     * Indexing extractor. It is set separately from getSearchExtractor, so the two can differ.
     */
    public void setExtractor(String value);

    /**
     * weight choose
     * 
     */
    public int getWeight();

    /**
     * Primitive int, so a weight of zero and an unset weight look the same.
     */
    public void setWeight(int value);

    /**
     * A String name only. Nothing here ties it to the other extractors.
     */
    public String getBigramSynonymExtractor();

    public void setBigramSynonymExtractor(String value);

    /**
     * Same UserExtractorType as CategorySettingType uses, replaced whole through the setter.
     */
    public com.seldatix.ir.common.setting.collection.UserExtractorType getUserExtractor();

    public void setUserExtractor(com.seldatix.ir.common.setting.collection.UserExtractorType vo);

    /**
     * 검색시 색인어 추출을 위한 추출기를 지정한다.
     * ( 선택 )
     *          
     */
    public String getSearchExtractor();

    public void setSearchExtractor(String value);

    /**
     * Primitive int. Zero and an unset count are not distinguished here.
     */
    public int getNPhraseCount();

    public void setNPhraseCount(int value);

    /**
     * Primitive boolean paired with getNPhraseCount.
     */
    public boolean isNPhraseFixed();

    public void setNPhraseFixed(boolean value);

    /**
     * Identifier for this index setting. The getter carries no required marker, unlike
     * getIndexField.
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
     * 색인어 최대 길이를 지정.
     * 
     */
    public com.seldatix.ir.common.setting.collection.IndexTypeInfoType getIndexTypeInfo();

    /**
     * The maximum length lives inside IndexTypeInfoType.getMaxLength, not directly on this
     * setting.
     */
    public void setIndexTypeInfo(com.seldatix.ir.common.setting.collection.IndexTypeInfoType vo);

    /**
     * 사용자 색인기에서 사용하는 Extractor영문특수문자매핑을 사용할지를 나타낸다.
     * ( 선택 )
     * 
     */
    public boolean isUseEngMap();

    public void setUseEngMap(boolean value);

    /**
     * 
     * 검색 추출기에 사용할 옵션을 나타낸다.
     * 
     */
    public String getSearchExtractorOption();

    public void setSearchExtractorOption(String value);

    /**
     * option
     * 키워드 정보를 이용하여 해당 필드에 대한 boostup을 적용할 것인지 여부
     * 
     */
    public boolean isUseBoostUp();

    public void setUseBoostUp(boolean value);

}
