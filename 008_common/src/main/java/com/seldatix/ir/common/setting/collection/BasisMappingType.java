/*
 * Describes how the basis collection's fields take part in a join: a filter setting, an index
 * setting and a maximum join field length, each exposed as a get and set pair.
 */
package com.seldatix.ir.common.setting.collection;

public interface BasisMappingType
{

    /**
     * 
     * 조인에서의 필터필드 설정내용을 기술한다.
     *          
     */
    public com.seldatix.ir.common.setting.collection.FilterSettingType getFilterSetting();

    public void setFilterSetting(final com.seldatix.ir.common.setting.collection.FilterSettingType vo);

    /**
     * 
     * 조인에서의 색인필드 설정내용을 기술한다.
     *          
     */
    public com.seldatix.ir.common.setting.collection.IndexSettingType getIndexSetting();

    public void setIndexSetting(final com.seldatix.ir.common.setting.collection.IndexSettingType vo);

    /**
     * Join필드의 최대길이를 기술한다.
     * 
     */
    public int getJoinFieldMaxSize();

    /**
     * A plain int, so this interface puts no range on the length.
     */
    public void setJoinFieldMaxSize(int value);

}
