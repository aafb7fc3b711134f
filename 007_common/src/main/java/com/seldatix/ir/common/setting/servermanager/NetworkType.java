package com.seldatix.ir.common.setting.servermanager;

/**
 * port is a primitive int, so it can never be null.
 */
public interface NetworkType {


    /**
     * Gets the value of the port property.
     * 
     */
    int getPort();

    /**
     * Sets the value of the port property.
     * 
     */
    void setPort(int value);

}
