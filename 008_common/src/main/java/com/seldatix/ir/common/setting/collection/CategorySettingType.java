package com.seldatix.ir.common.setting.collection;

/**
 * Category classification settings. Extractor, classifier, training and mapping options sit
 * together on one object, keyed by getId.
 */
public interface CategorySettingType
{

    /**
     * 
     * 카테고리에 적용할 인덱스 필드 리스트
     * 
     */
    public java.util.List getIndexField();

    /**
     * 카테고리 인덱스 설정에 기술된 카테고리에 대한 설명을 나타낸다.
     * 
     */
    public String getDescription();

    public void setDescription(String value);

    public String getDelim();

    public void setDelim(String value);

    /**
     * 카테고리에 사용하는 색인기에서 사용하는 demiurgeA한자맵핑을 사용할지를 나타낸다.
     * ( option )
     * 
     */
    public boolean isUseHanjaMap();

    public void setUseHanjaMap(boolean value);

    /**
     * 색인기 추출기에 사용할 옵션을 기술한다. ( Option )
     * 
     */
    public String getExtractorOption();

    public void setExtractorOption(String value);

    /**
     * 카테고리 분류기에서 categoryfield가 사용할 classfier를 나타낸다.
     * 
     */
    public String getClassifier();

    public void setClassifier(String value);

    /**
     * 분류에 사용할 feature 개수.
     * 
     */
    public int getFeatureSize();

    public void setFeatureSize(int value);

    /**
     * Read-only accessor like getIndexField. Changes go through the returned raw list.
     */
    public java.util.List getDiscardCategory();

    /**
     * 사용자 색인기에서 사용하는 Extractor특수문자매핑을 사용할지를 나타낸다.
     * ( 선택 )
     * 
     */
    public boolean isUseExtractorSymbolMap();

    public void setUseExtractorSymbolMap(boolean value);

    /**
     * regression할 때 사용할 regularizer이다.
     * 
     */
    public String getRegularizer();

    public void setRegularizer(String value);

    /**
     * kernel layer 정보이다.
     * 
     */
    public String getLayer();

    public void setLayer(String value);

    /**
     * 전처리 기능을 사용유무에 대해 나타낸다.( option )
     * 
     */
    public boolean isPreprocessing();

    public void setPreprocessing(boolean value);

    /**
     * 카테고리에 사용하는 색인기에서 사용하는 demiurgeA일본어 맵핑을 사용할지를 나타낸다.
     * ( option )
     * 
     */
    public boolean isUseJapaneseMap();

    public void setUseJapaneseMap(boolean value);

    /**
     * 외부 분류기에 사용할 옵션을 지정한다.
     * 
     */
    public String getExternalOption();

    public void setExternalOption(String value);

    /**
     * 카테고리 분류기에서 categoryfield가 사용할 extractor를 나타낸다.
     * 
     */
    public String getExtractor();

    public void setExtractor(String value);

    /**
     * 사용자 색인기에서 사용하는 demiurgeA중국어 맵핑을 사용할지를 나타낸다.
     * ( 선택 )
     * 
     */
    public boolean isUseChinaMap();

    public void setUseChinaMap(boolean value);

    /**
     * 속성지정
     * document index return automatic category classfy and input category metaid
     * 
     */
    public com.seldatix.ir.common.setting.collection.UserExtractorType getUserExtractor();

    public void setUserExtractor(com.seldatix.ir.common.setting.collection.UserExtractorType vo);

    /**
     * Kept as a String, not a number or flag, so callers must parse the value and check its range.
     */
    public String getSvmMultiThread();

    public void setSvmMultiThread(String value);

    /**
     * A String, not a float. Parsing and range checks fall to the caller.
     */
    public String getDropout();

    public void setDropout(String value);

    /**
     * 카테고리의 명세를 나타낸다.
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
     * 컬렉션의 카테고리필드명을 나타낸다.
     * 
     */
    public String getCategoryField();

    public void setCategoryField(String value);

    /**
     * 사용자 색인기에서 사용하는 Extractor영문특수문자매핑을 사용할지를 나타낸다.
     * ( 선택 )
     * 
     */
    public boolean isUseEngMap();

    public void setUseEngMap(boolean value);

    /**
     * A String, although it reads as a count. Callers parse it.
     */
    public String getEpoch();

    public void setEpoch(String value);

    /**
     * A plain String. Its form is not constrained by this interface.
     */
    public String getTestset();

    public void setTestset(String value);

}
