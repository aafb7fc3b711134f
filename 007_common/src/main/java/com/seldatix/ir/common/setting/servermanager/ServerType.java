package com.seldatix.ir.common.setting.servermanager;

/**
 * port, id and group are primitive ints and cannot be null. prefix, ip and name are plain Strings
 * with no format check in this interface. This port is separate from the one in NetworkType.
 */
public interface ServerType {


    /**
     * Gets the value of the prefix property.
     * 
     */
    String getPrefix();

    /**
     * Sets the value of the prefix property.
     * 
     */
    void setPrefix(String value);

    /**
     * Gets the value of the runtime property.
     * 
     */
    RuntimeType getRuntime();

    /**
     * Sets the value of the runtime property.
     * 
     */
    void setRuntime(RuntimeType value);

    /**
     * Gets the value of the ip property.
     * 
     */
    String getIp();

    /**
     * Sets the value of the ip property.
     * 
     */
    void setIp(String value);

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

    /**
     * Gets the value of the id property.
     * 
     */
    int getId();

    /**
     * Sets the value of the id property.
     * 
     */
    void setId(int value);

    /**
     * Gets the value of the group property.
     * 
     */
    int getGroup();

    /**
     * Sets the value of the group property.
     * 
     */
    void setGroup(int value);

}
