/*
 * Top-level settings for one collection, nesting the other setting types of this package. Single
 * sub-settings (mirror, cache, repository) are held through their Type interfaces with both getter
 * and setter. Repeated sections (group, filter, keyword info, schema, sort, index, category) are
 * returned as raw Lists that have no setter.
 */
package com.seldatix.ir.common.setting.collection;

public interface CollectionSettingType {

    java.util.List getGroupSetting();
    java.util.List getFilterSetting();
    MirrorSettingType getMirrorSetting();
    void setMirrorSetting(MirrorSettingType value);
    CacheSettingType getCacheSetting();
    void setCacheSetting(CacheSettingType value);
    java.util.List getKeywordInfoSetting();
    boolean isUseDBWatcher();
    void setUseDBWatcher(boolean value);
    int getIndexBulkFactor();
    void setIndexBulkFactor(int value);
    java.util.List getSchemaSetting();
    /**
     * Chunk size and B-tree page size are Strings, so turning them into numbers is left to
     * callers.
     */
    String getLargeFileChunksize();
    void setLargeFileChunksize(String value);
    String getBaseDirectory();
    void setBaseDirectory(String value);
    boolean isUseBackup();
    void setUseBackup(boolean value);
    String getBTreePageSize();
    void setBTreePageSize(String value);
    String getDescription();
    void setDescription(String value);
    java.util.List getSortSetting();
    java.util.List getIndexSetting();
    java.util.List getCategorySetting();
    String getServer();
    void setServer(String value);
    RepositorySettingType getRepositorySetting();
    void setRepositorySetting(RepositorySettingType value);
    String getId();
    void setId(String value);

}
