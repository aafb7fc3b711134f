/*
 * Declares get/set accessors for one category setting of a collection: delimiter, category field,
 * extractor name and options, feature size, user extractor, id, description and four mapping
 * flags.
 */
package com.seldatix.ir.common.setting.collection;

import java.util.List;

public interface CategorySettingType{

    public String getDelim();

    public void setDelim(String value);

    public boolean isUseExtractorSymbolMap();

    public void setUseExtractorSymbolMap(boolean value);

    public boolean isUseSpCharMap();

    public void setUseSpCharMap(boolean value);

    public String getCategoryField();

    public void setCategoryField(String value);

    public String getExtractorOption();

    public void setExtractorOption(String value);

    /**
     * This interface declares no setter for this list or for getDiscardCategory. The raw List type
     * gives no element type, so callers must cast what they read.
     */
    public List getIndexField();

    public int getFeatureSize();

    public void setFeatureSize(int value);

    public boolean isUseHanjaMap();

    public void setUseHanjaMap(boolean value);

    public List getDiscardCategory();

    public String getExtractor();

    public void setExtractor(String value);

    public String getDescription();

    public void setDescription(String value);

    public boolean isUseEngMap();

    public void setUseEngMap(boolean value);

    public UserExtractorType getUserExtractor();

    public void setUserExtractor(com.seldatix.ir.common.setting.collection.UserExtractorType value);

    public String getId();

    public void setId(String value);
}
