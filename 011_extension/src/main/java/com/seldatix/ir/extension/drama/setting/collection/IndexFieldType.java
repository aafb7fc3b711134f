/*
 * Declares a single String id property of an index field, read and written through a getter and
 * setter pair.
 */
package com.seldatix.ir.extension.drama.setting.collection;

public interface IndexFieldType{


    public java.lang.String getId();


    public void setId(java.lang.String value);

}
