/*
 * Maps one field id to a list of schema field ids, with a flag that marks the id field.
 */
package com.seldatix.ir.common.setting.collection;

public interface MappedSchemaType
{

    public java.util.List getSchemaFieldId();

    public boolean isIdField();

    public void setIdField(boolean value);

    public String getId();

    public void setId(String value);

}
