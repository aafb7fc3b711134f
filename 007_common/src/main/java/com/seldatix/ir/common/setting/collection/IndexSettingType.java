/*
 * Index options: a raw index field List, extractor names held as Strings, numeric tuning values
 * and a nested UserExtractorType, with the same map switches as the filter, group and sort
 * settings.
 */
package com.seldatix.ir.common.setting.collection;

public interface IndexSettingType {

    java.util.List getIndexField();
    String getDescription();
    void setDescription(String value);
    boolean isUseHanjaMap();
    void setUseHanjaMap(boolean value);
    boolean isCatIndex();
    void setCatIndex(boolean value);
    String getExtractorOption();
    void setExtractorOption(String value);
    /**
     * A float, so fractional rates can be stored; the interface sets no range on it.
     */
    float getMaxDFRate();
    void setMaxDFRate(float value);
    String getDelim();
    void setDelim(String value);
    boolean isUseExtractorSymbolMap();
    void setUseExtractorSymbolMap(boolean value);
    String getExtractor();
    void setExtractor(String value);
    String getBigramSynonymExtractor();
    void setBigramSynonymExtractor(String value);
    int getWeight();
    void setWeight(int value);
    /**
     * A nested type rather than a String, carrying the search and index class names of
     * UserExtractorType.
     */
    UserExtractorType getUserExtractor();
    void setUserExtractor(UserExtractorType value);
    String getId();
    void setId(String value);
    boolean isUseSpCharMap();
    void setUseSpCharMap(boolean value);
    boolean isUseEngMap();
    void setUseEngMap(boolean value);

}
