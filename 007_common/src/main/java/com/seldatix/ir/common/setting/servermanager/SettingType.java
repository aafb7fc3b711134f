package com.seldatix.ir.common.setting.servermanager;

/**
 * Holds only a name; Setting is its root element form.
 */
public interface SettingType {


    /**
     * Gets the value of the name property.
     * 
     */
    String getName();

    /**
     * Sets the value of the name property.
     * 
     */
    void setName(String value);

}
