/*
 * Sort options: the three shared map switches, description and id, plus a raw sort field List that
 * has no setter.
 */
package com.seldatix.ir.common.setting.collection;

public interface SortSettingType {

    boolean isUseSpCharMap();
    void setUseSpCharMap(boolean value);
    boolean isUseEngMap();
    void setUseEngMap(boolean value);
    String getDescription();
    void setDescription(String value);
    boolean isUseHanjaMap();
    void setUseHanjaMap(boolean value);
    java.util.List getSortField();
    String getId();
    void setId(String value);

}
