package com.seldatix.ir.common.setting.collection;

/**
 * Holds a single index type string. The interface does not limit its values.
 */
public interface IndexTypeType
{

    /**
     * user index script에서의 index 타입을 나타낸다.
     * 
     */
    public String getType();

    public void setType(String value);

}
