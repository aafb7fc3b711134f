/*
 * Holds one index field id as a single string property.
 */
package com.seldatix.ir.common.setting.collection;

public interface IndexFieldIdType
{

    /**
     * 색인필드의 명세를 나타낸다.
     * 
     */
    public String getId();

    public void setId(String value);

}
