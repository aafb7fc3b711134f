package com.seldatix.ir.common.setting.collection;

/**
 * Wraps only a category field id string. Lists of these are read through
 * MappedCategoryType.getCategoryFieldId.
 */
public interface CategoryFieldIdType
{

    /**
     * 카테고리 필드의 ID를 나타낸다.
     * 
     */
    public String getId();

    public void setId(String value);

}
