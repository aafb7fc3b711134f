package com.seldatix.ir.common.setting.servermanager;

import java.util.List;

/**
 * Holds one NetworkType and a list of servers. getServer returns a raw List, so the compiler
 * accepts any object added to it; only the Javadoc restricts entries to Server.
 */
public interface ServerManagerSettingType {


    /**
     * Gets the value of the network property.
     * 
     */
    NetworkType getNetwork();

    /**
     * Sets the value of the network property.
     * 
     */
    void setNetwork(NetworkType value);

    /**
     * Gets the value of the server property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the server property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getServer().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link com.seldatix.ir.common.setting.servermanager.Server}
     * 
     */
    List getServer();

}
