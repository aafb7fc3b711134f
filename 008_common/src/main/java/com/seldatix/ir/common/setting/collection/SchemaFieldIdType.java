/*
 * Holds one schema field id plus a flag that marks it as the id field.
 */
package com.seldatix.ir.common.setting.collection;

public interface SchemaFieldIdType
{

    public boolean isIdField();

    public void setIdField(boolean value);

    public String getId();

    public void setId(String value);

}
