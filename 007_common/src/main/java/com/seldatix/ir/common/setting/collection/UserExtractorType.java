/*
 * Names the search and index classes as Strings; IndexSettingType holds it as a nested property.
 */
package com.seldatix.ir.common.setting.collection;

public interface UserExtractorType {

    String getSearchClass();
    void setSearchClass(String value);
    String getIndexClass();
    void setIndexClass(String value);

}
