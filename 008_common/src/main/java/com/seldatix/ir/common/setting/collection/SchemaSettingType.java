/*
 * Describes one schema field: its id, type and description, its numeric precision and default
 * value, and flags for mutable, hidden, id field, allowed null and strict checking.
 */
package com.seldatix.ir.common.setting.collection;

public interface SchemaSettingType
{

    public String getDescription();

    public void setDescription(String value);

    public String getType();

    public void setType(String value);

    /**
     * A plain int; this interface enforces no range.
     */
    public int getPrecision();

    public void setPrecision(int value);

    public boolean isMutable();

    public void setMutable(boolean value);

    public boolean isIdField();

    public void setIdField(boolean value);

    public String getDeliminator();

    public void setDeliminator(String value);

    public String getDefaultValue();

    public void setDefaultValue(String value);

    /**
     * Stored apart from the isMultiple flag, so nothing here ties the size to that flag.
     */
    public int getMultipleValueSize();

    public void setMultipleValueSize(int value);

    public boolean isHidden();

    public void setHidden(boolean value);

    public String getId();

    public void setId(String value);

    public boolean isMultiple();

    public void setMultiple(boolean value);

    public boolean isAllowNull();

    public void setAllowNull(boolean value);

    public boolean isStrictCheck();

    public void setStrictCheck(boolean value);

}
