/*
 * Group options with the same three map switches, description and id as the filter settings, plus
 * two raw Lists (group fields and arithmetic fields) that have no setters.
 */
package com.seldatix.ir.common.setting.collection;

public interface GroupSettingType {

    boolean isUseSpCharMap();
    void setUseSpCharMap(boolean value);
    java.util.List getGroupField();
    boolean isUseEngMap();
    void setUseEngMap(boolean value);
    String getDescription();
    void setDescription(String value);
    java.util.List getArithmeticField();
    boolean isUseHanjaMap();
    void setUseHanjaMap(boolean value);
    String getId();
    void setId(String value);

}
