/*
 * Declares get/set accessors for one index setting of a collection: extractor, options and
 * delimiter, a weight, a maximum DF rate, a category-index flag, mapping flags, a user extractor,
 * a bigram synonym extractor, an id and a description.
 */
package com.seldatix.ir.common.setting.collection;

import java.util.List;

public interface IndexSettingType {

	public boolean isUseSpCharMap();

	public void setUseSpCharMap(boolean value);

	public String getDelim();

	public void setDelim(String value);

	public boolean isUseExtractorSymbolMap();

	public void setUseExtractorSymbolMap(boolean value);

	public String getExtractorOption();

	public void setExtractorOption(String value);

	public float getMaxDFRate();

	public void setMaxDFRate(float value);

	/**
	 * The search extractor, search option and search delimiter form a separate trio from
	 * getExtractor, getExtractorOption and getDelim, so indexing and searching can use different
	 * extraction settings.
	 */
	public String getSearchExtractorDelim();

	public void setSearchExtractorDelim(String value);

	/**
	 * This interface declares no setter for this list, and the raw List type gives no element
	 * type.
	 */
	public List getIndexField();

	public String getSearchExtractorOption();

	public void setSearchExtractorOption(String value);

	public boolean isUseHanjaMap();

	public void setUseHanjaMap(boolean value);

	public int getWeight();

	public void setWeight(int value);

	public boolean isCatIndex();

	public void setCatIndex(boolean value);

	public String getExtractor();

	public void setExtractor(String value);

	public String getDescription();

	public void setDescription(String value);

	public boolean isUseEngMap();

	public void setUseEngMap(boolean value);

	public UserExtractorType getUserExtractor();

	public void setUserExtractor(com.seldatix.ir.common.setting.collection.UserExtractorType value);

	public String getSearchExtractor();

	public void setSearchExtractor(String value);

	public String getBigramSynonymExtractor();

	public void setBigramSynonymExtractor(String value);

	public String getId();

	public void setId(String value);

}
