package com.seldatix.ir.common.setting.servermanager;

/**
 * xms, xmx and vmOption are plain Strings, so this interface applies no numeric or format check to
 * them. startDelay and stopDelay are primitive ints and cannot be null.
 */
public interface RuntimeType {


    /**
     * Gets the value of the vmOption property.
     * 
     */
    String getVmOption();

    /**
     * Sets the value of the vmOption property.
     * 
     */
    void setVmOption(String value);

    /**
     * Gets the value of the xms property.
     * 
     */
    String getXms();

    /**
     * Sets the value of the xms property.
     * 
     */
    void setXms(String value);

    /**
     * Gets the value of the startDelay property.
     * 
     */
    int getStartDelay();

    /**
     * Sets the value of the startDelay property.
     * 
     */
    void setStartDelay(int value);

    /**
     * Gets the value of the xmx property.
     * 
     */
    String getXmx();

    /**
     * Sets the value of the xmx property.
     * 
     */
    void setXmx(String value);

    /**
     * Gets the value of the stopDelay property.
     * 
     */
    int getStopDelay();

    /**
     * Sets the value of the stopDelay property.
     * 
     */
    void setStopDelay(int value);

}
