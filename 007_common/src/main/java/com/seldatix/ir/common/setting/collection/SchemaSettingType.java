/*
 * Describes one schema field by its id, type and description. It also carries the flags id field,
 * multiple, allow null, mutable, hidden and strict check, plus a default value, a delimiter and
 * two int sizes.
 */
package com.seldatix.ir.common.setting.collection;

public interface SchemaSettingType {

    String getType();
    void setType(String value);
    String getDeliminator();
    void setDeliminator(String value);
    boolean isIdField();
    void setIdField(boolean value);
    int getMultipleValueSize();
    void setMultipleValueSize(int value);
    boolean isMultiple();
    void setMultiple(boolean value);
    /**
     * The default value is a String whatever the field type, so callers convert it themselves.
     */
    String getDefaultValue();
    void setDefaultValue(String value);
    boolean isAllowNull();
    void setAllowNull(boolean value);
    boolean isMutable();
    void setMutable(boolean value);
    int getPrecision();
    void setPrecision(int value);
    String getDescription();
    void setDescription(String value);
    boolean isHidden();
    void setHidden(boolean value);
    boolean isStrictCheck();
    void setStrictCheck(boolean value);
    String getId();
    void setId(String value);

}
