/*
 * Declares the description and id String properties of a schema setting, each with a getter and a
 * setter.
 */
package com.seldatix.ir.extension.drama.setting.collection;

public interface SchemaSettingType{


    public java.lang.String getDescription();


    public void setDescription(java.lang.String value);


    public java.lang.String getId();


    public void setId(java.lang.String value);

}
