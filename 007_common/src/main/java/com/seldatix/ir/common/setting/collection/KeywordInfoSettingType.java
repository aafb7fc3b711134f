/*
 * Keyword info options: id, description, a String option and a raw index field List without a
 * setter.
 */
package com.seldatix.ir.common.setting.collection;

public interface KeywordInfoSettingType {

    String getDescription();
    void setDescription(String value);
    java.util.List getIndexField();
    String getOption();
    void setOption(String value);
    String getId();
    void setId(String value);

}
