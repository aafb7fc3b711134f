/*
 * Filter options: three boolean map switches, a description, an id, and a raw filter field List
 * with no setter.
 */
package com.seldatix.ir.common.setting.collection;

public interface FilterSettingType {

    boolean isUseSpCharMap();
    void setUseSpCharMap(boolean value);
    boolean isUseEngMap();
    void setUseEngMap(boolean value);
    String getDescription();
    void setDescription(String value);
    java.util.List getFilterField();
    boolean isUseHanjaMap();
    void setUseHanjaMap(boolean value);
    String getId();
    void setId(String value);

}
