/*
 * Cache options, where the cache size is a String but the result limit is an int.
 */
package com.seldatix.ir.common.setting.collection;

public interface CacheSettingType {

    String getSearchCacheSize();
    void setSearchCacheSize(String value);
    int getSearchCacheResultSizeLimit();
    void setSearchCacheResultSizeLimit(int value);

}
